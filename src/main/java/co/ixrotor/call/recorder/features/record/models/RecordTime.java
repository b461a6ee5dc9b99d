/*
 * Plain mutable holder for a recording's elapsed time; callers write the public fields directly,
 * and toString gives a zero-padded debug form.
 */
package co.ixrotor.call.recorder.features.record.models;

import java.util.Locale;

/**
 * Elapsed recording time. millis is the whole time; hours, minutes and seconds are the display
 * parts filled by TimeConverter. A new instance is zero.
 */
public class RecordTime {

    public long hours;
    public long minutes;
    public long seconds;
    public long millis;

    public RecordTime() {
    }

    @Override
    public String toString() {
        // Locale.US keeps ASCII digits. For example, 1 h 2 min 5 s with 3725000 ms prints
        // "01:02:05 (3725000 ms)"; %02d only pads, so a part above 99 prints in full.
        return String.format(Locale.US, "%02d:%02d:%02d (%d ms)", hours, minutes, seconds, millis);
    }
}
