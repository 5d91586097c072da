/*
 * Plain holder of a related album's name, item count string and audio items.
 */
package org.velbevik.module.audiolibrary.model.bean;

import java.util.ArrayList;

public class RelatedAlbum {

    public String count;
    public ArrayList<AudioItem> list;
    public String name;
    
}
