/*
 * Holds direct references to the settings screen's views, filled once by the constructor and never
 * reassigned. getRoot gives the top ConstraintLayout to callers that need the screen's root, and
 * seven alias getters expose views under generic first and second names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_setting that the settings screen reads or changes. The rows that are only
 * checked for presence are not kept.
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * The root view; getRoot and getRootLayout both return it.
     */
    public final ConstraintLayout rootView;
    public final TextView setAbout;
    public final Button setBtnCheckPrice;
    public final ImageView setBtnCheckPriceBackground;
    public final Button setBtnRenew;
    public final ImageView setBtnRenewBackground;
    public final ImageView setBtnRenewOffer;
    public final Button setBtnSignIn;
    public final ImageView setBtnSignOut;
    public final TextView setCheckUpdate;
    public final TextView setCustomerSupport;
    public final ImageView setIvAvator;
    public final ConstraintLayout setLayoutLogIn;
    public final CardView setLayoutLogOut;
    public final SwitchCompat setSwCoolTime;
    public final SwitchCompat setSwFloatWindow;
    /**
     * Each of the deliver, joystick and walk features has an activated text and a lock text.
     */
    public final TextView setTxDeliverTimesActivated;
    public final TextView setTxDeliverTimesLock;
    public final TextView setTxEmail;
    public final TextView setTxJoystickTimesActivated;
    public final TextView setTxJoystickTimesLock;
    public final TextView setTxSignIn;
    public final TextView setTxWalkTimesActivated;
    public final TextView setTxWalkTimesLock;

    /**
     * Arguments are stored in the order given, and many share a type, so swapping two TextViews or
     * ImageViews still compiles but wires the wrong view; callers must pass them in this exact
     * order.
     */
    public ActivitySettingBinding(ConstraintLayout rootView, TextView setAbout,
            Button setBtnCheckPrice, ImageView setBtnCheckPriceBackground, Button setBtnRenew,
            ImageView setBtnRenewBackground, ImageView setBtnRenewOffer, Button setBtnSignIn,
            ImageView setBtnSignOut, TextView setCheckUpdate, TextView setCustomerSupport,
            ImageView setIvAvator, ConstraintLayout setLayoutLogIn, CardView setLayoutLogOut,
            SwitchCompat setSwCoolTime, SwitchCompat setSwFloatWindow,
            TextView setTxDeliverTimesActivated, TextView setTxDeliverTimesLock,
            TextView setTxEmail, TextView setTxJoystickTimesActivated,
            TextView setTxJoystickTimesLock, TextView setTxSignIn, TextView setTxWalkTimesActivated,
            TextView setTxWalkTimesLock) {
        this.rootView = rootView;
        this.setAbout = setAbout;
        this.setBtnCheckPrice = setBtnCheckPrice;
        this.setBtnCheckPriceBackground = setBtnCheckPriceBackground;
        this.setBtnRenew = setBtnRenew;
        this.setBtnRenewBackground = setBtnRenewBackground;
        this.setBtnRenewOffer = setBtnRenewOffer;
        this.setBtnSignIn = setBtnSignIn;
        this.setBtnSignOut = setBtnSignOut;
        this.setCheckUpdate = setCheckUpdate;
        this.setCustomerSupport = setCustomerSupport;
        this.setIvAvator = setIvAvator;
        this.setLayoutLogIn = setLayoutLogIn;
        this.setLayoutLogOut = setLayoutLogOut;
        this.setSwCoolTime = setSwCoolTime;
        this.setSwFloatWindow = setSwFloatWindow;
        this.setTxDeliverTimesActivated = setTxDeliverTimesActivated;
        this.setTxDeliverTimesLock = setTxDeliverTimesLock;
        this.setTxEmail = setTxEmail;
        this.setTxJoystickTimesActivated = setTxJoystickTimesActivated;
        this.setTxJoystickTimesLock = setTxJoystickTimesLock;
        this.setTxSignIn = setTxSignIn;
        this.setTxWalkTimesActivated = setTxWalkTimesActivated;
        this.setTxWalkTimesLock = setTxWalkTimesLock;
    }

    /**
     * Returns the same ConstraintLayout as getRootLayout, typed as View to satisfy ViewBinding.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

    // The same views under the names SettingLambda reads.
    public TextView getFirstFreeTimeText() { return setTxDeliverTimesLock; }
    /**
     * The first and second free-time texts are the deliver and walk lock texts.
     */
    public TextView getSecondFreeTimeText() { return setTxWalkTimesLock; }
    /**
     * The first switch is the cool-time switch and the second the floating-window switch.
     */
    public SwitchCompat getFirstSwitch() { return setSwCoolTime; }
    public SwitchCompat getSecondSwitch() { return setSwFloatWindow; }
    /**
     * The first item layout is the logged-in ConstraintLayout and the second the logged-out
     * CardView, so the two differ in type.
     */
    public ConstraintLayout getFirstItemLayout() { return setLayoutLogIn; }
    public CardView getSecondItemLayout() { return setLayoutLogOut; }
    public ConstraintLayout getRootLayout() { return rootView; }
}
