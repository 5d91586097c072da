/*
 * Holds one vote option's values as public fields that are read and written directly. toString
 * lists every field for logging.
 */
package com.example.ajhttp.retrofit.module.topic.bean;

import java.io.Serializable;

public class VoteTopicDetail implements Serializable {
    public long tid;
    public String item;
    public String vote_imgPath;
    public long total_vote;
    public int rank;
    public int id;
    public int selected;//是否选中


    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiles that leave the
     * fields compatible.
     */
    private static final long serialVersionUID = 2781526442504390708L;

    @Override
    public String toString() {
        return "VoteTopicDetail [tid=" + tid + ", item=" + item
                + ", vote_imgPath=" + vote_imgPath + ", total_vote="
                + total_vote + ", rank=" + rank + ", id=" + id + ", selected="
                + selected + "]";
    }

}
