/*
 * Keeps call recordings in sync, both ways, between the local calls database and one Dropbox
 * folder. Each recording's call details are stored as Dropbox file properties under a user
 * property template. A foreground sign-in stores an OAuth token, and a background sign-in builds
 * the Dropbox client and starts a sync. The sync reads the folder listing and the database rows in
 * parallel and compares them into a DropboxPatch of uploads, downloads, deletions and flag
 * updates. It runs those four jobs together and passes the changed rows to the database update.
 * The shared state is the Dropbox client, which is built before any request, plus the inherited
 * listener and sync flags.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.model.DropboxPatch;
import co.ixrotor.call.recorder.features.cloud.model.Patch;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import com.crashlytics.android.Crashlytics;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.RetryException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.fileproperties.DbxUserFilePropertiesRequests;
import com.dropbox.core.v2.fileproperties.GetTemplateResult;
import com.dropbox.core.v2.fileproperties.PropertyField;
import com.dropbox.core.v2.fileproperties.PropertyFieldTemplate;
import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.dropbox.core.v2.fileproperties.PropertyType;
import com.dropbox.core.v2.fileproperties.TemplateFilterBase;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.DeleteArg;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public class DropboxStorage extends SynchronizedCloud {

    /**
     * A template is reused only when its name and description both match and all five call fields
     * are present; otherwise a new one is created.
     */
    public static final String TEMPLATE_NAME = "acr";
    public static final String TEMPLATE_DESCRIPTION = "acr metainfo";
    /**
     * Sentinel that findTemplate returns when no template fits. It is also the fallback acr_name
     * value, which getLocalPath turns into a path ending in this word.
     */
    public static final String NOT_FOUND = "not_found";
    private final DbxSettingsStorage dbxStorage;
    /**
     * Set to true once the sign-in screen has been opened, so the next foreground signIn reads the
     * token from the Dropbox auth result instead of the settings storage.
     */
    @SuppressWarnings("FieldCanBeLocal")
    boolean waitResult; // Keeps app from signIn loop
    /**
     * Null until initializeClient runs; initializeDropbox builds it before the sync chain makes
     * any request.
     */
    private DbxClientV2 dbxClient;

    public DropboxStorage(Context context, UserRepository userRepository,
                          AppRouter appRouter, CallsDatabase callsDatabase,
                          DbxSettingsStorage dbxStorage, CloudStorageListener listener) {

        super(context, appRouter, callsDatabase, listener, userRepository);
        this.dbxStorage = dbxStorage;
    }

    @Override
    protected final void signIn(boolean inBackground) {
        String token = dbxStorage.getToken();
        if (token == null && waitResult) // token returned by the dropbox sign in activity
            token = Auth.getOAuth2Token();

        if (token != null) {
            // A foreground call with a token stores it and reports authentication. Syncing starts
            // only from the background path.
            if (!inBackground) { dbxStorage.setToken(token); listener.cloudIsAuthenticated(CloudType.DROPBOX); }
            else initializeDropbox(token);

        } else {
            // With no token, a background call reports that no cloud is authenticated, while
            // foreground calls toggle waitResult.
            if (!inBackground) {
                // The first foreground attempt opens sign-in. The next one, if it still finds no
                // token, only clears the flag, so the call after that opens sign-in again instead
                // of looping.
                if (!waitResult) {
                    waitResult = true;
                    // Opens dropbox sign in
                    appRouter.navigateTo(Screens.DROPBOX_SIGN_IN, true);
                } else waitResult = false;
            } else listener.cloudIsAuthenticated(CloudType.NONE);
        }
    }

    /**
     * Stores the token and rebuilds the client even when a sync is already running; only starting
     * the sync is skipped in that case.
     */
    private void initializeDropbox(String token) {
        dbxStorage.setToken(token);
        initializeClient();

        if (!syncRunning) {
            syncRunning = true;
            startSync();
        } else Timber.i("CLOUD/ DROPBOX/ SYNC ALREADY RUNNING");
    }


    private void initializeClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Headers are not logged, they carry the access token
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Each request passes through the logging interceptor and then through dbxStorage.route;
        // whatever route returns is what gets sent.
        OkHttpClient client = OkHttp3Requestor.defaultOkHttpClientBuilder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> chain.proceed(dbxStorage.route(chain.request()))).build();

        // Client identifier sent to Dropbox. Auto retry lets the SDK repeat retryable failures
        // before an exception reaches the sync chain.
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("AcrAndroid")
                .withHttpRequestor(new OkHttp3Requestor(client))
                .withAutoRetryEnabled()
                .build();

        dbxClient = new DbxClientV2(requestConfig, dbxStorage.getToken());
    }


    /**
     * The acr_name property of a dropbox file holds the local file name
     * inside the records directory.
     */
    private void startSync() {
        // The listener hears about the start first; the run ends in completeSync or syncFailed.
        listener.syncStarted();
        // The cloud listing and the local rows are fetched concurrently and zipped. An error in
        // listing, patching or the database update goes to syncFailed. The disposable is kept in
        // syncProcess.
        syncProcess = Single.zip(getDbxInfo(), database.getCalls(), this::compareLists)
                .flatMap(this::runPatch)
                .flatMapCompletable(this::updateDatabase)
                .subscribe(this::completeSync, this::syncFailed);

    }

    /**
     * Runs on an io thread. Yields the id of the matching template, or creates one when
     * findTemplate returns NOT_FOUND.
     */
    private Single<String> getPropertyTemplate() {
        return Single.just(dbxClient)
                .subscribeOn(Schedulers.io())
                .map(DbxClientV2Base::fileProperties)
                .map(this::findTemplate)
                .map(this::handleResult);
    }

    @NonNull
    private String findTemplate(DbxUserFilePropertiesRequests r) throws DbxException {
        // Makes one request per template id and returns the first template that fits.
        for (String id : r.templatesListForUser().getTemplateIds()) {

            GetTemplateResult result = r.templatesGetForUser(id);
            // Both checks are exact, case-sensitive string comparisons.
            boolean match = result.getName().equals(TEMPLATE_NAME) &&
                    result.getDescription().equals(TEMPLATE_DESCRIPTION);

            if (match && checkTemplateFields(result.getFields())) return id;
        }
        return NOT_FOUND;
    }

    private boolean checkTemplateFields(List<PropertyFieldTemplate> fields) {
        // contains relies on the field templates' equality, so field order does not matter. A
        // different description or type makes a field count as missing, which leads to a new
        // template.
        return fields.contains(getNumberProperty()) &&
                fields.contains(getDateProperty()) &&
                fields.contains(getDurationProperty()) &&
                fields.contains(getTypeProperty()) &&
                fields.contains(getNameProperty());
    }

    @NonNull
    private String handleResult(String s) throws DbxException {
        return s.equals(NOT_FOUND) ? createTemplate() : s;
    }

    @NonNull
    private String createTemplate() throws DbxException {

        // Uses the same five fields that checkTemplateFields requires, so a template created here
        // is found on later syncs.
        List<PropertyFieldTemplate> fields = getPropertyFieldTemplates();

        String id = dbxClient.fileProperties()
                .templatesAddForUser(TEMPLATE_NAME, TEMPLATE_DESCRIPTION, fields)
                .getTemplateId();

        Timber.i("CLOUD/ DROPBOX/ ID CREATED %s", id);
        return id;
    }

    @NonNull
    private List<PropertyFieldTemplate> getPropertyFieldTemplates() {
        List<PropertyFieldTemplate> fields = new ArrayList<>();
        fields.add(getNumberProperty());
        fields.add(getDurationProperty());
        fields.add(getDateProperty());
        fields.add(getTypeProperty());
        fields.add(getNameProperty());
        return fields;
    }

    @SuppressWarnings("unchecked")
    private Single<Pair<String, List<FileMetadata>>> getDbxInfo() {
        // The files client is zipped with the template id so the folder listing can ask for that
        // template's property groups.
        return Single.just(dbxClient)
                .subscribeOn(Schedulers.computation())
                .map(DbxClientV2Base::files)
                .zipWith(getPropertyTemplate(), this::getMetadata)
                .map(this::clearFiles);

    }

    /**
     * Called by zipWith once the files client and the template id are both ready. Makes blocking
     * SDK calls and returns the id paired with every entry in the folder.
     */
    private Pair<String, List<Metadata>> getMetadata(@NonNull DbxUserFilesRequests r, String id)
            throws DbxException {

        ListFolderResult result;
        List<Metadata> list = new ArrayList<>();
        Pair<String, List<Metadata>> metaData = new Pair<>(id, list);

        List<String> option = new ArrayList<>();
        option.add(id);
        // Limits the listing to property groups of this one template.
        TemplateFilterBase filter = TemplateFilterBase.filterSome(option);

        try {
            result = r.listFolderBuilder(getPath())
                    .withIncludePropertyGroups(filter).start();

        } catch (ListFolderErrorException e) { // Create folder
            // Any list-folder error, not only a missing folder, leads to creating the folder and
            // listing again. If creating the folder fails, that exception ends the sync.
            r.createFolderV2(getPath());
            result = r.listFolderBuilder(getPath())
                    .withIncludePropertyGroups(filter).start();

            Timber.e(e, "CLOUD/ DROPBOX/ Folder created");
        }

        // Follows the cursor until getHasMore is false, so entries from every page are collected.
        while (true) {
            list.addAll(result.getEntries());
            if (!result.getHasMore()) break;
            result = r.listFolderContinue(result.getCursor());
        }
        return metaData;
    }


    /**
     * Only need the files with properties
     */
    private Pair<String, List<FileMetadata>> clearFiles(Pair<String, List<Metadata>> dbx) {
        List<FileMetadata> list = new ArrayList<>();
        Pair<String, List<FileMetadata>> clearedPair = new Pair<>(dbx.first, list);
        for (Metadata m : dbx.second) {

            // Skips non-file entries such as folders, then skips files that have no group for this
            // template.
            if (!(m instanceof FileMetadata)) continue;
            FileMetadata file = (FileMetadata) m;
            if (hasProperties(file, dbx.first)) list.add(file);
        }
        return clearedPair;
    }

    private boolean hasProperties(FileMetadata file, String id) {

        List<PropertyGroup> propertyGroups = file.getPropertyGroups();
        // A null or empty group list means the file is ignored.
        if (propertyGroups == null || propertyGroups.size() == 0) return false;

        for (PropertyGroup p : propertyGroups) {
            if (p.getTemplateId().equals(id)) return true;
        }
        return false;
    }

    private DropboxPatch compareLists(@NonNull Pair<String, List<FileMetadata>> pair, List<CallDb> callsDb) {

        String templateId = pair.first;
        List<FileMetadata> cloudList = pair.second;

        Timber.i("CLOUD/ DROPBOX/ cloud: %s local %s", cloudList.size(), callsDb.size());

        List<CallDb> upload = new ArrayList<>();
        List<CallDb> update = new ArrayList<>();
        List<FileMetadata> download = new ArrayList<>();
        List<Pair<FileMetadata, CallDb>> delete = new ArrayList<>();

        // First pass, over cloud files. A file whose acr_name maps to no local call is downloaded;
        // for example, acr_name a.mp3 maps to the records directory path plus /a.mp3. A matching
        // call not yet marked synced is marked and queued for a database update.
        for (FileMetadata f : cloudList) {
            CallDb localCallDb = containsInLocal(callsDb, getLocalPath(f, templateId));

            if (localCallDb == null) download.add(f);
            else if (!localCallDb.isSyncedDropbox()) {
                localCallDb.setSyncedDropbox(true);
                update.add(localCallDb);
            }
        }

        // Second pass, over local calls that are unsynced or flagged for cloud deletion.
        for (CallDb local : callsDb) {
            if (!local.isSyncedDropbox() || local.isDeleteFromCloud()) {

                FileMetadata cloudCallDb = containsCloud(cloudList, templateId, local.getFilePath());
                // Not in the cloud and not flagged: upload it, but only if the recording still
                // exists on disk.
                if (cloudCallDb == null && !local.isDeleteFromCloud()) {
                    if (isFileExists(local.getFilePath())) upload.add(local);
                }
                else if (cloudCallDb != null && local.isDeleteFromCloud()) {
                    // In the cloud and flagged: delete the cloud file, keeping the call paired
                    // with it so its flag can be set after the batch.
                    delete.add(new Pair<>(cloudCallDb, local));
                }
                else if (local.isDeleteFromCloud() && cloudCallDb == null) {
                    // Flagged but already gone from the cloud: clear the flag and save. A call
                    // that is unsynced, unflagged and has a cloud match gets no action in this
                    // pass.
                    local.setDeleteFromCloud(false);
                    update.add(local);
                }
            }
        }

        Timber.i("CLOUD/ DROPBOX/ compare: update %s upload %s, download %s templateId %s",
                update.size(), upload.size(), download.size(), templateId);
        return new DropboxPatch(upload, update, download, delete, templateId);
    }

    /**
     * acr_name holds only a file name, so the path is rebuilt under the records directory. A match
     * therefore holds only for recordings stored directly in that directory.
     */
    private String getLocalPath(FileMetadata f, String id) {
        return FileStorageUtils.getRecordsDir().getPath() + "/" +
                getField(getAppProperties(f, id), PROPERTY_PATH_KEY, NOT_FOUND);
    }

    /**
     * Callers pass files kept by clearFiles, so the group list is not null. When no group has this
     * template id, an empty placeholder group is returned, so every getField call falls back to
     * its default.
     */
    private PropertyGroup getAppProperties(@NonNull FileMetadata f, String id) {
        List<PropertyGroup> groups = f.getPropertyGroups();

        for (PropertyGroup group : groups)
            if (group.getTemplateId().equals(id)) return group;

        return new PropertyGroup("ptid:default", new ArrayList<>());
    }

    private String getField(@NonNull PropertyGroup group, String name, String defValue) {

        for (PropertyField property : group.getFields())
            if (property.getName().equals(name)) return property.getValue();

        return defValue;
    }

    private int getField(@NonNull PropertyGroup group, String name, int defValue) {

        // Values are stored as strings. A non-numeric value throws NumberFormatException, which
        // fails the download stream and so the whole sync.
        for (PropertyField property : group.getFields())
            if (property.getName().equals(name)) return Integer.valueOf(property.getValue());

        return defValue;
    }

    private long getField(@NonNull PropertyGroup group, String name, long defValue) {

        // Parses the same way as the int overload, using Long.valueOf.
        for (PropertyField property : group.getFields())
            if (property.getName().equals(name)) return Long.valueOf(property.getValue());

        return defValue;
    }

    /**
     * Linear scan that recomputes each cloud file's local path, so comparing n calls against m
     * files costs n times m path builds.
     */
    private FileMetadata containsCloud(List<FileMetadata> list, String id, String callFilePath) {

        for (FileMetadata cloudFile : list) {
            if (getLocalPath(cloudFile, id).equals(callFilePath))
                return cloudFile;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Single<List<CallDb>> runPatch(Patch patch) {
        // The cast assumes the patch was built by compareLists.
        DropboxPatch dbxPatch = (DropboxPatch) patch;

        // All four branches run concurrently. zip fails the patch if any branch errors; otherwise
        // mergeLists receives the results in this order.
        return Single.zip(
                Single.just(dbxPatch.getUpdateList()),
                downloadFiles(dbxPatch.getDownloadList(), dbxPatch.getTemplateId()),
                uploadFiles(dbxPatch.getUploadList(), dbxPatch.getTemplateId()),
                deleteFiles(dbxPatch.getDeleteList()),
                this::mergeLists
        );
    }

    @NonNull
    private List<CallDb> mergeLists(List<CallDb> updated, List<CallDb> downloaded,
                                    List<CallDb> uploaded, List<CallDb> deleted) {
        // Concatenates the lists without removing duplicates, in update, download, upload, delete
        // order.
        List<CallDb> callsDb = new ArrayList<>();
        callsDb.addAll(updated);
        callsDb.addAll(downloaded);
        callsDb.addAll(uploaded);
        callsDb.addAll(deleted);

        Timber.i("CLOUD/ DROPBOX/ merged list %s : %s", callsDb.size(), Arrays.toString(callsDb.toArray()));
        return callsDb;
    }

    private Single<List<CallDb>> downloadFiles(List<FileMetadata> list, String id) {
        Timber.i("CLOUD/ DROPBOX/ Download with %s", list.size());

        // flatMapSingle subscribes to every download at once, each on an io thread, so results
        // come in completion order rather than list order. The gathered list then goes through
        // excludeErrors.
        return Observable.fromIterable(list)
                .flatMapSingle(f -> retrieveContents(f, id))
                .toList()
                .map(this::excludeErrors)
                .observeOn(Schedulers.io());
    }

    private Single<CallDb> retrieveContents(FileMetadata f, String id) {

        // A failed download still succeeds, with PATH_ERROR, so one bad file does not stop the
        // other downloads.
        return Single.just(f).subscribeOn(Schedulers.io())
                .flatMap(i -> Single.create(e -> {

                    File localCached = new File(getLocalPath(f, id));
                    // A name that resolves outside the records directory yields PATH_ERROR before
                    // any file is opened.
                    if (!isInsideRecordsDir(localCached)) {
                        e.onSuccess(PATH_ERROR);
                        return;
                    }
                    // Opened outside the try block, so an error creating the file goes to onError
                    // and fails the sync instead of becoming PATH_ERROR.
                    FileOutputStream downloadContents = new FileOutputStream(localCached);
                    try {
                        // Downloads the exact revision that was listed.
                        dbxClient.files()
                                .download(f.getPathLower(), f.getRev())
                                .download(downloadContents);

                        notifyDevice(localCached);
                        e.onSuccess(localCached.getPath());

                    } catch (IOException | DbxException exception) {
                        Timber.e(exception);
                        Crashlytics.logException(exception);
                        // Removes the partly written file before reporting PATH_ERROR.
                        localCached.delete();
                        e.onSuccess(PATH_ERROR);
                    } finally {
                        close(downloadContents);
                    }

                })).observeOn(Schedulers.computation())
                .map(filePath -> createDatabaseRow((String) filePath, f, id));
    }

    private boolean isInsideRecordsDir(File file) {
        try {
            // Appending the separator means only paths strictly below the directory match. With
            // records directory R, acr_name ../x.mp3 resolves to R's parent and fails, and a
            // sibling R2/x.mp3 fails because it does not start with R plus the separator.
            String base = FileStorageUtils.getRecordsDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException exception) {
            return false;
        }
    }

    private CallDb createDatabaseRow(String filePath, FileMetadata metadata, String id) {

        CallDb call = new CallDb();
        call.setFilePath(filePath);

        // A PATH_ERROR row holds only that path and skips addLimit.
        if (filePath.equals(PATH_ERROR)) return call;

        PropertyGroup properties = getAppProperties(metadata, id);

        // Missing properties fall back to defaults: Private number, type 1, duration 0, and the
        // current time as the date.
        String number = getField(properties, PROPERTY_NUMBER_KEY, "Private number");
        int type = getField(properties, PROPERTY_TYPE_KEY, 1);
        int duration = getField(properties, PROPERTY_DURATION_KEY, 0);
        long date = getField(properties, PROPERTY_DATE_KEY, System.currentTimeMillis());

        call.setNumber(number);
        call.setType(type);
        call.setDuration(duration);
        call.setSyncedDropbox(true);
        call.setDate(date);

        Timber.i("CLOUD/ DROPBOX/ created call %s %s", call, duration);
        // Called once for each successfully downloaded row, with that row's duration.
        userRepository.addLimit(duration);
        return call;
    }

    private Single<List<CallDb>> uploadFiles(List<CallDb> list, String id) {
        Timber.i("CLOUD/ Upload with %s", Arrays.toString(list.toArray()));

        // Uploads run concurrently. sendContents emits its call even when the upload fails.
        return Observable.fromIterable(list)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(c -> sendContents(c, id))
                .toList()
                .observeOn(Schedulers.io());
    }

    private Single<CallDb> sendContents(CallDb call, String id) {

        return Single.create(e -> {

            FileInputStream inputStream = null;
            try {
                String path = call.getFilePath();
                inputStream = new FileInputStream(new File(path));

                // Create properties
                String name = FileStorageUtils.getFileNameWithExtension(path);
                // Stores the call fields as strings in the template's property group, matching
                // what createDatabaseRow reads back.
                List<PropertyField> fields = new ArrayList<>();
                fields.add(new PropertyField(PROPERTY_NUMBER_KEY, call.getNumber()));
                fields.add(new PropertyField(PROPERTY_DURATION_KEY, String.valueOf(call.getDuration())));
                fields.add(new PropertyField(PROPERTY_DATE_KEY, String.valueOf(call.getDate())));
                fields.add(new PropertyField(PROPERTY_TYPE_KEY, String.valueOf(call.getType())));
                // Stores only the bare file name, which getLocalPath later joins to the records
                // directory.
                fields.add(new PropertyField(PROPERTY_PATH_KEY, name));

                PropertyGroup properties = new PropertyGroup(id, fields);
                List<PropertyGroup> list = new ArrayList<>();
                list.add(properties);

                String fullPath = getPath() + "/" + name;
                // OVERWRITE replaces a cloud file of the same name instead of creating a renamed
                // copy.
                FileMetadata metadata = dbxClient.files().uploadBuilder(fullPath)
                        .withPropertyGroups(list)
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(inputStream);

                close(inputStream);
                if (metadata != null) {
                    Timber.i("CLOUD/ DROPBOX/ Uploaded %s", metadata.toString());
                    // Only a completed upload marks the call synced. On failure the call is
                    // emitted unchanged, so the next sync tries it again.
                    call.setSyncedDropbox(true);
                }
                e.onSuccess(call);

            } catch (DbxException | IOException exception) {
                close(inputStream);
                // For a RetryException the log message is the suggested backoff in milliseconds;
                // otherwise it is empty.
                Timber.e(exception, exception instanceof RetryException ?
                        "" + ((RetryException) exception).getBackoffMillis() : "");

                e.onSuccess(call);
            }
        });
    }

    private Single<List<CallDb>> deleteFiles(List<Pair<FileMetadata, CallDb>> list) {
        Timber.i("CLOUD/ Delete with %s", Arrays.toString(list.toArray()));

        // Sends all the lower-case paths in one deleteBatch request on a computation thread. After
        // that call returns, the paired calls have their delete flag cleared. If any step throws,
        // the flags are set to true so the next sync retries them.
        return Observable.fromIterable(list)
                .subscribeOn(Schedulers.computation())
                .map(pair -> pair.first)
                .map(FileMetadata::getPathLower)
                .map(DeleteArg::new)
                .toList()
                .doOnSuccess(e -> dbxClient.files().deleteBatch(e))
                .flatMap(v -> getCallsList(list, false))
                .onErrorResumeNext(e -> getCallsList(list, true))
                .observeOn(Schedulers.io());
    }

    private Single<List<CallDb>> getCallsList(List<Pair<FileMetadata, CallDb>> list,
                                              boolean isDelete) {

        // Sets the delete flag of each paired call to isDelete and returns the calls in list
        // order.
        return Observable.fromIterable(list)
                .subscribeOn(Schedulers.computation())
                .map(pair -> pair.second)
                .doOnNext(callDb -> callDb.setDeleteFromCloud(isDelete))
                .toList();
    }

    @NonNull
    private PropertyFieldTemplate getTypeProperty() {
        // All five fields are typed STRING, so numbers and dates are written with String.valueOf
        // and parsed back in getField.
        return new PropertyFieldTemplate(PROPERTY_TYPE_KEY, "call type", PropertyType.STRING);
    }

    @NonNull
    private PropertyFieldTemplate getNameProperty() {
        return new PropertyFieldTemplate(PROPERTY_PATH_KEY, "call path", PropertyType.STRING);
    }

    @NonNull
    private PropertyFieldTemplate getDateProperty() {
        return new PropertyFieldTemplate(PROPERTY_DATE_KEY, "call date", PropertyType.STRING);
    }

    @NonNull
    private PropertyFieldTemplate getDurationProperty() {
        return new PropertyFieldTemplate(PROPERTY_DURATION_KEY, "call duration", PropertyType.STRING);
    }

    @NonNull
    private PropertyFieldTemplate getNumberProperty() {
        return new PropertyFieldTemplate(PROPERTY_NUMBER_KEY, "call number", PropertyType.STRING);
    }

    @Override
    public void activateStorage() {
        // Foreground path: stores an existing token or opens Dropbox sign-in.
        signIn(false);
    }

    @Override
    public void synchronizeStorage() {
        // Background path: starts a sync when a token exists; otherwise reports that no cloud is
        // authenticated.
        signIn(true);
    }

    @Override
    protected void syncFailed(Throwable e) {
        // Only an invalid token clears the stored auth; every other failure goes straight to the
        // superclass.
        if (e instanceof InvalidAccessTokenException) {
            // Delete obsolete token
            dbxStorage.setToken(null);
            listener.cloudIsAuthenticated(CloudType.NONE);
        }
        super.syncFailed(e);
    }

    @Override
    public void completeSync() {
        // Reports a successful run to the superclass.
        super.syncCompleted(true);
        Timber.i("CLOUD/ DROPBOX/ Completed");
    }

    @NonNull
    private String getPath() {
        // Folder at the root of the Dropbox space the token grants. Used for listing, folder
        // creation and upload paths.
        return "/" + FOLDER_NAME;
    }
}
