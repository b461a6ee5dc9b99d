// Stand-in for the unserved TAndroidLame library (com.naman14.androidlame): encodes 16-bit PCM to
// MP3 with the served jump3r (a pure-Java LAME port), wired through its mp3 package, which unlike
// its lowlevel.LameEncoder does not need javax.sound (absent on Android).
package com.naman14.androidlame;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

public class AndroidLame {
    private final Lame lame = new Lame();
    private final LameGlobalFlags flags;
    private int[] left = new int[0];
    private int[] right = new int[0];

    AndroidLame(LameBuilder builder) {
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        flags = lame.lame_init();
        flags.num_channels = builder.outChannels;
        // The mode follows the channel count here, while the library takes it from the builder's
        // setMode.
        flags.mode = builder.outChannels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
        flags.in_samplerate = builder.inSampleRate;
        if (builder.outSampleRate > 0) flags.out_samplerate = builder.outSampleRate;
        flags.brate = builder.outBitrate;
        // Always 5 here, while the library takes the quality from its builder.
        flags.quality = 5;
        id3.id3tag_init(flags);
        flags.write_id3tag_automatic = false;
        if (lame.lame_init_params(flags) < 0) {
            throw new IllegalArgumentException("Unsupported MP3 settings: " + builder.inSampleRate + " Hz, "
                    + builder.outChannels + " ch, " + builder.outBitrate + " kbps");
        }
    }

    /**
     * Encodes samples 16-bit samples per channel (right is ignored for mono) into mp3, returning
     * the bytes written (0 while the encoder is still buffering) or a negative LAME error code.
     */
    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (left.length < samples) {
            left = new int[samples];
            right = new int[samples];
        }
        // jump3r takes 32-bit samples: a 16-bit sample goes in the upper half.
        for (int i = 0; i < samples; i++) {
            left[i] = bufferLeft[i] << 16;
            right[i] = bufferRight[i] << 16;
        }
        return lame.lame_encode_buffer_int(flags, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    /** Writes the last buffered frames into mp3 and returns their byte count. */
    public int flush(byte[] mp3buf) {
        return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
    }

    public void close() {
        lame.lame_close(flags);
    }
}
