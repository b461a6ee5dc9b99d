/*
 * Reports each analytics event to AppMetrica with the static YandexMetrica.reportEvent call. The
 * matching AnalyticsConstants string is the event name, and no attributes are sent. The class
 * keeps no state.
 */
package co.ixrotor.call.recorder.data.analytics;

import com.yandex.metrica.YandexMetrica;

public class AppMetricaAnalDepartment implements AnalyticsDepartment {

    @Override
    public void addedToIgnore() {
        YandexMetrica.reportEvent(AnalyticsConstants.ADDED_TO_IGNORE);
    }

    @Override
    public void recordingEdited() {
        YandexMetrica.reportEvent(AnalyticsConstants.RECORDING_EDITED);

    }

    @Override
    public void recordingShared() {
        YandexMetrica.reportEvent(AnalyticsConstants.RECORDING_SHARED);

    }

    @Override
    public void passedRecordingLimit() {
        YandexMetrica.reportEvent(AnalyticsConstants.PASSED_RECORDING_LIMIT);
    }
}
