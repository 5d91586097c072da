/*
 * Holds one topic item in a home module: ids, subject, counts and post time as strings, a list of
 * photo ids, and a list of latest replies. Fields that the sample JSON does not show, such as name
 * and imgPath, stay null unless set.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHomeTopic implements Serializable{
    /**
     {
     "moduleId": "1",
     "position": "1",
     "phidList": [

     ],
     "programId": "55",
     "topic_type": "25",
     "topicId": "77",
     "post_time": "2016.03.02",
     "topicReplyCount": "2775",
     "viewCount": "2431",
     "latestReply": [
     {
     "reply": "\\U54c8\\U54c8\\U54c8",
     "reply_count": "3333",
     "topic_type": "1.0"
     }
     ],
     "moudleId": "1"
     }
     */
    public String moduleId;
    public String position;
    public String producer;
    public String tags;
    /**
     * Holds string ids; the sample shows that this list may arrive empty.
     */
    public ArrayList<String> phidList;
    public String programId;
    public String topicId;
    public String subject;
    public String post_time;
    public String contentAttach;
    /**
     * Counts such as "2775" are strings, so parse them before doing arithmetic.
     */
    public String topicReplyCount;
    public ArrayList<NewHomeReply> latestReply;
    public String topicType;
    public String viewCount;
    /**
     * isPlaying and isHideLine default to false until set.
     */
    public boolean isPlaying;
    public String name;
    public String imgPath;
    public boolean isHideLine;

}
