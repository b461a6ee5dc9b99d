/*
 * Indexes a compressed recording without decoding it, so its audio can be measured and cut. create
 * chooses readMp3 or readMp4 by extension. Each reader walks the file through Input and records
 * every frame with addFrame, asking the optional listener whether to continue. writeFile later
 * reopens the source, builds a new MP4 header when an stsd box was captured, and copies a frame
 * range byte for byte.
 */
package co.ixrotor.call.recorder.features.editor.models.soundfile;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

/**
 * A recording read as its compressed frames, without decoding: MP3 (MPEG-1/2/2.5 Layer III) frame
 * by frame, and AAC in 3GP/MP4 through the sample tables of its first audio track. Every frame
 * keeps its place in the file and a loudness value (the global gain of its coded audio, 0 for a
 * silent frame), so writeFile can copy a run of frames into a new file of the same format.
 */
public class SoundFile {

    public interface ProgressListener {
        /**
         * Called while reading with the fraction read so far. Returning false stops the reading,
         * and the frames read until then are kept.
         */
        boolean reportProgress(double fractionComplete);
    }

    private static final Charset ASCII = Charset.forName("US-ASCII");
    // Layer III bitrates in kbps by index, for MPEG-1 and for MPEG-2/2.5.
    private static final int[][] MP3_BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    // Sample rates by the header's version bits: 0 MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1.
    private static final int[][] MP3_RATES = {{11025, 12000, 8000}, null,
            {22050, 24000, 16000}, {44100, 48000, 32000}};
    /**
     * Indexed by the 4-bit frequency index of an AudioSpecificConfig; index 3 is 48000.
     */
    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    private final File file;
    private final ProgressListener listener;
    private String filetype;
    private int sampleRate;
    private int samplesPerFrame;
    private int numFrames;
    /**
     * Three parallel arrays indexed by frame number; only the first numFrames slots hold frames.
     */
    private long[] frameOffsets = new long[1024];
    private int[] frameLens = new int[1024];
    private int[] frameGains = new int[1024];
    // 3GP/MP4 only: the source's ftyp and stsd boxes, copied into every written file.
    private byte[] ftyp;
    private byte[] stsd;

    private SoundFile(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    /**
     * Reads the file by its extension: mp3, or 3gp/mp4/m4a holding AAC. Returns null for any other
     * extension or for a 3GP/MP4 without AAC audio.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        // Takes everything after the last dot. A path with no dot yields the whole path, which
        // matches no case below and gives null.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        SoundFile soundFile = new SoundFile(new File(path), listener);
        soundFile.filetype = extension.toUpperCase(Locale.US);
        switch (extension) {
            case "mp3":
                // readMp3 throws when it finds no frame, so only the MP4 branch can return null.
                soundFile.readMp3();
                return soundFile;
            case "3gp":
            case "mp4":
            case "m4a":
                return soundFile.readMp4() ? soundFile : null;
            default:
                return null;
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * Returns the backing array itself, which may be longer than getNumFrames; slots past the last
     * frame are 0.
     */
    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getAvgBitrateKbps() {
        if (numFrames == 0) {
            return 0;
        }
        long bytes = 0;
        for (int i = 0; i < numFrames; i++) {
            bytes += frameLens[i];
        }
        // Total bits over total seconds, in kbps. For example, 100 frames of 418 bytes at 44100 Hz
        // and 1152 samples give 334400 * 44100 / 115200 / 1000 ≈ 128.
        return (int) Math.round(bytes * 8.0 * sampleRate / ((double) numFrames * samplesPerFrame) / 1000);
    }

    /**
     * Writes frames [startFrame, startFrame + numFrames), clipped to the frames read, as a file of
     * the source's format.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // With 100 frames read, start 90 and count 20 copy frames 90-99. Start -5 and count 10
        // copy frames 0-4, and a start past the end copies none.
        int start = Math.max(0, Math.min(startFrame, this.numFrames));
        int end = Math.max(start, Math.min(startFrame + numFrames, this.numFrames));
        try (Input in = new Input(file);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            // Only 3GP/MP4 sources captured stsd, so MP3 output is the bare frames, without the
            // source's ID3 tag or Xing/Info frame.
            if (stsd != null) {
                writeMp4Header(out, start, end);
            }
            byte[] buffer = new byte[0];
            for (int i = start; i < end; i++) {
                if (buffer.length < frameLens[i]) {
                    buffer = new byte[frameLens[i]];
                }
                // Each frame is sought on its own because MP4 chunks need not be adjacent in the
                // file.
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLens[i]);
                out.write(buffer, 0, frameLens[i]);
            }
        }
    }

    private boolean keepGoing(double fraction) {
        return listener == null || listener.reportProgress(fraction);
    }

    private void addFrame(long offset, int length, int gain) {
        // Full arrays double together, so the 1025th frame grows all three from 1024 to 2048
        // slots.
        if (numFrames == frameLens.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLens = Arrays.copyOf(frameLens, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    // ---------------------------------------------------------------------------------------- MP3

    /**
     * Skips an ID3v2 tag, then walks the frames, resynchronising byte by byte over anything that
     * is not a frame of the first frame's version and sample rate. A Xing/Info/VBRI frame at the
     * start holds no audio and is skipped.
     */
    private void readMp3() throws IOException {
        // Large enough for any accepted frame; the biggest is 1441 bytes, which is MPEG-1 at 320
        // kbps and 32000 Hz with padding.
        byte[] frame = new byte[2048];
        // Header of the first accepted frame, or 0 until then. No accepted header is 0, since its
        // top 11 bits are set.
        int first = 0;
        try (Input in = new Input(file)) {
            long size = in.length();
            long pos = 0;
            // An ID3v2 size is four 7-bit bytes: 00 00 02 01 gives 257, so audio starts at 267, or
            // at 277 with the footer flag.
            if (in.read(frame, 0, 10) == 10 && frame[0] == 'I' && frame[1] == 'D' && frame[2] == '3') {
                pos = 10 + ((frame[6] & 0x7f) << 21 | (frame[7] & 0x7f) << 14
                        | (frame[8] & 0x7f) << 7 | (frame[9] & 0x7f)) + ((frame[5] & 0x10) != 0 ? 10 : 0);
            }
            while (pos + 4 <= size) {
                in.seek(pos);
                in.readFully(frame, 0, 4);
                int header = int32(frame, 0);
                int length = mp3FrameLength(header, first);
                // There is no frame here, or one that runs past the end, so step one byte and
                // retry; this skips junk and a truncated tail.
                if (length == 0 || pos + length > size) {
                    pos++;
                    continue;
                }
                in.readFully(frame, 4, length - 4);
                boolean mpeg1 = (header >>> 19 & 3) == 3;
                boolean mono = (header >>> 6 & 3) == 3;
                // Byte offset of the side information: 4 header bytes, plus 2 CRC bytes when the
                // protection bit is 0.
                int sideInfo = 4 + ((header >>> 16 & 1) == 0 ? 2 : 0);
                if (first == 0) {
                    first = header;
                    sampleRate = MP3_RATES[header >>> 19 & 3][header >>> 10 & 3];
                    samplesPerFrame = mpeg1 ? 1152 : 576;
                    // Side information is 32 bytes for MPEG-1 stereo, 17 for MPEG-1 mono or MPEG-2
                    // stereo, and 9 for MPEG-2 mono. MPEG-1 stereo without CRC therefore puts the
                    // tag at byte 36.
                    int tag = sideInfo + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
                    // VBRI is always checked at byte 36. A skipped tag frame still sets first, so
                    // the audio after it must match its header.
                    if (isTag(frame, tag, "Xing") || isTag(frame, tag, "Info") || isTag(frame, 36, "VBRI")) {
                        pos += length;
                        continue;
                    }
                }
                addFrame(pos, length, mp3Gain(frame, sideInfo, mpeg1, mono));
                pos += length;
                if (!keepGoing((double) pos / size)) {
                    break;
                }
            }
        }
        // Reached only when no header was ever accepted; a file holding only a tag frame passes
        // with zero frames.
        if (first == 0) {
            throw new IOException("No MP3 frames in " + file);
        }
    }

    /**
     * The length of the Layer III frame with this header, or 0 when it is none or differs from
     * the first frame in version, layer or sample rate.
     */
    private static int mp3FrameLength(int header, int first) {
        int version = header >>> 19 & 3;
        int bitrate = header >>> 12 & 15;
        int rate = header >>> 10 & 3;
        // Sync is the top 11 bits, and layer bits 01 mean Layer III. The 0xFFFE0C00 mask compares
        // sync, version, layer and sample rate with the first frame, ignoring the CRC bit and
        // bitrate so that variable bitrate passes.
        if ((header & 0xFFE00000) != 0xFFE00000 || version == 1 || (header >>> 17 & 3) != 1
                || bitrate == 0 || bitrate == 15 || rate == 3
                || (first != 0 && (header & 0xFFFE0C00) != (first & 0xFFFE0C00))) {
            return 0;
        }
        // Bytes are 144000 (MPEG-1) or 72000, times kbps, over Hz, plus the padding bit. 128 kbps
        // at 44100 Hz gives 417 or 418 bytes.
        return (version == 3 ? 144000 : 72000) * MP3_BITRATES[version == 3 ? 0 : 1][bitrate]
                / MP3_RATES[version][rate] + (header >>> 9 & 1);
    }

    /**
     * The largest global_gain among the frame's granules that hold coded bits (part2_3_length
     * above 0), read from the side information.
     */
    private static int mp3Gain(byte[] frame, int sideInfo, boolean mpeg1, boolean mono) {
        // Skips main_data_begin and the private bits, plus scfsi for MPEG-1. MPEG-1 stereo is 9 +
        // 3 + 8 = 20 bits, and MPEG-2 mono is 8 + 1 = 9.
        int bit = sideInfo * 8 + (mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10));
        int gain = 0;
        // One entry per granule and channel: 4 for MPEG-1 stereo, 1 for MPEG-2 mono.
        for (int i = (mpeg1 ? 2 : 1) * (mono ? 1 : 2); i > 0; i--) {
            int globalGain = bits(frame, bit + 21, 8);
            if (bits(frame, bit, 12) > 0 && globalGain > gain) {
                gain = globalGain;
            }
            // Each entry is 59 bits in MPEG-1 and 63 in MPEG-2.
            bit += mpeg1 ? 59 : 63;
        }
        return gain;
    }

    private static boolean isTag(byte[] data, int offset, String tag) {
        return new String(data, offset, 4, ASCII).equals(tag);
    }

    // ------------------------------------------------------------------------------- 3GP / MP4

    /**
     * Reads the top-level ftyp and moov boxes and the sample tables of the first track whose
     * sample entry is mp4a with AAC (object types 1-4, 1024 samples a frame). Returns false when
     * there is no such track.
     */
    private boolean readMp4() throws IOException {
        // Only ftyp and moov are loaded, each whole into memory. mdat is not read here, since
        // frames are read later from their offsets.
        byte[] moov = null;
        try (Input in = new Input(file)) {
            long size = in.length();
            byte[] header = new byte[16];
            for (long pos = 0; pos + 8 <= size; ) {
                in.seek(pos);
                in.readFully(header, 0, 8);
                // Box size is an unsigned 32-bit value. A size of 1 means a 64-bit size follows
                // the type, and 0 means the box runs to the end of the file.
                long boxSize = int32(header, 0) & 0xFFFFFFFFL;
                int type = int32(header, 4);
                if (boxSize == 1) {
                    in.readFully(header, 8, 8);
                    boxSize = ByteBuffer.wrap(header, 8, 8).getLong();
                } else if (boxSize == 0) {
                    boxSize = size - pos;
                }
                if (boxSize < 8 || pos + boxSize > size) {
                    break;
                }
                if (type == fourCC("ftyp") || type == fourCC("moov")) {
                    byte[] box = new byte[(int) boxSize];
                    in.seek(pos);
                    in.readFully(box, 0, box.length);
                    if (type == fourCC("ftyp")) {
                        ftyp = box;
                    } else {
                        moov = box;
                    }
                }
                pos += boxSize;
            }
            if (moov == null) {
                throw new IOException("No moov box in " + file);
            }
            // Starts 8 bytes in to skip moov's own header, and resumes each search at the end of
            // the previous trak.
            for (int trak = findBox(moov, 8, moov.length, "trak"); trak >= 0;
                 trak = findBox(moov, end(moov, trak), moov.length, "trak")) {
                int stbl = path(moov, trak, "mdia", "minf", "stbl");
                if (stbl >= 0 && readAacTrack(moov, stbl, in)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean readAacTrack(byte[] moov, int stbl, Input in) throws IOException {
        int stsdBox = findBox(moov, stbl + 8, end(moov, stbl), "stsd");
        int stsz = findBox(moov, stbl + 8, end(moov, stbl), "stsz");
        int stsc = findBox(moov, stbl + 8, end(moov, stbl), "stsc");
        int stco = findBox(moov, stbl + 8, end(moov, stbl), "stco");
        int co64 = findBox(moov, stbl + 8, end(moov, stbl), "co64");
        // Chunk offsets may be 32-bit stco or 64-bit co64; stco is used when both are present.
        if (stsdBox < 0 || stsz < 0 || stsc < 0 || (stco < 0 && co64 < 0)) {
            return false;
        }
        // stsd has an 8-byte header, version and flags, and an entry count before its first sample
        // entry at +16. Only that first entry is examined.
        int entry = stsdBox + 16;
        if (int32(moov, stsdBox + 12) < 1 || int32(moov, entry + 4) != fourCC("mp4a")) {
            return false;
        }
        // QuickTime sound descriptions of version 1 and 2 carry 16 and 36 more bytes.
        int soundVersion = moov[entry + 17];
        // Children start after the 36-byte base of the audio sample entry plus the version's extra
        // bytes; only the low byte of the version is read.
        int esds = findBox(moov, entry + 36 + (soundVersion == 1 ? 16 : soundVersion == 2 ? 36 : 0),
                end(moov, entry), "esds");
        int config = esds < 0 ? -1 : audioSpecificConfig(moov, esds + 12, end(moov, esds));
        if (config < 0) {
            return false;
        }
        // The config packs 5 bits of object type and 4 of frequency index, plus 24 for an explicit
        // rate at index 15, then 4 of channels. frameLengthFlag therefore lands at bit 13 or 37.
        int objectType = bits(moov, config * 8, 5);
        int rateIndex = bits(moov, config * 8 + 5, 4);
        if (objectType < 1 || objectType > 4) {
            return false;
        }
        // Index 4 gives 44100; indices 13 and 14 are clamped to the last entry, 7350.
        sampleRate = rateIndex == 15 ? bits(moov, config * 8 + 9, 24) : AAC_RATES[Math.min(rateIndex, 12)];
        // GASpecificConfig's frameLengthFlag follows the channel configuration.
        samplesPerFrame = bits(moov, config * 8 + (rateIndex == 15 ? 37 : 13), 1) == 1 ? 960 : 1024;
        stsd = Arrays.copyOfRange(moov, stsdBox, end(moov, stsdBox));

        int fixedSize = int32(moov, stsz + 12);
        int count = int32(moov, stsz + 16);
        boolean wide = stco < 0;
        int chunkBox = wide ? co64 : stco;
        int chunks = int32(moov, chunkBox + 12);
        int runs = int32(moov, stsc + 12);
        byte[] head = new byte[4];
        int sample = 0;
        // stsc lists runs of chunks that share a samples-per-chunk count. With runs (1, 10) and
        // (5, 4) over 6 chunks, chunks 1-4 hold 10 samples each and chunks 5-6 hold 4.
        for (int run = 0; run < runs && sample < count; run++) {
            int firstChunk = int32(moov, stsc + 16 + run * 12);
            // A run ends where the next begins, and the last run lasts through the final chunk.
            int nextChunk = run + 1 < runs ? int32(moov, stsc + 28 + run * 12) : chunks + 1;
            int perChunk = int32(moov, stsc + 20 + run * 12);
            for (int chunk = firstChunk; chunk < nextChunk && chunk <= chunks; chunk++) {
                // Chunk numbers are 1-based and both tables start at +16, so chunk 1 reads +16:
                // +12 + 4 for stco, and +8 + 8 for co64.
                long offset = wide ? ByteBuffer.wrap(moov, chunkBox + 8 + chunk * 8, 8).getLong()
                        : int32(moov, chunkBox + 12 + chunk * 4) & 0xFFFFFFFFL;
                for (int k = 0; k < perChunk && sample < count; k++, sample++) {
                    int length = fixedSize != 0 ? fixedSize : int32(moov, stsz + 20 + sample * 4);
                    // Zeroing first makes a frame shorter than 4 bytes, or one cut off at the end
                    // of the file, read as zeros without throwing.
                    Arrays.fill(head, (byte) 0);
                    in.seek(offset);
                    in.read(head, 0, Math.min(length, 4));
                    addFrame(offset, length, aacGain(head, length));
                    offset += length;
                    // Reported before sample is incremented. Stopping returns true, so the frames
                    // indexed so far stand as the track.
                    if (!keepGoing((double) sample / count)) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Loudness of a raw AAC frame that starts with a single channel element: its global_gain, or
     * 0 when max_sfb is 0 (no coded bands). Other frames count by their size.
     */
    private static int aacGain(byte[] head, int length) {
        // The first 3 bits are the element id, and 0 is a single channel element. A frame that
        // starts with any other element scores its byte length.
        if (length < 4 || bits(head, 0, 3) != 0) {
            return length;
        }
        // global_gain is 8 bits at bit 7, and window_sequence sits at bits 16-17. Sequence 2
        // (eight short windows) gives a 4-bit max_sfb at bit 19; the others give a 6-bit one.
        int maxSfb = bits(head, 16, 2) == 2 ? bits(head, 19, 4) : bits(head, 19, 6);
        return maxSfb == 0 ? 0 : bits(head, 7, 8);
    }

    /**
     * Walks the esds descriptors (ES_Descriptor 3 > DecoderConfigDescriptor 4 > DecoderSpecificInfo
     * 5) and returns the offset of the AudioSpecificConfig, or -1.
     */
    private static int audioSpecificConfig(byte[] data, int pos, int end) {
        // Each descriptor is a tag byte and a length of up to four bytes, 7 bits each, with the
        // high bit meaning more: 0x80 0x80 0x80 0x22 gives 34.
        while (pos < end) {
            int tag = data[pos++] & 0xff;
            int length = 0;
            for (int i = 0; i < 4; i++) {
                int b = data[pos++] & 0xff;
                length = length << 7 | (b & 0x7f);
                if ((b & 0x80) == 0) {
                    break;
                }
            }
            // After a 2-byte ES_ID, the flags select a 2-byte dependency id, a length-prefixed URL
            // and a 2-byte OCR id. The length is not skipped, because the children follow.
            if (tag == 3) {
                int flags = data[pos + 2] & 0xff;
                pos += 3 + ((flags & 0x80) != 0 ? 2 : 0);
                pos += (flags & 0x40) != 0 ? 1 + (data[pos] & 0xff) : 0;
                pos += (flags & 0x20) != 0 ? 2 : 0;
            } else if (tag == 4) {
                int objectType = data[pos] & 0xff;
                if (objectType != 0x40 && (objectType < 0x66 || objectType > 0x68)) {
                    return -1;
                }
                // Skips object type, stream type, 3-byte buffer size and two 4-byte bitrates to
                // reach the nested DecoderSpecificInfo.
                pos += 13;
            } else if (tag == 5) {
                return length >= 2 ? pos : -1;
            } else {
                pos += length;
            }
        }
        return -1;
    }

    /**
     * Writes ftyp, a moov describing frames [start, end) as one chunk of one AAC track, and the
     * mdat header; the frames follow it.
     */
    private void writeMp4Header(OutputStream out, int start, int end) throws IOException {
        // Durations are in samples because the timescale written below is sampleRate. For example,
        // 430 frames of 1024 samples give 440320, about 9.98 s at 44100 Hz.
        int count = end - start;
        int duration = count * samplesPerFrame;
        ByteBuffer sizes = ByteBuffer.allocate(12 + 4 * count).putInt(0).putInt(0).putInt(count);
        long dataSize = 0;
        for (int i = start; i < end; i++) {
            sizes.putInt(frameLens[i]);
            dataSize += frameLens[i];
        }
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        // Writes one stts entry, one stsc run of count samples in chunk 1, and one stco offset set
        // to 0 until patched. stco must stay the last box in moov for that patch.
        byte[] stbl = box("stbl", stsd,
                box("stts", count == 0 ? ints(0, 0) : ints(0, 1, count, samplesPerFrame)),
                box("stsc", count == 0 ? ints(0, 0) : ints(0, 1, 1, count, 1)),
                box("stsz", sizes.array()),
                box("stco", count == 0 ? ints(0, 0) : ints(0, 1, 0)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, sampleRate, duration, 0x55C40000)),
                box("hdlr", ints(0, 0), "soun".getBytes(ASCII), ints(0, 0, 0), "SoundHandler\0".getBytes(ASCII)),
                minf);
        // Track ID 1 here matches the next track ID 2 that ends mvhd; width and height are 0.
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, duration, 0, 0, 0, 0x01000000), ints(matrix), ints(0, 0));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, sampleRate, duration, 0x10000, 0x01000000, 0, 0),
                ints(matrix), ints(0, 0, 0, 0, 0, 0, 2));
        byte[] moov = box("moov", mvhd, box("trak", tkhd, mdia));
        byte[] fileType = ftyp != null ? ftyp : box("ftyp", "isom".getBytes(ASCII), ints(0), "isom3gp4".getBytes(ASCII));
        // With no frames, the last 4 bytes of moov are stco's zero entry count, which must not be
        // overwritten.
        if (count > 0) {
            // The one chunk offset is the last field of the moov box: the mdat payload's start.
            ByteBuffer.wrap(moov, moov.length - 4, 4).putInt(fileType.length + moov.length + 8);
        }
        out.write(fileType);
        out.write(moov);
        out.write(ints((int) (dataSize + 8)));
        out.write("mdat".getBytes(ASCII));
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] part : parts) {
            size += part.length;
        }
        ByteBuffer box = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(ASCII));
        for (byte[] part : parts) {
            box.put(part);
        }
        return box.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /**
     * The offset of the box reached through the given child types from the box at 'box', or -1.
     */
    private static int path(byte[] data, int box, String... types) {
        for (String type : types) {
            box = findBox(data, box + 8, end(data, box), type);
            if (box < 0) {
                return -1;
            }
        }
        return box;
    }

    /**
     * Scans sibling boxes in [from, to). A size under 8, or one running past to, stops the scan
     * with -1 even if the type appears later.
     */
    private static int findBox(byte[] data, int from, int to, String type) {
        while (from + 8 <= to) {
            int size = int32(data, from);
            if (size < 8 || from + size > to) {
                return -1;
            }
            if (int32(data, from + 4) == fourCC(type)) {
                return from;
            }
            from += size;
        }
        return -1;
    }

    private static int end(byte[] data, int box) {
        return box + int32(data, box);
    }

    private static int fourCC(String type) {
        return int32(type.getBytes(ASCII), 0);
    }

    private static int int32(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
                | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }

    /** Reads count (at most 31) bits, most significant first, starting at bit 'start'. */
    private static int bits(byte[] data, int start, int count) {
        // With data {0xA5}, start 0 and count 3 read 1, 0, 1 and return 5.
        int value = 0;
        for (int i = start; i < start + count; i++) {
            value = value << 1 | (data[i >> 3] >> (7 - (i & 7)) & 1);
        }
        return value;
    }

    /** A RandomAccessFile read through a 64 KB window, so small reads and short seeks stay cheap. */
    private static final class Input implements Closeable {
        private final RandomAccessFile file;
        private final byte[] window = new byte[1 << 16];
        private long windowStart;
        private int windowLength;
        private long position;

        Input(File file) throws IOException {
            this.file = new RandomAccessFile(file, "r");
        }

        long length() throws IOException {
            return file.length();
        }

        void seek(long position) {
            this.position = position;
        }

        /** Reads up to length bytes; fewer only at the end of the file. */
        int read(byte[] buffer, int offset, int length) throws IOException {
            int done = 0;
            while (done < length) {
                if (position < windowStart || position >= windowStart + windowLength) {
                    file.seek(position);
                    windowStart = position;
                    // read returns -1 at the end of the file, which is counted as 0 and ends the
                    // loop with a short count.
                    windowLength = Math.max(file.read(window), 0);
                    if (windowLength == 0) {
                        break;
                    }
                }
                int n = (int) Math.min(length - done, windowStart + windowLength - position);
                System.arraycopy(window, (int) (position - windowStart), buffer, offset + done, n);
                done += n;
                position += n;
            }
            return done;
        }

        void readFully(byte[] buffer, int offset, int length) throws IOException {
            if (read(buffer, offset, length) < length) {
                throw new EOFException();
            }
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }
}
