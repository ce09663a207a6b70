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

    public FavPlaceItemBinding(ConstraintLayout rootView2, CheckBox mCheckBox2,
            Button deliverBtn2, ImageView favImage2, TextView addressText2, TextView coorText2,
            TextView distanceText2, TextView sortText2, TextView timeText2) {
        this.rootView = rootView2;
        this.mCheckBox = mCheckBox2;
        this.deliverBtn = deliverBtn2;
        this.favImage = favImage2;
        this.addressText = addressText2;
        this.coorText = coorText2;
        this.distanceText = distanceText2;
        this.sortText = sortText2;
        this.timeText = timeText2;
    }

    // The same views under the names PlaceViewHolder reads.
    public CheckBox getItemCheckBox() { return mCheckBox; }
    public TextView getItemPlaceTvName() { return sortText; }
    public TextView getItemPlaceTvAddress() { return addressText; }
    public TextView getItemPlaceTvCoor() { return coorText; }
    public TextView getItemPlaceTvDistance() { return distanceText; }
    public ImageView getItemPlaceBtnDeliver() { return favImage; }
    public TextView getItemPlaceTvTime() { return timeText; }

    /**
     * As below, and the root is added to parent only when attachToParent is true.
     */
    public static FavPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        FavPlaceItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    /**
     * Inflates item_fav_place without attaching it to parent; parent only supplies layout params
     * for the root. Each required child is looked up in turn.
     */
    public static FavPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View rootView2 = inflater.inflate(R.layout.item_fav_place, parent, false);
        // id always names the view being looked up, so when a lookup returns null the exception
        // below reports that view's resource name.
        int id = R.id.item_checkBox;
        // Lookups run in a fixed order and stop at the first null. Later views are not checked, so
        // the message names only the first view not found.
        CheckBox mCheckBox2 = ViewBindings.findChildViewById(rootView2, R.id.item_checkBox);
        if (mCheckBox2 != null) {
            id = R.id.item_place_btn_collect;
            // Field names do not follow the IDs: deliverBtn is bound to item_place_btn_collect,
            // and favImage to item_place_btn_deliver.
            Button deliverBtn2 = ViewBindings.findChildViewById(rootView2, R.id.item_place_btn_collect);
            if (deliverBtn2 != null) {
                id = R.id.item_place_btn_deliver;
                ImageView favImage2 = ViewBindings.findChildViewById(rootView2, R.id.item_place_btn_deliver);
                if (favImage2 != null) {
                    id = R.id.item_place_tv_address;
                    TextView addressText2 = ViewBindings.findChildViewById(rootView2, R.id.item_place_tv_address);
                    if (addressText2 != null) {
                        id = R.id.item_place_tv_coor;
                        TextView coorText2 = ViewBindings.findChildViewById(rootView2, R.id.item_place_tv_coor);
                        if (coorText2 != null) {
                            id = R.id.item_place_tv_distance;
                            TextView distanceText2 = ViewBindings.findChildViewById(rootView2,
                                    R.id.item_place_tv_distance);
                            if (distanceText2 != null) {
                                id = R.id.item_place_tv_name;
                                // sortText is bound to item_place_tv_name.
                                TextView sortText2 = ViewBindings.findChildViewById(rootView2,
                                        R.id.item_place_tv_name);
                                if (sortText2 != null) {
                                    id = R.id.item_place_tv_time;
                                    TextView timeText2 = ViewBindings.findChildViewById(rootView2,
                                            R.id.item_place_tv_time);
                                    if (timeText2 != null) {
                                        // The cast requires the inflated top element to be a
                                        // ConstraintLayout. Otherwise a ClassCastException is
                                        // thrown instead of the NullPointerException below.
                                        return new FavPlaceItemBinding(
                                                (ConstraintLayout) rootView2,
                                                mCheckBox2,
                                                deliverBtn2,
                                                favImage2,
                                                addressText2,
                                                coorText2,
                                                distanceText2,
                                                sortText2,
                                                timeText2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".
                concat(rootView2.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
