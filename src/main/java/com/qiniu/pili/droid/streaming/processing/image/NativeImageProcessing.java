package com.qiniu.pili.droid.streaming.processing.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qiniu.pili.droid.streaming.SharedLibraryNameHelper;
import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.video.soft.c;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public final class NativeImageProcessing extends Thread {
    public static final boolean c = SharedLibraryNameHelper.getInstance().d();

    private c.a f;
    private a e;
    private Object d = new Object();
    boolean a_4 = false;
    boolean b = false;

    public NativeImageProcessing() {
        Log.i("NativeImageProcessing", "Native image processing initialized for getting shader.");
    }

    /**
     * This blocks until the looper thread has created its handler. The no-argument constructor
     * starts no thread, so e stays null and a(frame) and b() do nothing.
     */
    public NativeImageProcessing(c.a f){
        this.f = f;
        c();
        Log.i("NativeImageProcessing", "Native image processing thread started.");
    }

    private void c() {
        // a_4 prevents a second thread from being started.
        synchronized (d) {
            if (a_4) {
                Log.w("NativeImageProcessing", "Processing thread running when start requested");
            } else {
                a_4 = true;
                Thread renderThread = new Thread(this, "NativeImageProcessing");
                renderThread.setPriority(Thread.MAX_PRIORITY);
                renderThread.start();
                // The loop waits for run() to set b. The waiter cannot resume until run() leaves
                // its synchronized block, and by then b is already true, even though notify comes
                // first.
                while (!b) {
                    try {
                        d.wait();
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }
        }
    }

    public boolean a(){
        return b;
    }

    /**
     * Sends a frame to the processing thread, where the beauty filter is applied to it
     *
     * @param frame
     */
    public void a(PLAVFrame frame){
        a handler = e;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, frame));
        }
    }

    /**
     * Sends a message to the processing thread to terminate processing
     */
    public void b(){
        if (e != null) {
            Log.i("NativeImageProcessing", "Terminate filter.");

            // b is cleared first so a() reports not running before shutdown completes.
            synchronized (d) {
                b = false;
            }
            // Queued frames are dropped so none reach the filter after terminate.
            e.removeCallbacksAndMessages(null);
            // Message 1 must be queued before 2, so the native terminate runs before the looper
            // quits.
            e.sendMessage(e.obtainMessage(1));
            e.sendMessage(e.obtainMessage(2));

        }
    }

    /**
     * Main loop handler for frame and message processing
     *
     */
    public static class a extends Handler {

        /**
         * The handler holds the processing object weakly, so it does not keep that object alive.
         * Messages that arrive after the object is collected are ignored.
         */
        private WeakReference<NativeImageProcessing> a_4;
        public a(final NativeImageProcessing processingThread) {
            a_4 = new WeakReference<NativeImageProcessing>(processingThread);
        }

        @Override
        public void handleMessage(Message msg){
            int what = msg.what;
            Object obj = msg.obj;

            if(null != a_4.get()) {
                if (com.qiniu.pili.droid.streaming.core.a.a().c()) {
                    Log.i("NativeImageProcessing", "what:" + what + ",obj:" + obj);
                }

                switch (what) {
                    case 0:
                        // Process frame
                        a_4.get().b((PLAVFrame) obj);
                        break;
                    case 1:
                        // Handle shutdown
                        a_4.get().d();
                        break;
                    case 2:
                        // Handle quit
                        Looper.myLooper().quit();
                        break;
                }
            }
        }
    }

    @Override
    public void run() {

        Log.d("NativeImageProcessing", "Starting looper");
        Looper.prepare();

        synchronized (d) {
            e = new a(this);
            d.notify();
            b = true;
        }

        Looper.loop();

        // Once the loop returns, all flags are reset and e is cleared, so c() could start a new
        // thread.
        synchronized (d) {
            a_4 = false;
            b = false;
            e.removeCallbacksAndMessages(null);
            e = null;
        }

        Log.d("NativeImageProcessing", "shutting down looper");
    }

    private void b(PLAVFrame frame){
        // The filter works in place on mBuffer. The same frame object is then sent to f with what
        // 1.
        addBeautyFilter(frame.mBuffer,frame.mCurrentWidth,frame.mCurrentHeight);
        f.sendMessage(f.obtainMessage(1,frame));
    }

    private void d(){
        terminate();
    }

    private native void addBeautyFilter(ByteBuffer buffer,int width,int height);
    private native void terminate();
}
