/*
 * One entry of the suggestion list: either an object hit with id, title and image, or a keyword
 * with only word set. type holds one of the T_ constants, getType maps it to a display label, and
 * isLast flags the final object entry before the keyword entries.
 */
package com.example.ajhttp.retrofit.module.search.local;

import java.io.Serializable;

public class LocalSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * T_ASS is 0, the int default, so a new instance counts as a keyword entry until its type is
     * set.
     */
    public static final int T_ASS = 0;
    public static final int T_PRO = 1;
    public static final int T_ALB = 2;
    public static final int T_VOI = 3;
    public static final int T_REV = 4;
    public int type;

    public int id;
    private String image;
    private String word;
    private String title;

    public boolean isLast = false;

    public String getWord() {
        return word==null?"":word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image==null?"":image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        switch (type) {
            case T_ALB:
                return "专辑";
            case T_PRO:
                return "节目";
            case T_VOI:
            case T_REV:
                return "音频";
            // T_ASS and any unknown type end up here with an empty label, while the two audio
            // types above share a single label.
            default:
                return "";
        }
    }

    public boolean isThis(int type) {
        return this.type == type;
    }
}
