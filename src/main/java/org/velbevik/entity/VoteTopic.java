/*
 * Serializable poll holding its subject, content, favorite flag, topic id, the VoteTopicDetail
 * options and the total vote count.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.topic.bean.VoteTopicDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteTopic implements Serializable {

    private static final long serialVersionUID = 2198795872702237375L;
    public String subject;
    public String content;
    public int allowFavorite;
    public long topicId;
    public ArrayList<VoteTopicDetail> detail;

    public long totalVote;
}
