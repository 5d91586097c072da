/*
 * Groups a name, a count kept as text, and a list of audio items.
 */
package com.example.ajhttp.retrofit.module.audio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RelatedAlbum implements Serializable {
    public String name;
    public String count;
    public ArrayList<AudioLibraryItem> list;
}
