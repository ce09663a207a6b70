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
     */
    public ListPanelAltBinding(ConstraintLayout rootView2, ImageView optionIcon2, TextView optionPrimary2,
            CheckBox optionCheckBox2, EditText optionText2, TextView subTitle2, ConstraintLayout footPanel2,
            ConstraintLayout midPanel2, ConstraintLayout topPanel2, RecyclerView optionList2,
            TextView optionSecondary2, TextView optionTitle2) {
        this.rootView = rootView2;
        this.optionIcon = optionIcon2;
        this.optionPrimary = optionPrimary2;
        this.optionCheckBox = optionCheckBox2;
        this.optionText = optionText2;
        this.subTitle = subTitle2;
        this.footPanel = footPanel2;
        this.midPanel = midPanel2;
        this.topPanel = topPanel2;
        this.optionList = optionList2;
        this.optionSecondary = optionSecondary2;
        this.optionTitle = optionTitle2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
