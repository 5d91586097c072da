/*
 * Tag record with three string fields, all printed by toString.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * @描述: 主题页的精彩标签
 */

public class GoodVoiceMarvellousTag implements Serializable {
    public String cc;
    public String tagsId;
    public String tags;

    @Override
    public String toString() {
        return "GoodVoiceMarvellousTag{" +
                "cc='" + cc + '\'' +
                ", tagsId='" + tagsId + '\'' +
                ", tags='" + tags + '\'' +
                '}';
    }
}
