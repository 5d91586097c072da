/*
 * Holds one information article with its text, publish time, and view, vote and favorite counts.
 */
package org.velbevik.entity;

public class Information {
	public long informationId;
	public String brief;
	public String title;
	public String content;
	public String publishTime;
	public int viewNum;
	public int voteUp;
	public int voteDown;
	public int isVoted;
	public boolean isFavorited;
	public int favoriteNum;
}
