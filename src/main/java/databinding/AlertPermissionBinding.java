/*
 * Holds the overlay permission screen's root ConstraintLayout and its six child views, including
 * the close icon and the locationBtn button. The caller passes every view in, and getRoot returns
 * the root, as ViewBinding requires.
 */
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

    /**
     * The views are stored as given; none is looked up or null-checked here.
     */
    public AlertPermissionBinding(ConstraintLayout rootView, TextView appName, ImageView close,
            ImageView icon, TextView title, TextView version, Button locationBtn) {
        this.rootView = rootView;
        this.appName = appName;
        this.close = close;
        this.icon = icon;
        this.title = title;
        this.version = version;
        this.locationBtn = locationBtn;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
