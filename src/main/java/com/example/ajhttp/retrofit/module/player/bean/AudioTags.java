/*
 * Groups a default tag with the full tag and category lists. It has no setters. Each getter
 * returns a new AudioTag or empty list when its field is null, without storing it.
 */
package com.example.ajhttp.retrofit.module.player.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioTags implements Serializable{
    private AudioTag defaultTag;
    private ArrayList<AudioTag> allTag;
    private ArrayList<AudioCate> allCates;

    public AudioTag getDefaultTag() {
        return defaultTag == null ? new AudioTag() : defaultTag;
    }

    public ArrayList<AudioTag> getAllTag() {
        return allTag == null ? new ArrayList<AudioTag>() : allTag;
    }

    public ArrayList<AudioCate> getAllCates() {
        return allCates == null ? new ArrayList<AudioCate>() : allCates;
    }
}
