/*
 * Mixes a decoded audio file into outgoing microphone frames. Start, stop, pause, resume and quit
 * are posted to a per-instance HandlerThread, so setup and teardown run one after another in call
 * order. Frames arrive through onAudioFrameAvailable, which refills a buffer of resampled music
 * from the decoder and mixes it into the frame in place using the mic and music volumes. It can
 * also play audio locally through an AudioPlayer, then forwards the frame. The decoder, mixer,
 * transformer and buffers are shared between the handler thread and the frame thread and are
 * guarded by locking on this instance.
 */
package app.rtc.engine.media.audio.mixing;

import rtc.track.listener.PlaybackBase;
import rtc.track.listener.PlaybackObserver;
import app.rtc.engine.media.util.AudioPlayer;
import app.rtc.engine.media.util.FeatureProbe;
import app.rtc.engine.media.util.RtcLog;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioTransformer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioMixer extends PlaybackBase implements QNAudioFrameListener {


    public static final boolean available =
            FeatureProbe.getInstance().isAudioMixingAvailable();
    public RtcEngine mixerHost;
    public AudioFileDecoder engine;
    /**
     * Holds resampled music in the record format; bytes from position to limit are not yet mixed,
     * and position is 0 whenever the frame callback reads it.
     */
    public ByteBuffer resampledBuffer;
    /**
     * Direct copy of one decoded frame, handed to the transformer; it is reallocated only when a
     * frame exceeds its capacity.
     */
    public ByteBuffer decodeBuffer;
    public PlaybackObserver listener;
    public RTCAudioMixer mixer;
    public RTCAudioTransformer transformer;
    public volatile boolean mixing = false;
    /**
     * Set once the decoder yields no more data after the allowed loops; the frame callback then
     * posts a completed stop.
     */
    public volatile boolean exhausted = false;
    /**
     * False plays only the resampled music locally, before mixing, at playVolume; true plays the
     * mixed outgoing frame at altVolume.
     */
    public volatile boolean useAltVolume = false;
    public volatile float micVolume = 1.f;
    public volatile float playVolume = 1.f;
    public volatile float musicVolume = 1.f;
    public volatile float altVolume = 1.f;
    public QNAudioFormat audioFormat;
    public long mixerHandle = 0;
    public AudioPlayer resampler;
    public long transformerHandle = 0;
    /**
     * -1 loops forever; otherwise the file plays loopCount times, e.g. 2 means one rewind
     * (retryCount 1 < 2) and then exhaustion (2 < 2 fails), while 0 or 1 play once.
     */
    public int loopCount = 0;
    public int retryCount = 0;
    /**
     * Bytes per second of decoded audio; with recordFrameSize it sets the ratio used by
     * scaleToRecordBytes.
     */
    public int decodeFrameSize;
    public int recordFrameSize;
    public QNAudioFrameListener frameListener;
    public Handler handler;
    public State state = State.INVALID;

    /**
     * Each instance starts its own handler thread, which lives until quitMixing quits its looper.
     */
    public AudioMixer(QNAudioFormat audioFormat, RtcEngine host) {
        this.audioFormat = audioFormat;
        this.mixerHost = host;
        HandlerThread thread = new HandlerThread("RTCAudioMixingManager");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Runs on the handler thread; it only takes effect while mixing, and once the flag clears the
     * frame callback passes frames through untouched.
     */
    private void pauseOnThread() {
        synchronized (this) {
            if (!mixing) {
                RtcLog.error("RTCAudioMixingManager", "Audio mixing is not started!");
                return;
            }
            mixing = false;
            state = State.PAUSED;
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    /**
     * After this runs the handler is null, so no method that posts to it may be called again on
     * this instance.
     */
    private void quitHandler() {
        handler.getLooper().quit();
        handler = null;
    }

    /**
     * Resume is accepted only from PAUSED, not from PLAYING or STOPPED.
     */
    private void resumeOnThread() {
        synchronized (this) {
            if (state != State.PAUSED) {
                RtcLog.error("RTCAudioMixingManager", "Audio mixing is not paused!");
                return;
            }
            mixing = true;
            state = State.RESUMED;
            if (listener != null) {
                listener.onResumed();
            }
        }
    }

    /**
     * The stop is posted before prepare on the same thread, so any earlier session is torn down
     * before the new file opens.
     */
    public void startMixing(String filePath, int loopCount) {
        if (!available) {
            RtcLog.warning("RTCAudioMixingManager", "audio mix module is not available !!!");
            return;
        }
        stopMixing();
        handler.post(() -> prepare(loopCount, filePath));
    }

    public void stopAsync(boolean completed) {
        handler.post(() -> stopInternal(completed));
    }

    /**
     * The decoder is copied to a local so that a concurrent stop nulling the field cannot
     * intervene between the check and the call.
     */
    public long getDuration() {
        AudioFileDecoder decoder = engine;
        if (decoder != null) {
            return decoder.getDuration();
        }
        return 0;
    }

    public void register() {
        mixerHost.registerMixer(this);
    }

    public void pauseMixing() {
        handler.post(this::pauseOnThread);
    }

    public void quitMixing() {
        handler.post(this::quitHandler);
    }

    public void resumeMixing() {
        handler.post(this::resumeOnThread);
    }

    public void stopMixing() {
        stopAsync(false);
    }

    public void unregister() {
        mixerHost.unregisterMixer(this);
    }

    /**
     * Runs on the audio thread with a frame of size bytes in data; when mixing, the frame is
     * overwritten with the mix before it is forwarded.
     */
    @Override
    public void onAudioFrameAvailable(ByteBuffer data, int size,
                                      int sampleRate, int channels,
                                      int bitsPerSample) {

        // These lock-free checks skip the lock when idle; they are repeated under the lock because
        // stopInternal may clear the fields in between.
        if (engine == null || mixer == null) return;
        if (transformer == null || !mixing) return;

        // Fill the resampled buffer until it holds a whole frame
        synchronized (this) {
            if (engine == null || mixer == null) return;
            if (transformer == null || !mixing) return;

            // Decodes until at least one frame's worth of music is buffered; each pass appends at
            // the current limit.
            while (resampledBuffer.remaining() < size) {
                if (engine == null) return;
                ByteBuffer buf = engine.readFrame();

                // At end of file the decoder rewinds while loops remain, so looping is seamless
                // within one callback.
                if (buf == null
                        && (++retryCount < loopCount || loopCount == -1)) {
                    engine.seekTo(0);
                    buf = engine.readFrame();
                }

                int resampledSize;
                if (buf != null) {
                    state = State.PLAYING;

                    int frameSize = buf.remaining();

                    // The decoded frame is copied into a direct buffer, reused when it is large
                    // enough, because the native resampler takes the buffer plus offset and
                    // length.
                    if (decodeBuffer == null
                            || decodeBuffer.capacity() < frameSize) {
                        decodeBuffer = ByteBuffer.allocateDirect(frameSize);
                    } else {
                        decodeBuffer.clear();
                    }

                    decodeBuffer.put(buf);
                    decodeBuffer.flip();

                    // Writes the converted bytes just past the current limit and returns how many
                    // were written; the limit is advanced below.
                    resampledSize = transformer.resample(
                            transformerHandle, decodeBuffer,
                            decodeBuffer.position(), frameSize,
                            resampledBuffer, resampledBuffer.limit());

                    // In music-only mode the freshly resampled bytes, which start at the old
                    // limit, go to local playback before any mixing.
                    if (!useAltVolume && resampler != null) {
                        resampler.write(resampledBuffer.array(),
                                resampledBuffer.arrayOffset() + resampledBuffer.limit(), resampledSize);
                    }

                    engine.releaseFrame();
                } else {
                    // With no data left, the limit is pushed to exactly size so the loop ends,
                    // e.g. limit 1500 and size 2048 add 548 bytes of whatever the buffer already
                    // holds.
                    exhausted = true;
                    resampledSize = size - resampledBuffer.limit();
                }

                resampledBuffer.limit(resampledBuffer.limit() + resampledSize);
            }

            // Mix and deliver
            if (mixer != null) {
                // The output target is data itself at its own position, so the outgoing frame is
                // replaced by 16-bit mic-plus-music samples.
                mixer.mix(mixerHandle, data, data.position(), micVolume,
                        resampledBuffer, resampledBuffer.position(), musicVolume,
                        data, data.position(), 16, size);

                // Moves bytes beyond this frame to the front, e.g. 3000 buffered and size 2048
                // leave 952 at position 0 with limit 952 after the flip.
                int remaining = resampledBuffer.remaining() - size;
                resampledBuffer.clear();

                if (remaining > 0) {
                    resampledBuffer.put(resampledBuffer.array(),
                            resampledBuffer.arrayOffset()
                                    + resampledBuffer.position() + size,
                            remaining);
                }

                resampledBuffer.flip();

                if (frameListener != null) {
                    frameListener.onAudioFrameAvailable(data, size, sampleRate,
                            channels, bitsPerSample);
                }
            }

            // In alt mode the local player receives the final mixed frame rather than the music
            // alone.
            if (useAltVolume && resampler != null) {
                resampler.write(data.array(), data.arrayOffset() + data.position(), size);
            }

            // The stop is posted rather than run here, because it unregisters this listener and
            // must not run on the audio thread.
            if (exhausted) {
                stopAsync(true);
            }
        }
    }

    /**
     * An early return on STOPPED makes repeated stops harmless: no second unregister and no second
     * callback.
     */
    private void stopInternal(boolean completed) {
        if (state == State.STOPPED) return;

        unregister();

        synchronized (this) {
            AudioFileDecoder decoder = engine;
            if (decoder != null) decoder.release();
            if (engine != null) { engine.stop(); engine = null; }
            if (transformer != null) { transformer.destroy(transformerHandle); transformer = null; }
            if (mixer != null) { mixer.destroy(mixerHandle); mixer = null; }
            if (resampledBuffer != null) { resampledBuffer.clear(); resampledBuffer = null; }
            if (decodeBuffer != null) { decodeBuffer.clear(); decodeBuffer = null; }
            if (resampler != null) { resampler.release(); resampler = null; }

            retryCount = 0;
            loopCount = 0;
            mixing = false;

            // INVALID means no session ever started, so no callback fires; completed selects
            // onCompleted over onStopped.
            if (listener != null && state != State.INVALID && state != State.STOPPED) {
                if (completed) listener.onCompleted();
                else listener.onStopped();
            }
            state = State.STOPPED;
        }
    }

    public long getPosition() {
        AudioFileDecoder decoder = engine;
        return (decoder != null) ? decoder.getPosition() : 0;
    }

    /**
     * Registers before taking the lock; frames that arrive meanwhile pass through unchanged
     * because mixing stays false until setup ends.
     */
    private void prepare(int loopCount, String filePath) {
        register();
        synchronized (this) {
            this.loopCount = loopCount;
            exhausted = false;
            state = State.PREPARING;
            if (this.listener != null) {
                this.listener.onPreparing();
            }
            if (engine == null) {
                engine = new AudioFileDecoder();
                if (this.listener != null) {
                    engine.setListener(this.listener);
                }
            }
            if (mixer == null) {
                mixer = new RTCAudioMixer();
            }
            // The mixer is re-initialised on every start; the same 2048 also bounds the buffer
            // size below.
            mixerHandle = mixer.init(2048);

            try {
                if (!engine.open(filePath)) {
                    mixing = false;
                    state = State.ERROR;
                    return;
                }
                MediaFormat mediaFormat = engine.getFormat();
                if (transformer == null) {
                    transformer = new RTCAudioTransformer();
                }
                if (mediaFormat != null) {
                    int recordChannelCount = audioFormat.getChannels();
                    int recordSampleRate = audioFormat.getSampleRate();
                    int bitsPerSample = audioFormat.getBitsPerSample();
                    int decodeSampleRate = mediaFormat.getInteger("sample-rate");
                    int decodeChannelCount = mediaFormat.getInteger("channel-count");
                    // Both sizes use the record bits per sample, e.g. 44100 Hz stereo 16-bit gives
                    // 44100*2*2 = 176400 bytes.
                    decodeFrameSize = decodeSampleRate * decodeChannelCount * (bitsPerSample / 8);
                    recordFrameSize = recordSampleRate * recordChannelCount * (bitsPerSample / 8);
                    transformerHandle = transformer.init(
                            decodeSampleRate, decodeChannelCount, bitsPerSample,
                            recordSampleRate, recordChannelCount, bitsPerSample);
                    RtcLog.info("RTCAudioMixingManager", "decodeSampleRate: " + decodeSampleRate +
                            " decodeChannelCount: " + decodeChannelCount + " recordSampleRate: " + recordSampleRate +
                            " recordChannelCount: " + recordChannelCount);

                    resampler = new AudioPlayer();
                    // If init fails, the player stays assigned but is never started.
                    if (resampler.init(recordSampleRate,
                            recordChannelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT)) {
                        resampler.start();
                        if (useAltVolume) {
                            resampler.setVolume(altVolume);
                        } else {
                            resampler.setVolume(playVolume);
                        }
                    }
                }

                // A -1 handle from transformer.init reports error 22001 and leaves mixing off.
                if (transformerHandle == -1) {
                    mixing = false;
                    state = State.ERROR;
                    if (this.listener != null) {
                        this.listener.onError(22001);
                    }
                    QNRTCNative.a(new PlatformEvent.EventSDKError(22001, "Resampler init failed"));
                    return;
                }

                // Example: a 4096-byte frame at 176400 B/s into 192000 B/s scales to 4458;
                // ceil(2048/4458) = 1, so capacity is 2*4458 = 8916.
                int frameSize = engine.getFrameSize();
                frameSize = scaleToRecordBytes(frameSize);
                int blockCount = (int) Math.ceil(2048.0 / (double) frameSize);

                resampledBuffer = ByteBuffer.allocateDirect(2 * frameSize * blockCount);
                // The buffer starts empty, so the first frame callback begins decoding.
                resampledBuffer.limit(0);
                RtcLog.debug("RTCAudioMixingManager", "ResampledFrames cap:" + resampledBuffer.capacity());

                // Set last so the frame callback only mixes once the buffers, handles and player
                // all exist.
                mixing = true;
            } catch (IOException e) {
                RtcLog.warning("RTCAudioMixingManager", "io exception when set file path.");
                state = State.ERROR;
                if (this.listener != null) {
                    this.listener.onError(22003);
                }
                QNRTCNative.a(new PlatformEvent.EventSDKError(22003, "IO exception when set file path"));
                mixing = false;
            }
        }
    }

    /**
     * Out-of-range values are ignored; the new volume is applied now only in music-only mode, and
     * otherwise at the next mode switch or start.
     */
    public void setPlayVolume(float volume) {
        if (volume < 0.0f || volume > 1.0f) {
            RtcLog.warning("RTCAudioMixingManager", "Invalid playing volume : " + volume);
            return;
        }
        this.playVolume = volume;
        if (!useAltVolume && resampler != null)
            resampler.setVolume(playVolume);
    }

    /**
     * Each volume is validated on its own, so one bad value does not block the other.
     */
    public void setMixVolumes(float micVolume, float musicVolume) {
        if (micVolume < 0.f || micVolume > 1.f) {
            RtcLog.warning("RTCAudioMixingManager", "Invalid microphone mixing volume : " + micVolume);
        } else {
            this.micVolume = micVolume;
        }
        if (musicVolume < 0.f || musicVolume > 1.f) {
            RtcLog.warning("RTCAudioMixingManager", "Invalid music mixing volume : " + musicVolume);
        } else {
            this.musicVolume = musicVolume;
        }
    }

    public void seekTo(long ms) {
        AudioFileDecoder decoder = engine;
        if (decoder != null) decoder.seekTo(ms);
    }

    /**
     * Also passed to the current decoder; decoders created later receive it in prepare.
     */
    public void setListener(PlaybackObserver listener) {
        this.listener = listener;
        AudioFileDecoder decoder = engine;
        if (decoder != null) decoder.setListener(listener);
    }

    public void setUseAltVolume(boolean useAltVolume) {
        this.useAltVolume = useAltVolume;
        if (this.useAltVolume && resampler != null) {
            this.resampler.setVolume(altVolume);
        } else if (!this.useAltVolume && resampler != null) {
            this.resampler.setVolume(playVolume);
        }
    }

    /**
     * Converts a decoded byte count to record-format bytes by the ratio of bytes per second; it is
     * meaningful only after prepare sets both sizes.
     */
    public final int scaleToRecordBytes(int decodeBytes) {
        return (int) (1.0 * decodeBytes / decodeFrameSize * recordFrameSize);
    }

    /**
     * Lifecycle of one mixing session; it gates which listener callbacks fire.
     */
    private enum State {
        INVALID,
        PREPARING,
        PLAYING,
        PAUSED,
        RESUMED,
        STOPPED,
        ERROR
    }
}
