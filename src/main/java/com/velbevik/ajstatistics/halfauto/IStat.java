/*
 * Supplies statistics parameters for a named control as two maps, or as a list holding both.
 */
package com.velbevik.ajstatistics.halfauto;

import java.util.ArrayList;
import java.util.HashMap;

public interface IStat {
    /**
     * 获取参数 用于点击和浏览 在子类中实现
     */
    HashMap<String, Object> getParam1(String ctlName);

    /**
     * 获取参数2 子类补充实现
     */
    HashMap<String, Object> getParam2(String ctlName);

    ArrayList<HashMap<String, Object>> getMaps(String ctlName);
}
