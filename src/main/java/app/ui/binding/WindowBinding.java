package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnetro.anygoapp.view.JoyStickView;

/**
 * Binds the two overlays of FloatingWindowService, floating_window and floating_joystick. Both
 * have a ConstraintLayout root, a control, a close, a home, a move and a resize button and a tips
 * text; the fields are named by role so both layouts read the same way.
 */
public final class WindowBinding implements ViewBinding {
    // Selects the layout this binding was built for: 0 floating_window, 1 floating_joystick.
    public final int variant;
    public final ConstraintLayout rootView;
    /** flow_btn_control (play/pause) or flow_joy_btn_control (the JoyStickView). */
    public final ImageView controlButton;
    /** flow_btn_exit (ends the walk) or flow_joy_btn_quit (closes the joystick). */
    public final ImageView closeButton;
    public final ImageView homeButton;
    public final ImageView moveButton;
    public final ImageView resizeButton;
    public final TextView tipsText;

    /**
     * Variant 0, floating_window. Arguments follow its ids: control, exit, home, move, resize,
     * tips.
     */
    public WindowBinding(ConstraintLayout rootView, ImageView controlButton, ImageView closeButton,
            ImageView homeButton, ImageView moveButton, ImageView resizeButton, TextView tipsText) {
        this.variant = 0;
        this.rootView = rootView;
        this.controlButton = controlButton;
        this.closeButton = closeButton;
        this.homeButton = homeButton;
        this.moveButton = moveButton;
        this.resizeButton = resizeButton;
        this.tipsText = tipsText;
    }

    /**
     * Variant 1, floating_joystick. Arguments follow its ids: control (the joystick), home, move,
     * quit, resize, tips, so the close button comes fourth here.
     */
    public WindowBinding(ConstraintLayout rootView, JoyStickView controlButton, ImageView homeButton,
            ImageView moveButton, ImageView closeButton, ImageView resizeButton, TextView tipsText) {
        this.variant = 1;
        this.rootView = rootView;
        this.controlButton = controlButton;
        this.homeButton = homeButton;
        this.moveButton = moveButton;
        this.closeButton = closeButton;
        this.resizeButton = resizeButton;
        this.tipsText = tipsText;
    }

    // The same views under the names the main screen reads, per variant.
    public ConstraintLayout getContainer() { return rootView; }
    public TextView getFocusView() { return tipsText; }
    public ImageView getBackAppButton() { return variant == 0 ? controlButton : homeButton; }
    public ImageView getModeIcon() { return variant == 0 ? homeButton : closeButton; }
    public ImageView getDragHandle() { return variant == 0 ? closeButton : moveButton; }
    public ImageView getContentView() { return variant == 0 ? resizeButton : controlButton; }
    public ImageView getTouchArea() { return variant == 0 ? moveButton : resizeButton; }

    @Override
    public final View getRoot() {
        return rootView;
    }

    // The root, the control and the tips text under the names the service and its listeners read.
    public View getFloatView() { return rootView; }
    public View getJoyStickPanel() { return rootView; }
    public ImageView getJoystick() { return controlButton; }
    public ImageView getJoyStickView() { return controlButton; }
    public TextView getInputField() { return tipsText; }
}
