/*
 * Decides whether an ad may be shown and shows it. isAdReady requires, in order, that the user
 * lacks premium access, that the ad library has an ad loaded, and that more than adsTimeout
 * milliseconds have passed since lastAdTime. show stamps that time before displaying. The listener
 * from getAdReloader loads the next ad after one closes.
 */
package co.ixrotor.call.recorder.data.manager;

import co.ixrotor.call.recorder.di.qualifiers.AdsTimeout;
import co.ixrotor.call.recorder.features.user.UserRepository;

import com.rennetec.AdListener;
import com.rennetec.RenneTec;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AdsManager {

    private final long adsTimeout;
    private final UserRepository userRepository;
    /**
     * Epoch millis of the last show. It is zero until the first show, so the time check passes on
     * the first call.
     */
    private long lastAdTime = 0;

    @Inject
    AdsManager(@AdsTimeout long adsTimeout, UserRepository userRepository) {
        this.adsTimeout = adsTimeout;
        this.userRepository = userRepository;
    }

    public boolean isAdReady() {
        // Short-circuit order matters: for premium users isAdLoaded is never reached, so no load
        // is started for them.
        return !userRepository.isActionAllowedPremium() && isAdLoaded() && isAdTime();
    }

    private boolean isAdTime() {
        // Logs the whole seconds still to wait. For example, a timeout of 60000 with the last show
        // 45 s ago logs 60 - 45 = 15. The gap must strictly exceed the timeout.
        Timber.i("You need wait: %s", (adsTimeout / 1000 - (System.currentTimeMillis() - lastAdTime) / 1000));
        return System.currentTimeMillis() - lastAdTime > adsTimeout;
    }

    /**
     * A miss starts a load and returns false, so a later call can find the ad ready.
     */
    private boolean isAdLoaded() {
        if (RenneTec.isLoaded()) {
            return true;
        } else {
            RenneTec.load();
            return false;
        }
    }

    public void show() {
        // The time is stamped before the ad is shown, so the gap counts from the show request.
        updateLastTime();
        RenneTec.showLoadedAd();
    }

    public void updateLastTime() {
        this.lastAdTime = System.currentTimeMillis();
    }

    public AdListener getAdReloader(final OnAdClosedListener listener) {
        return new AdListener() {
            @Override public void onAdLoaded() {Timber.i("AdListener/ onAdLoaded");}
            @Override public void onAdFailed() {Timber.i("AdListener/ onAdFailed");}
            @Override public void onAdOpened() {Timber.i("AdListener/ onAdOpened");}
            @Override public void onAdClicked() {Timber.i("AdListener/ onAdClicked");}
            @Override
            public void onAdClosed() {
                Timber.i("AdListener/ onAdClosed");
                RenneTec.setAdListener(null);
                RenneTec.load();
                if (listener != null) {
                    listener.onClosed();
                }
            }
        };
    }

    public interface OnAdClosedListener {
        void onClosed();
    }
}
