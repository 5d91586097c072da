/*
 * One live entry whose getters turn raw fields into display text. Null strings become empty, the
 * JSON in contentAttach yields the first file's URL, and liveStatus maps to a label. Each getter
 * computes its value on every call and stores nothing.
 */
package com.example.ajhttp.retrofit.module.mypage.bean;

import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class MyLiveListItem implements Serializable {
    public long phId;
    public long userId;
    public long programId;

    public String presenterImgPath;
    public String presenterName;

    public String subject;
    public String content;
    public int liveStatus ;
    public String contentAttach;

    public String getSubject(){
        return subject != null ? subject : "";
    }
    public String getContent(){
        return content != null ? content : "";
    }
    public String getImageUrl(){
        String url = "";
        if(contentAttach != null){
            // contentAttach is parsed on every call. A null attach or an empty file list leaves
            // "", but a first file whose url is null returns null.
            ContentAttach attach = new GsonBuilder().create().fromJson(contentAttach, ContentAttach.class);
            if(attach != null && attach.files != null && attach.files.size() > 0){
                url = attach.files.get(0).url;
            }
        }
        return url;
    }

    public String getPresenterImgPath(){
        return presenterImgPath != null ? presenterImgPath : "";
    }
    public String getPresenterName(){
        return presenterName != null ? presenterName : "";
    }

    public String getLiveStatus(){
        // 0 gives 即将开始, 1 gives 直播中, and any other value, such as 2, gives "".
        if(liveStatus == 0){
            return "即将开始";
        }else if(liveStatus == 1){
            return "直播中";
        }else{
            return "";
        }
    }
}
