/*
 * Provides BaseStat with its parameter map for a given vid by handing the whole parse to
 * StatParams.parseParam1All.
 */
package org.velbevik.radiostation.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;
import com.belnoro.android.base.stat.halfauto.StatParams;

import java.util.HashMap;

public class RadioStationStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam1(String vid) {
        return StatParams.parseParam1All(vid);
    }
}
