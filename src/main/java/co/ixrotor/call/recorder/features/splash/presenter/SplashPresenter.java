/*
 * Drives the splash screen. It runs a progress timer of about six seconds, tries to show an ad
 * once billing status and an ad are both ready and the user is not premium, and then moves to the
 * main screen. Three paths lead on: the timer completing, the ad closing, or a timer error when no
 * ad is shown, and navigateNext lets only the first of them navigate. Ad and billing callbacks
 * both re-check the conditions, so whichever arrives last can trigger the ad. clearSplash disposes
 * the timer and clears the splash DI component on navigation, exit and destroy.
 */
package co.ixrotor.call.recorder.features.splash.presenter;

import co.ixrotor.call.recorder.data.local.UserStorage;
import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Splash;
import co.ixrotor.call.recorder.features.splash.view.SplashView;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.rennetec.AdListener;
import com.rennetec.RenneTec;
import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@Splash
@InjectViewState
public class SplashPresenter extends MvpPresenter<SplashView> implements AdListener, BillingManager.BillingListener {

    private final AppRouter appRouter;
    private final AdsManager adsManager;
    private final BillingManager bpManager;
    private final UserStorage userStorage;

    /**
     * navigateNext sets this so that late ad or billing callbacks no longer show an ad after the
     * screen is left.
     */
    private boolean skipAd = false;
    private boolean navigated = false;
    private boolean billingLoaded = false;
    private boolean adLoaded = false;
    private boolean isPremium = false;

    private Disposable waiter;

    private static final int TICKS_PERIOD = 33;
    /**
     * (int)(1000f/33) truncates 30.3 to 30.
     */
    private static final int TICKS_PER_SECOND = (int) (1000f/TICKS_PERIOD); //30 IPS
    private static int TOTAL_TIME = TICKS_PER_SECOND*200;
    private static final TimeUnit TICKS_UNIT = TimeUnit.MILLISECONDS;
    /**
     * 6000 / 33 gives 181 ticks, numbered 0 to 180, so the last emission comes at 5940 ms.
     */
    private static final int TICKS_COUNT = TOTAL_TIME/TICKS_PERIOD;


    @Inject
    public SplashPresenter(AppRouter appRouter,
                           AdsManager adsManager,
                           BillingManager bpManager,
                           UserStorage userStorage) {
        this.appRouter = appRouter;
        this.adsManager = adsManager;
        this.bpManager = bpManager;
        // The listener is registered in the constructor so billing callbacks reach this presenter
        // even before the view attaches; onDestroy removes it.
        this.bpManager.setListener(this);
        this.userStorage = userStorage;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        RenneTec.setAdListener(this);
        // If an ad finished loading before this presenter existed, it is shown at once through the
        // SDK, without the billing and premium checks in showAdsIfAllIsLoaded.
        if (adsManager.isAdReady()) {
            adsManager.updateLastTime();
            RenneTec.showLoadedAd();
        }
        waitForLoading();
    }

    private boolean showAdsIfAllIsLoaded(boolean trusty) {
        checkConditions(trusty);
        if (!skipAd && billingLoaded && adLoaded && !isPremium) {
            adsManager.show();
            return true;
        }
        return false;
    }

    private void checkConditions(boolean trusty) {
        billingLoaded = bpManager.isAvailable();
        isPremium = bpManager.isAppUpgraded();
        adLoaded = adsManager.isAdReady();
        // Only on the trusted path, which follows a timer error, does unavailable billing fall
        // back to the stored user type to decide premium status.
        if (trusty && !billingLoaded) {
            isPremium = !userStorage.isSimpleUser();
        }
        Timber.i("Splash/ check billing %s ads %s upgraded %s",
                billingLoaded, adLoaded, isPremium);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bpManager.setListener(null);
        clearSplash();
    }

    public void exit() {
        appRouter.exit();
        clearSplash();
    }

    public void waitForLoading() {
        // Each tick t becomes t*33 ms out of 6000 ms as a rounded percent: tick 100 gives
        // 3300/6000 = 0.55, so 55, and the last tick gives 99.
        waiter = Observable.intervalRange(0, TICKS_COUNT,
                0, TICKS_PERIOD, TICKS_UNIT)
                .map(t -> t * TICKS_PERIOD)
                .map(t -> (double)t/TOTAL_TIME)
                .map(t -> (int)Math.round(t*100))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTimer,
                        this::timeIsError,
                        this::timeIsOver);
    }

    private void updateTimer(int time) {
        getViewState().updateProgress(time);
    }

    private void timeIsOver() {
        navigateNext();
    }

    private void timeIsError(Throwable e) {
        Timber.e(e);
        if (!showAdsIfAllIsLoaded(true)) {
            navigateNext();
        }
    }

    private void navigateNext() {
        // Timer completion, ad close and timer error can all arrive, and this flag lets only the
        // first of them navigate.
        if (!navigated) {
            navigated = true;
            skipAd = true;
            appRouter.navigateTo(Screens.MAIN, false);
            clearSplash();
        }
    }

    private void clearSplash() {
        DI.clearSplashComponent();
        if (waiter != null && !waiter.isDisposed()) {
            // Nulling the field after dispose lets repeated clearSplash calls from navigateNext,
            // exit and onDestroy skip the dispose.
            waiter.dispose();
            waiter = null;
        }
    }

    //App Bid Ads Listener
    @Override
    public void onAdLoaded() {
        Timber.i("AdListener/ onAdLoaded");
        showAdsIfAllIsLoaded(false);
    }

    @Override
    public void onAdFailed() {
        Timber.i("AdListener/ onAdFailed");
    }

    @Override
    public void onAdOpened() {
        Timber.i("AdListener/ onAdOpened");
    }

    @Override
    public void onAdClicked() {
        Timber.i("AdListener/ onAdClicked");
    }

    @Override
    public void onAdClosed() {
        Timber.i("AdListener/ onAdClosed");
        navigateNext();
        // Starts loading the next ad after this one closes.
        RenneTec.load();
    }

    //Billing Listener
    @Override
    public void onBillingInitialized() {
        showAdsIfAllIsLoaded(false);
    }
}
