/*
 * Serializable page of video feed items plus an offset. getList never returns null: a missing list
 * yields a fresh empty one, so hasData is false whether the list is absent or empty.
 */
package com.belnoro.android.feature.content.newvideo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoFeeds implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<VideoFeedItem> list;
    private int offset;

    public void setList(ArrayList<VideoFeedItem> list) {
        this.list = list;
    }

    public ArrayList<VideoFeedItem> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasData(){
        return getList().size() > 0;
    }
}
