package org.velbevik.recommendhome.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Page of feed rows together with the offset used to request the next page.
 */
public class Feeds implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<FeedItem> list;
	private int offset;

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<FeedItem> list) {
		this.list = list;
	}

	/**
	 * @return the list
	 */
	public ArrayList<FeedItem> getList() {
		// Never null. A missing list reads as empty, which makes hasData false.
		return list == null ? new ArrayList<>() : list;
	}


	/**
     * @return the offset
     */
    public int getOffset() {
        return offset;
    }

	public boolean hasData() {
		return getList().size() > 0;
	}

}
