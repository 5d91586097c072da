/*
 * Holds one answer with its question, author, vote counts, time and a preview list of comments.
 */
package org.velbevik.entity;

import java.util.ArrayList;

public class Answer {
	public long answerId;
	public long questionId;
	public Question question;
	public User user;
	public String answer;
	public int voteUp;
	public int voteDown;
	public int isVoted;
	public String answerTime;
	public ArrayList<AnswerComment> previewComments;
}
