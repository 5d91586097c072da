/*
 * Runs a Callable on the given Executor and returns a SimpleTask that completes with the call's
 * return value or with the exception it throws.
 */
package brivaza.connect.sdk.core.task;

import com.hihonor.mcs.connect.task.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * TaskRunner
 *
 */
public class TaskRunner {

    /**
     * 构造函数
     */
    public TaskRunner() {
    }

    public final <TResult> Task<TResult> execute(final Executor executor,
                                                 final Callable<TResult> callable) {
        // 创建Task
        SimpleTask<TResult> taskImpl = new SimpleTask<>();
        final Task simpleTask = taskImpl;
        // If the executor rejects the command, as a shut-down pool would, the task fails at once
        // with that exception instead of staying incomplete.
        try {
            // 分发任务
            executor.execute(() -> {
                try {
                    simpleTask.setResult(callable.call());
                } catch (Exception e) {
                    // 发生异常，调用SimpleTask的setException，通知失败
                    simpleTask.setException(e);
                }
            });
        } catch (Exception ex) {
            taskImpl.setException(ex);
        }
        return taskImpl;
    }
}
