/*
 * A storage that does nothing: sign-in, sync and completion are empty, activation reports no cloud
 * to the listener, and any patch fails with a not-implemented error.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.model.Patch;
import co.ixrotor.call.recorder.models.CallDb;

import io.reactivex.Single;

import java.util.List;

public class StubCloudStorage extends SynchronizedCloud {

    private final CloudStorageListener listener;
    private static final String STUB_ERROR = "NOT_IMPLEMENTED_FOR_STUB";

    public StubCloudStorage(CloudStorageListener listener) {
        // Every dependency except the listener is null, so only the listener may be used; it is
        // also kept in this class's own field.
        super(null,null,null,listener,null);
        this.listener = listener;
    }


    @Override
    protected Single<List<CallDb>> runPatch(Patch patch) {
        // Fails instead of returning an empty list, so a caller running a patch receives an error.
        return Single.error(new Throwable(STUB_ERROR));
    }

    @Override
    protected final void signIn(boolean sync) {
        //do nothing
    }

    @Override
    public final void activateStorage() {
        // Reports NONE, where GoogleDriveStorage reports GOOGLE_DRIVE.
        listener.cloudIsAuthenticated(CloudType.NONE);
    }

    @Override
    public final void synchronizeStorage() {
        //do nothing
    }

    @Override
    public final void completeSync() {
        //do nothing
    }
}
