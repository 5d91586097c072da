/*
 * Runs a looper thread that owns the RTC engine and puts every engine operation onto itself. Each
 * public operation checks the calling thread. From outside, it packs its arguments into a Message
 * for WorkerThreadHandler, which calls the same method again on this thread, where the work is
 * done. run builds the handler and engine before setting mReady, and callers must wait for that
 * through waitForReady. The engine is built lazily from EngineConfig and rebuilt when init changes
 * the CDN type or test flag.
 */
package com.velbevik.ajlive.model;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.L;

import io.agora.rtc.RtcEngine;

import java.io.File;

public class WorkerThread extends Thread {
    /**
     * Message codes that WorkerThreadHandler switches on.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010;
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    private static final int ACTION_WORKER_CONFIG_ENGINE = 0X2012;
    private static final int ACTION_WORKER_INIT = 0X2013;
    private static final int ACTION_WORKER_START_AUDIO_MIX = 0X2014;
    private static final int ACTION_WORKER_RENEW_CHANNEL_KEY = 0X2015;

    private final Context mContext;
    private WorkerThreadHandler mWorkerHandler;

    private final MyEngineEventHandler mEngineEventHandler;

    private RtcEngine mRtcEngine;
    /**
     * Volatile because other threads read the reference through getEngineConfig.
     */
    private volatile EngineConfig mEngineConfig;


    /**
     * Set by this thread after setup and polled by waitForReady on the caller's thread; volatile
     * makes the write visible there.
     */
    private volatile boolean mReady;

    /**
     * Polls every 20 ms with no timeout, and an interrupt is swallowed, so the caller blocks until
     * run finishes setup.
     */
    public final void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            L.d("wait for " + WorkerThread.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        L.d("start to run");
        // A Handler binds to the current thread's looper, so the looper must be prepared before
        // the handler is built.
        Looper.prepare();

        mWorkerHandler = new WorkerThreadHandler(this);

        ensureRtcEngineReadyLock();

        mReady = true;

        Looper.loop();
    }

    /**
     * A null channel or address is dropped before queuing. From another thread the presenter flag
     * is turned into a string so it fits the String array with the channel and address.
     */
    public final void init(String channel, String adress, int cdnType,int isTest,int isPresenter) {
        if (channel == null || adress == null) {
            L.d("init() - illegal! " + channel + " " + adress);
            return;
        }

        if (Thread.currentThread() != this) {
            L.d("init() - worker thread asynchronously " + channel + " " + adress);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_INIT;
            envelop.obj = new String[]{channel, adress, String.valueOf(isPresenter)};
            envelop.arg1 = cdnType;
            envelop.arg2 = isTest;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        // Recreate the engine when the CDN type or test mode changes
        if (mEngineConfig.mCdnType != cdnType || mEngineConfig.mIsTest != isTest) {
            // A null engine makes ensureRtcEngineReadyLock build a new one with the app ID for the
            // new settings. mIsPresenter is updated on every call, before any recreation.
            RtcEngine.destroy();
            mRtcEngine = null;

            mEngineConfig.mCdnType = cdnType;
            mEngineConfig.mIsTest = isTest;
            mEngineConfig.mIsPresenter = isPresenter;
            ensureRtcEngineReadyLock();
        }

        mEngineConfig.mIsPresenter = isPresenter;
        mEngineConfig.mChannel = channel;
        mEngineConfig.mCdnAdress = adress;
        L.d("init " + channel + " " + adress + " " + cdnType + " " + isPresenter);
    }

    public final void joinChannel(int uid, String authTokenString,int isWiredHeadsetOn) {
        if (uid <= 0) {
            L.d("joinChannel() - illegal uid!");
            return;
        }

        if (Thread.currentThread() != this) {
            L.d("joinChannel() - worker thread asynchronously " + uid);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            envelop.obj = authTokenString;
            envelop.arg1 = uid;
            envelop.arg2 = isWiredHeadsetOn;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        ensureRtcEngineReadyLock();

        if ((mEngineConfig.mIsPresenter == 1)&&(isWiredHeadsetOn == 1)) {
        }

        // For example, a stored address abc gives {"streamName":"abc","owner":true}.
        String cdnMediaOptions = "{\"streamName\":\""+ mEngineConfig.mCdnAdress +"\",\"owner\":true}";
        // Uses the channel stored by init; messages run in order, so an init queued before the
        // join is applied first.
        mRtcEngine.joinChannel(authTokenString, mEngineConfig.mChannel, cdnMediaOptions, uid);
    }

    /**
     * The argument is only checked and queued; the engine leaves whatever channel it is in.
     */
    public final void leaveChannel(String channel) {
        if (channel == null) {
            L.d("leaveChannel() - illegal channel!");
            return;
        }

        if (Thread.currentThread() != this) {
            L.d("leaveChannel() - worker thread asynchronously " + channel);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channel;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    /**
     * The arguments ask for no loopback, no replacement of the microphone and a single play of the
     * file.
     */
    public final void startAudioMixing(String localAudioFileName) {
        if (localAudioFileName == null) {
            L.d("startAudioMixing() - illegal file!");
            return;
        }

        if (Thread.currentThread() != this) {
            L.d("startAudioMixing() - worker thread asynchronously " + localAudioFileName);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_START_AUDIO_MIX;
            envelop.obj = localAudioFileName;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        ensureRtcEngineReadyLock();

        if (mRtcEngine != null) {
            mRtcEngine.startAudioMixing(localAudioFileName, false, false, 1);
        }
    }

    /**
     * TextUtils.isEmpty drops both a null and an empty token before queuing.
     */
    public final void renewChannelKey(String authTokenString) {
        if (TextUtils.isEmpty(authTokenString)) {
            L.d("renewChannelKey() - illegal channelKey!");
            return;
        }

        if (Thread.currentThread() != this) {
            L.d("renewChannelKey() - worker thread asynchronously");
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_RENEW_CHANNEL_KEY;
            envelop.obj = authTokenString;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        if (mRtcEngine != null) {
            mRtcEngine.renewToken(authTokenString);
        }
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /**
     * The role is boxed into an Object array for the message. The config records the new role
     * before the engine call, whatever setClientRole returns.
     */
    public final void configEngine(int clientRole) {
        if (Thread.currentThread() != this) {
            L.d("configEngine() - worker thread asynchronously " + clientRole);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_CONFIG_ENGINE;
            envelop.obj = new Object[]{clientRole};
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        ensureRtcEngineReadyLock();

        mEngineConfig.mClientRole = clientRole;
        {
            mRtcEngine.setClientRole(clientRole);
        }
    }

    /**
     * Builds the engine only when none exists. It looks up the app ID for the current test flag
     * and CDN type and throws if it is empty, then sets the live broadcasting profile, a log file
     * and dual stream mode. It is called only on this thread.
     */
    private RtcEngine ensureRtcEngineReadyLock() {
        if (mRtcEngine == null) {

            String appId = mEngineConfig.getAppID(mContext);
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            try {
                mRtcEngine = RtcEngine.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);
            } catch (Exception e) {
                // the SDK in the build declares the failure to start the engine
                throw new RuntimeException(e);
            }
            mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            // For a package named a.b the log goes to the external storage directory under
            // a.b/log/agora-rtc.log.
            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + "/log/agora-rtc.log");

            mRtcEngine.enableDualStreamMode(true);
        }
        return mRtcEngine;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /**
     * Null before the engine is first built.
     */
    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * From another thread this only queues the quit, and AgoraHelper.release then joins the thread
     * to wait for it. On this thread it clears mReady, quits the looper and detaches the handler,
     * so any message handled later is dropped.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            L.d("exit() - exit app thread asynchronously");
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        mReady = false;

        L.d("exit() > start");
        Looper.myLooper().quit();
        mWorkerHandler.release();

        L.d("exit() > end");
    }

    public WorkerThread(Context context) {
        mContext = context;
        mEngineConfig = new EngineConfig();
        mEngineEventHandler = new MyEngineEventHandler();
    }

    /**
     * Static, so it holds the thread only through the field that release clears.
     */
    private static final class WorkerThreadHandler extends Handler {
        private WorkerThread mWorkerThread;

        WorkerThreadHandler(WorkerThread thread) {
            this.mWorkerThread = thread;
        }

        public void release() {
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mWorkerThread == null) {
                L.d("handler is already released! " + msg.what);
                return;
            }

            // Each case calls the public method again, which now finds itself on this thread and
            // does the work; unknown codes are ignored.
            switch (msg.what) {
                case ACTION_WORKER_JOIN_CHANNEL: {
                    String channelKey = (String) msg.obj;
                    mWorkerThread.joinChannel(msg.arg1, channelKey, msg.arg2);
                }
                break;

                case ACTION_WORKER_LEAVE_CHANNEL: {
                    String channel = (String) msg.obj;
                    mWorkerThread.leaveChannel(channel);
                }
                break;
                case ACTION_WORKER_CONFIG_ENGINE: {
                    Object[] data = (Object[]) msg.obj;
                    mWorkerThread.configEngine((int) data[0]);
                }
                break;

                case ACTION_WORKER_START_AUDIO_MIX: {
                    String data = (String) msg.obj;
                    mWorkerThread.startAudioMixing(data);
                }
                break;

                case ACTION_WORKER_INIT: {
                    String[] data = (String[]) msg.obj;
                    // The presenter flag goes through String.valueOf and back through
                    // Integer.valueOf, so 1 becomes "1" and then 1 again.
                    mWorkerThread.init(data[0], data[1], msg.arg1,msg.arg2,Integer.valueOf(data[2]));
                }
                break;

                case ACTION_WORKER_THREAD_QUIT: {
                    mWorkerThread.exit();
                }
                break;

                case ACTION_WORKER_RENEW_CHANNEL_KEY: {
                    String authTokenString = (String) msg.obj;
                    mWorkerThread.renewChannelKey(authTokenString);
                }
                break;
            }
        }
    }

}
