/*
 * Checks SoundFile's parsing and range writing against files built in memory. lameMp3 encodes a
 * tone then silence with LAME, and aac3gp builds a minimal 3GP box tree around hand-made AAC
 * frames whose gains are known. Each test reads the file, checks format, rate, frame size and
 * per-frame gains, then writes a frame range with writeFile and reads it back to compare gains.
 * The builders are public so PlayerEditorTest reuses them for its recordings.
 */
package co.ixrotor.call.recorder.features.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.ixrotor.call.recorder.features.editor.models.soundfile.SoundFile;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SoundFile on the two formats the app records: LAME MP3 and 3GP with AAC. */
@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void mp3ReadsFramesAndWritesARange() throws Exception {
        File mp3 = dir.newFile("acr[01-02-2020, 10_00_00].mp3");
        // Two seconds of tone followed by one of silence.
        Files.write(mp3.toPath(), lameMp3(2, 1));
        SoundFile sound = SoundFile.create(mp3.getPath(), null);
        int frames = sound.getNumFrames();
        assertEquals("MP3", sound.getFiletype());
        assertEquals(44100, sound.getSampleRate());
        assertEquals(1152, sound.getSamplesPerFrame());
        assertEquals(32, sound.getAvgBitrateKbps());
        // 3 s at 44100 Hz in 1152-sample frames is 132300 / 1152 = 114 frames in integer division;
        // the encoder's extra frames are allowed a margin of 3.
        assertTrue("frames " + frames, Math.abs(frames - 3 * 44100 / 1152) <= 3);
        // The tone's frames are loud, the silent second's frames are not.
        assertTrue(sound.getFrameGains()[20] > 100);
        // frames - 8 falls in the trailing silence, clear of the final frames.
        assertTrue(sound.getFrameGains()[frames - 8] < sound.getFrameGains()[20] / 2);

        File out = dir.newFile("out.mp3");
        // Writes frames 10 to 29; their reread gains must equal that slice of the original.
        sound.writeFile(out, 10, 20);
        SoundFile part = SoundFile.create(out.getPath(), null);
        assertEquals(20, part.getNumFrames());
        assertArrayEquals(Arrays.copyOfRange(sound.getFrameGains(), 10, 30), Arrays.copyOf(part.getFrameGains(), 20));
        // Asks for 20 frames starting 5 before the end; only the 5 that exist are written.
        sound.writeFile(out, frames - 5, 20);
        assertEquals(5, SoundFile.create(out.getPath(), null).getNumFrames());
    }

    @Test
    public void aacIn3gpReadsFramesAndWritesARange() throws Exception {
        int[] gains = new int[50];
        // Gains 60, 63, ... up to 207, all within the 8-bit global_gain field.
        for (int i = 0; i < gains.length; i++) gains[i] = 60 + 3 * i;
        File gp = dir.newFile("acr[01-02-2020, 10_00_00].3gp");
        Files.write(gp.toPath(), aac3gp(gains));
        SoundFile sound = SoundFile.create(gp.getPath(), null);
        assertEquals("3GP", sound.getFiletype());
        assertEquals(44100, sound.getSampleRate());
        assertEquals(1024, sound.getSamplesPerFrame());
        assertEquals(50, sound.getNumFrames());
        // Each frame's gain is the global_gain value written into it.
        assertArrayEquals(gains, Arrays.copyOf(sound.getFrameGains(), 50));
        assertEquals(2, sound.getAvgBitrateKbps()); // 6 bytes per 1024 samples at 44.1 kHz

        File out = dir.newFile("out.3gp");
        sound.writeFile(out, 10, 20);
        SoundFile part = SoundFile.create(out.getPath(), null);
        assertEquals(44100, part.getSampleRate());
        // Compared over part's own frame count, taking the first 20 of the expected gains from
        // frame 10.
        assertArrayEquals(Arrays.copyOfRange(gains, 10, 30), Arrays.copyOf(part.getFrameGains(), part.getNumFrames()));
    }

    /** MP3 as the app's AudioRecord method encodes it: mono 44.1 kHz 32 kbps, fed in 22050-sample reads. */
    public static byte[] lameMp3(double toneSeconds, double silentSeconds) {
        AndroidLame lame = new LameBuilder().setInSampleRate(44100).setOutChannels(1).setOutBitrate(32)
                .setOutSampleRate(44100).build();
        // Total length in samples: tone first, the rest left as zeros for the silence.
        short[] pcm = new short[(int) (44100 * (toneSeconds + silentSeconds))];
        // A 440 Hz sine at amplitude 8000.
        for (int i = 0; i < 44100 * toneSeconds; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
        // 7200 + 22050 * 2 * 1.25 = 62325 bytes, the room each encode call may fill.
        byte[] buf = new byte[(int) (7200 + 22050 * 2 * 1.25)];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last read may be shorter than 22050; the output is mono, so the same array is passed
        // as left and right.
        for (int at = 0; at < pcm.length; at += 22050) {
            short[] read = Arrays.copyOfRange(pcm, at, Math.min(at + 22050, pcm.length));
            out.write(buf, 0, lame.encode(read, read, read.length, buf));
        }
        // flush emits the frames still held in the encoder.
        out.write(buf, 0, lame.flush(buf));
        lame.close();
        return out.toByteArray();
    }

    /**
     * A 3GP with one AAC-LC track, mono 44.1 kHz: 6-byte raw frames (a channel element with the
     * given global gain, one band of the zero codebook, end element), all in one chunk.
     */
    public static byte[] aac3gp(int[] gains) {
        // sizes becomes the stsz body: version and flags 0, sample size 0 so per-sample sizes
        // follow, the count, then one size per frame.
        ByteBuffer frames = ByteBuffer.allocate(6 * gains.length), sizes = ByteBuffer.allocate(12 + 4 * gains.length);
        sizes.putInt(0).putInt(0).putInt(gains.length);
        for (int gain : gains) {
            // SCE tag 0 | global_gain | long window, max_sfb 1 | section: zero codebook, 1 band |
            // no pulse/tns/gain control | END, then byte padding.
            long bits = Long.parseLong("0000000" + String.format("%8s", Integer.toBinaryString(gain)).replace(' ', '0')
                    + "0000000001" + "0" + "000000001" + "000" + "111" + "0000000", 2);
            // A long takes 8 bytes and the top 2 are zero here, so bytes 2 to 8 are the frame.
            frames.put(Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(bits).array(), 2, 8));
            sizes.putInt(6);
        }
        byte[] esds = box("esds", ints(0), bytes(3, 25, 0, 1, 0, 4, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                5, 2, 0x12, 0x08, 6, 1, 2));
        // The last int is the sample rate in the 16.16 fixed-point form the box uses.
        byte[] mp4a = box("mp4a", ints(0, 1, 0, 0, 1 << 16 | 16, 0, 44100 << 16), esds);
        // stts gives every sample a duration of 1024, stsc puts all samples in one chunk, and stco
        // holds that chunk's offset, 0 until it is patched below.
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, gains.length, 1024)),
                box("stsc", ints(0, 1, 1, gains.length, 1)), box("stsz", sizes.array()), box("stco", ints(0, 1, 0)));
        byte[] moov = box("moov", box("trak", box("mdia", box("minf", stbl))));
        byte[] ftyp = box("ftyp", "3gp4".getBytes(), ints(0), "isom3gp4".getBytes());
        // moov ends with the stco offset, which is set to where the frames begin: after ftyp, moov
        // and mdat's 8-byte header.
        ByteBuffer.wrap(moov, moov.length - 4, 4).putInt(ftyp.length + moov.length + 8);
        return ByteBuffer.allocate(ftyp.length + moov.length + 8 + frames.capacity()).put(ftyp).put(moov)
                .put(box("mdat", frames.array())).array();
    }

    /**
     * A box is its 4-byte size counting the 8-byte header, then the four-character type, then the
     * parts in order.
     */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return ByteBuffer.allocate(8 + out.size()).putInt(8 + out.size()).put(type.getBytes()).put(out.toByteArray()).array();
    }

    /**
     * Big-endian, as ByteBuffer writes by default and the box format expects.
     */
    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) buffer.putInt(value);
        return buffer.array();
    }

    /**
     * Taken as ints so hex constants need no casts; values above 127 wrap to negative bytes.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }
}
