package com.belnoro.android.support.frame.concurent;

/**
 * <p/>
 * 异步任务，并指定返回值
 *
 * @param <Input>  输入
 * @param <Output> 输出
 */
public abstract class Task<Input, Output> {
    /**
     * 输入数据
     */
    public Input mInput;

    /**
     * 创建异步任务
     *
     * @param input 输入数据
     */
    public Task(Input input) {
        // Stored as given, null included; the scheduler later reads this field as the background
        // input.
        mInput = input;
    }

    /**
     * 此方法运行在后台线程
     *
     * @param data 输入数据
     */
    protected abstract Output onDoInBackground(Input data);

    /**
     * 此方法运行在前台线程
     *
     * @param data 后台线程返回的数据
     */
    protected abstract void onPostExecuteForeground(Output data);

    /**
     * 工作在后台
     *
     * @param data 输入数据
     */
    public Output workInBackground(Input data) {
        // Runs on whichever thread calls it; only TaskScheduler moves the work to a pool thread,
        // and the input passed here may differ from mInput.
        return onDoInBackground(data);
    }

    /**
     * 运行在前台
     *
     * @param result 后台线程返回的数据
     */
    public void workInForeground(Output result) {
        onPostExecuteForeground(result);
    }
}
