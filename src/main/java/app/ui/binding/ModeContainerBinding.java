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
    public ModeContainerBinding(ViewGroup rootView2, View firstView2, View secondView2, View thirdView2,
            TextView label2, int variant2) {
        this.variant = variant2;
        this.rootView = rootView2;
        this.firstView = firstView2;
        this.secondView = secondView2;
        this.thirdView = thirdView2;
        this.label = label2;
    }
}
