package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_about that the about screen fills in. The title view is only checked for
 * presence.
 */
public final class AboutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView icon;
    public final TextView appName;
    public final TextView copyright;
    public final TextView intro;
    public final TextView version;

    public AboutBinding(ConstraintLayout rootView2, ImageView icon2, TextView appName2,
            TextView copyright2, TextView intro2, TextView version2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.appName = appName2;
        this.copyright = copyright2;
        this.intro = intro2;
        this.version = version2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
