/*
 * Holds one comment on an answer: ids, author, text and post time.
 */
package org.velbevik.entity;

public class AnswerComment {
	public long acId;
	public long questionId;
	public long answerId;
	public User user;
	public String comment;
	public String postTime;
}
