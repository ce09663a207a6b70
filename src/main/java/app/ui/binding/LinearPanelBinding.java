/*
 * Holds a LinearLayout-rooted panel of two buttons, an icon and a title, with alias getters so
 * several dialogs and a settings screen can share one binding type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearPanelBinding implements ViewBinding {
    // Selects the layout this binding was built for.
    public final int variant;
    public final LinearLayout rootView;
    public final Button btn1;
    public final Button btn2;
    public final ImageView icon;
    public final TextView title;

    /**
     * variant is stored as given; getRoot returns rootView whatever its value.
     */
    public LinearPanelBinding(LinearLayout rootView, Button btn1, Button btn2, ImageView icon,
            TextView title, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.icon = icon;
        this.title = title;
    }

    /**
     * Fixes variant 0 and takes icon before the buttons, unlike the constructor above; btn1 and
     * btn2 share a type, so swapping them compiles but swaps what getBtnCancel and getBtnOk
     * return.
     */
    public LinearPanelBinding(LinearLayout rootView, ImageView icon, Button btn1, Button btn2,
            TextView title) {
        this.variant = 0;
        this.rootView = rootView;
        this.icon = icon;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.title = title;
    }

    public final LinearLayout rootLayout() {
        return rootView;
    }

    // The same views under the names the dialogs and the settings screen read.
    public Button getBtnCancel() { return btn1; }
    public Button getLeftButton() { return btn1; }
    public Button getBtnOk() { return btn2; }
    public Button getRightButton() { return btn2; }
    public ImageView getBtnQuit() { return icon; }
    public ImageView getIconView() { return icon; }
    public TextView getTxMsg() { return title; }
    public TextView getLabelView() { return title; }
    /**
     * getLayout and getRoot return the same rootView; getLayout keeps the LinearLayout type for
     * callers that need it.
     */
    public final LinearLayout getLayout() { return rootLayout(); }

    @Override
    public final View getRoot() {
        switch (variant) {
            default:
                return rootView;
        }
    }
}
