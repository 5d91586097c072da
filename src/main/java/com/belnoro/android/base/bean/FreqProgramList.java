/*
 * Wraps a list of Program entries plus a time value kept as text and converted by
 * NumberUtil.stringToLong on each read.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class FreqProgramList implements Serializable {
    private ArrayList<Program> list;
    private String currentTime;

    public ArrayList<Program> getList() {
        // The empty list given for a null field is not stored, so adding to it changes nothing;
        // use setList instead.
        return list == null ? new ArrayList<Program>() : list;
    }

    public void setList(ArrayList<Program> list) {
        this.list = list;
    }

    public long getCurrentTime() {
        return NumberUtil.stringToLong(currentTime);
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Writes the id as decimal text into each non-null program, so 42 becomes "42". Null entries
     * are skipped, and nothing happens unless ListUtil.exist accepts the list.
     */
    public void setFreqId(long freqId) {
        if (ListUtil.exist(list)) {
            Program program;
            for (int i = 0; i < list.size(); i++) {
                program = list.get(i);
                if (program != null) {
                    program.setFrequencyId(String.valueOf(freqId));
                }
            }
        }
    }
}
