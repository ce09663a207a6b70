/*
 * Gives the main screen one object that holds the views it drives: the web view, the bottom
 * layouts, the side and game buttons and the remind counters. The constructor stores each view as
 * given. The getters below return those same stored views under other names, so several names can
 * lead to one view. The getters keep no state of their own, so changing what a field holds changes
 * every getter that returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnetro.anygoapp.view.CustomWebView;
import com.dalnetro.anygoapp.view.dialog.BottomDeliverLayout;
import com.dalnetro.anygoapp.view.dialog.BottomMultiWalkStartLayout;
import com.dalnetro.anygoapp.view.dialog.BottomRemindLayout;
import com.dalnetro.anygoapp.view.dialog.BottomWalkArrivedLayout;
import com.dalnetro.anygoapp.view.dialog.BottomWalkLayout;

/**
 * Views of activity_main that the main screen and its callbacks use. The guidelines and other
 * views that are only checked for presence are not kept.
 */
public final class MainBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button mainBtnGift;
    public final ImageView mainIvDqw;
    public final ImageView mainIvFavorite;
    public final ImageView mainIvFavoriteRedCircle;
    /**
     * This field is typed as TextView, while every other mainIv field is an ImageView, so it takes
     * text rather than an image.
     */
    public final TextView mainIvGoMode;
    public final ImageView mainIvHistory;
    public final ImageView mainIvJoystick;
    public final ImageView mainIvMhn;
    public final ImageView mainIvPogo;
    public final ImageView mainIvResource;
    public final ImageView mainIvSocial;
    /**
     * The five Bottom* fields use the app's own layout types. This binding only stores them and
     * calls nothing on them.
     */
    public final BottomDeliverLayout mainLayoutDeliver;
    public final CardView mainLayoutGame;
    public final BottomMultiWalkStartLayout mainLayoutMultiWalkStart;
    public final BottomRemindLayout mainLayoutRemind;
    public final ConstraintLayout mainLayoutRemindTime;
    public final ConstraintLayout mainLayoutRightButton;
    public final BottomWalkLayout mainLayoutWalk;
    public final BottomWalkArrivedLayout mainLayoutWalkArrived;
    public final Button mainTest;
    public final Button mainTest2;
    /**
     * The four remind-count texts are separate views, so updating one leaves the other three
     * unchanged.
     */
    public final TextView mainTxRemindTimes;
    public final TextView mainTxRemindTimesDeliver;
    public final TextView mainTxRemindTimesMulti;
    public final TextView mainTxRemindTimesTwo;
    public final CustomWebView mainWebView;

    /**
     * Takes twenty-seven arguments in field order. Swapping two arguments of the same type, such
     * as two ImageViews, still compiles and silently binds the wrong view.
     */
    public MainBinding(ConstraintLayout rootView, Button mainBtnGift, ImageView mainIvDqw,
            ImageView mainIvFavorite, ImageView mainIvFavoriteRedCircle, TextView mainIvGoMode,
            ImageView mainIvHistory, ImageView mainIvJoystick, ImageView mainIvMhn,
            ImageView mainIvPogo, ImageView mainIvResource, ImageView mainIvSocial,
            BottomDeliverLayout mainLayoutDeliver, CardView mainLayoutGame,
            BottomMultiWalkStartLayout mainLayoutMultiWalkStart, BottomRemindLayout mainLayoutRemind,
            ConstraintLayout mainLayoutRemindTime, ConstraintLayout mainLayoutRightButton,
            BottomWalkLayout mainLayoutWalk, BottomWalkArrivedLayout mainLayoutWalkArrived,
            Button mainTest, Button mainTest2, TextView mainTxRemindTimes,
            TextView mainTxRemindTimesDeliver, TextView mainTxRemindTimesMulti,
            TextView mainTxRemindTimesTwo, CustomWebView mainWebView) {
        this.rootView = rootView;
        this.mainBtnGift = mainBtnGift;
        this.mainIvDqw = mainIvDqw;
        this.mainIvFavorite = mainIvFavorite;
        this.mainIvFavoriteRedCircle = mainIvFavoriteRedCircle;
        this.mainIvGoMode = mainIvGoMode;
        this.mainIvHistory = mainIvHistory;
        this.mainIvJoystick = mainIvJoystick;
        this.mainIvMhn = mainIvMhn;
        this.mainIvPogo = mainIvPogo;
        this.mainIvResource = mainIvResource;
        this.mainIvSocial = mainIvSocial;
        this.mainLayoutDeliver = mainLayoutDeliver;
        this.mainLayoutGame = mainLayoutGame;
        this.mainLayoutMultiWalkStart = mainLayoutMultiWalkStart;
        this.mainLayoutRemind = mainLayoutRemind;
        this.mainLayoutRemindTime = mainLayoutRemindTime;
        this.mainLayoutRightButton = mainLayoutRightButton;
        this.mainLayoutWalk = mainLayoutWalk;
        this.mainLayoutWalkArrived = mainLayoutWalkArrived;
        this.mainTest = mainTest;
        this.mainTest2 = mainTest2;
        this.mainTxRemindTimes = mainTxRemindTimes;
        this.mainTxRemindTimesDeliver = mainTxRemindTimesDeliver;
        this.mainTxRemindTimesMulti = mainTxRemindTimesMulti;
        this.mainTxRemindTimesTwo = mainTxRemindTimesTwo;
        this.mainWebView = mainWebView;
    }

    // The same views under the names the main screen's callbacks read.
    public ImageView getFavoriteTip() { return mainIvFavoriteRedCircle; }
    /**
     * getJoystickIcon, getJoystickLayout and getMainPanel all return mainLayoutRightButton, so a
     * change made through one name shows through the other two.
     */
    public ConstraintLayout getJoystickIcon() { return mainLayoutRightButton; }
    public ConstraintLayout getJoystickLayout() { return mainLayoutRightButton; }
    public ConstraintLayout getMainPanel() { return mainLayoutRightButton; }
    /**
     * getMapControls and getControllerView both return the same CardView, mainLayoutGame.
     */
    public CardView getMapControls() { return mainLayoutGame; }
    public CardView getControllerView() { return mainLayoutGame; }
    /**
     * getRegisterView returns mainLayoutRemindTime, because no separate register view is held
     * here.
     */
    public ConstraintLayout getRegisterView() { return mainLayoutRemindTime; }
    /**
     * getWebView and getMapWebView both return mainWebView.
     */
    public CustomWebView getWebView() { return mainWebView; }
    public CustomWebView getMapWebView() { return mainWebView; }
    public ImageView getIvSocial() { return mainIvSocial; }
    public ImageView getIvPogo() { return mainIvPogo; }
    public ImageView getIvMhn() { return mainIvMhn; }
    public ImageView getIvDqw() { return mainIvDqw; }
    /**
     * getIvExtra returns mainIvResource; there is no separate extra view.
     */
    public ImageView getIvExtra() { return mainIvResource; }
    /**
     * This getter and getModeSwitch both return mainIvSocial, the same view that getIvSocial
     * returns.
     */
    public ImageView getRejoinTelegramButton() { return mainIvSocial; }
    public ImageView getModeSwitch() { return mainIvSocial; }
    /**
     * getPogoButton, getMhnButton and getDqwButton repeat getIvPogo, getIvMhn and getIvDqw and
     * return the same three fields.
     */
    public ImageView getPogoButton() { return mainIvPogo; }
    public ImageView getMhnButton() { return mainIvMhn; }
    public ImageView getDqwButton() { return mainIvDqw; }

    /**
     * Returns the ConstraintLayout root that the constructor received.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}
