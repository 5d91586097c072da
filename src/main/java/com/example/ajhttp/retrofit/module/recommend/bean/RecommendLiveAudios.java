/*
 * Holds one response of live channels: a count plus the list of channel items, with null-safe
 * getters for the two text fields.
 */
package com.example.ajhttp.retrofit.module.recommend.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLiveAudios implements Serializable{

    private static final long serialVersionUID = 1L;

    public int count;           //直播频道个数

    public ArrayList<Item>list;     //直播频道列表

    public class Item implements Serializable{
        public long phId;            //评好号ID
        private String  programImgPath; //频道封面URL
        public long programId;          //直播频道ID
        private String programName;       //直播频道名
        public int liveType;             //频道直播状态
        public int liveStatus;
        /**
         * Returns "" instead of null so callers can use the name without a check, while the field
         * itself stays null.
         */
        public String getProgramName() {
            return programName==null?"":programName;
        }

        public String getProgramImgPath() {
            return programImgPath==null?"":programImgPath;
        }
    }

}
