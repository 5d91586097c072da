/*
 * Pairs a total, kept as a string, with a list of AwardDetailBean rows.
 */
package org.velbevik.module.community.model.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AwardDetail implements Serializable {

    private String total;
    private ArrayList<AwardDetailBean> list;

    public String getTotal(){
        return StringUtils.getStringData(total);
    }
    public void setTotal(String total){
        this.total = total;
    }

    /**
     * A null list yields a fresh empty ArrayList that is not stored, so adding to it leaves this
     * object unchanged; only setList keeps items.
     */
    public ArrayList<AwardDetailBean> getList(){
        return list == null ? new ArrayList<AwardDetailBean>() : list;
    }
    public void setList(ArrayList<AwardDetailBean> list){
        this.list = list;
    }

}
