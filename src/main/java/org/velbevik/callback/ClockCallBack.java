package org.velbevik.callback;

/**
 * 文件名：ClockCallBack.java
 * 描述： 响应点击动作
 */
public interface ClockCallBack {
    void callBack(String[] v);
}
