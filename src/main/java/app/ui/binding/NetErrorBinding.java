package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout_net_error: the refresh button and the message.
 */
public final class NetErrorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnRefresh;
    public final TextView txMessage;

    public NetErrorBinding(ConstraintLayout rootView2, Button btnRefresh2, TextView txMessage2) {
        this.rootView = rootView2;
        this.btnRefresh = btnRefresh2;
        this.txMessage = txMessage2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
