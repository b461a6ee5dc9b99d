/*
 * Reads and writes the three call-recording settings through SettingsStorage. getSettings bundles
 * the incoming, outgoing and record-method values into one AppSettings, and each setter writes one
 * value straight to storage.
 */
package co.ixrotor.call.recorder.features.settings.repository;

import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.di.scopes.Settings;
import co.ixrotor.call.recorder.features.settings.models.AppSettings;

import io.reactivex.Single;

import javax.inject.Inject;

@Settings
public class SettingsRepository {

    private final SettingsStorage settingsStorage;

    @Inject
    public SettingsRepository(SettingsStorage settingsStorage) {
        this.settingsStorage = settingsStorage;
    }

    public Single<AppSettings> getSettings() {
        // The storage reads run inside map, so each subscription builds a fresh AppSettings from
        // the values current at that moment, not from the values when getSettings was called.
        return Single.just(settingsStorage)
                .map(storage -> new AppSettings(storage.getIncomingEnabled(),
                                                storage.getOutgoingEnabled(),
                                                storage.getRecordMethod()));
    }

    public void toggleIncoming(boolean value) {
        settingsStorage.setIncomingEnabled(value);
    }

    public void toggleOutgoing(boolean value) {
        settingsStorage.setOutgoingEnabled(value);
    }

    public void setRecordMethod(int method) {
        settingsStorage.setRecordMethod(method);
    }
}
