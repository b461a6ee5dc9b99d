/*
 * Keeps the chosen cloud storage, the sync on/off and wifi-only settings and the current sync
 * status, and sends sync requests to one of three SynchronizedCloud instances. Settings are
 * persisted in SyncStorage and mirrored into BehaviorRelays, so a new observer gets the latest
 * value at once. Each storage is built with this object as its listener, so authentication and the
 * end of a sync come back through cloudIsAuthenticated and syncEnded, which update cloudSyncState.
 * startSynchronization first publishes RUNNING, then either resets the status or hands off to the
 * storage picked by the persisted type.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.job.JobCenter;
import co.ixrotor.call.recorder.data.local.SyncStorage;
import co.ixrotor.call.recorder.data.receiver.WifiReceiver;
import co.ixrotor.call.recorder.features.cloud.model.CloudSettings;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.model.SyncStatus;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SyncRepository implements CloudStorageListener, SyncController {

    private final Context context;
    private final AppRouter appRouter;
    private final SynchronizedCloud googleDrive;
    private final SynchronizedCloud dropbox;
    private final SynchronizedCloud stubCloud;
    private final SyncStorage syncStorage;
    private final UserRepository userRepository;
    private final BehaviorRelay<Integer> cloudStorageType;
    private final BehaviorRelay<Boolean> wifiOnlySetting;
    /**
     * Holds SyncStatus values. Every status change in this class goes through this relay.
     */
    private final BehaviorRelay<Integer> cloudSyncState;
    private final WifiReceiver wifiReceiver;

    @Inject public SyncRepository(
            final Context context,
            final AppRouter appRouter,
            final UserRepository userRepository,
            final SyncStorage syncStorage,
            final CallsDatabase database,
            final DbxSettingsStorage dropboxSettings) {

        this.context = context;
        this.appRouter = appRouter;
        this.userRepository = userRepository;
        this.googleDrive = new GoogleDriveStorage(context, userRepository, appRouter, database, this);
        this.dropbox = new DropboxStorage(
                context,
                userRepository,
                appRouter,
                database,
                dropboxSettings,
                this);
        this.stubCloud = new StubCloudStorage(this);
        this.syncStorage = syncStorage;

        // Starting status: DISABLED unless a storage is set and sync is enabled, in which case the
        // last persisted result picks SYNCED or NOT_SYNCED. For example, type NONE with sync
        // enabled still starts as DISABLED.
        final int type = syncStorage.getCloudStorage();
        int syncState = SyncStatus.DISABLED;
        if (type != CloudType.NONE && syncStorage.getCloudSyncEnabled())
            syncState = getLastState();
        this.cloudStorageType = BehaviorRelay.createDefault(type);
        this.wifiOnlySetting = BehaviorRelay.createDefault(syncStorage.getWifiOnly());
        this.cloudSyncState = BehaviorRelay.createDefault(syncState);
        this.wifiReceiver = new WifiReceiver();

        // Runs last because it subscribes to wifiOnlySetting and uses wifiReceiver, so both must
        // already be assigned.
        initWifiReceiver();
    }

    private int getLastState() {
        return syncStorage.getLastSyncState() ? SyncStatus.SYNCED : SyncStatus.NOT_SYNCED;
    }

    private void initWifiReceiver() {
        context.registerReceiver(wifiReceiver, WifiReceiver.getFilter());
        wifiReceiver.check(context);
        // combineLatest emits only once both sources have emitted. wifiOnlySetting has a default
        // value, so the first pair waits on the receiver. The result is only logged; the actual
        // wifi gate is the direct check in isSyncForbidden.
        Observable
                .combineLatest(
                        wifiReceiver.observe(),
                        wifiOnlySetting,
                this::combineStatuses)
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleWifi);
    }

    private void handleWifi(final Pair<Boolean, Boolean> pair) {
        // Sync is forbidden when wifi-only is on and wifi is not reported as present, and a null
        // wifi flag counts as absent. For example, (false, true) is forbidden and (null, false) is
        // allowed.
        if (pair.second != null && pair.second && (pair.first == null || !pair.first)) {
            Timber.i("CLOUD/ sync forbidden");
        } else {
            Timber.i("CLOUD/ sync allowed");
        }
    }

    private Pair<Boolean, Boolean> combineStatuses(final boolean hasWiFi, final boolean onlyWiFi) {
        Timber.i("CLOUD/ sync combine enabled %s only %s", hasWiFi, onlyWiFi);
        return new Pair<>(hasWiFi, onlyWiFi);
    }

    /**
     * Any type other than the two real storages, including NONE, maps to the stub, so the result
     * is never null.
     */
    private @NonNull SynchronizedCloud getCloudStorage(final int type) {
        switch (type) {
            case CloudType.GOOGLE_DRIVE:
                return googleDrive;
            case CloudType.DROPBOX:
                return dropbox;
            default:
                return stubCloud;
        }
    }

    private boolean isSyncForbidden() {
        // With no storage set the stub would never end the sync, so that is refused as well.
        final boolean syncRejected = !isSyncShown();
        // Queries the receiver on every call, so the current connection is used rather than the
        // last logged pair.
        final boolean wifiRequired = wifiOnlySetting.getValue() && !wifiReceiver.check(context);

        if (syncRejected) Timber.i("CLOUD/ GOOGLE/ TRY SYNC WITH OFF SYNC");
        if (wifiRequired) Timber.i("CLOUD/ GOOGLE/ TRY SYNC WITHOUT WIFI");
        return wifiRequired || syncRejected;
    }

    /** A sync state is shown only while sync is on and a storage is set. */
    private boolean isSyncShown() {
        return syncStorage.getCloudSyncEnabled() && syncStorage.getCloudStorage() != CloudType.NONE;
    }

    @Override
    public void startSynchronization(final boolean trusted) {
        //reset last state storage
        syncStorage.setLastSyncState(false);
        // RUNNING is published even for a refused request, and the branch below then replaces it.
        // The persisted last state was already cleared, so a refused run also reads as not synced
        // later.
        cloudSyncState.accept(SyncStatus.RUNNING);
        final boolean allowed = userRepository.isActionAllowedLimit();
        // This reads as (!trusted && forbidden) || !allowed. A trusted call skips the enabled,
        // storage and wifi checks but never the action limit.
        if (!trusted && isSyncForbidden() || !allowed) {
            // A refused sync shows NOT_SYNCED while a storage is set and sync is on, and DISABLED
            // otherwise.
            cloudSyncState.accept(isSyncShown() ? SyncStatus.NOT_SYNCED : SyncStatus.DISABLED);
            // By the condition above, a trusted call reaches here only when the action limit is
            // denied, so only that case opens the limit screen.
            if (trusted) {
                appRouter.navigateTo(Screens.LIMIT_REACHED, null);
            }
        } else {
            // The type is read from SyncStorage, not from the relay. With NONE this goes to the
            // stub.
            getCloudStorage(syncStorage.getCloudStorage()).synchronizeStorage();
        }
    }

    public void setWifiOnly(final boolean wifiOnly) {
        syncStorage.setWifiOnly(wifiOnly);
        // Persisted before it is emitted, so observers and isSyncForbidden see the same value.
        wifiOnlySetting.accept(wifiOnly);
    }

    public void setCloudSyncEnabled(final boolean syncEnabled) {
        // Does nothing when the value is unchanged, so repeated calls neither restart sync nor
        // reschedule the job.
        if (syncStorage.getCloudSyncEnabled() != syncEnabled) {
            syncStorage.setCloudSyncEnabled(syncEnabled);

            if (syncEnabled) {
                // Enabled was persisted just above, and isSyncForbidden reads it from storage, so
                // this untrusted start is not refused for being off.
                startSynchronization(false);
                JobCenter.scheduleSynchronization();
            } else {
                cloudSyncState.accept(SyncStatus.DISABLED);
                JobCenter.cancelSynchronization();
            }
        }
    }


    public void setCloudStorageType(final int type) {
        // Does not persist the type. It is stored only when the storage reports back through
        // cloudIsAuthenticated.
        getCloudStorage(type).activateStorage();
    }

    public Observable<Integer> observeCloudStorageType() {
        return cloudStorageType;
    }

    public Observable<Integer> observeSync() {
        return cloudSyncState;
    }

    public Single<CloudSettings> getSettings() {
        // The map runs on each subscription, so every subscriber reads the storage values current
        // at that time.
        return Single
                .just(syncStorage)
                .map(sync -> new CloudSettings(sync.getWifiOnly(), sync.getCloudSyncEnabled()));
    }

    /* CLOUD LISTENER */
    @Override
    public void cloudIsAuthenticated(final int storageType) {
        //was previous
        final int current = syncStorage.getCloudStorage();

        // The old type was read first so the first-authentication check below can compare against
        // it.
        syncStorage.setCloudStorage(storageType);
        cloudStorageType.accept(storageType);
        if (storageType != CloudType.NONE)
            cloudSyncState.accept(SyncStatus.NOT_SYNCED);
        else
            cloudSyncState.accept(SyncStatus.DISABLED);

        //first auth
        if (storageType != CloudType.NONE && current == CloudType.NONE && !syncStorage.getCloudSyncEnabled()) {
            // On the first storage after none, with sync off, this switches sync on and schedules
            // the periodic job.
            setCloudSyncEnabled(true);
        }

        startSynchronization(false);
    }

    @Override
    public void syncStarted() {
        cloudSyncState.accept(SyncStatus.RUNNING);
    }

    @Override
    public void syncEnded(final boolean success) {
        // The result is persisted even when no status is shown. The relay is updated only while
        // sync is shown, so a DISABLED status is not overwritten.
        syncStorage.setLastSyncState(success);

        if (isSyncShown()) {
            if (success) {
                cloudSyncState.accept(SyncStatus.SYNCED);
            } else {
                cloudSyncState.accept(SyncStatus.NOT_SYNCED);
            }
        }
    }
}
