package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_update that the update screen changes. The title, progress bar and the other
 * texts are only checked for presence by the caller.
 */
public final class ActivityUpdateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button updateBtnDown;
    public final ImageView updateImIcon;
    public final ConstraintLayout updateLayoutCheckUpdate;
    public final ConstraintLayout updateLayoutNeedUpdate;
    public final TextView updateTxAppname;
    public final TextView updateTxCopyright;
    public final TextView updateTxIsLatest;
    public final TextView updateTxVersionIntro;

    public ActivityUpdateBinding(ConstraintLayout rootView2, Button updateBtnDown2,
            ImageView updateImIcon2, ConstraintLayout updateLayoutCheckUpdate2,
            ConstraintLayout updateLayoutNeedUpdate2, TextView updateTxAppname2,
            TextView updateTxCopyright2, TextView updateTxIsLatest2, TextView updateTxVersionIntro2) {
        this.rootView = rootView2;
        this.updateBtnDown = updateBtnDown2;
        this.updateImIcon = updateImIcon2;
        this.updateLayoutCheckUpdate = updateLayoutCheckUpdate2;
        this.updateLayoutNeedUpdate = updateLayoutNeedUpdate2;
        this.updateTxAppname = updateTxAppname2;
        this.updateTxCopyright = updateTxCopyright2;
        this.updateTxIsLatest = updateTxIsLatest2;
        this.updateTxVersionIntro = updateTxVersionIntro2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
