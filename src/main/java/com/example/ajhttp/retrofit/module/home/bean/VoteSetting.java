/*
 * Holds the vote settings attached to a topic: a schema and push link, counters and times as
 * strings, and public vote fields that callers read and write directly. hasSchema and hasPushUrl
 * are true only for non-null, non-empty values. The other getters either map null to an empty
 * string or pass the value through StringUtils.getStringData.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class VoteSetting implements Serializable {
	private static final long serialVersionUID = 1L;
	private String schema;
	private String pushType;
	private String pushUrl;
	private String votedUserNum;
	private String endTime;
	// Vote state copied from a topic by the home feed when a vote changes (FeedListFragment).
	public java.util.ArrayList<com.example.ajhttp.retrofit.module.topic.bean.VoteTopicDetail> voteDetail;
	/**
	 * These public String fields have no getters and can be null.
	 */
	public String activity_begin;
	public String activity_end;
	public String allow_repeat;
	public String voteLimit;
	public String totalVote;
	public String userVoteNum;
	
	public boolean hasSchema() {
		return schema != null && !TextUtils.isEmpty(schema);
	}
	
	public boolean hasPushUrl() {
		return pushUrl != null && !TextUtils.isEmpty(pushUrl);
	}
	
	public String getSchema() {
		return schema == null ? "" : schema;
	}
	
	public String getPushUrl() {
		return pushUrl == null ? "" : pushUrl;
	}
	
	public String getPushType() {
		return pushType == null ? "" : pushType;
	}
	
	public String getVotedUserNum() {
		return StringUtils.getStringData(votedUserNum);
	}
	
	public String getEndTime() {
		return StringUtils.getStringData(endTime);
	}
}
