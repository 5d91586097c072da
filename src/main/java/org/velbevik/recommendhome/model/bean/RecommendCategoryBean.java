/*
 * Describes one recommendation category with its schema, name, image, ids, ordering and flags for
 * more, selected and footer. String getters and getSelected replace null with an empty string or
 * false, but getMore returns the stored Boolean as is.
 */
package org.velbevik.recommendhome.model.bean;

import java.io.Serializable;

public class RecommendCategoryBean implements Serializable {

    /**
     * schema : ajmd://app/v1/featured?index=0
     * name : 音频
     * img_path : a2638778-009c-4d41-8e86-f70203a7bffd.png
     * assemble_id : 276
     * order : 276
     * top : 1
     */

    private String schema;
    private String name;
    private String img_path;
    private long assemble_id;
    private int order;
    private int top;
    /**
     * Starts as false, but setMore(null) can make getMore return null, because there is no
     * fallback on read.
     */
    private Boolean isMore = false;
    private String request_content_types;
    /**
     * Left null until it is set, and getSelected reports null as false.
     */
    private Boolean isSelected;
    /**
     * A public field that only the second constructor sets. It stays false for objects made with
     * the no-argument constructor.
     */
    public boolean isFooter;

    public RecommendCategoryBean() {
    }

    public RecommendCategoryBean(Boolean footer) {
        // Unboxes the argument, so passing null throws a NullPointerException.
        isFooter = footer;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_path() {
        return img_path == null ? "" : img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public long getAssemble_id() {
        return assemble_id;
    }

    public void setAssemble_id(long assemble_id) {
        this.assemble_id = assemble_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public Boolean getMore() {
        return isMore;
    }

    public void setMore(Boolean more) {
        isMore = more;
    }

    /**
     * The content types stay a single raw string, and this class does not split or parse them.
     */
    public String getRequest_content_types() {
        return request_content_types == null ? "" : request_content_types;
    }

    public void setRequest_content_types(String request_content_types) {
        this.request_content_types = request_content_types;
    }

    public Boolean getSelected() {
        return isSelected == null ? false : isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
