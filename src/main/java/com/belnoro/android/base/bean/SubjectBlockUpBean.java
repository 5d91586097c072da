/*
 * Serializable holder for an assemble id, a count and a recommend place id, all strings. They can
 * be set only through the three-argument constructor.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class SubjectBlockUpBean implements Serializable {

    private String assemble_id;
    private String count;
    private String recommendPlaceId;

    /**
     * Leaves all three fields null.
     */
    public SubjectBlockUpBean() {
    }

    public SubjectBlockUpBean(String assemble_id, String count, String recommendPlaceId) {
        this.assemble_id = assemble_id;
        this.count = count;
        this.recommendPlaceId = recommendPlaceId;
    }
}
