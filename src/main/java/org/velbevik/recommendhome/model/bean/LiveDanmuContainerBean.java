/*
 * Groups a list of LiveDanmuBean under a string phId. A null phId reads as an empty string and a
 * null list as a new empty list.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.support.http.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveDanmuContainerBean extends BaseBean<LiveDanmuContainerBean> implements Serializable {

    private String phId;
    private ArrayList<LiveDanmuBean> list;

    public String getPhId() {
        return phId == null ? "" : phId;
    }

    public void setPhId(String ph_id) {
        this.phId = ph_id;
    }

    public ArrayList<LiveDanmuBean> getList() {
        // The fallback list is not stored, so items added to it while the field is null are lost.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(ArrayList<LiveDanmuBean> list) {
        this.list = list;
    }
}
