/*
 * Supplies thread-pool sizes derived from the processor count and an Executor that posts commands
 * to the main thread. For example, 4 processors give a core size of 5 and a maximum of 9.
 */
package brivaza.connect.sdk.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 自定义TaskExecutors，切换线程
 *
 */
public class TaskExecutors {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * 获取主线程执行器
     *
     * @return Executor
     */
    public static Executor mainThreadExecutor() {
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }

}
