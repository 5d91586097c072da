/*
 * Turns a click on a view into a stored click record: the view's tree path is built by
 * ViewCollector and saved as ClickData with an empty second field.
 */
package com.belnoro.stat.agent;

import android.view.View;

import com.belnoro.stat.collector.ViewCollector;
import com.belnoro.stat.data.ClickData;
import com.belnoro.stat.data.StatStorage;

/**
 * 按钮点击代理类
 */
public class ClickAgent {

    /**
     * 按钮点击返回
     */
    public static void onClick(Object thisObj, View v) {
        String path = ViewCollector.buildViewTree(v);
        StatStorage.getInstance().saveData(new ClickData(path,""));
    }

}
