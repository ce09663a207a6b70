package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an action button and two texts under a ConstraintLayout root.
 */
public final class CardActionBinding implements ViewBinding {
    // Selects the layout this binding was built for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final Button actionButton;
    public final TextView stateText;
    public final TextView descText;

    public CardActionBinding(ConstraintLayout rootView2, Button actionButton2, Button stateButton,
            TextView stateText2, TextView descText2, int variant2) {
        this.variant = variant2;
        this.rootView = rootView2;
        this.actionButton = actionButton2;
        this.stateText = stateText2;
        this.descText = descText2;
    }

    // The same views under the names the bottom layouts read.
    public Button getConfirmButton() { return actionButton; }
    public Button getButton() { return actionButton; }
    public TextView getTitleText() { return stateText; }

    @Override
    public final View getRoot() {
        // Every variant has a ConstraintLayout root, so any variant value returns the same view.
        // The constructor accepts any int.
        switch (variant) {
            default:
                return rootView;
        }
    }
}
