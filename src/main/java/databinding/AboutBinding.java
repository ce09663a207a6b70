/*
 * Holds the about screen's root ConstraintLayout and five child views, all supplied by the caller.
 * No view is looked up here, and getRoot hands back the root, as ViewBinding requires.
 */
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

    /**
     * Stores each view exactly as given, with no null checks.
     */
    public AboutBinding(ConstraintLayout rootView, ImageView icon, TextView appName,
            TextView copyright, TextView intro, TextView version) {
        this.rootView = rootView;
        this.icon = icon;
        this.appName = appName;
        this.copyright = copyright;
        this.intro = intro;
        this.version = version;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
