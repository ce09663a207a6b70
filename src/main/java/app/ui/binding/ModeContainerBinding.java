package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ModeContainerBinding implements ViewBinding {
    // Selects the layout this binding was built for: 0 has a LinearLayout root, others a ConstraintLayout root.
    public final int variant;
    public final ViewGroup rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final TextView label;

    // The same views under the names the name dialog and its watcher read.
    public View getContainer() { return getRoot(); }
    public View getButton() { return secondView; }

    @Override
    public final View getRoot() {
        // Only variant 0 is cast to LinearLayout; any other value is cast to ConstraintLayout. A
        // root whose type does not match its variant throws ClassCastException here.
        switch (variant) {
            case 0:
                return (LinearLayout) rootView;
            default:
                return (ConstraintLayout) rootView;
        }
    }

    /**
     * The variant is not checked against the root's type at construction, so a mismatch surfaces
     * only in getRoot.
     */
    public ModeContainerBinding(ViewGroup rootView, View firstView, View secondView, View thirdView,
            TextView label, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.label = label;
    }
}
