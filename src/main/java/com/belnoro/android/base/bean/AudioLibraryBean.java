/*
 * Holds a list of AlAudio groups, each with its own list of Topic, plus share info. Getters never
 * return null: strings come back as "", lists as new empty ArrayLists and share info as a new
 * ShareInfo when unset. getC parses the c text with NumberUtil. AudioLibraryTag carries the same
 * naming fields plus a mutable isSelected flag, and has no topic list.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioLibraryBean implements Serializable {
    private ArrayList<AlAudio> list;
    private ShareInfo shareInfo;

    /**
     * The empty fallback list is new on each call and is not stored, so items added to it are
     * lost. Call setList to keep a list. The same holds for AlAudio's getList.
     */
    public ArrayList<AlAudio> getList() {
        return list == null ? new ArrayList<>() :  list;
    }

    public void setList(ArrayList<AlAudio> list) {
        this.list = list;
    }

    public ShareInfo getShareInfo() {
        // An unset field yields a fresh ShareInfo on every call, and edits to it are not kept.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * AlAudio is an inner, non-static class, so each instance holds a reference to an enclosing
     * AudioLibraryBean. AudioLibraryTag works the same way.
     */
    public class AlAudio implements Serializable{
        private String name;
        private String id;
        private String type;
        private String c;
        private String endNum;
        private String subType;
        private ArrayList<Topic> list;

        public String getEndNum() {
            return endNum == null ? "" : endNum;
        }

        public void setEndNum(String endNum) {
            this.endNum = endNum;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubType() {
            return subType == null ? "" : subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public ArrayList<Topic> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(ArrayList<Topic> list) {
            this.list = list;
        }

        public int getC() {
            return NumberUtil.stringToInt(c);
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class AudioLibraryTag implements Serializable {
        private String name;
        private String id;
        private String type;
        private String c;
        private String subType;
        /**
         * isSelected is public and is read and written directly, unlike the private text fields
         * that go through null-safe getters.
         */
        public boolean isSelected;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubType() {
            return subType == null ? "" : subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public int getC() {
            return NumberUtil.stringToInt(c);
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
