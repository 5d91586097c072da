package org.velbevik.event;

import org.velbevik.entity.Program;

/**
 * Callback fired when a program at a list position is favourited.
 */
public interface FavoriteEvent {
	/**
	 * @Title: onFavoriteProgram
	 * @Description: 节目收藏事件
	 * @param event
	 */
	public void onFavoriteProgram(int position, Program event);
}
