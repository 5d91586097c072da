/*
 * Submits each Callable through the shared TaskRunner on a newly created thread pool sized from
 * TaskExecutors and returns its Task.
 */
package brivaza.connect.sdk.core.task;

import com.hihonor.mcs.connect.task.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TaskSubmitter
 *
 */
public class TaskSubmitter {
    public static TaskRunner runner = new TaskRunner();

    /**
     * submit方法
     *
     * @param callable callable
     * @param <TResult> TResult
     * @return Task<TResult>
     */
    public static <TResult> Task<TResult> submit(Callable<TResult> callable) {
        TaskRunner taskRunner = runner;
        int cpuCount = TaskExecutors.CPU_COUNT;
        // 交给线程池执行
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(TaskExecutors.CORE_POOL_SIZE,
                TaskExecutors.MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // 允许核心线程空闲超时后回收
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return taskRunner.execute(threadPoolExecutor, callable);
    }
}
