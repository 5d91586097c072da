/*
 * Callbacks a channel passes on to its user. Each one has an empty default except onMsgArrived,
 * which every subclass must implement to receive the parsed data of type T.
 */
package com.belnoro.android.support.polling.callback;

/**
 * 描述: 各频道监听器,泛型T为从Mqtt中收到的最终数据类型<br/>
 */
public abstract class OnChannelListener<T> {

    public void onConnectSuccess() {}

    public void onConnectFailure(String error) {}

    /**
     * 数据解析完成之后通过此回调传递
     */
    public abstract void onMsgArrived(T list);

    public void onSubSuccess(String topic) {}

    public void onSubFailure(String topic, String error) {}
}
