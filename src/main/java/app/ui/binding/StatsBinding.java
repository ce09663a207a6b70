package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_main_expired. walkedIcon and walkedText are the history line
 * (dialog_expire_im_history, dialog_expire_tx_history), collectedIcon and collectedText the
 * favourites line (dialog_expire_im_fav, dialog_expire_tx_fav); resultContainer is
 * dialog_expire_layout_with_text and emptyView dialog_expire_layout_without_text.
 */
public final class StatsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView btnQuit;
    public final Button btnRenew;
    public final ImageView collectedIcon;
    public final ImageView walkedIcon;
    public final ConstraintLayout resultContainer;
    public final ConstraintLayout emptyView;
    public final TextView collectedText;
    public final TextView walkedText;

    /**
     * Arguments follow the layout ids in order: quit, renew, fav image, history image, with-text
     * layout, without-text layout, fav text, history text.
     */
    public StatsBinding(LinearLayout rootView, ImageView btnQuit, Button btnRenew,
            ImageView collectedIcon, ImageView walkedIcon, ConstraintLayout resultContainer,
            ConstraintLayout emptyView, TextView collectedText, TextView walkedText) {
        this.rootView = rootView;
        this.btnQuit = btnQuit;
        this.btnRenew = btnRenew;
        this.collectedIcon = collectedIcon;
        this.walkedIcon = walkedIcon;
        this.resultContainer = resultContainer;
        this.emptyView = emptyView;
        this.collectedText = collectedText;
        this.walkedText = walkedText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** btnRenew under the name the registration result reads. */
    public Button getOkButton() { return btnRenew; }
}
