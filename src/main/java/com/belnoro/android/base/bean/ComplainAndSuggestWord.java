/*
 * A serializable id and name pair whose getters return "" in place of null.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class ComplainAndSuggestWord implements Serializable {
    private String id;
    private String kindName;

    public String getId() {
        return id==null?"":id;
    }


    public String getKindName() {
        return kindName==null?"":kindName;
    }

}
