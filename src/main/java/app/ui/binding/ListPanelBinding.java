package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a panel split into top, mid, low and foot sections, plus an option list and option
 * controls. Every field is final and set once, so the binding always refers to the view tree it
 * was built from.
 */
public final class ListPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout footPanel;
    public final ConstraintLayout lowPanel;
    public final ConstraintLayout midPanel;
    public final CheckBox optionCheckBox;
    public final ImageView optionIcon;
    public final RecyclerView optionList;
    public final TextView optionPrimary;
    public final TextView optionSecondary;
    public final EditText optionText;
    public final TextView optionTitle;
    public final ConstraintLayout topPanel;

    /**
     * Parameter order differs from field order. Several arguments share a type, so a swapped pair
     * still compiles but binds the wrong view.
     * The panels follow activity_favorite's ids in order: fav_layout_all (topPanel),
     * fav_layout_empty_place (midPanel), fav_layout_empty_route (lowPanel), fav_layout_search_empty
     * (footPanel).
     */
    public ListPanelBinding(ConstraintLayout rootView, ImageView optionIcon, TextView optionPrimary,
            CheckBox optionCheckBox, EditText optionText, ConstraintLayout topPanel,
            ConstraintLayout midPanel, ConstraintLayout lowPanel, ConstraintLayout footPanel,
            RecyclerView optionList, TextView optionSecondary, TextView optionTitle) {
        this.rootView = rootView;
        this.optionIcon = optionIcon;
        this.optionPrimary = optionPrimary;
        this.optionCheckBox = optionCheckBox;
        this.optionText = optionText;
        this.footPanel = footPanel;
        this.lowPanel = lowPanel;
        this.midPanel = midPanel;
        this.topPanel = topPanel;
        this.optionList = optionList;
        this.optionSecondary = optionSecondary;
        this.optionTitle = optionTitle;
    }

    // The same views under the names the favourites screen and its callbacks read.
    public ImageView getIcon() { return optionIcon; }
    public TextView getTitleText() { return optionPrimary; }
    public TextView getTitlePanel() { return optionPrimary; }
    public CheckBox getCheckBox() { return optionCheckBox; }
    public EditText getInputText() { return optionText; }
    public RecyclerView getItemList() { return optionList; }
    public TextView getPrimaryText() { return optionSecondary; }
    public TextView getSecondaryText() { return optionTitle; }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
