/*
 * Holds a read-only top entry whose fields are all strings, plus a click trace map. It builds a
 * Business statistics record from its ids and schema. There are no setters, so values arrive only
 * by other means. Every getter replaces null with an empty string or a new empty map.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.http.base.BaseBean;

import java.util.HashMap;

public class TopItem extends BaseBean<TopItem> implements IBusiness {
    private HashMap<String, Object> clickTraceInfo;
    private String id;
    private String title;
    private String schema;
    private String from_name;
    private String resource_id;
    private String tags;
    private String topicId;


    @Override
    public Business getSerializableBusiness(int index, int[] gridId) {
        Business business = new Business();
        business.setModelName(TopItem.class.getSimpleName());
        HashMap<String, Object> value = new HashMap<>();

        // The raw fields are passed here rather than the getters, so StatUtil sees null instead of
        // an empty string for a missing id.
        StatUtil.tryAddId(value, "id", id);
        StatUtil.tryAddId(value, "resourceId", resource_id);
        StatUtil.tryAddId(value, "topicId", topicId);
        StatUtil.tryAddValue(value, "schema", schema);

        business.setModelValue(value);
        business.setPosition(index);
        return business;
    }

    public HashMap<String, Object> getClickTraceInfo() {
        // The empty map is created fresh and not stored, so entries put into it while the field is
        // null are lost.
        return clickTraceInfo == null ? new HashMap<>() : clickTraceInfo;
    }

    public void setClickTraceInfo(HashMap<String, Object> clickTraceInfo) {
        this.clickTraceInfo = clickTraceInfo;
    }

    public String getId() {
        return id==null?"":id;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public String getSchema() {
        return schema==null?"":schema;
    }

    public String getFromName() {
        return from_name==null?"":from_name;
    }

    public String getResourceId() {
        return resource_id==null?"":resource_id;
    }

    public String getTags() {
        return tags==null?"":tags;
    }

    public String getTopicId() {
        return topicId==null?"":topicId;
    }
}
