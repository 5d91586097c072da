/*
 * Complaint-or-suggestion category with id and kind name; both getters turn null into "".
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * @描述: 投诉与建议的枚举
 */
public class ComplainAndSuggestWord implements Serializable {
    private String id;
    private String kindName;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getKindName() {
        return kindName == null ? "" : kindName;
    }
}
