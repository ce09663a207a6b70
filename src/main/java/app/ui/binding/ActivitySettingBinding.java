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
    public final TextView setTxDeliverTimesActivated;
    public final TextView setTxDeliverTimesLock;
    public final TextView setTxEmail;
    public final TextView setTxJoystickTimesActivated;
    public final TextView setTxJoystickTimesLock;
    public final TextView setTxSignIn;
    public final TextView setTxWalkTimesActivated;
    public final TextView setTxWalkTimesLock;

    public ActivitySettingBinding(ConstraintLayout rootView2, TextView setAbout2,
            Button setBtnCheckPrice2, ImageView setBtnCheckPriceBackground2, Button setBtnRenew2,
            ImageView setBtnRenewBackground2, ImageView setBtnRenewOffer2, Button setBtnSignIn2,
            ImageView setBtnSignOut2, TextView setCheckUpdate2, TextView setCustomerSupport2,
            ImageView setIvAvator2, ConstraintLayout setLayoutLogIn2, CardView setLayoutLogOut2,
            SwitchCompat setSwCoolTime2, SwitchCompat setSwFloatWindow2,
            TextView setTxDeliverTimesActivated2, TextView setTxDeliverTimesLock2,
            TextView setTxEmail2, TextView setTxJoystickTimesActivated2,
            TextView setTxJoystickTimesLock2, TextView setTxSignIn2, TextView setTxWalkTimesActivated2,
            TextView setTxWalkTimesLock2) {
        this.rootView = rootView2;
        this.setAbout = setAbout2;
        this.setBtnCheckPrice = setBtnCheckPrice2;
        this.setBtnCheckPriceBackground = setBtnCheckPriceBackground2;
        this.setBtnRenew = setBtnRenew2;
        this.setBtnRenewBackground = setBtnRenewBackground2;
        this.setBtnRenewOffer = setBtnRenewOffer2;
        this.setBtnSignIn = setBtnSignIn2;
        this.setBtnSignOut = setBtnSignOut2;
        this.setCheckUpdate = setCheckUpdate2;
        this.setCustomerSupport = setCustomerSupport2;
        this.setIvAvator = setIvAvator2;
        this.setLayoutLogIn = setLayoutLogIn2;
        this.setLayoutLogOut = setLayoutLogOut2;
        this.setSwCoolTime = setSwCoolTime2;
        this.setSwFloatWindow = setSwFloatWindow2;
        this.setTxDeliverTimesActivated = setTxDeliverTimesActivated2;
        this.setTxDeliverTimesLock = setTxDeliverTimesLock2;
        this.setTxEmail = setTxEmail2;
        this.setTxJoystickTimesActivated = setTxJoystickTimesActivated2;
        this.setTxJoystickTimesLock = setTxJoystickTimesLock2;
        this.setTxSignIn = setTxSignIn2;
        this.setTxWalkTimesActivated = setTxWalkTimesActivated2;
        this.setTxWalkTimesLock = setTxWalkTimesLock2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    // The same views under the names SettingLambda reads.
    public TextView getFirstFreeTimeText() { return setTxDeliverTimesLock; }
    public TextView getSecondFreeTimeText() { return setTxWalkTimesLock; }
    public SwitchCompat getFirstSwitch() { return setSwCoolTime; }
    public SwitchCompat getSecondSwitch() { return setSwFloatWindow; }
    public ConstraintLayout getFirstItemLayout() { return setLayoutLogIn; }
    public CardView getSecondItemLayout() { return setLayoutLogOut; }
    public ConstraintLayout getRootLayout() { return rootView; }
}
