/*
 * Carries one activity entry's image path and schema as public strings.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * @描述: 活动入口数据
 */

public class ActivityEnterBean implements Serializable {
    public String imgPath;
    public String schema;

}
