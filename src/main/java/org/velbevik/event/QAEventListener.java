/*
 * Question-and-answer callbacks for favoriting, commenting, voting on answers and posting
 * questions or answers, passed ids or strings.
 */
package org.velbevik.event;

public interface QAEventListener {
	public void onFavoriteQuestion(Long qid, Integer isFavorite);

	public void onPostComment(String commentId);

	public void onVoteAnswer(Long vid, Integer type);

	public void onPostQuestion(String questionId);

	public void onPostAnswer(String aWhoAnswer);
}
