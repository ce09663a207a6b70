/*
 * Binds one of two status layouts, chosen by constructor, keeping only the root and topText from
 * each.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class StatusBinding implements ViewBinding {
    // Selects the layout this binding was built for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final TextView topText;

    /** topText under the name TitleView reads. */
    public TextView getTextView() { return topText; }

    /**
     * Variant 0 constructor: topText is the second argument.
     */
    public StatusBinding(ConstraintLayout rootView, TextView topText, TextView bottomText) {
        this.variant = 0;
        this.rootView = rootView;
        this.topText = topText;
    }

    /**
     * Variant 1 constructor: topText comes third, after the image.
     */
    public StatusBinding(ConstraintLayout rootView, ImageView statusImage, TextView topText) {
        this.variant = 1;
        this.rootView = rootView;
        this.topText = topText;
    }

    /**
     * Returns topText, the same view getTextView returns.
     */
    public TextView getConfirmButton() { return topText; }

    @Override
    public final View getRoot() {
        switch (variant) {
            default:
                return rootView;
        }
    }
}
