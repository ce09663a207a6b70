/*
 * Binds the network-error layout: the root, a refresh button and a message text. The constructor
 * stores them as given, and getRoot returns the root.
 */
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

    /**
     * Arguments are stored in field order without checks.
     */
    public NetErrorBinding(ConstraintLayout rootView, Button btnRefresh, TextView txMessage) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.txMessage = txMessage;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
