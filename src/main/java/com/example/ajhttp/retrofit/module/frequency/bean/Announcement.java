/*
 * An announcement entry with no setters, read through null-safe getters. The id and type are held
 * as text and parsed to numbers when read.
 */
package com.example.ajhttp.retrofit.module.frequency.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;

/**
 * 公告
 */

public class Announcement implements Serializable{

    private static final long serialVersionUID = 1L;

    private String topicId;                     //topic ID
    private String subject;                     //主题
    private String contentAttach;               //原文内容
    private String topicType;                   //topic类型

    /**
     * Parsed from the stored text on every call, so an unparsable id yields whatever
     * NumberUtil.stringToLong returns for it.
     */
    public long getTopicId(){
        return NumberUtil.stringToLong(topicId);
    }

    public String getSubject(){
        return subject == null ? "" : subject;
    }

    public String getContentAttach(){
        return contentAttach == null ? "" : contentAttach;
    }

    public int getTopicType(){
        return NumberUtil.stringToInt(topicType);
    }

}
