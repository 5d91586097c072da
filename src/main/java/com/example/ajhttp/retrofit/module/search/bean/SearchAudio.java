/*
 * Wraps an audio search reply: a count plus a ListItem that holds album and audio lists. The
 * getters never return null and substitute a new empty ListItem or list instead.
 */
package com.example.ajhttp.retrofit.module.search.bean;

import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAudio implements Serializable{

    private static final long serialVersionUID = 1L;

    private int count;
    private ListItem list;

    public int getCount() {
        return count;
    }

    /**
     * A missing list yields a fresh ListItem on each call, so changes made to it are not stored
     * back in this object.
     */
    public ListItem getList() {
        return list==null?new ListItem():list;
    }


    public class ListItem implements Serializable {

        private ArrayList<AlbumItem> albumList;
        private ArrayList<AudioItem> audioList;

        public ArrayList<AlbumItem> getAlbumList() {
            return albumList==null?new ArrayList<AlbumItem>():albumList;
        }

        public ArrayList<AudioItem> getAudioList() {
            return audioList==null?new ArrayList<AudioItem>():audioList;
        }
    }
}
