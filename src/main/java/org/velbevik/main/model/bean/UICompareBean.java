/*
 * Holds a paged list of pictures from server data. total, index and count arrive as strings and
 * NumberUtil.stoi converts them to int on every read. getItems never returns null. Picture is a
 * serializable, cloneable entry whose string getters turn null into an empty string.
 */
package org.velbevik.main.model.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class UICompareBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String total;
    private String index;
    private String count;
    /**
     * May stay null when the payload omits it. getItems then returns a new empty list on each
     * call, so anything added to that list is not kept.
     */
    private ArrayList<Picture> items;

    public int getCount(){
        return NumberUtil.stoi(count);
    }

    public int getIndex(){
        return NumberUtil.stoi(index);
    }

    public int getTotal(){
        return NumberUtil.stoi(total);
    }

    public ArrayList<Picture> getItems(){
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Because Picture is a non-static inner class, each instance holds a reference to its
     * enclosing UICompareBean. Serialization writes that reference along with the Picture, and
     * clone copies it.
     */
    public class Picture implements Serializable, Cloneable{
        private String id;
        private String title;
        private String url;
        private String top_time;
        private String tags;
        private String version;
        /**
         * Public and mutable, unlike the other fields; clone copies its current value.
         */
        public boolean isHistory;

        @Override
        public Picture clone(){
            try {
                // Shallow copy: the strings and the outer reference are shared with the original.
                // Since Picture implements Cloneable, the catch branch is not reached.
                return (Picture)super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getId(){
            return id == null ? "" : id;
        }

        public String getTitle(){
            return title == null ? "" : title;
        }

        public String getUrl(){
            return url == null ? "" : url;
        }

        public String getVersion(){
            return version == null ? "" : version;
        }

        public String getTags(){
            return tags == null ? "" : tags;
        }

        public String getTopTime(){
            return top_time == null ? "" : top_time;
        }
    }
}
