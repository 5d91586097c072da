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
    public static final boolean NATIVE_LIBRARY_LOADED = SharedLibraryNameHelper.getInstance().d();

    private c.a outputHandler;
    private ProcessingHandler processingHandler;
    private Object lock = new Object();
    boolean started = false;
    boolean running = false;

    public NativeImageProcessing() {
        Log.i("NativeImageProcessing", "Native image processing initialized for getting shader.");
    }

    /**
     * This blocks until the looper thread has created its handler. The no-argument constructor
     * starts no thread, so processingHandler stays null and sendFrame(frame) and shutdown() do
     * nothing.
     */
    public NativeImageProcessing(c.a outputHandler){
        this.outputHandler = outputHandler;
        startThread();
        Log.i("NativeImageProcessing", "Native image processing thread started.");
    }

    private void startThread() {
        // started prevents a second thread from being started.
        synchronized (lock) {
            if (started) {
                Log.w("NativeImageProcessing", "Processing thread running when start requested");
            } else {
                started = true;
                Thread renderThread = new Thread(this, "NativeImageProcessing");
                renderThread.setPriority(Thread.MAX_PRIORITY);
                renderThread.start();
                // The loop waits for run() to set running. The waiter cannot resume until run()
                // leaves its synchronized block, and by then running is already true, even though
                // notify comes first.
                while (!running) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }
        }
    }

    public boolean isRunning(){
        return running;
    }

    /**
     * Sends a frame to the processing thread, where the beauty filter is applied to it
     *
     * @param frame
     */
    public void sendFrame(PLAVFrame frame){
        ProcessingHandler handler = processingHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, frame));
        }
    }

    /**
     * Sends a message to the processing thread to terminate processing
     */
    public void shutdown(){
        if (processingHandler != null) {
            Log.i("NativeImageProcessing", "Terminate filter.");

            // running is cleared first so isRunning() reports not running before shutdown
            // completes.
            synchronized (lock) {
                running = false;
            }
            // Queued frames are dropped so none reach the filter after terminate.
            processingHandler.removeCallbacksAndMessages(null);
            // Message 1 must be queued before 2, so the native terminate runs before the looper
            // quits.
            processingHandler.sendMessage(processingHandler.obtainMessage(1));
            processingHandler.sendMessage(processingHandler.obtainMessage(2));

        }
    }

    /**
     * Main loop handler for frame and message processing
     *
     */
    public static class ProcessingHandler extends Handler {

        /**
         * The handler holds the processing object weakly, so it does not keep that object alive.
         * Messages that arrive after the object is collected are ignored.
         */
        private WeakReference<NativeImageProcessing> processingRef;
        public ProcessingHandler(final NativeImageProcessing processingThread) {
            processingRef = new WeakReference<NativeImageProcessing>(processingThread);
        }

        @Override
        public void handleMessage(Message msg){
            int what = msg.what;
            Object obj = msg.obj;

            if(null != processingRef.get()) {
                if (com.qiniu.pili.droid.streaming.core.a.a().c()) {
                    Log.i("NativeImageProcessing", "what:" + what + ",obj:" + obj);
                }

                switch (what) {
                    case 0:
                        // Process frame
                        processingRef.get().processFrame((PLAVFrame) obj);
                        break;
                    case 1:
                        // Handle shutdown
                        processingRef.get().terminateFilter();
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

        synchronized (lock) {
            processingHandler = new ProcessingHandler(this);
            lock.notify();
            running = true;
        }

        Looper.loop();

        // Once the loop returns, all flags are reset and processingHandler is cleared, so
        // startThread() could start a new thread.
        synchronized (lock) {
            started = false;
            running = false;
            processingHandler.removeCallbacksAndMessages(null);
            processingHandler = null;
        }

        Log.d("NativeImageProcessing", "shutting down looper");
    }

    private void processFrame(PLAVFrame frame){
        // The filter works in place on mBuffer. The same frame object is then sent to
        // outputHandler with what 1.
        addBeautyFilter(frame.mBuffer,frame.mCurrentWidth,frame.mCurrentHeight);
        outputHandler.sendMessage(outputHandler.obtainMessage(1,frame));
    }

    private void terminateFilter(){
        terminate();
    }

    private native void addBeautyFilter(ByteBuffer buffer,int width,int height);
    private native void terminate();
}
