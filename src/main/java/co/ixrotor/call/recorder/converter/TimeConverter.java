/*
 * Splits a whole number of seconds into a RecordTime holding hours, minutes within the hour,
 * seconds within the minute and milliseconds, and logs each result.
 */
package co.ixrotor.call.recorder.converter;

import co.ixrotor.call.recorder.features.record.models.RecordTime;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class TimeConverter {

    public static final long WEEK = 604_800_000L;
    private static final long DAY = WEEK / 7;
    private static final int DAYS_OF_YEAR = 365;
    private static final int MINUTE = 60;
    private static final int HOUR = 60 * MINUTE;


    @Inject
    public TimeConverter() {
    }


    /**
     * 3725 seconds gives hours 1, minutes 2, seconds 5 and millis 3725000. Below one hour both
     * branches give the same minutes, because seconds % HOUR equals seconds there.
     */
    public RecordTime convertToRecTime(Long seconds) {
        RecordTime time = new RecordTime();
        time.millis = seconds * 1000;
        time.hours = seconds / HOUR;
        if (time.hours > 0) {
            time.minutes = (seconds % HOUR) / MINUTE;
        } else {
            time.minutes = seconds / MINUTE;
        }
        time.seconds = seconds % MINUTE;

        Timber.i("Recorder/ Tick %s", time.toString());
        return time;
    }
}
