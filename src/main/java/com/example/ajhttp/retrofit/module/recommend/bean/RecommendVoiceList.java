/*
 * Wraps a list of recommended voice entries. getList and each entry's string getters replace null
 * with empty values, so callers need no null checks.
 */
package com.example.ajhttp.retrofit.module.recommend.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendVoiceList implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<RecommendVoice> list;

    /**
     * A null list gives a fresh empty list on each call that is never stored, so adding to the
     * result leaves list still null.
     */
    public ArrayList<RecommendVoice> getList() {
        return list==null?new ArrayList<>():list;
    }

    /**
     * A non-static inner class, so each entry keeps a reference to its enclosing
     * RecommendVoiceList. Both classes are Serializable, which serializing an entry needs.
     */
    public class RecommendVoice implements Serializable {
        private static final long serialVersionUID = 1L;

        public int position;               //角标

        private String name;               //评声名称

        private String imgPath;           //评声logo图片URL

        private String subject;

        private String producer;                 //评声制作人

        public int topicType;             //主题类型

        public long topicId;               //点播ID

        public long programId;             //评声ID

        public String getName() {
            return name==null?"":name;
        }

        public String getImgPath() {
            return imgPath==null?"":imgPath;
        }

        public String getSubject() {
            return subject==null?"":subject;
        }

        public String getProducer() {
            return producer==null?"":producer;
        }
    }

}
