/*
 * Holds the update screen's views in final fields, so the screen reads them directly instead of
 * looking each one up again. The constructor stores what it receives without any checks. getRoot
 * hands back the stored root, which is the one method ViewBinding requires.
 */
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

    /**
     * Each argument goes into the field of the same name. A null passed here stays null and only
     * fails when that field is first used.
     */
    public ActivityUpdateBinding(ConstraintLayout rootView, Button updateBtnDown,
            ImageView updateImIcon, ConstraintLayout updateLayoutCheckUpdate,
            ConstraintLayout updateLayoutNeedUpdate, TextView updateTxAppname,
            TextView updateTxCopyright, TextView updateTxIsLatest, TextView updateTxVersionIntro) {
        this.rootView = rootView;
        this.updateBtnDown = updateBtnDown;
        this.updateImIcon = updateImIcon;
        this.updateLayoutCheckUpdate = updateLayoutCheckUpdate;
        this.updateLayoutNeedUpdate = updateLayoutNeedUpdate;
        this.updateTxAppname = updateTxAppname;
        this.updateTxCopyright = updateTxCopyright;
        this.updateTxIsLatest = updateTxIsLatest;
        this.updateTxVersionIntro = updateTxVersionIntro;
    }

    /**
     * Returns rootView exactly as the constructor received it.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}
