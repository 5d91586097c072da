/*
 * Serializable public-field holder pairing a name and count string with a list of audio items.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RelatedAlbum implements Serializable {

    public String name;
    public String count;
    public ArrayList<AudioLibraryItem> list;

}
