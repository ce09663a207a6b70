/*
 * Holds the views of one banner-style card layout, built by one of three constructors that each
 * fix variant to 0, 1 or 2 and fill the same nine fields from a different set of view types.
 * getRoot reads variant to cast the shared ViewGroup root back to its real class, sending the
 * ConstraintLayout variants through constraintRoot. Many alias getters return the same few fields
 * under other names, so changing what a field holds changes every alias that returns it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnetro.anygoapp.view.banner.GoBanner;

public final class BannerCardBinding implements ViewBinding {
    // Selects the layout this binding was built for: 1 has a LinearLayout root, others a ConstraintLayout root.
    public final int variant;
    /**
     * Held as the common ViewGroup supertype; the concrete class is recovered only by the casts in
     * constraintRoot and getRoot.
     */
    public final ViewGroup rootView;
    public final Button btnAction;
    public final TextView btnSecondary;
    public final ImageView contentImage;
    /**
     * contentBox, titleImage and bottomText are typed View because the constructors pass different
     * classes: contentBox is a CheckBox, TextView or ConstraintLayout, titleImage an ImageView,
     * TextView or GoBanner, and bottomText a TextView or CardView.
     */
    public final View contentBox;
    public final View titleImage;
    public final TextView topText;
    public final View bottomText;

    /**
     * Variant 1 constructor; a Button can go into btnSecondary because Button is a TextView
     * subclass.
     */
    public BannerCardBinding(LinearLayout rootView, Button btnAction, Button btnSecondary,
            ImageView contentImage, CheckBox contentBox, ImageView titleImage, TextView topText,
            TextView bottomText) {
        this.variant = 1;
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.btnSecondary = btnSecondary;
        this.contentImage = contentImage;
        this.contentBox = contentBox;
        this.titleImage = titleImage;
        this.topText = topText;
        this.bottomText = bottomText;
    }

    /**
     * Both switch arms make the same cast, so this works only when the root really is a
     * ConstraintLayout, as it is for variants 0 and 2.
     */
    public final ConstraintLayout constraintRoot() {
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            default:
                return (ConstraintLayout) rootView;
        }
    }

    // The same views under the names the walk panel, its callers and the intro dialog read.
    public View getTvAction() { return titleImage; }
    public View getStartView() { return titleImage; }
    public TextView getIvExit() { return topText; }
    public TextView getFavView() { return topText; }
    public ImageView getIvSpeed() { return contentImage; }
    public ImageView getStopView() { return contentImage; }
    public ImageView getImageView() { return contentImage; }
    public Button getIvSave() { return btnAction; }
    public Button getNavView() { return btnAction; }
    public Button getRegisterButton() { return btnAction; }
    public Button getButton() { return btnAction; }
    public TextView getBuyButton() { return btnSecondary; }
    public TextView getDescText() { return btnSecondary; }
    /**
     * These casts hold for variants 1 and 2, whose constructors take bottomText as a TextView and
     * contentBox as a TextView or CheckBox (itself a TextView); variant 0 passes a CardView and a
     * ConstraintLayout there instead.
     */
    public TextView getTitleView() { return (TextView) bottomText; }
    public TextView getCheckView() { return (TextView) contentBox; }
    public View getCheckBox() { return contentBox; }
    public Button getActionButton() { return btnAction; }
    public TextView getCardView() { return (TextView) bottomText; }
    public TextView getTitleText() { return btnSecondary; }
    /**
     * Returns getRoot, so its runtime class follows variant.
     */
    public View getContainer() { return getRoot(); }
    public View getBanner() { return titleImage; }

    @Override
    public final View getRoot() {
        // Variant 1 returns the LinearLayout directly, because routing it through constraintRoot
        // would fail that method's ConstraintLayout cast.
        switch (variant) {
            case 0:
                return constraintRoot();
            case 1:
                return (LinearLayout) rootView;
            default:
                return constraintRoot();
        }
    }

    /**
     * Variant 2 constructor; the parameter order differs from variant 1 (topText third,
     * btnSecondary seventh), and five parameters share the TextView type, so a swapped pair still
     * compiles but binds the wrong views.
     */
    public BannerCardBinding(ConstraintLayout rootView, Button btnAction, TextView topText,
            ImageView contentImage, TextView contentBox, TextView titleImage, TextView btnSecondary,
            TextView bottomText) {
        this.variant = 2;
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.topText = topText;
        this.contentImage = contentImage;
        this.contentBox = contentBox;
        this.titleImage = titleImage;
        this.btnSecondary = btnSecondary;
        this.bottomText = bottomText;
    }

    /**
     * Variant 0 constructor, the only one taking a GoBanner, a CardView and a nested
     * ConstraintLayout; here titleImage comes second and topText last.
     */
    public BannerCardBinding(ConstraintLayout rootView, GoBanner titleImage, Button btnAction,
            Button btnSecondary, CardView bottomText, ConstraintLayout contentBox, ImageView contentImage,
            TextView topText) {
        this.variant = 0;
        this.rootView = rootView;
        this.titleImage = titleImage;
        this.btnAction = btnAction;
        this.btnSecondary = btnSecondary;
        this.bottomText = bottomText;
        this.contentBox = contentBox;
        this.contentImage = contentImage;
        this.topText = topText;
    }
}
