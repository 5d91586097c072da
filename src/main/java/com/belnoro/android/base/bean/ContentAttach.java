/*
 * Holds the attachment list of a content item, filled from JSON by
 * GsonMediaUtils.parseContentAttach. It picks which list to show in one fixed order: show_file
 * wins whenever ListUtil.exist accepts it, then files, then nothing.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentAttach implements Serializable {
	private static final long serialVersionUID = 4545196187929299033L;
	private String t;
	public ArrayList<ImageOptions> files, show_file;

	public ContentAttach() {
	}

	public ContentAttach(String t, ArrayList<ImageOptions> files) {
		this.t = t;
		this.files = files;
	}

	/** The older pages' test: no pictures attached. */
	public boolean isEmpty() {
		// Only files is checked here, so this can report true while getShowFiles and getFirstUrl
		// still return data from show_file.
		return !ListUtil.exist(files);
	}

	public ArrayList<ImageOptions> getShowFiles() {
		if (ListUtil.exist(show_file)) {
			return show_file;
		}
		if (ListUtil.exist(files)) {
			return files;
		}
		// A new empty list is returned on each call and never stored, so adding to it does not
		// change this object.
		return new ArrayList<ImageOptions>();
	}

	public String getFirstUrl() {
		if (ListUtil.exist(show_file)) {
			return show_file.get(0).url;
		}
		if (ListUtil.exist(files)) {
			return files.get(0).url;
		}
		// An empty string, never null, is returned when neither list is accepted.
		return "";
	}

	/**
	 * Reads the first item of the chosen list and uses albumId unless it is 0, then falls back to
	 * videoIds; for example, albumId 0 and videoIds 7 give 7, and albumId 3 gives 3.
	 */
	public int getAlbumPhid() {
		if (ListUtil.exist(show_file)) {
			return show_file.get(0).albumId == 0 ? show_file.get(0).videoIds : show_file.get(0).albumId;
		}
		if (ListUtil.exist(files)) {
			return files.get(0).albumId == 0 ? files.get(0).videoIds : files.get(0).albumId;
		}
		return 0;
	}

}
