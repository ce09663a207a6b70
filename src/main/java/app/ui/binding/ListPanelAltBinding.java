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
    public final CheckBox checkBox;
    public final ImageView icon;
    public final RecyclerView itemList;
    public final TextView titleText;
    public final TextView primaryText;
    public final EditText inputText;
    public final TextView secondaryText;
    public final ConstraintLayout rootView;
    public final TextView subtitleText;
    public final ConstraintLayout topPanel;

    /**
     * Four TextView and four ConstraintLayout parameters share types, so two passed in swapped
     * order still compile and bind the wrong views. Keep to this parameter order. The panels
     * follow activity_history's ids in order: his_layout_all (topPanel), his_layout_empty
     * (midPanel), his_layout_search_empty (footPanel).
     */
    public ListPanelAltBinding(ConstraintLayout rootView2, ImageView icon2, TextView titleText2,
            CheckBox checkBox2, EditText inputText2, TextView subtitleText2, ConstraintLayout topPanel2,
            ConstraintLayout midPanel2, ConstraintLayout footPanel2, RecyclerView itemList2,
            TextView primaryText2, TextView secondaryText2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.titleText = titleText2;
        this.checkBox = checkBox2;
        this.inputText = inputText2;
        this.subtitleText = subtitleText2;
        this.topPanel = topPanel2;
        this.midPanel = midPanel2;
        this.footPanel = footPanel2;
        this.itemList = itemList2;
        this.primaryText = primaryText2;
        this.secondaryText = secondaryText2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
