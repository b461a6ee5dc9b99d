// Stand-in for the unserved TAndroidLame library (com.naman14.androidlame): collects the encoder
// settings; the encoding itself is done by the served pure-Java LAME port jump3r.
package com.naman14.androidlame;

/**
 * Fewer settings than the library's LameBuilder, which also has setters for quality, mode, VBR and
 * ID3 tags.
 */
public class LameBuilder {
    int inSampleRate = 44100;
    int outChannels = 2;
    int outBitrate = 128;
    int outSampleRate;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    /** Constant bit rate in kbps. */
    public LameBuilder setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    /** 0 (the default) lets the encoder pick the output rate. */
    public LameBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
