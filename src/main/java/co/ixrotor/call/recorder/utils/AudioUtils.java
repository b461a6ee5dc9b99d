/*
 * Reads the playback length of an audio file in whole seconds. getDuration checks that the file
 * exists and is not empty, then gets a MediaMetadataRetriever from getMediaDataRetriever, which
 * tries a URI source and then a file descriptor. It reads the duration key in milliseconds and
 * divides it down with toSeconds. Any exception on that path makes the caller-supplied millisecond
 * duration the result instead.
 */
package co.ixrotor.call.recorder.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

public class AudioUtils {

    /**
     * The duration argument is a fallback in milliseconds, used only when something throws; a
     * missing or zero-length file returns 0 without using it.
     */
    public static long getDuration(Context context, final String path, final int duration) {
        try {
            File file = new File(path);
            if(file.exists() && file.length() != 0) {
                long dur = 0;
                MediaMetadataRetriever mediaMetadataRetriever = getMediaDataRetriever(context, path);
                String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // An empty or absent duration key leaves dur at 0, so the result is 0 seconds.
                if (!TextUtils.isEmpty(time)) {
                    dur = Long.parseLong(time);
                }
                mediaMetadataRetriever.release();
                return toSeconds(dur);
            }
            return 0;
        } catch (Exception e) {
            return toSeconds(duration);
        }
    }

    /**
     * Integer division truncates: 1999 ms becomes 1, and 999 ms becomes 0.
     */
    private static long toSeconds(long duration) {
        return duration/1000;
    }

    /**
     * A URI-based source is tried first. If it throws, the path is opened as a file descriptor
     * instead. If that throws too, the retriever is released before the error is passed on.
     */
    private static MediaMetadataRetriever getMediaDataRetriever(Context context, String datasource) throws Exception{
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            setMMR(context, mmr, datasource);
        } catch (Exception e) {
            try {
                setMMRUsingFD(mmr, datasource);
            } catch (Exception fdError) {
                mmr.release();
                throw fdError;
            }
        }
        return mmr;
    }

    private static void setMMR(Context context, MediaMetadataRetriever mmr, String datasource) {
        Uri uri = Uri.parse(Uri.encode(datasource));
        mmr.setDataSource(context, uri);
    }

    private static void setMMRUsingFD(MediaMetadataRetriever mmr, String datasource) throws Exception {
        File sourceFile = new File(datasource);
        FileInputStream inputStream = new FileInputStream(sourceFile);
        try {
            mmr.setDataSource(inputStream.getFD());
        } finally {
            inputStream.close();
        }
    }

}
