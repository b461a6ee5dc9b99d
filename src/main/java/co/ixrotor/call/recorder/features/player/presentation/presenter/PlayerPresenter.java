/*
 * Handles the player screen's actions that leave the fragment: exiting, sharing, opening the
 * editor, and choosing between the rate-us dialog and an interstitial ad. The fragment calls these
 * methods directly. The only result sent back goes through the view state, where checkPremium
 * tells the view whether to load a native ad. The presenter's lifetime also bounds the player DI
 * component, which it clears when destroyed.
 */
package co.ixrotor.call.recorder.features.player.presentation.presenter;

import android.support.v4.app.FragmentActivity;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.data.manager.RateUsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Player;
import co.ixrotor.call.recorder.features.player.presentation.view.PlayerView;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.rennetec.RenneTec;
import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import java.io.File;

import javax.inject.Inject;

@InjectViewState
@Player
public class PlayerPresenter extends MvpPresenter<PlayerView> {

    private final AppRouter appRouter;
    private final UserRepository userRepository;
    private final RateUsManager rateUsManager;
    private final AdsManager adsManager;

    @Inject
    public PlayerPresenter(AppRouter appRouter, UserRepository userRepository, RateUsManager rateUsManager, AdsManager adsManager) {
        this.appRouter = appRouter;
        this.userRepository = userRepository;
        this.rateUsManager = rateUsManager;
        this.adsManager = adsManager;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment obtains this presenter from DI.playerComponent(), so clearing here ties
        // that component's lifetime to this presenter's.
        DI.clearPlayerComponent();
    }

    public void exit(FragmentActivity activity) {
        appRouter.exit();
        // Navigation happens first. An ad is considered only when showFromPlayer reports that no
        // rate-us dialog was shown, so one exit never gets both.
        if (!rateUsManager.showFromPlayer(activity)) {
            RenneTec.setAdListener(adsManager.getAdReloader(null));
            // If no ad is ready, nothing is shown on this exit.
            if (adsManager.isAdReady()) adsManager.show();
        }
    }

    public void shareAudio(File file) {
        appRouter.share(file, "audio/*", R.string.share);
    }

    public void onEditClicked(final AudioItem audioItem) {
        appRouter.navigateTo(Screens.EDITOR, audioItem);
    }

    public void checkPremium() {
        getViewState().initializeAdvert(userRepository.isActionAllowedPremium());
    }

    public void showRateUsDialog(FragmentActivity activity) {
        rateUsManager.showFromPlayer(activity);
    }
}
