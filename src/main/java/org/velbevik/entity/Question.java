/*
 * Holds one question with its author, favorite flag, answer, view and favorite counts, times,
 * thumb and top answer.
 */
package org.velbevik.entity;

public class Question {
	public long questionId;
	public String question;
	public User user;
	public boolean isFavorited;
	public int answerNum;
	public int viewNum;
	public int favoriteNum;
	public String questionTime;
	public String updateTime;
	public String thumb;
	public Answer topAnswer;
}
