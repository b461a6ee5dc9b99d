/*
 * Loads one recording for the editor, turns its frame gains into waveform data at five zoom
 * levels, and writes a trimmed copy back over the original while updating the call's database row.
 * loadFile decodes the file into mSoundFile and publishes throttled progress to loadingRelay,
 * which observeProgress exposes; stopLoading clears loadingKeepGoing, which the progress listener
 * returns to the decoder. computeSoundModel then smooths, normalises and resamples the gains.
 * saveEditedFile and prepareInfo read mSoundFile, so they depend on a successful loadFile; before
 * that, prepareInfo returns an empty string.
 */
package co.ixrotor.call.recorder.features.editor;

import android.content.Context;
import android.content.res.Resources;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.di.qualifiers.EditedFile;
import co.ixrotor.call.recorder.di.scopes.Editor;
import co.ixrotor.call.recorder.features.editor.data.SongMetadataReader;
import co.ixrotor.call.recorder.features.editor.models.Errors;
import co.ixrotor.call.recorder.features.editor.models.InfoModel;
import co.ixrotor.call.recorder.features.editor.models.SoundModel;
import co.ixrotor.call.recorder.features.editor.models.soundfile.SoundFile;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

@Editor
public class EditorRepository {

    private final CallsDatabase database;
    private final SettingsStorage settingsStorage;
    private final AudioItem audioItem;
    private final String fileName;
    private final PublishRelay<Integer> loadingRelay;
    /**
     * Millisecond reading from getCurrentTime at the last progress emission. It is used to limit
     * progress updates to one per 100 ms.
     */
    private long loadingLastUpdateTime;
    /**
     * Returned from the progress listener on every callback. stopLoading sets it to false, and
     * loadFile resets it to true.
     */
    private boolean loadingKeepGoing;
    private SoundFile mSoundFile;
    private final SongMetadataReader metadataReader;
    private final String savedSuffix;
    /**
     * Padding entry count that getFake uses when a waveform line is at least as wide as the
     * screen.
     */
    private final int defaultFake;
    /**
     * Screen width in pixels. Lines shorter than this are left-padded so the waveform sits
     * centred.
     */
    private final int width;

    @Inject
    public EditorRepository(@EditedFile AudioItem audioItem, Context context, CallsDatabase database,
                            SongMetadataReader metadataReader,
                            SettingsStorage settingsStorage) {
        this.audioItem = audioItem;
        // readMetadata, loadFile and prepareInfoModel always use this path from construction time,
        // even after a save returns an item with a different path.
        this.fileName = audioItem.getFilePath();
        this.database = database;
        this.settingsStorage = settingsStorage;
        this.metadataReader = metadataReader;
        this.loadingRelay = PublishRelay.create();
        Resources resources = context.getResources();
        savedSuffix = " "+resources.getString(R.string.saved);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        defaultFake = (int) resources.getDimension(R.dimen.default_fake);
        width = resources.getDisplayMetrics().widthPixels;
    }

    public Single<String> readMetadata(){
        // Because read runs inside map, the metadata is read only when the Single is subscribed.
        return Single.just(fileName).map(metadataReader::read)
                .map(metadata -> metadata.mTitle);
    }

    public Single<SoundModel> loadFile() {
        File file = new File(fileName);
        // Both values are reset on every call, so a load can start again after stopLoading.
        loadingLastUpdateTime = getCurrentTime();
        loadingKeepGoing = true;
        SoundFile.ProgressListener listener =
                fractionComplete -> {
                    long now = getCurrentTime();
                    // Progress is emitted only when more than 100 ms have passed, as a whole
                    // percentage; for example, a fraction of 0.423 becomes 42.
                    if (now - loadingLastUpdateTime > 100) {
                        loadingRelay.accept((int)(100.0*fractionComplete));
                        loadingLastUpdateTime = now;
                    }
                    return loadingKeepGoing;
                };

        return Single.just(file)
                .flatMap(fileForSound -> {
                    try {
                        mSoundFile = getSoundFile(fileForSound, listener);
                    } catch (Exception | OutOfMemoryError e) {
                        return Single.error(new Throwable(Errors.BIG_FILE));
                    }
                    // getSoundFile returns null both on IOException and when SoundFile.create
                    // returns null; both cases are reported as an unsupported extension.
                    if(mSoundFile == null){
                        return Single.error(new Throwable(Errors.EXTENSION_IS_NOT_SUPPORTED));
                    }
                    return Single.just(mSoundFile);
                })
                .map(this::computeSoundModel);
    }

    private SoundModel computeSoundModel(SoundFile soundFile){
        try {
            int nf = soundFile.getNumFrames();

            final int[] frameGains = soundFile.getFrameGains();
            final double[] smoothedGains = new double[nf];
            // Applies a three-point moving average, with two-point averages at the ends. For
            // example, gains 3, 6, 9 become 4.5, 6, 7.5. One or two frames are copied as they are,
            // and zero frames leave the array empty.
            if (nf == 1) {
                smoothedGains[0] = frameGains[0];
            } else if (nf == 2) {
                smoothedGains[0] = frameGains[0];
                smoothedGains[1] = frameGains[1];
            } else if (nf > 2) {
                smoothedGains[0] =
                        ((frameGains[0] / 2.0) +
                                (frameGains[1] / 2.0));
                for (int i = 1; i < nf - 1; i++) {
                    smoothedGains[i] =
                            ((frameGains[i - 1] / 3.0) +
                                    (frameGains[i] / 3.0) +
                                    (frameGains[i + 1] / 3.0));
                }
                smoothedGains[nf - 1] =
                        ((frameGains[nf - 2] / 2.0) +
                                (frameGains[nf - 1] / 2.0));
            }

            // Make sure the range is no more than 0 - 255
            double maxGain = 1.0;
            for (int i = 0; i < nf; i++) {
                if (smoothedGains[i] > maxGain) {
                    maxGain = smoothedGains[i];
                }
            }

            // Gains are scaled only when the maximum exceeds 255. For example, a maximum of 510
            // gives a scale of 0.5; the starting maximum of 1.0 keeps quieter files unscaled.
            double scaleFactor = 1.0;
            if (maxGain > 255.0) {
                scaleFactor = 255 / maxGain;
            }

            // Build histogram of 256 bins and figure out the new scaled max
            maxGain = 0;
            int gainHist[] = new int[256];
            for (int i = 0; i < nf; i++) {
                // Truncated and clamped so that the value can index one of the 256 histogram bins.
                int smoothedGain = (int)(smoothedGains[i] * scaleFactor);
                if (smoothedGain < 0)
                    smoothedGain = 0;
                if (smoothedGain > 255)
                    smoothedGain = 255;

                if (smoothedGain > maxGain)
                    maxGain = smoothedGain;

                gainHist[smoothedGain]++;
            }

            // Re-calibrate the min to be 5%
            double minGain = 0;
            int sum = 0;
            // Walks up from bin 0 until at least nf/20 frames (integer division) have been
            // counted, so the quietest 5% map to zero. For nf=1000 that is 50 frames; when nf is
            // below 20, minGain stays 0.
            while (minGain < 255 && sum < nf / 20) {
                sum += gainHist[(int)minGain];
                minGain++;
            }

            // Re-calibrate the max to be 99%
            sum = 0;
            // Walks down until nf/100 frames are counted, never below 2, so the loudest 1% clip at
            // full height; when nf is below 100, the maximum is unchanged.
            while (maxGain > 2 && sum < nf / 100) {
                sum += gainHist[(int)maxGain];
                maxGain--;
            }

            // Compute the heights
            double[] heights = new double[nf];
            double range = maxGain - minGain;
            for (int i = 0; i < nf; i++) {
                double value = (smoothedGains[i] * scaleFactor - minGain) / range;
                if (value < 0.0)
                    value = 0.0;
                if (value > 1.0)
                    value = 1.0;
                // Squaring the 0 to 1 value deepens quiet parts; for example, 0.5 becomes 0.25.
                heights[i] = value * value;
            }

            int sampleRate = soundFile.getSampleRate();
            int samplesPerFrame = soundFile.getSamplesPerFrame();

            final int numLevels = 5;
            int[] len = new int[numLevels];
            int[] fake = new int[numLevels];
            double[][] lines = new double[numLevels][];
            double[] zoomFactors = new double[numLevels];
            int[] heightLens = new int[numLevels];

            // Level 0 has twice the frame resolution: each frame adds the midpoint between it and
            // the previous height, then its own height. For example, heights 0.2 and 0.4 give 0.1,
            // 0.2, 0.3, 0.4 after the padding.
            zoomFactors[0] = 2.0;
            heightLens[0] = heights.length * 2;
            len[0] = heightLens[0];
            // Padding entries come first and hold -1.0, which marks them as not being real data.
            fake[0] = getFake(width, len[0]);
            lines[0] = new double[heightLens[0] + fake[0]];
            for (int k = 0; k< fake[0]; k++){
                lines[0][k] = -1.0;
            }

            if (nf >  0) {
                lines[0][fake[0]] = 0.5 * heights[0];
                lines[0][fake[0]+1] = heights[0];
            }
            for (int i = 1; i < nf; i++) {
                lines[0][2*i+ fake[0]] = 0.5 * (heights[i - 1] + heights[i]);
                lines[0][2*i +1+fake[0]] = heights[i];
            }
            len[0] =  heightLens[0] + fake[0];

            // Level 1 has exactly one entry per frame, at zoom factor 1.0.
            heightLens[1] = nf;
            zoomFactors[1] = 1.0;
            len[1] = heightLens[1];
            fake[1] = getFake(width, len[1]);
            lines[1] = new double[heightLens[1] + fake[1]];
            for (int k = 0; k< fake[1]; k++){
                lines[1][k] = -1.0;
            }
            for (int i = 0; i < heightLens[1]; i++) {
                lines[1][i+fake[1]] = heights[i];
            }
            len[1] = heightLens[1]+fake[1];

            // Each further level halves the previous real count and averages adjacent pairs,
            // skipping the previous level's padding. Zoom factors go 0.5, 0.25, 0.125. With an odd
            // count, the last entry is dropped; for example, 5 entries become 2.
            for (int level = 2; level < numLevels; level++) {

                heightLens[level] = heightLens[level - 1]/2;
                len[level] = heightLens[level] ;
                zoomFactors[level] = zoomFactors[level - 1] / 2.0;
                fake[level] = getFake(width, len[level]);
                lines[level] = new double[heightLens[level]+ fake[level]];
                for (int k = 0; k< fake[level]; k++){
                    lines[level][k] = -1.0;
                }

                for (int i = 0; i < heightLens[level]; i++) {
                    lines[level][i+fake[level]] =
                            0.5 * (lines[level - 1][2 * i+fake[level - 1]] +
                                    lines[level - 1][2 * i + 1+fake[level - 1]]);
                }
                // len holds the total entry count including padding, not just the real data.
                len[level] = heightLens[level]+fake[level];
            }

            int realFrames = heights.length;
            Timber.i("Real frames %s",realFrames);
            // Chooses the starting zoom from the frame count: above 6000 gives 4, above 3000 gives
            // 3, above 1500 gives 2, above 750 gives 1, otherwise 0. For example, 2000 frames
            // start at level 2.
            int first = 1000;

            int zoomLevel = 0;

            if (realFrames > 6 * first){
                zoomLevel = 4;
            } else if (realFrames > 3 * first) {
                zoomLevel = 3;
            } else if (realFrames > 1.5 * first) {
                zoomLevel = 2;
            } else if (realFrames > 0.75 * first) {
                zoomLevel = 1;
            }

            return new SoundModel(sampleRate,
                    samplesPerFrame,
                    numLevels,
                    zoomLevel,
                    fake,
                    len,
                    zoomFactors,
                    lines);

        } catch (Exception | OutOfMemoryError e) {
            // Any failure here, including running out of memory, becomes a RuntimeException with
            // BIG_FILE, which fails the Single returned by loadFile.
            throw new RuntimeException(Errors.BIG_FILE);
        }
    }

    private int getFake(int width, int len){
        // Returns the left padding only. For example, width 1080 and len 400 give 340; a len of at
        // least the width gives defaultFake.
        return  (width>len) ? (width-len)/2 : defaultFake;
    }

    public Observable<Integer> observeProgress(){
        // A PublishRelay delivers only values emitted after subscription, so callers must
        // subscribe before loadFile starts decoding.
        return loadingRelay;
    }

    private SoundFile getSoundFile(File inputFile, SoundFile.ProgressListener listener
    ) {
        SoundFile soundFile;
        try {
            soundFile = SoundFile.create(inputFile.getAbsolutePath(), listener);
            if (soundFile == null) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }

        return soundFile;
    }

    public AudioItem getAudioItem() {
        return audioItem;
    }

    public String getSavedSuffix() {
        return savedSuffix;
    }

    /**
     * Writes the trimmed audio to a free path and moves it over the original file. Then it stores
     * the path it ended up at (the original one unless the move failed) and the new duration in
     * the call's row. writeFile receives the length, endTime - startTime, as its third argument.
     * duration is in milliseconds.
     */
    public Single<AudioItem> saveEditedFile(String title, int startTime, int endTime, int duration){
        String filePath = audioItem.getFilePath();
        return Single.just(filePath)
                .map(this::prepareUniqueFilepath)
                .flatMap(outPath -> writeFile(outPath, startTime, endTime - startTime))
                .map(outPath -> replaceFiles(outPath, filePath))
                .zipWith(database.getCallsById(audioItem.getId()), (outPath, call) ->
                        updatePathInDB(outPath, call, duration))
                .map(this::prepareNewAudio);
    }

    private String replaceFiles(String outPath, String oldPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(outPath);
        // The original is deleted before the rename. Both results are logged. When the rename
        // fails (another storage volume, say), the edited copy stays where it was written and its
        // path is returned instead of oldPath.
        boolean deleted = oldFile.delete();
        boolean renamed = newFile.renameTo(oldFile);
        Timber.i("SAVE FILE deleted %s renamed %s" , deleted, renamed);
        return renamed ? oldPath : outPath;
    }

    /**
     * Tries name, then name1 to name99, in the records directory. Fails with "no unique file name"
     * when all 100 can be opened.
     */
    private String prepareUniqueFilepath(String currentPath){
        String filepath = null;
        String name = FileStorageUtils.getFileName(currentPath);
        String extension = FileStorageUtils.getExtension(currentPath);
        String recordsDir = FileStorageUtils.getRecordsDir().getPath()+"/";
        // For example, if name and name1 both exist in the records directory, the loop returns the
        // path ending in name2 plus the extension.
        for (int i = 0; i < 100; i++) {
            if (i > 0){
                filepath = recordsDir + name + i + extension;
            } else {
                filepath = recordsDir + name + extension;
            }

            // The path is free when the file can't be opened
            try {
                RandomAccessFile f = new RandomAccessFile(new File(filepath), "r");
                f.close();
            } catch (Exception e) {
                return filepath;
            }
        }

        throw new IllegalStateException(Errors.NO_UNIQUE_FILENAME);
    }

    private Single<String> writeFile(String outPath, int startTime, int endTime){
        File outFile = new File(outPath);
        // Any existing file at the target is removed first. On IOException the partial output is
        // deleted and the error is returned through the Single.
        if (outFile.exists()){
            outFile.delete();
        }
        try {
            mSoundFile.writeFile(outFile, startTime, endTime);
            return Single.just(outPath);
        } catch (IOException ioe) {
            if (outFile.exists()){
                outFile.delete();
            }
            return Single.error(ioe);
        }
    }

    private CallDb updatePathInDB(String outPath, CallDb callDb, int duration){

        callDb.setFilePath(outPath);
        // Milliseconds are converted to whole seconds by truncation; for example, 125900 becomes
        // 125.
        callDb.setDuration(duration/1000);
        database.updateCalls(Collections.singletonList(callDb));
        return callDb;
    }

    private AudioItem prepareNewAudio(CallDb db){
        // Keeps the item's original name. The path and the formatted duration come from the
        // updated row.
        return new AudioItem(
                db.getId(),
                audioItem.getName(),
                db.getFilePath(),
                getDuration(db.getDuration())
        );
    }

    private String getDuration(int duration){
        // Minutes are not wrapped into hours. For example, 125 seconds becomes "02:05", and 3725
        // seconds becomes "62:05".
        int minutes = duration / 60;
        int seconds = duration % 60;
        String minutesStr = addZero(minutes);
        String secondsStr = addZero(seconds);
        return minutesStr + ":" + secondsStr;
    }

    private String addZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void stopLoading(){
        // Only affects a load that is running; the next loadFile sets the flag back to true.
        this.loadingKeepGoing = false;
    }

    /**
     * nanoTime is monotonic, so wall clock changes do not disturb the progress throttle.
     */
    private long getCurrentTime() { return System.nanoTime() / 1000000; }

    public Single<InfoModel> prepareInfoModel(){
        // Single.just builds the model when this method is called, not on subscription, so mArtist
        // and the file info are read at call time.
        return Single.just(new InfoModel(fileName, metadataReader.mArtist, prepareInfo()));
    }

    private String prepareInfo() {
        if (mSoundFile == null) {
            return "";
        }
        return mSoundFile.getFiletype() + ", " +
                mSoundFile.getSampleRate() + " Hz, " +
                mSoundFile.getAvgBitrateKbps() + " kbps";
    }

    public boolean isItFirstTime(){
        // Returns whatever flag is stored; once markFirstTime has stored false, this returns
        // false.
        return settingsStorage.getEditorOpenedFirst();
    }

    public void markFirstTime(){
        settingsStorage.setEditorOpenedFirst(false);
    }
}
