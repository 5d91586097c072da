/*
 * Serializable holder pairing a schema string with an image path string.
 */
package org.velbevik.recommendhome.model.bean;

import java.io.Serializable;

public class ActivityEnterBean implements Serializable {

    public String schema;
    public String imgPath;
}
