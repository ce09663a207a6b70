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
    public final TextView mainIvGoMode;
    public final ImageView mainIvHistory;
    public final ImageView mainIvJoystick;
    public final ImageView mainIvMhn;
    public final ImageView mainIvPogo;
    public final ImageView mainIvResource;
    public final ImageView mainIvSocial;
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
    public final TextView mainTxRemindTimes;
    public final TextView mainTxRemindTimesDeliver;
    public final TextView mainTxRemindTimesMulti;
    public final TextView mainTxRemindTimesTwo;
    public final CustomWebView mainWebView;

    public MainBinding(ConstraintLayout rootView2, Button mainBtnGift2, ImageView mainIvDqw2,
            ImageView mainIvFavorite2, ImageView mainIvFavoriteRedCircle2, TextView mainIvGoMode2,
            ImageView mainIvHistory2, ImageView mainIvJoystick2, ImageView mainIvMhn2,
            ImageView mainIvPogo2, ImageView mainIvResource2, ImageView mainIvSocial2,
            BottomDeliverLayout mainLayoutDeliver2, CardView mainLayoutGame2,
            BottomMultiWalkStartLayout mainLayoutMultiWalkStart2, BottomRemindLayout mainLayoutRemind2,
            ConstraintLayout mainLayoutRemindTime2, ConstraintLayout mainLayoutRightButton2,
            BottomWalkLayout mainLayoutWalk2, BottomWalkArrivedLayout mainLayoutWalkArrived2,
            Button mainTest2, Button mainTest22, TextView mainTxRemindTimes2,
            TextView mainTxRemindTimesDeliver2, TextView mainTxRemindTimesMulti2,
            TextView mainTxRemindTimesTwo2, CustomWebView mainWebView2) {
        this.rootView = rootView2;
        this.mainBtnGift = mainBtnGift2;
        this.mainIvDqw = mainIvDqw2;
        this.mainIvFavorite = mainIvFavorite2;
        this.mainIvFavoriteRedCircle = mainIvFavoriteRedCircle2;
        this.mainIvGoMode = mainIvGoMode2;
        this.mainIvHistory = mainIvHistory2;
        this.mainIvJoystick = mainIvJoystick2;
        this.mainIvMhn = mainIvMhn2;
        this.mainIvPogo = mainIvPogo2;
        this.mainIvResource = mainIvResource2;
        this.mainIvSocial = mainIvSocial2;
        this.mainLayoutDeliver = mainLayoutDeliver2;
        this.mainLayoutGame = mainLayoutGame2;
        this.mainLayoutMultiWalkStart = mainLayoutMultiWalkStart2;
        this.mainLayoutRemind = mainLayoutRemind2;
        this.mainLayoutRemindTime = mainLayoutRemindTime2;
        this.mainLayoutRightButton = mainLayoutRightButton2;
        this.mainLayoutWalk = mainLayoutWalk2;
        this.mainLayoutWalkArrived = mainLayoutWalkArrived2;
        this.mainTest = mainTest2;
        this.mainTest2 = mainTest22;
        this.mainTxRemindTimes = mainTxRemindTimes2;
        this.mainTxRemindTimesDeliver = mainTxRemindTimesDeliver2;
        this.mainTxRemindTimesMulti = mainTxRemindTimesMulti2;
        this.mainTxRemindTimesTwo = mainTxRemindTimesTwo2;
        this.mainWebView = mainWebView2;
    }

    // The same views under the names the main screen's callbacks read.
    public ImageView getFavoriteTip() { return mainIvFavoriteRedCircle; }
    public ConstraintLayout getJoystickIcon() { return mainLayoutRightButton; }
    public ConstraintLayout getJoystickLayout() { return mainLayoutRightButton; }
    public ConstraintLayout getMainPanel() { return mainLayoutRightButton; }
    public CardView getMapControls() { return mainLayoutGame; }
    public CardView getControllerView() { return mainLayoutGame; }
    public ConstraintLayout getRegisterView() { return mainLayoutRemindTime; }
    public CustomWebView getWebView() { return mainWebView; }
    public CustomWebView getMapWebView() { return mainWebView; }
    public ImageView getIvSocial() { return mainIvSocial; }
    public ImageView getIvPogo() { return mainIvPogo; }
    public ImageView getIvMhn() { return mainIvMhn; }
    public ImageView getIvDqw() { return mainIvDqw; }
    public ImageView getIvExtra() { return mainIvResource; }
    public ImageView getRejoinTelegramButton() { return mainIvSocial; }
    public ImageView getModeSwitch() { return mainIvSocial; }
    public ImageView getPogoButton() { return mainIvPogo; }
    public ImageView getMhnButton() { return mainIvMhn; }
    public ImageView getDqwButton() { return mainIvDqw; }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
