/*
 * One titled category of audio items, which HomeServiceImpl.getMainAudioCate delivers as a list.
 * getAudioList returns a new empty list when none was set, so additions to that list are not kept.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassificationItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private ArrayList<AudioItem> audioList;

    public ArrayList<AudioItem> getAudioList() {
        return audioList == null ? new ArrayList<>() : audioList;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
