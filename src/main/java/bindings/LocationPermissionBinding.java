/*
 * Holds the location-permission screen's root, its single button, a close image and two texts. The
 * constructor stores them as given, and getRoot returns the root.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_permission_location that the screen uses. The two images, location_msg2 and
 * location_title are only checked for presence.
 */
public final class LocationPermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button button;
    public final ImageView closeImage;
    public final TextView contentText;
    public final TextView msg1Text;

    /**
     * No checks are made, so the caller must pass views from this layout in field order. The two
     * TextView arguments can be swapped without a compile error.
     */
    public LocationPermissionBinding(ConstraintLayout rootView, Button button, ImageView closeImage,
            TextView contentText, TextView msg1Text) {
        this.rootView = rootView;
        this.button = button;
        this.closeImage = closeImage;
        this.contentText = contentText;
        this.msg1Text = msg1Text;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
