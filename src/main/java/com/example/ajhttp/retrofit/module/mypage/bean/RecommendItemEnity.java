/*
 * One recommendation entry whose public string fields are read and written directly, with no
 * getters and no defaults. toString renders every field in a fixed order.
 */
package com.example.ajhttp.retrofit.module.mypage.bean;

import java.io.Serializable;

public class RecommendItemEnity implements Serializable {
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

    @Override
    public String toString() {
        // Concatenation prints a null field as the word null inside the quotes, e.g. name='null',
        // so the output cannot tell null apart from that literal text.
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
