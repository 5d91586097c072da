/*
 * Recommended audio group with a string count and topic type; isReview checks the parsed topic
 * type against 7, the value of BACK_VOICE_TYPE.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.util.ArrayList;

public class RecommendAudios {
    public String count;
    public ArrayList<AudioItem> list;
    public String name;
    public String topicType;

    public boolean isReview(){
        return NumberUtil.stringToInt(topicType) == 7;
    }
}
