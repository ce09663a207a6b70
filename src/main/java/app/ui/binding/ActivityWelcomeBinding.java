package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_welcome: the logo, the app name and the copyright line.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView welcomeLogo;
    public final TextView welcomeTxCopyright;
    public final TextView welcomeTxLogo;

    public ActivityWelcomeBinding(ConstraintLayout rootView2, ImageView welcomeLogo2,
            TextView welcomeTxCopyright2, TextView welcomeTxLogo2) {
        this.rootView = rootView2;
        this.welcomeLogo = welcomeLogo2;
        this.welcomeTxCopyright = welcomeTxCopyright2;
        this.welcomeTxLogo = welcomeTxLogo2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
