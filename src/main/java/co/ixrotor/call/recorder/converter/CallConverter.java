/*
 * Turns a stored call record into the display item for the call list. Name and photo come from
 * AppCache, which is first loaded from disk for a number it does not hold yet. Duration, clock
 * time and a day header are formatted from the record. convertDbToUI is the single public entry,
 * and each private helper fills part of the CallUI or pads a number to two digits. The header id
 * is the number of whole calendar days between the call and now, so items with the same id fall
 * under one header.
 */
package co.ixrotor.call.recorder.converter;

import android.content.Context;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.manager.AppCache;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.models.ContactInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.Days;

@Singleton
public class CallConverter {

    public static final long WEEK = 604_800_000L;
    private static final long DAY = WEEK / 7;
    private static final int MINUTE = 60;
    private static final int HOUR = 60 * MINUTE;

    private final Context context;
    private final AppCache cache;


    @Inject
    public CallConverter(Context context, AppCache cache) {
        this.context = context;
        this.cache = cache;
    }


    /**
     * The sync flag is true when either of the two cloud flags is set. The record's date becomes
     * one Joda DateTime in the default time zone, which both the time text and the header read.
     */
    public CallUI convertDbToUI(CallDb callDb) {
        CallUI callUI = new CallUI(callDb.getNumber());
        // Runs before the other setters and may call AppCache.updateFromDisk for a number not yet
        // cached, so converting many new numbers means one disk load for each.
        getPhotoAndName(callUI, callDb.getNumber());
        callUI.setId(callDb.getId());
        callUI.setSynchronized(callDb.isSyncedDropbox() || callDb.isSyncedGoogle());
        callUI.setDuration(getDuration(callDb.getDuration()));
        callUI.setType(callDb.getType());
        callUI.setFilePath(callDb.getFilePath());
        DateTime dateTime = new DateTime(callDb.getDate());
        callUI.setTime(getTimeHHmm(dateTime));
        getHeader(callUI, dateTime);
        return callUI;
    }

    /**
     * Minutes are not wrapped at an hour: 3725 seconds gives 62 and 5, shown as 62:05.
     */
    private String getDuration(int seconds) {
        int minutes = seconds / MINUTE;
        int sec = seconds % MINUTE;
        return addZero(minutes) + ':' + addZero(sec);
    }

    /**
     * Uses the 24-hour clock: 9:05 in the evening gives 21:05.
     */
    private String getTimeHHmm(DateTime dateTime) {
        int hours = dateTime.getHourOfDay();
        int minutes = dateTime.getMinuteOfHour();
        return addZero(hours) + ':' + addZero(minutes);
    }

    /**
     * Compares calendar dates, not elapsed hours, so a call at 23:50 viewed at 00:10 the next day
     * gives 1 and the Yesterday header. A call dated after now gives a negative difference and
     * falls through to the date label.
     */
    private void getHeader(CallUI callUI, DateTime dateTime) {
        DateTime currentDateTime = DateTime.now();
        int dayDif = Days.daysBetween(dateTime.toLocalDate(), currentDateTime.toLocalDate()).getDays();
        callUI.setHeaderId(dayDif);
        switch (callUI.getHeaderId()) {
            case 0:
                callUI.setHeaderValue(context.getString(R.string.today));
                break;
            case 1:
                callUI.setHeaderValue(context.getString(R.string.yesterday));
                break;
            default:
                callUI.setHeaderValue(getDate(context, dateTime));
                break;
        }
    }

    /**
     * Joda months run from 1 to 12; R.array.months is indexed from 0.
     */
    private static String getDate(Context context, DateTime dateTime) {
        // For month 3 the array is read at index 2, and the result is that entry, a space, the
        // day, a comma with a space, and the year.
        int monthId = dateTime.getMonthOfYear();
        int day = dateTime.getDayOfMonth();
        int year = dateTime.getYear();
        return context.getResources().getStringArray(R.array.months)[monthId - 1] + ' ' + day + ", " + year;
    }

    /**
     * 7 becomes 07 and 12 stays 12.
     */
    private String addZero(int value) {
        return value < 10 ? ('0' + String.valueOf(value)) : String.valueOf(value);
    }


    /**
     * Both branches end in copyDataFromCache. The else branch first asks the cache to load the
     * number from disk, so the read that follows can find it.
     */
    private void getPhotoAndName(CallUI callUI, String phoneNumber) {
        if (cache.containsInfo(phoneNumber)) {
            copyDataFromCache(callUI, phoneNumber);
        } else {
            cache.updateFromDisk(phoneNumber);
            copyDataFromCache(callUI, phoneNumber);
        }
    }

    /**
     * Fills only fields that are still null on the CallUI. When the cache entry has no name, that
     * entry's number is shown as the name.
     */
    private void copyDataFromCache(CallUI callUI, String phoneNumber) {
        ContactInfo contactInfo = cache.getCachedInfo(phoneNumber);
        if (callUI.getName() == null && contactInfo.name != null) {
            callUI.setName(contactInfo.name);
        } else if (callUI.getName() == null && contactInfo.name == null) {
            callUI.setName(contactInfo.number);
        }
        if (callUI.getPhotoUri() == null && contactInfo.photoUri != null) {
            callUI.setPhotoUri(contactInfo.photoUri);
        }
        if (callUI.getPhotoBitmap() == null && contactInfo.photoBitmap != null) {
            callUI.setPhotoBitmap(contactInfo.photoBitmap);
        }
    }
}
