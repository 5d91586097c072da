/*
 * Serializable block of image-and-text live entries, with a count held as a String and a list of
 * LiveShowListBean items. RadioLiveBean parses count to decide whether to show the block, and
 * getList never returns null.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveShowBean implements Serializable {
    /**
     * 总共的数据
     */
    private String count;
    /**
     * 直播列表
     */
    private ArrayList<LiveShowListBean> list;

    public String getCount() {
        return StringUtils.getStringData(count);
    }

    public ArrayList<LiveShowListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
