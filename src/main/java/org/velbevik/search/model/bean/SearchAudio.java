/*
 * Holds a search result count and, inside ListItem, the matching albums and audio items. getList
 * and both list getters return new empty objects when data is missing, so callers can chain them
 * without null checks, but anything stored into those new objects is dropped.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.recommendhome.model.bean.AlbumItem;
import org.velbevik.recommendhome.model.bean.AudioItem;

public class SearchAudio implements Serializable {
	/**
	 * 节目搜索结果
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * count is its own field and is not derived from the sizes of the lists.
	 */
	private int count;
	private ListItem list;

	public int getCount() {
		return count;
	}

	public ListItem getList() {
		return list == null ? new ListItem() : list;
	}

	/**
	 * ListItem is an inner, non-static class, so each instance belongs to an enclosing
	 * SearchAudio; getList can create one with new ListItem() because it runs on such an instance.
	 */
	public class ListItem implements Serializable {
		private ArrayList<AlbumItem> albumList;
		private ArrayList<AudioItem> audioList;

		public ArrayList<AlbumItem> getAlbumList() {
			return albumList == null ? new ArrayList<AlbumItem>() : albumList;
		}

		public ArrayList<AudioItem> getAudioList() {
			return audioList == null ? new ArrayList<AudioItem>() : audioList;
		}

	}
}
