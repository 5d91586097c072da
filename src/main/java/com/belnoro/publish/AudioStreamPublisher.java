/*
 * Wraps a microphone-only live-stream manager behind a small call-based API and reports its
 * lifecycle to one StateListener as integer codes from STATES. The expected order is
 * SetStateListener, then Request with a JSON stream token, then SetAudioParameter, which builds
 * the profile and the manager. When the manager reports READY, onStateChanged calls
 * StartStreaming. Control methods both call the manager directly and post delayed messages to a
 * main-looper Handler, so some transitions reach the listener twice. The status, init flag,
 * encoder choice, bitrates and context are static, so every instance shares them.
 */
package com.belnoro.publish;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioStreamPublisher implements StreamStatusCallback, StreamingSessionListener,
        StreamingStateChangedListener {

    private final String TAG = "AudioPublisher";

    /**
     * Parsed form of tokenKey, rebuilt on each StreamingConfig pass and left null when the token
     * is not valid JSON.
     */
    protected JSONObject mJSONObject;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    /**
     * The single live manager; StreamingConfig destroys any previous one before replacing it, and
     * Destroy nulls it.
     */
    protected MediaStreamingManager mCameraStreamingManager;
    protected Handler mHandler;

    private static Context mContext = null;
    private StateListener stateListener;
    /**
     * Shared last reported code: -1 before any report and after buffer-state callbacks, otherwise
     * one of the STATES values.
     */
    private static int AudioStatus = -1;
    /**
     * True once StreamingConfig has started a setup pass; while it is true, further setup calls
     * are skipped and the handler and callbacks may touch the manager.
     */
    private static boolean IsInit = false;
    private static boolean mEnableHW = false;
    private static int mBitRate = 0;
    /**
     * Last audio bitrate from notifyStreamStatusChanged, 0 until the first status callback
     * arrives.
     */
    private static int livingBitRate = 0;
    private String tokenKey = "";
    private boolean IsMute = false;
    private boolean mIsReady = false;

    /**
     * Codes passed to StateListener and kept in AudioStatus; only 0, 1 and 2 are also used as
     * Handler message types.
     */
    public static final class STATES {
        public static final int MSG_START_STREAMING = 0;
        public static final int MSG_STOP_STREAMING = 1;
        public static final int MSG_MUTE = 2;
        public static final int MSG_PAUSE = 3;
        public static final int MSG_TOKEN_ERROE = 4;
        public static final int MSG_DESTROY_STREAMING = 5;
        public static final int MSG_CONNECTED = 6;
        public static final int MSG_DISCONNECTED = 7;
        public static final int MSG_BUFFER_EMPTY = 8;
        public static final int MSG_CONNECT_FAILED = 9;
        public static final int MSG_UNKNOWN = 10;
        public static final int MSG_RECORD_FAILED = 11;
        public static final int MSG_PUBLISH_READY = 12;
    }

    /**
     * Inputs for SetAudioParameter's bitrate argument; StreamingConfig maps any value other than
     * LOW or HIGH to the middle quality.
     */
    public static final class BITRATES {
        public static int BITRATE_LOW = 1;
        public static int BITRATE_MIDDLE = 2;
        public static int BITRATE_HIGH = 3;
    }

    public AudioStreamPublisher(Context context) {
        // Bound to the main looper, so queued start and stop messages run on the UI thread
        // whichever thread posted them.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case STATES.MSG_START_STREAMING:
                            // The manager call runs on a fresh thread, but the listener below is
                            // called right away with whatever AudioStatus holds at that moment.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (IsInit && mCameraStreamingManager != null) {
                                        mCameraStreamingManager.startStreaming();
                                        AudioStatus = STATES.MSG_START_STREAMING;
                                    }
                                }
                            }).start();

                            stateListener.OnAudioStateChanged(AudioStatus);
                            break;
                        case STATES.MSG_STOP_STREAMING:
                            // StopStreaming clears IsInit before this message runs 50 ms later, so
                            // after a StopStreaming call this case only repeats the
                            // MSG_STOP_STREAMING report.
                            if (IsInit && mCameraStreamingManager != null) {
                                mCameraStreamingManager.stopStreaming();
                            }
                            AudioStatus = STATES.MSG_STOP_STREAMING;
                            stateListener.OnAudioStateChanged(AudioStatus);
                            break;
                        case STATES.MSG_MUTE:
                            IsMute = IsMute ? false : true;
                            if (IsInit && mCameraStreamingManager != null) {
                                mCameraStreamingManager.mute(IsMute);
                            }

                            if (IsMute) {
                                AudioStatus = STATES.MSG_MUTE;
                                stateListener.OnAudioStateChanged(AudioStatus);
                            }
                            break;
                        default:
                            // Message types 3 and above are not handled here and only logged.
                            Log.e(TAG, "Invalid message");
                            break;
                    }
                }
            }
        };
        mContext = context;
        // Environment setup runs before any MediaStreamingManager is created in StreamingConfig.
        StreamingEnv.init(mContext);
    }

    /**
     * Must be called before any method that reports a state, since those paths call stateListener
     * without a null check.
     */
    public void SetStateListener(StateListener sl)
    {
        stateListener = sl;
    }

    /**
     * Only stores the token; nothing is parsed until SetAudioParameter runs StreamingConfig, so
     * this must come first.
     */
    public String Request(String token) {
        tokenKey = token;
        return tokenKey;
    }

    /**
     * Settings are stored even when StreamingConfig returns early, but they take effect only on a
     * setup pass, i.e. while IsInit is false.
     */
    public void SetAudioParameter(boolean hw, int bitrate) {
        mEnableHW = hw;
        mBitRate = bitrate;
        StreamingConfig();
    }

    /**
     * Has no effect until SetAudioParameter has created the manager.
     */
    public void SetLogLevel(boolean log)
    {
        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.setNativeLoggingEnabled(log);
        }
    }

    /**
     * Builds the profile and manager only once per init cycle; while IsInit is true the call does
     * nothing and returns 0. Returns -1 for an empty token or an incomplete profile,
     * MSG_TOKEN_ERROE (4) when the token did not parse to JSON, -1 when a later step throws, and
     * 0 otherwise.
     */
    private int StreamingConfig() {
        if (IsInit == false)
        {
            // An empty token returns here before IsInit is set, so a later SetAudioParameter with
            // a proper token still runs setup.
            if (tokenKey == null || tokenKey.equals("") || tokenKey.length() <= 0) {
                return -1;
            }
            try {
                mJSONObject = new JSONObject(tokenKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mJSONObject = null;
            }


            // IsInit is set before the profile is built; an exception clears it again, but other
            // failures after this point leave IsInit true, and later calls skip setup until
            // StopStreaming or Destroy clears it.
            IsInit = true;
            try {
                if (mJSONObject != null && tokenKey != null && tokenKey.length() > 0) {

                    StreamingProfile.Stream stream = new StreamingProfile.Stream(mJSONObject);
                    StreamingProfile mProfile = new StreamingProfile();
                    if (stream != null && mProfile != null)
                    {
                        mProfile.setStream(stream);
                        // Example: SetAudioParameter(false, 2) falls to the else branch and sets
                        // audio quality 10; bitrate 1 gives 0 and 3 gives 20.
                        if (mBitRate == BITRATES.BITRATE_LOW) {
                            mProfile.setAudioQuality(0);
                        } else if (mBitRate == BITRATES.BITRATE_HIGH) {
                            mProfile.setAudioQuality(20);
                        } else {
                            mProfile.setAudioQuality(10);
                        }
                        // Rate-control, status-interval and sending-buffer settings are applied
                        // only for software encoding; with hw true the profile keeps the library
                        // defaults for these.
                        if (mEnableHW == false) {
                            mProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
                            mProfile.setStreamStatusConfig(
                                    new StreamingProfile.StreamStatusConfig(3));
                            mProfile.setSendingBufferProfile(
                                    new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
                        }

                        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
                        mMicrophoneStreamingSetting.setBluetoothSCOEnabled(false);

                        if (IsInit) {
                            if (mCameraStreamingManager != null) {
                                mCameraStreamingManager.destroy();
                            }
                            if (mEnableHW) {
                                // The hardware codec is requested only on API 18 (JELLY_BEAN_MR2)
                                // or later; older devices fall back to software even when hw is
                                // true.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    //硬编码
                                    mCameraStreamingManager = new MediaStreamingManager(mContext,
                                            AVCodecType.HW_AUDIO_CODEC);
                                } else {
                                    //软编
                                    mCameraStreamingManager = new MediaStreamingManager(mContext, AVCodecType.SW_AUDIO_CODEC);
                                }
                            } else {
                                //软编
                                mCameraStreamingManager = new MediaStreamingManager(mContext, AVCodecType.SW_AUDIO_CODEC);
                            }

                            if (mCameraStreamingManager != null) {
                                mCameraStreamingManager.prepare(mProfile);
                                // This object receives state, session and status callbacks, which
                                // drive AudioStatus and livingBitRate from here on.
                                mCameraStreamingManager.setStreamingStateListener(this);
                                mCameraStreamingManager.setStreamingSessionListener(this);
                                mCameraStreamingManager.setStreamStatusCallback(this);
                            }
                        }
                    }
                    else
                    {
                        return -1;
                    }
                }
                else
                {
                    // Reached when the token failed to parse; the listener gets code 4 and the
                    // same code is returned.
                    AudioStatus = STATES.MSG_TOKEN_ERROE;
                    stateListener.OnAudioStateChanged(AudioStatus);
                    return AudioStatus;
                }
            } catch (Exception e) {
                e.printStackTrace();
                IsInit = false;
                return -1;
            }
        }


        return 0;
    }

    /**
     * Clears queued messages so only this start is pending, posts MSG_START_STREAMING for 50 ms
     * later and also starts the manager directly; the return value comes from the direct call and
     * is false when no manager exists.
     */
    public boolean StartStreaming() {
        boolean flag = false;
        mHandler.removeCallbacksAndMessages(null);
        Message msg = mHandler.obtainMessage(STATES.MSG_START_STREAMING);
        mHandler.sendMessageDelayed(msg, 50);

        if (mCameraStreamingManager != null) {
            flag = mCameraStreamingManager.startStreaming();
        }
        if (flag) {
            AudioStatus = STATES.MSG_START_STREAMING;
            stateListener.OnAudioStateChanged(AudioStatus);
        }
        return flag;
    }

    /**
     * Removing pending messages keeps a queued start or stop from firing after the pause;
     * MSG_PAUSE is reported even when nothing was set up.
     */
    public void Pause() {
        if (IsInit && mCameraStreamingManager != null) {
            mCameraStreamingManager.pause();
        }

        mHandler.removeCallbacksAndMessages(null);
        AudioStatus = STATES.MSG_PAUSE;
        stateListener.OnAudioStateChanged(AudioStatus);
    }

    /**
     * Reports MSG_START_STREAMING whether or not a manager was resumed.
     */
    public void Resume() {
        if (IsInit && mCameraStreamingManager != null) {
            mCameraStreamingManager.resume();
        }

        AudioStatus = STATES.MSG_START_STREAMING;
        stateListener.OnAudioStateChanged(AudioStatus);
    }

    /**
     * The manager is stopped directly without checking IsInit; clearing IsInit at the end lets the
     * next SetAudioParameter rebuild the profile and manager.
     */
    public void StopStreaming() {
        mHandler.removeCallbacksAndMessages(null);
        Message msg = mHandler.obtainMessage(STATES.MSG_STOP_STREAMING);
        mHandler.sendMessageDelayed(msg, 50);

        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.stopStreaming();
        }

        AudioStatus = STATES.MSG_STOP_STREAMING;
        stateListener.OnAudioStateChanged(AudioStatus);
        IsInit = false;
    }

    public void Destroy() {
        // The manager is destroyed whenever it exists, also after StopStreaming has cleared
        // IsInit.
        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.destroy();
            mCameraStreamingManager = null;
        }

        AudioStatus = STATES.MSG_DESTROY_STREAMING;
        stateListener.OnAudioStateChanged(AudioStatus);
        IsInit = false;
    }

    /**
     * Overwrites the shared status without notifying the listener.
     */
    public void SetStatus(int status) {
        AudioStatus = status;
    }

    public int GetStatus() {
        return AudioStatus;
    }

    public void SetMute() {
        // Each call flips the mute state; the listener is sent MSG_MUTE only when the new state
        // is muted.
        IsMute = IsMute ? false : true;
        if (IsInit && mCameraStreamingManager != null) {
            mCameraStreamingManager.mute(IsMute);
        }
        if (IsMute) {
            AudioStatus = STATES.MSG_MUTE;
            stateListener.OnAudioStateChanged(AudioStatus);
        }
    }

    /**
     * Reports the bitrate last pushed by the manager's status callback, not the value configured
     * through SetAudioParameter.
     */
    public int GetAudioBitRate() {
        return livingBitRate;
    }


    /**
     * Reselects the codec by the same hw and API-level rule as StreamingConfig, then restarts; it
     * returns true whether or not a restart was attempted.
     */
    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        if (IsInit && mCameraStreamingManager != null) {
            if (mEnableHW) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    //硬编码
                    mCameraStreamingManager.updateEncodingType(
                            AVCodecType.HW_AUDIO_CODEC);
                } else {
                    //软编
                    mCameraStreamingManager.updateEncodingType(AVCodecType.SW_AUDIO_CODEC);
                }
            } else {
                //软编
                mCameraStreamingManager.updateEncodingType(AVCodecType.SW_AUDIO_CODEC);
            }

            mCameraStreamingManager.startStreaming();
        }
        return true;
    }

    /**
     * Returns false when no setup has run or no manager exists, otherwise the result of
     * restarting.
     */
    @Override
    public boolean onRestartStreamingHandled(int code) {
        return IsInit && mCameraStreamingManager != null ? mCameraStreamingManager.startStreaming() : false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        switch (streamingState) {
            // READY first reports MSG_PUBLISH_READY, then starts streaming and reports
            // MSG_START_STREAMING again when StartStreaming succeeded.
            case READY:
                mIsReady = true;
                AudioStatus = STATES.MSG_PUBLISH_READY;
                stateListener.OnAudioStateChanged(AudioStatus);
                // Calling StartStreaming here clears the handler queue and posts its own delayed
                // start message.
                if (StartStreaming()) {
                    AudioStatus = STATES.MSG_START_STREAMING;
                    stateListener.OnAudioStateChanged(AudioStatus);
                }
                break;

            case STREAMING:
                AudioStatus = STATES.MSG_START_STREAMING;
                stateListener.OnAudioStateChanged(AudioStatus);
                break;
            case SHUTDOWN:
                AudioStatus = STATES.MSG_STOP_STREAMING;
                stateListener.OnAudioStateChanged(AudioStatus);
                break;
            case UNKNOWN:
                AudioStatus = STATES.MSG_UNKNOWN;
                stateListener.OnAudioStateChanged(AudioStatus);
                break;
            case IOERROR:
                AudioStatus = STATES.MSG_CONNECT_FAILED;
                stateListener.OnAudioStateChanged(AudioStatus);
                break;

            case SENDING_BUFFER_EMPTY:
                // buffer states are not reported to the listener
                AudioStatus = -1;
                break;
            case SENDING_BUFFER_FULL:
                // Like SENDING_BUFFER_EMPTY, resets the status to -1 without notifying.
                AudioStatus = -1;
                break;
            case AUDIO_RECORDING_FAIL:
                AudioStatus = STATES.MSG_RECORD_FAILED;
                stateListener.OnAudioStateChanged(AudioStatus);
                break;
            case DISCONNECTED:
                AudioStatus = STATES.MSG_DISCONNECTED;
                stateListener.OnAudioStateChanged(AudioStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        // Assumes the callback passes a non-null status.
        livingBitRate = streamStatus.audioBitrate;
    }

    /**
     * Receives the STATES codes; it can also receive -1 when the handler's start message reports a
     * status that a buffer-state callback reset.
     */
    public interface StateListener {
        void OnAudioStateChanged(int status);
    }

}
