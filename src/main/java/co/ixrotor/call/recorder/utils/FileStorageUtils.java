/*
 * Builds timestamped recording names and their paths under an "ACR/Records" folder on external
 * storage, and splits path strings into name, base name and extension. getRecordsFilePath joins
 * getRecordsDir with a name from generateName, creating directories on demand. The string helpers
 * treat both '/' and '\\' as separators and never touch the disk.
 */
package co.ixrotor.call.recorder.utils;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

import org.joda.time.DateTime;

import timber.log.Timber;

public class FileStorageUtils {

    private static final int NOT_FOUND = -1;
    public static final char EXTENSION_SEPARATOR = '.';
    private static final char UNIX_SEPARATOR = '/';
    private static final char WINDOWS_SEPARATOR = '\\';

    @NonNull
    public static String generateName(String ext) {
        return "acr[" + getNow() +"]." + ext;
    }

    private static String getNow() {
        DateTime dateTime = new DateTime();
        int year = dateTime.getYear();
        String month = addZero(dateTime.getMonthOfYear());
        String day = addZero(dateTime.getDayOfMonth());
        String hour = addZero(dateTime.getHourOfDay());
        String minute = addZero(dateTime.getMinuteOfHour());
        String seconds = addZero(dateTime.getSecondOfMinute());

        return day + "-" + month + "-" + year + ", " + hour + "_" + minute + "_" + seconds;
    }

    /**
     * Pads single digits to two characters: 7 becomes "07", 12 stays "12".
     */
    private static String addZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getRecordsFilePath(String generatedName) {
        return getRecordsDir().getPath() + "/" + generatedName;
    }

    public static File getRecordsDir() {
        File recordsDir = new File(getAppDir(), "Records");
        if (!recordsDir.exists()) {
            recordsDir.mkdirs();
        }
        return recordsDir;
    }

    /**
     * Returns null when external storage is not mounted; getRecordsDir then builds a File from a
     * null parent, which Java resolves as the relative path "Records".
     */
    private static File getAppDir() {
        File appFilesDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appFilesDir = new File(Environment.getExternalStorageDirectory(), "ACR");
            if (!appFilesDir.exists()) {
                appFilesDir.mkdirs();
            }
        } else {
            Timber.e("External storage is not mounted READ/WRITE.");
        }
        return appFilesDir;
    }

    private static boolean isExist(String path) {
        Timber.i("path ex %s result: %s", path, new File(path).exists());
        return new File(path).exists();
    }

    public static String getFileNameWithExtension(String filename) {
        if (filename == null) {
            return null;
        }
        // With no separator the index is -1, so the whole string is returned; "a/b/c.mp3" yields
        // "c.mp3".
        int index = indexOfLastSeparator(filename);
        return filename.substring(index + 1);
    }

    public static String getFileName(String filename) {
        if (filename == null) {
            return null;
        }
        // A missing extension makes the end of the string the cut point, so "dir/rec.mp3" yields
        // "rec" and "dir/rec" also yields "rec".
        int index = indexOfExtension(filename);
        if (index == NOT_FOUND) {
            index = filename.length();
        }
        int lastSeparator = indexOfLastSeparator(filename);
        return filename.substring(lastSeparator + 1, index);
    }

    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension(filename);
        if (index == NOT_FOUND) {
            return "";
        } else {
            // The returned extension keeps its dot, e.g. ".mp3"; a name without one gives "".
            return filename.substring(index);
        }
    }

    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return NOT_FOUND;
        } else {
            int extensionPos = filename.lastIndexOf( EXTENSION_SEPARATOR );
            int lastSeparator = indexOfLastSeparator(filename);
            // A dot that comes before the last separator belongs to a directory, so "d.x/rec" has
            // no extension.
            return lastSeparator > extensionPos ? NOT_FOUND: extensionPos;
        }
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return NOT_FOUND;
        } else {
            int lastUnixPos = filename.lastIndexOf( UNIX_SEPARATOR );
            int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
            return Math.max(lastUnixPos, lastWindowsPos);
        }
    }

}
