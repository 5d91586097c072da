/*
 * Serializable tab entry holding a name, image path and schema string, each filled by its setter
 * and read back through a getter that turns null into an empty string.
 */
package org.velbevik.radiostation.newRadio.bean;

import java.io.Serializable;

public class RadioTabItemBean implements Serializable {
    private String name;
    private String imgPath;
    private String schema;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
