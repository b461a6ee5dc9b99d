/*
 * Base sync plan holding two lists of local call records, one to upload and one to update.
 * Subclasses add the download and delete lists for a given cloud. The references are kept as
 * passed.
 */
package co.ixrotor.call.recorder.features.cloud.model;

import co.ixrotor.call.recorder.models.CallDb;

import java.util.List;

public class Patch {

    private final List<CallDb> uploadList;
    private final List<CallDb> updateList;

    public Patch(final List<CallDb> uploadList,
                 final List<CallDb> updateList) {
        this.uploadList = uploadList;
        this.updateList = updateList;
    }

    public List<CallDb> getUploadList() {
        return uploadList;
    }

    public List<CallDb> getUpdateList() {
        return updateList;
    }
}
