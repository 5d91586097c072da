/*
 * Default IStat: the first parameter map comes from StatParams.parseParam1 for the control name,
 * the second is null, and getMaps packs both into a list.
 */
package com.velbevik.ajstatistics.halfauto;

import com.belnoro.android.base.stat.halfauto.StatParams;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseStat implements IStat{
    /**
     * 获取参数 用于点击和浏览 在子类中实现
     */
    @Override
    public HashMap<String, Object> getParam1(String ctlName) {
        return StatParams.parseParam1(ctlName);
    }

    /**
     * 获取参数2 子类补充实现
     */
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        // Subclasses override this; until they do, the second entry from getMaps is null.
        return null;
    }

    @Override
    public ArrayList<HashMap<String, Object>> getMaps(String ctlName){
        ArrayList<HashMap<String, Object>> maps = new ArrayList<>();
        maps.add(getParam1(ctlName));
        // The list always has two entries, even when either map is null.
        maps.add(getParam2(ctlName));
        return maps;
    }
}
