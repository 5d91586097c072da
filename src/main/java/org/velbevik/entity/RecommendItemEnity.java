/*
 * Holds one recommendation entry as twelve public String fields, including a display name and
 * image plus target values such as gotoType, gotoUrl, programId, topicId and keyWord. It is
 * Serializable and has no logic beyond toString.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class RecommendItemEnity implements Serializable{

    public String name;
    public String imgPath;
    public String gotoType;
    public String gotoUrl;
    public String programId;
    public String programName;
    public String programType;
    public String topicId;
    public String topicType;
    public String ztId;
    public String keyWord;
    public String position;

    /**
     * Prints all twelve fields in declaration order, each wrapped in single quotes, and shows null
     * ones as null.
     */
    @Override
    public String toString() {
        return "RecommendItemEnity{" +
                "name='" + name + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", gotoType='" + gotoType + '\'' +
                ", gotoUrl='" + gotoUrl + '\'' +
                ", programId='" + programId + '\'' +
                ", programName='" + programName + '\'' +
                ", programType='" + programType + '\'' +
                ", topicId='" + topicId + '\'' +
                ", topicType='" + topicType + '\'' +
                ", ztId='" + ztId + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
