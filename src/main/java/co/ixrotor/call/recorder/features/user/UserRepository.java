/*
 * Tracks free recording usage in UserStorage and answers whether an action is allowed, taking
 * premium status from BillingManager. addLimit writes the new total and pushes it into usageRelay.
 * observeLimitPercent merges that relay with purchase events and recomputes the percent on each
 * event, so subscribers see both usage growth and upgrades.
 */
package co.ixrotor.call.recorder.features.user;

import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.local.UserStorage;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Free users may record and play until their recordings add up to FREE_LIMIT_SECONDS; premium
 * users have no limit. Usage is stored in seconds.
 */
@Singleton
public class UserRepository {

    /**
     * 30 minutes of recordings.
     */
    public static final int FREE_LIMIT_SECONDS = 30 * 60;
    /**
     * Value of the usage percent for premium users.
     */
    public static final int PREMIUM_PERCENT = -2;

    private final UserStorage userStorage;
    private final BillingManager billingManager;
    private final AnalyticsCenter analytics;
    /**
     * Seeded with the stored usage, so each new subscriber gets a value at once.
     */
    private final BehaviorRelay<Integer> usageRelay;

    @Inject
    public UserRepository(UserStorage userStorage, BillingManager billingManager, AnalyticsCenter analytics) {
        this.userStorage = userStorage;
        this.billingManager = billingManager;
        this.analytics = analytics;
        this.usageRelay = BehaviorRelay.createDefault(userStorage.getRecordLimit());
    }

    public boolean isActionAllowedLimit() {
        // Strict less-than: at exactly 1800 stored seconds, a free user is no longer allowed.
        return isActionAllowedPremium() || userStorage.getRecordLimit() < FREE_LIMIT_SECONDS;
    }

    public boolean isActionAllowedPremium() {
        return billingManager.isAppUpgraded();
    }

    /**
     * Adds recorded seconds to the usage. The first time the usage reaches the limit is reported
     * once.
     */
    public synchronized void addLimit(int seconds) {
        // The read and the write are two separate storage calls, so synchronized keeps concurrent
        // calls from losing seconds. For example, 1790 stored plus 20 gives 1810.
        int usage = userStorage.getRecordLimit() + seconds;
        userStorage.setRecordLimit(usage);
        Timber.i("USER/ usage %s of %s", usage, FREE_LIMIT_SECONDS);
        // The flag is cleared before reporting, so the analytics event fires once even as usage
        // keeps growing past the limit.
        if (usage >= FREE_LIMIT_SECONDS && userStorage.isNeedTrackLimitPassed()) {
            userStorage.setNeedTrackLimitPassed(false);
            analytics.passedRecordingLimit();
        }
        usageRelay.accept(usage);
    }

    /**
     * Used part of the free limit in percent (0..100), or PREMIUM_PERCENT for premium users.
     */
    public int getLimitPercent() {
        if (isActionAllowedPremium()) {
            return PREMIUM_PERCENT;
        }
        // Long math before the division avoids overflow. For example, 900 s gives 90000 / 1800 =
        // 50, and 2000 s gives 111, which is capped to 100.
        return (int) Math.min(100, userStorage.getRecordLimit() * 100L / FREE_LIMIT_SECONDS);
    }

    /**
     * Emits the current percent at once and again after every addLimit and every purchase that
     * upgrades the app.
     */
    public Observable<Integer> observeLimitPercent() {
        // The emitted value is ignored; map rereads storage and billing state, so a purchase event
        // yields PREMIUM_PERCENT.
        return Observable.<Object>merge(usageRelay, billingManager.observePurchases()).map(any -> getLimitPercent());
    }
}
