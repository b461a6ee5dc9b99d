/*
 * Extends Patch's upload and update lists with Google Drive work: metadata of items to download
 * and resource–call pairs to delete. The list references are stored as passed, so later changes by
 * the caller show through the getters.
 */
package co.ixrotor.call.recorder.features.cloud.model;

import android.support.v4.util.Pair;

import co.ixrotor.call.recorder.models.CallDb;

import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;

import java.util.List;

public class GooglePatch extends Patch {

    private final List<Metadata> downloadList;
    /**
     * Each pair joins a Drive resource with a local call record.
     */
    private final List<Pair<DriveResource, CallDb>> deleteList;

    public GooglePatch(
        final List<CallDb> uploadList,
        final List<CallDb> updateList,
        final List<Metadata> downloadList,
        final List<Pair<DriveResource, CallDb>> deleteList
    ) {
        super(uploadList, updateList);
        this.downloadList = downloadList;
        this.deleteList = deleteList;
    }

    public List<Metadata> getDownloadList() {
        return downloadList;
    }

    public List<Pair<DriveResource, CallDb>> getDeleteList() {
        return deleteList;
    }
}
