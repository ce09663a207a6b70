/*
 * Inflates the item_his_place row and binds its six child views. The two-argument inflate checks
 * each id in turn and either builds the binding from all of them or throws naming the first
 * missing id; the three-argument inflate wraps it and adds the root to parent only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnetro.fonesgoapp.R;

public final class HisPlaceItemBinding implements ViewBinding {
    public final TextView coorText;
    public final ImageView deliverImage;
    public final CheckBox favBtn;
    public final CheckBox mCheckBox;
    public final TextView nameText;
    public final ConstraintLayout rootView;
    public final TextView timeText;

    public HisPlaceItemBinding(ConstraintLayout rootView, CheckBox mCheckBox,
            CheckBox favBtn, ImageView deliverImage, TextView coorText, TextView nameText,
            TextView timeText) {
        this.rootView = rootView;
        this.mCheckBox = mCheckBox;
        this.favBtn = favBtn;
        this.deliverImage = deliverImage;
        this.coorText = coorText;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    // The same views under the names PlaceCollectViewHolder reads.
    public CheckBox getItemCheckBox() { return mCheckBox; }
    public TextView getItemPlaceTvName() { return nameText; }
    public TextView getItemPlaceTvCoor() { return coorText; }
    /**
     * deliverImage is the view with id item_place_btn_deliver.
     */
    public ImageView getItemPlaceBtnDeliver() { return deliverImage; }
    /**
     * favBtn is a CheckBox bound from item_place_btn_collect; the same id is bound as a Button in
     * FavPlaceItemBinding, so each layout must keep its own widget class there.
     */
    public CheckBox getItemPlaceBtnCollect() { return favBtn; }
    public TextView getItemPlaceTvTime() { return timeText; }

    /**
     * As below, and the root is added to parent only when attachToParent is true.
     */
    public static HisPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        HisPlaceItemBinding binding = inflate(inflater, parent);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static HisPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToParent false so the parent only supplies layout params; attaching
        // happens in the overload above.
        View rootView = inflater.inflate(R.layout.item_his_place, parent, false);
        // id always holds the id being checked, so after a failed lookup it names that view; a
        // missing item_place_tv_name leaves id as item_place_tv_name at the throw.
        int id = R.id.item_checkBox;
        CheckBox mCheckBox = ViewBindings.findChildViewById(rootView, R.id.item_checkBox);
        if (mCheckBox != null) {
            id = R.id.item_place_btn_collect;
            CheckBox favBtn = ViewBindings.findChildViewById(rootView, R.id.item_place_btn_collect);
            if (favBtn != null) {
                id = R.id.item_place_btn_deliver;
                ImageView deliverImage = ViewBindings.findChildViewById(rootView, R.id.item_place_btn_deliver);
                if (deliverImage != null) {
                    id = R.id.item_place_tv_coor;
                    TextView coorText = ViewBindings.findChildViewById(rootView, R.id.item_place_tv_coor);
                    if (coorText != null) {
                        id = R.id.item_place_tv_name;
                        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.item_place_tv_name);
                        if (nameText != null) {
                            id = R.id.item_place_tv_time;
                            TextView timeText = ViewBindings.findChildViewById(rootView, R.id.item_place_tv_time);
                            if (timeText != null) {
                                // Built only after all six lookups return non-null; the layout's
                                // root must be a ConstraintLayout for the cast.
                                return new HisPlaceItemBinding(
                                        (ConstraintLayout) rootView,
                                        mCheckBox,
                                        favBtn,
                                        deliverImage,
                                        coorText,
                                        nameText,
                                        timeText);
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name from getResourceName, so the failing id can
        // be read directly.
        throw new NullPointerException("Missing required view with ID: ".
                concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
