/*
 * Default IStat whose combined list holds two entries: the map StatParams parses from dataT3, then
 * the custom map, which is null here.
 */
package com.belnoro.android.base.stat.halfauto;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class BaseStat implements IStat {

    @Override
    public HashMap<String, Object> getParam1(String dataT3) {
        return StatParams.parseParam1(dataT3);
    }

    @Override
    public HashMap<String, Object> getParam2(String dataT3) {
        // No custom parameters by default; the null still fills the second slot of getMaps.
        return null;
    }

    @Override
    public ArrayList<HashMap<String, Object>> getMaps(String dataT3) {
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        arrayList.add(getParam1(dataT3));
        arrayList.add(getParam2(dataT3));
        return arrayList;
    }
}
