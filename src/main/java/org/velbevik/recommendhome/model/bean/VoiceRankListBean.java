/*
 * Holds one rank list with its title, schema, an int type and its top entries as VoiceTop3Bean
 * items. Its getters return the fields unchanged, so they can return null.
 */
package org.velbevik.recommendhome.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VoiceRankListBean implements Serializable {
    private String title;
    private String schema;
    private int type;
    private ArrayList<VoiceTop3Bean> top3;

    public String getTitle() {
        return title;
    }

    public String getSchema() {
        return schema;
    }

    public ArrayList<VoiceTop3Bean> getTop3() {
        // Returns null when no list is set, so callers must check before iterating.
        return top3;
    }

    public int getType() {
        return type;
    }
}
