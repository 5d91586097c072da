/*
 * Serializable push settings whose string getters map null to an empty string. push_place is
 * public and read directly, and push_user has no accessor here.
 */
package com.example.ajhttp.retrofit.module.favorite.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VoteSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private String push_type;
    private String push_url;
    private String schema;
    private String push_user;
    public int push_place;

    /**
     * True only for a non-null, non-empty schema. A value made only of spaces still counts as
     * present, because TextUtils.isEmpty checks the length only.
     */
    public boolean hasSchema() {
        return schema != null && !TextUtils.isEmpty(schema);
    }

    public boolean hasPushUrl() {
        return push_url != null && !TextUtils.isEmpty(push_url);
    }

    public String getSchema() {
        return null == schema ? "" : schema;
    }

    public String getPushUrl() {
        return null == push_url ? "" : push_url;
    }

    public String getPushType() {
        return null == push_type ? "" : push_type;
    }
}
