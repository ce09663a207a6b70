package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_intro: the register (left) and buy (right) buttons and the quit image. The texts
 * are only checked for presence.
 */
public final class DialogIntroBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button registerButton;
    public final ImageView quit;
    public final Button buyButton;

    public DialogIntroBinding(ConstraintLayout rootView, Button registerButton, ImageView quit,
            Button buyButton) {
        this.rootView = rootView;
        this.registerButton = registerButton;
        this.quit = quit;
        this.buyButton = buyButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
