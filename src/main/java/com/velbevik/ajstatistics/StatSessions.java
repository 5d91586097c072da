/*
 * Collects StatSessions by list position and skips a position already recorded less than thirty
 * seconds ago. It serves the accepted sessions as semicolon-joined pages of 100. The array
 * remembers the latest session per position for that check, while the list keeps every accepted
 * session in order for paging. start and clearCache each reset only one of the two.
 */
package com.velbevik.ajstatistics;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public class StatSessions  implements Serializable {

    private static final long serialVersionUID = 1L;
    private SparseArray<StatSession> mStatSessionArray = new SparseArray<>();
    private ArrayList<StatSession> mStatSessionList = new ArrayList<>();

    /**
     * Clears only the paging list; positions in the array stay suppressed until they time out or
     * clearCache runs.
     */
    public void start(){
        mStatSessionList.clear();
    }

    public void add(ArrayList<StatSession> statSession, int firstVisibleItemPosition) {
        for (int i = 0; i < statSession.size(); i++) {
            // Positions count up from firstVisibleItemPosition, so with 5 the entries land at
            // positions 5, 6, 7 and so on.
            add(statSession.get(i), i + firstVisibleItemPosition);
        }
    }

    /**
     * 同一位置的记录未超时则不重复添加
     */
    public void add(StatSession statSession, int position) {
        if (statSession == null) {
            return ;
        }

        StatSession statSession1 = null;
        statSession1 = mStatSessionArray.get(position);
        if (statSession1 == null || statSession1.isOutTime()) {
            mStatSessionList.add(statSession);
            mStatSessionArray.put(position, statSession);
        }
    }

    public void clearCache() {
        if (mStatSessionArray != null) {
            mStatSessionArray.clear();
        }
    }

    /**
     * 获取以分号分隔的sqst字符串，每页100条
     */
    public String getStatSessionsString(int page){
        String ret= "";
        StringBuilder statSessionStringBuilder = new StringBuilder();

        if(mStatSessionList != null) {
            // With 250 sessions, page 2 yields entries 200 to 249, and page 3 yields an empty
            // string.
            if (page * 100 < mStatSessionList.size()) {
                int from = page * 100;
                int toIndex = (page + 1) * 100;
                if (toIndex > mStatSessionList.size()) {
                    toIndex = mStatSessionList.size();
                }
                for (int i = from; i < toIndex; i++) {
                    statSessionStringBuilder.append(mStatSessionList.get(i).getStatPosition()+";");
                }
                if (statSessionStringBuilder.length()>0) {
                    // Drops the trailing semicolon left by the loop.
                    ret = statSessionStringBuilder.substring(0, statSessionStringBuilder.length()-1);
                }
            }
        }
        return ret;
    }
}
