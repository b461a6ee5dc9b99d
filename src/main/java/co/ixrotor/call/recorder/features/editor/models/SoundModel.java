/*
 * Bundles per-zoom-level data for one sound: parallel arrays indexed by zoom level, a
 * two-dimensional value table with one row per level, and the sample rate and frame size. Nothing
 * is computed here; callers supply every array and read them back through getters.
 */
package co.ixrotor.call.recorder.features.editor.models;

public class SoundModel {

    // total number of zoom levels
    private int numZoomLevels;
    private int startZoomLevel;
    private int[] fakeByZoomLevel;
    private int[] lenByZoomLevel;
    private double[] zoomFactorByZoomLevel;
    // one array of values per zoom level
    private double[][] valuesByZoomLevel;

    // audio samples per second
    private int sampleRate;
    // How many audio samples in one frame
    private int samplesPerFrame;

    /**
     * Arrays are kept by reference, not copied, so changes the caller makes afterward show through
     * the getters.
     */
    public SoundModel(int sampleRate,
                      int samplesPerFrame,
                      int numZoomLevels,
                      int startZoomLevel,
                      int[] fakeByZoomLevel,
                      int[] lenByZoomLevel,
                      double[] zoomFactorByZoomLevel,
                      double[][] valuesByZoomLevel) {
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
        this.numZoomLevels = numZoomLevels;
        this.startZoomLevel = startZoomLevel;
        this.fakeByZoomLevel = fakeByZoomLevel;
        this.lenByZoomLevel = lenByZoomLevel;
        this.zoomFactorByZoomLevel = zoomFactorByZoomLevel;
        this.valuesByZoomLevel = valuesByZoomLevel;
    }

    public int getNumZoomLevels() {
        return numZoomLevels;
    }

    public int getStartZoomLevel() {
        return startZoomLevel;
    }

    public int[] getFakeByZoomLevel() {
        return fakeByZoomLevel;
    }

    public int[] getLenByZoomLevel() {
        return lenByZoomLevel;
    }

    public double[] getZoomFactorByZoomLevel() {
        return zoomFactorByZoomLevel;
    }

    /**
     * The returned table is the stored one, so writing into it alters this model.
     */
    public double[][] getValuesByZoomLevel() {
        return valuesByZoomLevel;
    }

    /**
     * Together with samplesPerFrame this gives frame length in seconds, e.g. 1024 / 44100 ≈ 0.023
     * s.
     */
    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }
}
