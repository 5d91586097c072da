/*
 * Runs scenario tasks one at a time on a single lazily created background thread named
 * "scenarios". Tasks run in submission order.
 */
package cn.jpush.android.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 专门服务于场景任务的调度器
 */
public class ScenarioScheduler {

    /**
     * 添加一个耗时任务到任务队列中等待执行（不保证立即执行）
     */
    public static void post3(Runnable runnable) {
        // Handler.post runs the Runnable as the message callback, so handleMessage's obj branch
        // does not run for these tasks.
        ScenarioHandler.getInstance().post(runnable);
    }

    private static class ScenarioHandler extends Handler {

        private static volatile ScenarioHandler mHandler;

        public ScenarioHandler(Looper looper) {
            super(looper);
        }

        /**
         * Double-checked locking on the outer class creates exactly one thread and handler. The
         * volatile field publishes the handler safely to other threads.
         */
        public static ScenarioHandler getInstance() {
            if (mHandler == null) {

                synchronized (ScenarioScheduler.class) {
                    if (mHandler == null) {
                        HandlerThread scenarioThread = new HandlerThread("scenarios");
                        scenarioThread.start();

                        mHandler = new ScenarioHandler(scenarioThread.getLooper());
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
