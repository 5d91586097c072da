/*
 * Holds one option of a vote topic: its text, image path, vote total, rank, ids and a selected
 * flag, with a toString listing all seven fields.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class VoteTopicDetail implements Serializable {

    private static final long serialVersionUID = 2781526442504390708L;

    public long tid;

    public String item;

    public String vote_imgPath;

    public long total_vote;

    public int rank;
    public int id;
    public int selected; //1 选项被选中  0 选项没被选中

    @Override
    public String toString() {
        return "VoteTopicDetail [tid=" + tid + ", item=" + item + ", vote_imgPath=" + vote_imgPath + ", total_vote="
                + total_vote + ", rank=" + rank + ", id=" + id + ", selected=" + selected + "]";
    }

}
