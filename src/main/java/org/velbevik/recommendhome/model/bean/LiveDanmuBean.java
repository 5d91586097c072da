/*
 * Holds one live comment with its id, click trace data, reply text, image path, schema and brand
 * id. Getters replace a null string with an empty one and a null map with a new empty map.
 */
package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.http.base.BaseBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The id is kept as the original string and converted only when it is read.
 */
public class LiveDanmuBean extends BaseBean<LiveDanmuBean> implements Serializable {
    private String danmuId;
    private HashMap<String, Object> clickTraceInfo;
    private String reply;
    private String uImgPath;
    private String schema;
    private String brandId;

    public int getDanmuId() {
        // Converts on every read through NumberUtil.stringToInt, so the value returned for a
        // non-numeric id depends on that helper.
        return NumberUtil.stringToInt(danmuId);
    }

    public void setDanmuId(String danmuId) {
        this.danmuId = danmuId;
    }

    public HashMap<String, Object> getClickTraceInfo() {
        // The empty map is created fresh and not stored, so entries put into it while the field is
        // null are lost.
        return clickTraceInfo == null ? new HashMap<>() : clickTraceInfo;
    }

    public void setClickTraceInfo(HashMap<String, Object> clickTraceInfo) {
        this.clickTraceInfo = clickTraceInfo;
    }

    public String getReply() {
        return reply == null ? "" : reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getuImgPath() {
        return uImgPath == null ? "" : uImgPath;
    }

    public void setuImgPath(String uImgPath) {
        this.uImgPath = uImgPath;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
