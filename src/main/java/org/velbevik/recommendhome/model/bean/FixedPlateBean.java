/*
 * Holds one fixed-position entry with its id, title, image path, position, resource id, schema,
 * source name and update time, and turns it into a Business statistics record through
 * getSerializableBusiness. The accessor names are camelCase while the backing fields keep
 * snake_case names. Unlike most beans here, the string getters return the stored value unchanged,
 * so they can return null.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:固定位置
 */

public class FixedPlateBean implements Serializable, IBusiness {
    private int id;
    private String title;
    private String img_path;
    private int position;
    private int resource_id;
    private String schema;
    private String from_name;
    private String updated_at;
    @Override
    public Business getSerializableBusiness(int index, int[] gridId) {
        Business business = new Business();
        business.setModelName(FixedPlateBean.class.getSimpleName());
        HashMap<String, Object> value = new HashMap<>();
        // Whether each entry lands in the map is left to the StatUtil helpers, so the map may hold
        // fewer than three keys.
        StatUtil.tryAddId(value, "resourceId", resource_id);
        StatUtil.tryAddId(value,"id",id);
        StatUtil.tryAddValue(value,"schema",schema);
        business.setModelValue(value);
        business.setPosition(index);
        return business;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return img_path;
    }

    /**
     * Stores the argument unchanged; a null path makes getImgPath return null.
     */
    public void setImgPath(String img_path) {
        this.img_path = img_path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getResourceId() {
        return resource_id;
    }

    public void setResourceId(int resource_id) {
        this.resource_id = resource_id;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getFromName() {
        return from_name;
    }

    public void setFromName(String from_name) {
        this.from_name = from_name;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }
}
