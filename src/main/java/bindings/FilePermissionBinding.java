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
    public final Button locationButton;

    public FilePermissionBinding(ConstraintLayout rootView2, TextView appNameText2,
            ImageView closeImage2, ImageView iconImage2, TextView titleText2, TextView versionText2,
            Button locationButton2) {
        this.rootView = rootView2;
        this.appNameText = appNameText2;
        this.closeImage = closeImage2;
        this.iconImage = iconImage2;
        this.titleText = titleText2;
        this.versionText = versionText2;
        this.locationButton = locationButton2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
