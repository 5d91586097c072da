/*
 * One page of the home feed returned by HomeServiceImpl.listFeeds, holding the cards together with
 * a paging offset and a recommendation version.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Feeds implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<FeedItem> list;
    private int offset;
    private String recommendVersion;

    public ArrayList<FeedItem> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getRecommendVersion() {
        // Defaults to "0" when absent, not to the empty string the other getters use.
        return recommendVersion == null ? "0" : recommendVersion;
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasData(){
        // Goes through getList, so a missing list counts as empty and gives false instead of
        // throwing.
        return getList().size() > 0;
    }
}
