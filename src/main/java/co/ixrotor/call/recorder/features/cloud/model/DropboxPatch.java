/*
 * Extends Patch's upload and update lists with Dropbox work: file metadata to download, pairs to
 * delete, and a template id. The constructor keeps the given list references as they are, so
 * caller and patch share the same lists.
 */
package co.ixrotor.call.recorder.features.cloud.model;

import android.support.v4.util.Pair;

import co.ixrotor.call.recorder.models.CallDb;

import com.dropbox.core.v2.files.FileMetadata;

import java.util.List;

public class DropboxPatch extends Patch {

    private final List<FileMetadata> downloadList;
    /**
     * Each pair joins the metadata of a Dropbox file with a local call record.
     */
    private final List<Pair<FileMetadata, CallDb>> deleteList;
    /**
     * Passed through untouched; nothing in this class reads or checks it.
     */
    private final String templateId;

    public DropboxPatch(final List<CallDb> uploadList, final List<CallDb> updateList,
                        final List<FileMetadata> downloadList,
                        final List<Pair<FileMetadata, CallDb>> deleteList, final String templateId) {
        super(uploadList, updateList);
        this.downloadList = downloadList;
        this.deleteList = deleteList;
        this.templateId = templateId;
    }

    public List<FileMetadata> getDownloadList() {
        return downloadList;
    }

    public List<Pair<FileMetadata, CallDb>> getDeleteList() {
        return deleteList;
    }

    public String getTemplateId() {
        return templateId;
    }
}
