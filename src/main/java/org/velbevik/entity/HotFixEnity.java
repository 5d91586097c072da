/*
 * Hot-update info: file name, file URL, description and an isHotfix string, so checks against it
 * must compare strings.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 热更的热更信息实体
 */
public class HotFixEnity implements Serializable {

    public String fileName;// 更新文件名

    public String filePath;// 更新文件的URL路径

    public String isHotfix;// 是否要进行热更新（0-代表不更新，1-代表要更新）

    public String intro; // 文件描述

    @Override
    public String toString() {
        return "HotFixEnity{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isHotfix='" + isHotfix + '\'' +
                ", intro='" + intro + '\'' +
                '}';
    }
}
