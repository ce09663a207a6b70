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
 * Same shape as ListPanelBinding, but with a subTitle text and no lowPanel.
 */
public final class ListPanelAltBinding implements ViewBinding {
    public final ConstraintLayout footPanel;
    public final ConstraintLayout midPanel;
    public final CheckBox optionCheckBox;
    public final ImageView optionIcon;
    public final RecyclerView optionList;
    public final TextView optionPrimary;
    public final TextView optionSecondary;
    public final EditText optionText;
    public final TextView optionTitle;
    public final ConstraintLayout rootView;
    public final TextView subTitle;
    public final ConstraintLayout topPanel;

    /**
     * Four TextView and four ConstraintLayout parameters share types, so two passed in swapped
     * order still compile and bind the wrong views. Keep to this parameter order.
     * The panels follow activity_history's ids in order: his_layout_all (topPanel),
     * his_layout_empty (midPanel), his_layout_search_empty (footPanel).
     */
    public ListPanelAltBinding(ConstraintLayout rootView, ImageView optionIcon, TextView optionPrimary,
            CheckBox optionCheckBox, EditText optionText, TextView subTitle, ConstraintLayout topPanel,
            ConstraintLayout midPanel, ConstraintLayout footPanel, RecyclerView optionList,
            TextView optionSecondary, TextView optionTitle) {
        this.rootView = rootView;
        this.optionIcon = optionIcon;
        this.optionPrimary = optionPrimary;
        this.optionCheckBox = optionCheckBox;
        this.optionText = optionText;
        this.subTitle = subTitle;
        this.footPanel = footPanel;
        this.midPanel = midPanel;
        this.topPanel = topPanel;
        this.optionList = optionList;
        this.optionSecondary = optionSecondary;
        this.optionTitle = optionTitle;
    }

    // The same views under the names the history screen and its callbacks read.
    public ImageView getIcon() { return optionIcon; }
    public TextView getTitleText() { return optionPrimary; }
    public TextView getEditButton() { return optionPrimary; }
    public CheckBox getCheckBox() { return optionCheckBox; }
    public EditText getInputText() { return optionText; }
    public TextView getSubtitleText() { return subTitle; }
    public RecyclerView getItemList() { return optionList; }
    public TextView getPrimaryText() { return optionSecondary; }
    public TextView getSecondaryText() { return optionTitle; }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
