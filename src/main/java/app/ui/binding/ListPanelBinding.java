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
    public final CheckBox checkBox;
    public final ImageView icon;
    public final RecyclerView itemList;
    public final TextView titleText;
    public final TextView primaryText;
    public final EditText inputText;
    public final TextView secondaryText;
    public final ConstraintLayout topPanel;

    /**
     * Parameter order differs from field order. Several arguments share a type, so a swapped pair
     * still compiles but binds the wrong view. The panels follow activity_favorite's ids in order:
     * fav_layout_all (topPanel), fav_layout_empty_place (midPanel), fav_layout_empty_route
     * (lowPanel), fav_layout_search_empty (footPanel).
     */
    public ListPanelBinding(ConstraintLayout rootView, ImageView icon2, TextView titleText2,
            CheckBox checkBox2, EditText inputText2, ConstraintLayout topPanel2,
            ConstraintLayout midPanel2, ConstraintLayout lowPanel2, ConstraintLayout footPanel2,
            RecyclerView itemList2, TextView primaryText2, TextView secondaryText2) {
        this.rootView = rootView;
        this.icon = icon2;
        this.titleText = titleText2;
        this.checkBox = checkBox2;
        this.inputText = inputText2;
        this.topPanel = topPanel2;
        this.midPanel = midPanel2;
        this.lowPanel = lowPanel2;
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
