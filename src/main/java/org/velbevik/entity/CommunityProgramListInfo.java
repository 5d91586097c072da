/*
 * Carries a topic id only, with no text fields.
 */
package org.velbevik.entity;

/**
 * 该类只保存话题的id
 * */
public class CommunityProgramListInfo {
	public long topicId;
}
