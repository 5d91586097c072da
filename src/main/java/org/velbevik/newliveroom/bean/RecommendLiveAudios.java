/*
 * Holds a page of recommended live programmes and its count. Item is an inner class, not a static
 * one, so each Item keeps a reference to its enclosing list. Serializing an Item therefore also
 * writes out that list. The name and image getters return an empty string instead of null.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLiveAudios implements Serializable {
    private static final long serialVersionUID = 1L;// 版本号

    public int count;
    public ArrayList<Item> list;

    public class Item implements Serializable {
        public long programId;
        public long phId;
        public int liveType;
        public int liveStatus;
        private String programName;
        private String programImgPath;


        public String getProgramName() {
            return programName == null ? "" : programName;
        }

        public String getProgramImgPath() {
            return programImgPath == null ? "" : programImgPath;
        }
    }
}
