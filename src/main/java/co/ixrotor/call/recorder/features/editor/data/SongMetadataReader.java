/*
 * Fills mTitle and mArtist for a path and returns the same reader, so callers read the fields
 * right after read. A second call overwrites the first result.
 */
package co.ixrotor.call.recorder.features.editor.data;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import co.ixrotor.call.recorder.di.scopes.Editor;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Reads the title and artist tags of an audio file, opened the way AudioUtils opens it. Recordings
 * carry no tags, so the title falls back to the file name without its folder and extension; the
 * artist stays null.
 */
@Editor
public class SongMetadataReader {

    private final Context context;
    public String mTitle;
    public String mArtist;

    @Inject
    public SongMetadataReader(Context context) {
        this.context = context;
    }

    public SongMetadataReader read(String path) {
        // Cleared first so that a failure in this call cannot leave the previous file's tags
        // behind.
        mTitle = null;
        mArtist = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(Uri.encode(path)));
            mTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            mArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            // Release errors are caught on their own so they cannot skip the title fallback below,
            // which also replaces a title of only spaces.
            try {
                retriever.release();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        if (mTitle == null || mTitle.trim().isEmpty()) {
            mTitle = FileStorageUtils.getFileName(path);
        }
        return this;
    }
}
