/*
 * Pair of string ids returned after posting an audio reply, with an empty constructor and a
 * two-argument one.
 */
package com.example.ajhttp.retrofit.module.reply.bean;

import java.io.Serializable;

public class TopicReplyId implements Serializable{

    public TopicReplyId(){
    }

    public TopicReplyId(String topicId, String replyId){
        this.topicId = topicId;
        this.replyId = replyId;
    }

    public String topicId;
    public String replyId;

}
