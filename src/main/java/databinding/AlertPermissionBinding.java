package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_permission_alert (overlay permission screen). permiss_layout_recovergo is only
 * checked for presence.
 */
public final class AlertPermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView appName;
    public final ImageView close;
    public final ImageView icon;
    public final TextView title;
    public final TextView version;
    public final Button locationBtn;

    public AlertPermissionBinding(ConstraintLayout rootView2, TextView appName2, ImageView close2,
            ImageView icon2, TextView title2, TextView version2, Button locationBtn2) {
        this.rootView = rootView2;
        this.appName = appName2;
        this.close = close2;
        this.icon = icon2;
        this.title = title2;
        this.version = version2;
        this.locationBtn = locationBtn2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
