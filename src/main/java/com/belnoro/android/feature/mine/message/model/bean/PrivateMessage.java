/*
 * Represents one private or group message row, with public fields filled directly. It adds helpers
 * that choose which send-time field to show, check whether the logged-in user sent the message,
 * and parse the attachment JSON into a ContentAttach.
 */
package com.belnoro.android.feature.mine.message.model.bean;

import android.text.TextUtils;

import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.user.UserCenter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 私信列表消息
 */
public class PrivateMessage implements Serializable {

    private static final long serialVersionUID = 1;
    public String send_time;
    public long from_id;
    public String content;
    public String from_type;    //u：用户，m：品牌
    /**
     * Starts as "" so an instance with no attachment skips parsing in exchangePic.
     */
    public String contentAttach = "";//图片附件，ContentAttach的json
    //消息Id
    public int message_id;

    public String subject;//讨论组名称或用户昵称
    public String imgPath;//讨论组或用户头像
    public String programName;//节目名称

    public String schema;//点击跳转协议

    public String sendTime;

    public String getDisplaySendTime() {
        // sendTime wins when it is non-empty. Otherwise send_time is used, and null becomes "".
        if (!TextUtils.isEmpty(sendTime)) {
            return sendTime;
        } else {
            return send_time == null ? "" : send_time;
        }
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public boolean isSelfMessage() {
        // The from_id > 0 test stops an unset id of 0 from matching a user whose id is also 0.
        return (from_id > 0)
                && (from_id == UserCenter.getInstance().getUser().getUserId());
    }

    public ContentAttach exchangePic() {
        ContentAttach contentAttach = null;

        if (!TextUtils.isEmpty(this.contentAttach)) {
            Gson gson;
            Type type = new TypeToken<ContentAttach>() {
            }.getType();
            // Any parse error is swallowed and null is returned, so callers must handle null for
            // missing and malformed attachments alike.
            try {

                gson = new GsonBuilder().create();

                contentAttach = gson.fromJson(this.contentAttach, type);
            } catch (Exception e) {
                // 解析失败时返回null
            }
        }
        return contentAttach;
    }
}
