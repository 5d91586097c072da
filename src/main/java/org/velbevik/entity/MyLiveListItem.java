/*
 * Serializable live list item whose getters turn null strings into empty ones for display. The
 * image address comes from the contentAttach JSON, and the live status code maps to a label.
 */
package org.velbevik.entity;

import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class MyLiveListItem implements Serializable {
    public long programId;
    public long userId;
    public String subject;
    public String content;
    public String contentAttach;
    public String presenterImgPath;
    public String presenterName;
    public int liveStatus;
    public long phId;

    public String getSubject() {
        return subject != null ? subject : "";
    }

    public String getContent() {
        return content != null ? content : "";
    }

    /**
     * Parses contentAttach with Gson on each call and returns the first file's url. It returns an
     * empty string when contentAttach, the parsed attach or its file list is null, or when the
     * list is empty; malformed JSON is not caught.
     */
    public String getImageUrl() {
        String imgPath = "";
        if (contentAttach != null) {
            Gson gson = new GsonBuilder().create();
            ContentAttach attach = gson.fromJson(this.contentAttach, ContentAttach.class);
            if (attach != null && attach.files != null && attach.files.size() > 0) {
                imgPath = attach.files.get(0).url;
            }
        }
        return imgPath;
    }

    public String getPresenterImgPath() {
        return presenterImgPath != null ? presenterImgPath : "";
    }

    public String getPresenterName() {
        return presenterName != null ? presenterName : "";
    }

    /**
     * Only codes 0 (upcoming) and 1 (live) have labels; any other value returns an empty string.
     */
    public String getLiveStatus() {
        String status = "";
        if (liveStatus == 0) {
            status = "即将开始";
        } else if (liveStatus == 1) {
            status = "直播中";
        }
        return status;
    }
}
