/*
 * Records audio from a call source into MP3 through LAME and hands the encoded chunks to
 * AudioSaveHelper. startRecord sets the recording flag and builds the pipeline. A Flowable on an
 * io thread opens an AudioRecord and reads PCM while isRecording holds, emitting encoded copies
 * into a PublishProcessor. The processor's subscriber writes them on another io thread. stopRecord
 * only clears the flag; the loop then flushes LAME, releases the recorder and completes, and
 * onComplete reports the stop to the save helper. Pause makes the loop skip reads. minBuffer and
 * realRate are set while a recorder is created, and the loop reads them.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import co.ixrotor.call.recorder.features.record.models.RecordBytes;

import com.crashlytics.android.Crashlytics;
import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AudioRecMethod extends RecordMethod {

  private AudioRecord recorder;
  private PublishProcessor<RecordBytes> recordDataPublishProcessor;
  private final NativeRecordHelper nativeRecordHelper;

  /**
   * Rates in trial order: 44100, 22050, 11025, 16000, then 8000 Hz. getRecorder tries the first
   * rate alone and scans the full list only if that fails.
   */
  private final int[] RATES = new int[]{
      RECORDER_SAMPLE_RATE_HIGH,
      (RECORDER_SAMPLE_RATE_HIGH / 2),
      (RECORDER_SAMPLE_RATE_HIGH / 4),
      16000,
      RECORDER_SAMPLE_RATE_LOW
  };
  private static final int RECORDER_SAMPLE_RATE_HIGH = 44100;
  private static final int RECORDER_SAMPLE_RATE_LOW = 8000;
  /**
   * Overwritten by every createAudioRecorder attempt; the record loop uses it as the read length.
   */
  private int minBuffer;
  /**
   * The rate of the last recorder built; LAME takes it as both input and output rate, so no
   * resampling occurs.
   */
  private int realRate;
  private AndroidLame androidLame;
  /**
   * Volatile because stopRecord writes it from the caller's thread while the io loop reads it on
   * each pass.
   */
  private volatile boolean isRecording = false;
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private final AtomicBoolean mIsPaused = new AtomicBoolean(false);
  private final AudioSaveHelper audioSaveHelper;
  private final Context context;

  @Inject
  public AudioRecMethod(AudioSaveHelper audioSaveHelper,
      NativeRecordHelper nativeRecordHelper,
      Context context) {
    super();
    this.audioSaveHelper = audioSaveHelper;
    this.nativeRecordHelper = nativeRecordHelper;
    this.context = context;
  }

  @Override
  public void startRecord() {
    // A start while a recording is still running is ignored.
    if (isRecording) return;
    // Set here rather than on the io thread, so a second start or an early stop is not lost; a
    // pause left from the last recording is cleared.
    isRecording = true;
    mIsPaused.set(false);
    prepareRecord();
  }

  private void prepareRecord() {
    // A new processor is built for each recording, because the previous one has already
    // terminated.
    recordDataPublishProcessor = PublishProcessor.create();
    // Subscribing on io starts the blocking record loop on that thread at once.
    createRecordSource()
        .subscribeOn(Schedulers.io())
        .subscribe(recordDataPublishProcessor);

    // The buffer keeps every chunk queued for the writer, so a slow file write does not drop
    // audio.
    Disposable disposable = recordDataPublishProcessor.onBackpressureBuffer()
        .observeOn(Schedulers.io())
        .subscribeWith(new DisposableSubscriber<RecordBytes>() {

          @Override public void onNext(RecordBytes data) {
            // A chunk with nothing encoded carries an empty copy and is skipped.
            if (data.bytesEncoded > 0) {
              audioSaveHelper.onDataReady(data.mp3Bytes, data.bytesEncoded);
            }
          }

          // On failure, the pipeline is disposed, the partial file is removed, the error is
          // reported, and the listener is called with startErrorSwitch(1).
          @Override public void onError(Throwable throwable) {
            Timber.i("Recorder/ AudioMethod: ERROR");
            releaseRecorder();
            audioSaveHelper.removeFile();
            notifyError("recordDataProcessor", throwable);
            if (listener != null) listener.startErrorSwitch(1);
          }

          // recordTime comes from RecordMethod; releaseRecorder afterwards resets the flag so a
          // new start is accepted.
          @Override public void onComplete() {
            Timber.i("Recorder/ AudioMethod: complete");
            audioSaveHelper.onRecordingStopped(recordTime);
            releaseRecorder();
          }
        });

    compositeDisposable.add(disposable);
  }

  /**
   * Clearing disposes the file-writing subscriber; resetting the flag lets the next startRecord
   * through.
   */
  private void releaseRecorder() {
    compositeDisposable.clear();
    isRecording = false;
  }

  private Flowable<RecordBytes> createRecordSource() {
    // The processor requests without limit, so the DROP strategy does not discard chunks on this
    // path.
    return Flowable.create(emitter -> {
      recorder = getRecorder();
      // A throw inside Flowable.create is routed to onError, which removes the file and notifies
      // the listener.
      if (recorder == null) throw (new RuntimeException("Supported rate is not found"));

      // Ten seconds of mono samples: at 44100 Hz, that is 44100*2*5 = 441000 shorts. Each read
      // fills at most minBuffer of them.
      final short[] buffer = new short[realRate * 2 * 5];
      // Follows LAME's worst-case bound of 1.25 times the samples plus 7200 bytes, applied to
      // twice the buffer length. At 44100 Hz: 441000*2*1.25 + 7200 = 1109700 bytes.
      byte[] mp3Buffer =
          new byte[(int) (7200 + (buffer.length * 2 * 1.25))];
      audioSaveHelper.createNewFile();

      // Mono MP3 at 32 kbps.
      androidLame = new LameBuilder().setInSampleRate(realRate)
          .setOutChannels(1)
          .setOutBitrate(32)
          .setOutSampleRate(realRate)
          .build();
      try {
        // The native helper's two phases bracket startRecording on API 23 and up, or on API 22
        // when the board name contains "msm89". Their failures are logged, and recording goes on
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || (Build.VERSION.SDK_INT == 22 && Build.BOARD.contains("msm89"))) {
          try {
            nativeRecordHelper.startPhaseOne(recorder, recorder.getAudioSessionId(), 0);
          } catch (Exception e) {
            Timber.e(e);
            Crashlytics.logException(e);
          }
        }
        recorder.startRecording();
        Timber.i("Recorder/ AudioMethod: Started");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || (Build.VERSION.SDK_INT == 22 && Build.BOARD.contains("msm89"))) {
          try {
            nativeRecordHelper.startPhaseTwo();
          } catch (Exception e) {
            Timber.e(e);
            Crashlytics.logException(e);
          }
        }
        listener.recordStarted();
        // The body runs at least once before isRecording is checked, so a stop that arrives during
        // startup still gets one read.
        do {
          // While paused, the loop keeps spinning without reading, so nothing is encoded for the
          // paused span.
          if (!mIsPaused.get()) {
            // Read the latest audio recording in shorts from the audio recorder.
            final int read = recorder.read(buffer, 0, minBuffer);
            // A negative read is an AudioRecord error code. The finally block still runs, and the
            // later onComplete is ignored because onError was already signalled.
            if (read < 0) {
              emitter.onError(new Throwable("Record failure"));
              break;
            }
            // Encode the shorts into MP3 bytes.
            // Push a copy of the encoded bytes to the RxJava emitter, since mp3Buffer is reused.
            int bytesEncoded = androidLame.encode(buffer, buffer, read, mp3Buffer);
            // Math.max keeps the copy length from going negative when encode returns an error.
            emitter.onNext(new RecordBytes(Arrays.copyOf(mp3Buffer, Math.max(bytesEncoded, 0)), bytesEncoded));
          }
          // While flag isRecording == true.
        } while (isRecording);
      } finally {
        // Flush the buffer; the tail goes through the emitter, after the chunks still queued.
        final int bytesFlushed = androidLame.flush(mp3Buffer);
        if (bytesFlushed > 0) emitter.onNext(new RecordBytes(Arrays.copyOf(mp3Buffer, bytesFlushed), bytesFlushed));

        // When the loop ends, release resources associated with this instance.
        if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED) {
          try {
            recorder.stop();
          } catch (Exception e) {
            Timber.e(e);
          }
          recorder.release();
          if (androidLame != null) androidLame.close();
        }
      }
      // These key=value strings are passed to the audio hardware layer to turn the named modes off
      // after each recording.
      AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      if (am != null) {
        am.setParameters("INCALL_RECORDING_MODE=OFF;");
        am.setParameters("VOICE_RECORDING_MODE=OFF;");
      }
      emitter.onComplete();
    }, BackpressureStrategy.DROP);
  }

  private AudioRecord getRecorder() {
    // VOICE_CALL is the default; VOICE_COMMUNICATION is used under the same device check that
    // enables the native helper.
    int audioSource = MediaRecorder.AudioSource.VOICE_CALL;

    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || (Build.VERSION.SDK_INT == 22 && Build.BOARD.contains("msm89")))) {
      audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }
    // The first attempt is 44100 Hz, mono, 16-bit.
    AudioRecord audioRecord = createAudioRecorder(audioSource, RATES[0], AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    // iterate through different sample rates if the first one fails to initialize
    if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
      // The failed instance is released before the scan so its native resources are freed.
      if (audioRecord != null) audioRecord.release();
      audioRecord = findAudioRecord(audioSource);
    }
    return audioRecord;
  }

  /**
   * Builds a recorder with twice the minimum buffer. If the source throws, it falls back to MIC,
   * then DEFAULT; an exception from DEFAULT propagates. minBuffer is set even when null is
   * returned, but realRate is set only past the BAD_VALUE check.
   */
  private AudioRecord createAudioRecorder(int audioSource, int sampleRate, int channel, int encoding) {
    minBuffer = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
    if (minBuffer == AudioRecord.ERROR_BAD_VALUE) return null;
    realRate = sampleRate;
    AudioRecord recorder;

    try {
      recorder = new AudioRecord(audioSource, sampleRate, channel, encoding, (minBuffer * 2));
    } catch (Exception e) {
      try {
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, encoding, (minBuffer * 2));
      } catch (Exception e1) {
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channel, encoding, (minBuffer * 2));
      }
    }

    return recorder;
  }

  /**
   * Scans the rate, then the encoding, then the channel, and returns the first recorder that
   * initializes, out of 5*2*2 = 20 combinations. Failed recorders are released, and null means
   * none worked.
   */
  private AudioRecord findAudioRecord(int audioSource) {
    for (int rate : RATES) {
      for (short audioFormat : new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
        for (short channel : new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
          try {
            Timber.d("Attempting rate %s Hz, bits: %s, channel: %s", rate, audioFormat, channel);
            AudioRecord recorder = createAudioRecorder(audioSource, rate, channel, audioFormat);
            if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
              Timber.d("Chosen rate %s Hz, bits: %s, channel: %s", rate, audioFormat, channel);
              return recorder;
            }
            if (recorder != null) recorder.release();
          } catch (Exception e) {
            Timber.e(rate + " Exception, keep trying.", e);
          }
        }
      }
    }
    return null;
  }

  @Override
  public void stopRecord() {
    // Only clears the flag. The loop ends after its current read, then flushes and completes
    // asynchronously, and onComplete releases the pipeline.
    isRecording = false;
  }

  @Override
  public void pauseRecord() {
    // The recorder keeps running; only reading and encoding stop.
    mIsPaused.set(true);
  }

  @Override
  public void resumeRecord() {
    mIsPaused.set(false);
  }

  @Override
  public boolean isPaused() {
    return mIsPaused.get();
  }

  @Override
  public boolean isRecording() {
    return isRecording;
  }
}
