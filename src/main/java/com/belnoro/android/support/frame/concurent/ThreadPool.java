package com.belnoro.android.support.frame.concurent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池: tasks run in submission order on up to as many threads as there are processors; the
 * threads carry the pool's name.
 */
public class ThreadPool {

	private final ExecutorService mExecutor;

	public ThreadPool(final String name) {
		int size = Math.max(2, Runtime.getRuntime().availableProcessors());
		ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		});
		executor.allowCoreThreadTimeOut(true);
		mExecutor = executor;
	}

	/**
	 * 添加后台任务; null is ignored.
	 */
	public void addTask(Runnable runnable) {
		if (runnable != null) {
			mExecutor.execute(runnable);
		}
	}
}
