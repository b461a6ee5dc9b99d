/*
 * Wraps an InAppBillingService built in the constructor and checks billing support once on the
 * main thread. After that it answers purchase queries and runs the premium purchase. After a
 * supported check or a purchase attempt it writes the result into UserStorage's simple-user flag.
 * Purchases that upgrade the app are pushed to observePurchases subscribers. Before onConnected
 * has run, initialized is false, so isAppUpgraded and purchase return false.
 */
package co.ixrotor.call.recorder.features.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.ixrotor.call.recorder.data.local.UserStorage;

import com.android.vending.billing.InAppBillingService;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Talks to the Play billing service. The connection is made at construction and reported to the
 * listener on the main thread, as a bound service would be. Whether the app is upgraded is always
 * asked of the service; the stored user flag is only a copy for offline readers.
 */
@Singleton
public class BillingManager {

    public static final String PREMIUM_PRODUCT_ID = "premium_upgrade";

    private final UserStorage userStorage;
    private final InAppBillingService service;
    /**
     * Volatile because onConnected writes it on the main thread while other methods may read it
     * from other threads.
     */
    private volatile boolean initialized = false;
    /**
     * onConnected copies this into a local so a concurrent setListener cannot change it between
     * the null check and the call.
     */
    private volatile BillingListener listener;
    /**
     * A PublishRelay gives subscribers only the purchases made after they subscribe, and it never
     * terminates.
     */
    private final PublishRelay<Boolean> purchases = PublishRelay.create();

    @Inject
    public BillingManager(Context context, UserStorage userStorage) {
        this.userStorage = userStorage;
        this.service = new InAppBillingService(context);
        // Posting defers the support check until the constructor has returned and the main looper
        // runs it. A listener set right after construction on the main thread is therefore in
        // place for the callback.
        new Handler(Looper.getMainLooper()).post(this::onConnected);
    }

    private void onConnected() {
        initialized = service.isBillingSupported();
        Timber.i("BILLING/ initialized %s", initialized);
        if (initialized) {
            // A simple user means not upgraded, so the stored flag is the negation.
            userStorage.setSimpleUser(!isAppUpgraded());
            BillingListener current = listener;
            if (current != null) {
                current.onBillingInitialized();
            }
        }
    }

    /**
     * A listener set after onConnected has run gets no callback; isAvailable tells whether the
     * check already succeeded.
     */
    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public boolean isAvailable() {
        return initialized;
    }

    public boolean isAppUpgraded() {
        return initialized && service.isPurchased(PREMIUM_PRODUCT_ID);
    }

    /**
     * Starts the purchase flow of the premium upgrade. Returns true when the app is upgraded
     * afterwards.
     */
    public boolean purchase(Activity activity) {
        if (!initialized || activity == null) {
            Timber.w("BILLING/ purchase unavailable");
            return false;
        }
        int result = service.purchase(activity, PREMIUM_PRODUCT_ID);
        // Both OK and already-owned count, but only if the service then reports the product as
        // purchased. For example, RESULT_OK followed by isPurchased false gives false.
        boolean upgraded = (result == InAppBillingService.RESULT_OK
                || result == InAppBillingService.RESULT_ITEM_ALREADY_OWNED)
                && service.isPurchased(PREMIUM_PRODUCT_ID);
        Timber.i("BILLING/ purchase result %s upgraded %s", result, upgraded);
        // Written on every attempt, so a failed purchase stores the user as simple.
        userStorage.setSimpleUser(!upgraded);
        if (upgraded) purchases.accept(true);
        return upgraded;
    }

    /**
     * Emits after each purchase that upgrades the app, whichever screen started it.
     */
    public Observable<Boolean> observePurchases() {
        return purchases;
    }

    public interface BillingListener {
        void onBillingInitialized();
    }
}
