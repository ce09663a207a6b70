/*
 * Binds a two-variant row with a button, an image, an icon view and two texts. Each constructor
 * fixes variant, and getRoot casts the shared ViewGroup root back to the class that constructor
 * took.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ModeRowBinding implements ViewBinding {
    // Selects the layout this binding was built for: 0 has a ConstraintLayout root, others a LinearLayout root.
    public final int variant;
    public final ViewGroup rootView;
    public final Button button;
    public final ImageView contentImage;
    public final View titleImage;
    public final TextView text1;
    public final TextView text2;

    /**
     * Variant 1 constructor; here titleImage is an ImageView.
     */
    public ModeRowBinding(LinearLayout rootView, Button button, ImageView contentImage,
            ImageView titleImage, TextView text1, TextView text2) {
        this.variant = 1;
        this.rootView = rootView;
        this.button = button;
        this.contentImage = contentImage;
        this.titleImage = titleImage;
        this.text1 = text1;
        this.text2 = text2;
    }

    /**
     * titleImage is typed View because variant 0 passes a ConstraintLayout for it, so callers get
     * only View methods.
     */
    public View getIconView() { return titleImage; }

    // The same views under the names the review and remind dialogs read.
    public Button getBtnEvaluate() { return button; }
    /**
     * getBtnLater and getTitleText both return text1, so text set through one shows through the
     * other.
     */
    public TextView getBtnLater() { return text1; }
    public TextView getTitleText() { return text1; }
    public TextView getDescText() { return text2; }
    public ImageView getImageView() { return contentImage; }
    public View getContainer() { return getRoot(); }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }

    /**
     * Variant 0 constructor; text1 comes before contentImage, unlike variant 1, and text1 and
     * text2 share TextView, so swapping them still compiles but binds the wrong views.
     */
    public ModeRowBinding(ConstraintLayout rootView, Button button, TextView text1,
            ImageView contentImage, ConstraintLayout titleImage, TextView text2) {
        this.variant = 0;
        this.rootView = rootView;
        this.button = button;
        this.text1 = text1;
        this.contentImage = contentImage;
        this.titleImage = titleImage;
        this.text2 = text2;
    }
}
