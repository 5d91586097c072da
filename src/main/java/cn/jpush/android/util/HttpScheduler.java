/*
 * Runs network tasks one at a time on a single lazily started background thread named
 * "scenarios_http". postDelayed tags each message with a request id in Message.what, so
 * cancelMessage can drop every still-pending task with that id. post2 enqueues a plain Runnable on
 * the same queue.
 */
package cn.jpush.android.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 专门服务于网络请求的调度器
 */
public class HttpScheduler {

    public static void postDelayed(int requestId, long delayMillis, Runnable runnable) {
        Message message = Message.obtain();
        message.what = requestId;
        message.obj = runnable;
        // Keeping the Runnable in obj rather than as the message callback is what routes it
        // through handleMessage and keeps it removable by id.
        HttpHandler.getInstance().sendMessageDelayed(message, delayMillis);
    }

    public static void cancelMessage(int requestId) {
        HttpHandler.getInstance().removeMessages(requestId);
    }

    /**
     * 添加一个耗时任务到任务队列中等待执行（不保证立即执行）
     */
    public static void post2(Runnable runnable) {
        // Handler.post sets the Runnable as the message callback, so dispatch runs it directly and
        // handleMessage is not involved; it cannot be cancelled by request id.
        HttpHandler.getInstance().post(runnable);
    }

    private static class HttpHandler extends Handler {

        private static volatile HttpHandler mHandler;

        public HttpHandler(Looper looper) {
            super(looper);
        }

        /**
         * Double-checked locking on the outer class; the volatile field ensures other threads see
         * a fully built handler. getLooper blocks until the new thread has prepared its looper.
         */
        public static HttpHandler getInstance() {
            if (mHandler == null) {

                synchronized (HttpScheduler.class) {
                    if (mHandler == null) {
                        HandlerThread scenarioThread = new HandlerThread("scenarios_http");
                        scenarioThread.start();

                        mHandler = new HttpHandler(scenarioThread.getLooper());
                    }
                }
            }

            return mHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof Runnable) {
                final Runnable runnable = (Runnable) msg.obj;
                runnable.run();
            }
        }
    }
}
