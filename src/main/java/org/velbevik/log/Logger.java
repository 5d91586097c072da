package org.velbevik.log;

/**
 * 日志Logger
 */
public interface Logger {
    /**
     * 打印debug log
     *
     * @param tag debug信息类别
     * @param msg debug信息
     */
    public int d(String tag, String msg);

    /**
     * 打印debug log
     *
     * @param tag debug信息类别
     * @param msg debug信息
     * @param tr  异常
     */
    public int d(String tag, String msg, Throwable tr);

    /**
     * 打印error log
     *
     * @param tag debug信息类别
     * @param msg debug信息
     */
    public int e(String tag, String msg);

    /**
     * 打印error log
     *
     * @param tag debug信息类别
     * @param msg debug信息
     * @param tr  异常
     */
    public int e(String tag, String msg, Throwable tr);

    /**
     * 打印info log
     *
     * @param tag debug信息类别
     * @param msg debug信息
     */
    public int i(String tag, String msg);

    /**
     * 打印info log
     *
     * @param tag debug信息类别
     * @param msg debug信息
     * @param tr  异常
     */
    public int i(String tag, String msg, Throwable tr);

    /**
     * 打印verbose log
     *
     * @param tag debug信息类别
     * @param msg verbose信息
     */
    public int v(String tag, String msg);

    /**
     * 打印verbose log
     *
     * @param tag debug信息类别
     * @param msg verbose信息
     * @param tr  异常
     */
    public int v(String tag, String msg, Throwable tr);

    /**
     * 打印warn log
     *
     * @param tag warn信息类别
     * @param msg warn信息
     */
    public int w(String tag, String msg);

    /**
     * 打印warn log
     *
     * @param tag warn信息类别
     * @param msg warn信息
     * @param tr  异常
     */
    public int w(String tag, String msg, Throwable tr);
}
