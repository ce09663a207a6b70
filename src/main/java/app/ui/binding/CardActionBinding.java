/*
 * Wraps a ConstraintLayout-rooted layout holding one action button and two text views, and hands
 * the button out under extra getter names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardActionBinding implements ViewBinding {
    // Selects the layout this binding was built for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final Button actionButton;
    public final TextView stateText;
    public final TextView descText;

    /**
     * Unlike constructors that fix variant, this one stores whatever value it is given.
     */
    public CardActionBinding(ConstraintLayout rootView, Button actionButton, Button stateButton,
            TextView stateText, TextView descText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.stateText = stateText;
        this.descText = descText;
    }

    // The same views under the names the bottom layouts read.
    public Button getConfirmButton() { return actionButton; }
    public Button getButton() { return actionButton; }
    public TextView getTitleText() { return stateText; }

    @Override
    public final View getRoot() {
        // Every variant value reaches the default arm, so the same rootView comes back regardless.
        switch (variant) {
            default:
                return rootView;
        }
    }
}
