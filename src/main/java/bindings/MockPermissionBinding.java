/*
 * Holds the mock-permission screen's root and four child views, including the custom GoBanner,
 * stored as given. getRoot returns the root for ViewBinding.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnetro.anygoapp.view.banner.GoBanner;

/**
 * Views of activity_permission_mock: the guide banner, the button, the close image and the title.
 */
public final class MockPermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final GoBanner banner;
    public final Button button;
    public final ImageView closeImage;
    public final TextView titleText;

    /**
     * The banner is a custom view type that this binding only keeps a reference to and calls
     * nothing on. Every argument is stored without a null check.
     */
    public MockPermissionBinding(ConstraintLayout rootView, GoBanner banner, Button button,
            ImageView closeImage, TextView titleText) {
        this.rootView = rootView;
        this.banner = banner;
        this.button = button;
        this.closeImage = closeImage;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
