/*
 * Holds the file-permission screen's root and six child views in final fields. The constructor
 * stores them as given, and getRoot returns the root as ViewBinding asks.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_permission_file (file access permission screen). permiss_layout_recovergo is
 * only checked for presence.
 */
public final class FilePermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView appNameText;
    public final ImageView closeImage;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView versionText;
    /**
     * This is the only Button that the screen gets from this binding.
     */
    public final Button locationButton;

    /**
     * Each argument is stored in the field of the same name without checking, so a null only fails
     * on first use.
     */
    public FilePermissionBinding(ConstraintLayout rootView, TextView appNameText,
            ImageView closeImage, ImageView iconImage, TextView titleText, TextView versionText,
            Button locationButton) {
        this.rootView = rootView;
        this.appNameText = appNameText;
        this.closeImage = closeImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.versionText = versionText;
        this.locationButton = locationButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
