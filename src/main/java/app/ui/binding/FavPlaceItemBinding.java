/*
 * Inflates the item_fav_place row and binds its eight child views, throwing if any is missing. The
 * two-argument inflate looks each view up in a fixed order and then either builds the binding from
 * all of them or throws naming the first id it could not find. The three-argument inflate
 * delegates to it and then attaches the root only on request. Alias getters return the same fields
 * under the layout's id-style names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnetro.fonesgoapp.R;

public final class FavPlaceItemBinding implements ViewBinding {
    public final TextView addressText;
    public final TextView coorText;
    public final Button deliverBtn;
    public final TextView distanceText;
    public final ImageView favImage;
    public final CheckBox mCheckBox;
    public final ConstraintLayout rootView;
    public final TextView sortText;
    public final TextView timeText;

    public FavPlaceItemBinding(ConstraintLayout rootView, CheckBox mCheckBox,
            Button deliverBtn, ImageView favImage, TextView addressText, TextView coorText,
            TextView distanceText, TextView sortText, TextView timeText) {
        this.rootView = rootView;
        this.mCheckBox = mCheckBox;
        this.deliverBtn = deliverBtn;
        this.favImage = favImage;
        this.addressText = addressText;
        this.coorText = coorText;
        this.distanceText = distanceText;
        this.sortText = sortText;
        this.timeText = timeText;
    }

    // The same views under the names PlaceViewHolder reads.
    public CheckBox getItemCheckBox() { return mCheckBox; }
    /**
     * sortText holds the view whose id is item_place_tv_name.
     */
    public TextView getItemPlaceTvName() { return sortText; }
    public TextView getItemPlaceTvAddress() { return addressText; }
    public TextView getItemPlaceTvCoor() { return coorText; }
    public TextView getItemPlaceTvDistance() { return distanceText; }
    /**
     * deliverBtn is bound from item_place_btn_collect and favImage from item_place_btn_deliver, so
     * this deliver getter returns favImage rather than deliverBtn.
     */
    public ImageView getItemPlaceBtnDeliver() { return favImage; }
    public TextView getItemPlaceTvTime() { return timeText; }

    /**
     * As below, and the root is added to parent only when attachToParent is true.
     */
    public static FavPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        FavPlaceItemBinding binding = inflate(inflater, parent);
        // With attachToParent true, parent must be non-null because addView is called on it; the
        // inflation step itself never attaches.
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static FavPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false inflates against parent so the root gets layout params suited to it, but
        // does not add it; attaching is left to the overload above or to the caller.
        View rootView = inflater.inflate(R.layout.item_fav_place, parent, false);
        // id is set before each lookup, so when a lookup returns null it still names that view; if
        // item_place_tv_coor is absent, the chain stops at its check and id is item_place_tv_coor
        // when the throw is reached.
        int id = R.id.item_checkBox;
        CheckBox mCheckBox = ViewBindings.findChildViewById(rootView, R.id.item_checkBox);
        if (mCheckBox != null) {
            id = R.id.item_place_btn_collect;
            Button deliverBtn = ViewBindings.findChildViewById(rootView, R.id.item_place_btn_collect);
            if (deliverBtn != null) {
                id = R.id.item_place_btn_deliver;
                ImageView favImage = ViewBindings.findChildViewById(rootView, R.id.item_place_btn_deliver);
                if (favImage != null) {
                    id = R.id.item_place_tv_address;
                    TextView addressText = ViewBindings.findChildViewById(rootView, R.id.item_place_tv_address);
                    if (addressText != null) {
                        id = R.id.item_place_tv_coor;
                        TextView coorText = ViewBindings.findChildViewById(rootView, R.id.item_place_tv_coor);
                        if (coorText != null) {
                            id = R.id.item_place_tv_distance;
                            TextView distanceText = ViewBindings.findChildViewById(rootView,
                                    R.id.item_place_tv_distance);
                            if (distanceText != null) {
                                id = R.id.item_place_tv_name;
                                TextView sortText = ViewBindings.findChildViewById(rootView,
                                        R.id.item_place_tv_name);
                                if (sortText != null) {
                                    id = R.id.item_place_tv_time;
                                    TextView timeText = ViewBindings.findChildViewById(rootView,
                                            R.id.item_place_tv_time);
                                    if (timeText != null) {
                                        // Reached only when all eight lookups succeeded; the cast
                                        // requires the layout's root element to be a
                                        // ConstraintLayout.
                                        return new FavPlaceItemBinding(
                                                (ConstraintLayout) rootView,
                                                mCheckBox,
                                                deliverBtn,
                                                favImage,
                                                addressText,
                                                coorText,
                                                distanceText,
                                                sortText,
                                                timeText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full package:id/name form, so the message names the exact
        // missing view, e.g. one ending in id/item_place_tv_time.
        throw new NullPointerException("Missing required view with ID: ".
                concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
