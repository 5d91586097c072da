/*
 * Bridges a client and the AudioPlayer singleton through two ResultReceivers. The client starts
 * the service with its own receiver; onStartCommand stores it, builds a command receiver and sends
 * that back under CODE_DATA_RR. The client then sends CODE_CMD_* codes to play, stop, pause,
 * resume or seek. onCreate registers a listener forwarding each PlayStatus to the stored receiver
 * as CODE_DATA_PS, and onDestroy removes it.
 */
package com.belnoro;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.belnoro.android.support.frame.utils.L;

/**
 * 音频播放模块控制类
 */

public class AudioService extends Service {

    /**
     * Key used both for the client's receiver in the start intent and for the command receiver
     * sent back.
     */
    public static final String RESULT_RECEIVER = "result_receiver";
    public static final String PLAY_STATUS = "play_status";
    /**
     * Codes sent to the client: 1 carries the command receiver, 2 carries a PlayStatus.
     */
    public static final int CODE_DATA_RR = 1;
    public static final int CODE_DATA_PS = 2;

    /**
     * Codes read from the command receiver; PLAY expects a Serializable under "AudioBean" and SEEK
     * a long under "time", and other codes are ignored.
     */
    public static final int CODE_CMD_PLAY = 3;
    public static final int CODE_CMD_STOP = 4;
    public static final int CODE_CMD_PAUSE = 5;
    public static final int CODE_CMD_RESUME = 6;
    public static final int CODE_CMD_SEEK = 7;

    //上层返回数据的通道
    private ResultReceiver mCallbackRR;

    /**
     * Each start replaces the stored callback receiver and hands the client a new command
     * receiver.
     */
    public static void startAudioService(Context context, ResultReceiver rr) {
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra(RESULT_RECEIVER, rr);
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        //监听播放状态
        AudioPlayer.getInstance().setListener(new IMediaEventListener() {
            @Override
            public void onPlayStatusUpdated(PlayStatus playStatus) {
                // Updates sent before the first start command are dropped while mCallbackRR is
                // still null.
                if (mCallbackRR != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(PLAY_STATUS, playStatus);
                    mCallbackRR.send(CODE_DATA_PS, bundle);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Bundle bundle = null;
            if (intent != null)
                bundle = intent.getExtras();
            if (bundle != null) {
                //将上层传递过来的resultReceiver保存
                mCallbackRR = bundle.getParcelable(RESULT_RECEIVER);

                //创建接收命令的通道
                ResultReceiver backRR = new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        switch (resultCode) {
                            case CODE_CMD_PLAY:
                                AudioService.this.play((AudioBean) resultData.getSerializable("AudioBean"));
                                break;
                            case CODE_CMD_STOP:
                                AudioService.this.stop();
                                break;

                            case CODE_CMD_PAUSE:
                                AudioService.this.pause();
                                break;

                            case CODE_CMD_RESUME:
                                AudioService.this.resume();
                                break;

                            case CODE_CMD_SEEK:
                                // Bundle.getLong returns 0 when "time" is absent, which seeks to
                                // the start.
                                AudioService.this.seekTo(resultData.getLong("time"));
                                break;
                        }
                    }
                };
                Bundle backBundle = new Bundle();
                //用于接收上层的命令
                backBundle.putParcelable(RESULT_RECEIVER, backRR);
                //使用回调通道发送数据
                mCallbackRR.send(CODE_DATA_RR, backBundle);

            }
        } catch (Exception e) {
            // Exceptions during setup are printed and the start still returns normally.
            e.printStackTrace();
        }
        // 0 equals START_STICKY_COMPATIBILITY.
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that gives in-process clients this service instance.
        return new NatureBinder();
    }


    @Override
    public void onDestroy() {
        // The player singleton outlives the service, so its listener is cleared to drop the
        // reference to this instance.
        AudioPlayer.getInstance().setListener(null);
        super.onDestroy();
    }

    /**
     * 播放器播放
     */
    private void play(AudioBean audioBean) {
        AudioPlayer.getInstance().play(audioBean);
    }

    private void pause() {
        AudioPlayer.getInstance().pause();
    }

    private void resume() {
        AudioPlayer.getInstance().resume();
    }

    private void seekTo(long time) {
        AudioPlayer.getInstance().seekTo(time);
    }

    private void stop() {
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);

    }

    /**
     * 内存调用情况检查
     */
    @Override
    public void onLowMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // Shifting by 10 divides bytes by 1024, e.g. 2147483648 bytes is logged as 2097152k.
            L.d("meminfo  系统剩余内存:" + (memoryInfo.availMem >> 10) + "k  系统是否处于低内存运行：" + memoryInfo.lowMemory + "  当系统剩余内存低于" + (memoryInfo.threshold >> 10) + "k时就看成低内存运行");
        }
        super.onLowMemory();
    }

    public class NatureBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }
    }
}
