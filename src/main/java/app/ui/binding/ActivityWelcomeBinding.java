/*
 * Keeps the welcome screen's root and three child views in final fields. The constructor stores
 * them as given, and getRoot returns the root for ViewBinding.
 */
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

    /**
     * Nothing is checked here, so the caller must pass the views that belong to this layout, in
     * field order.
     */
    public ActivityWelcomeBinding(ConstraintLayout rootView, ImageView welcomeLogo,
            TextView welcomeTxCopyright, TextView welcomeTxLogo) {
        this.rootView = rootView;
        this.welcomeLogo = welcomeLogo;
        this.welcomeTxCopyright = welcomeTxCopyright;
        this.welcomeTxLogo = welcomeTxLogo;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
