/*
 * Builds stat parameters for one program: every getParam2 call, whatever the key, returns a new
 * map holding only the program id under "pid".
 */
package org.velbevik.brand.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class CommunityStat extends BaseStat {
    private long mProgramId;

    public CommunityStat(long programId) {
        super();
        mProgramId = programId;
    }

    @Override
    public HashMap<String, Object> getParam2(String key) {
        HashMap<String, Object> stat = new HashMap<String, Object>();
        stat.put("pid", mProgramId);
        return stat;
    }

}
