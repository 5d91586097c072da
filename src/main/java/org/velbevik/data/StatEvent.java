/*
 * Event names for statistics, one each for opening the reply, comment or topic list and for
 * posting a comment, topic or reply.
 */
package org.velbevik.data;

public class StatEvent {
    public static final String OPEN_REPLY_LIST = "openReplyList";
    public static final String OPEN_COMMENT_LIST = "openCommentList";
    public static final String OPEN_TOPIC_LIST = "openTopicList";
    public static final String POST_COMMENT = "postComment";
    public static final String POST_TOPIC = "postTopic";
    public static final String POST_REPLY = "postReply";
}
