/*
 * Runs work on a shared static thread pool and hands follow-up work to the main thread through a
 * Handler bound to the main Looper. A caller submits a plain Runnable, a background and foreground
 * Runnable pair, or a Task whose background output is passed to its foreground callback. In the
 * pair and Task forms, the foreground step is posted only after the background step has returned
 * on the pool thread. The nested deprecated Task only forwards its constructor to the top-level
 * Task.
 */
package com.belnoro.android.support.frame.concurent;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务调度器<p>
 * 此调度器目的是提供一种全新的编程方式：<br>
 * 当处理一个任务的时候，可以将其分为后台线程的逻辑和前台线程的逻辑。<br>
 * 如：过滤一个消息列表中的空消息，需要在后台线程遍历数据，过滤空消息；更新UI时在前台线程执行。<br>
 */
public class TaskScheduler {
    /**
     * 线程池
     */
    private static ThreadPool mThreadPool = new ThreadPool("task_scheduler");
    /**
     * 主线程消息发送Handler
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 提交一个后台任务
     *
     * @param runnable 后台任务，为Null时忽略
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) mThreadPool.addTask(runnable);
    }

    /**
     * 提交一个任务，前后台各一个任务<br>
     *
     * @param backgroundRunnable 后台任务
     * @param foregroundRunnable 前台任务
     */
    public static void execute(final Runnable backgroundRunnable, final Runnable foregroundRunnable) {
        mThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                if (backgroundRunnable != null) backgroundRunnable.run();
                // Posting happens after the background step returns, so if it throws, the
                // foreground step is never posted.
                if (foregroundRunnable != null) mHandler.post(foregroundRunnable);
            }
        });
    }

    /**
     * 提交一个异步任务
     *
     * @param task 异步任务
     */
    public static <IN, OUT> void execute(com.belnoro.android.support.frame.concurent.Task<IN, OUT> task) {
        exec(task);
    }

    /**
     * A null task is dropped without error.
     */
    private static <IN, OUT> void exec(final com.belnoro.android.support.frame.concurent.Task<IN, OUT> task) {
        if (task != null) {
            mThreadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // This calls onDoInBackground directly rather than workInBackground, so an
                    // override of workInBackground is not used on this path.
                    final OUT out = task.onDoInBackground(task.mInput);
                    // The result is held in a final local so the posted Runnable can capture it
                    // and deliver it on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onPostExecuteForeground(out);
                        }
                    });
                }
            });
        }
    }

    /**
     * 此类已过时，请使用{@link com.belnoro.android.support.frame.concurent.Task}
     *
     * @param <Input>
     * @param <Output>
     */
    @Deprecated
    public static abstract class Task<Input, Output> extends com.belnoro.android.support.frame.concurent.Task<Input, Output> {
        public Task(Input input) {
            super(input);
        }
    }
}
