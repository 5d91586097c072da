/*
 * Contract for building stat parameter maps from a dataT3 string: a business map, a custom map,
 * and both together.
 */
package com.belnoro.android.base.stat.halfauto;

import java.util.ArrayList;
import java.util.HashMap;

public interface IStat {

    /**
     * 业务参数集
     */
    HashMap<String, Object> getParam1(String dataT3);

    /**
     * 业务参数集
     * 自定义的参数集
     */
    HashMap<String, Object> getParam2(String dataT3);

    /**
     * 全部参数集
     */
    ArrayList<HashMap<String, Object>> getMaps(String dataT3);
}
