/*
 * Holds one discussion-group entry as Serializable data, filled through setters or by field-level
 * deserialization. Text fields read back as "" instead of null. String flags become booleans:
 * isBanUser and isTop treat only "1" as true, and isSystemMessage matches "s". programId is kept
 * as text but exposed as a long through NumberUtil. getDisplayName picks subject first and falls
 * back to name.
 */
package com.belnoro.android.feature.mine.message.model.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class GroupMessage implements Serializable {

    /**
     * Fixed value, so serialized instances keep matching this class while its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3651238624470133374L;

    /**
     * Constants from -1 to 4 for receive and handling modes; no method in this class reads them.
     */
    public static final int DEFAULT = -1;//默认
    public static final int COMMON_ALL = 0;//节目组信息，能接收全部
    public static final int COMMON_PROGRAM = 1;//节目组信息，只能接收节目组消息
    public static final int COMMON_PRESENTER = 2;//节目组信息，只能接收主持人消息

    public static final int PRESENTER_PRESENTER = 3;//处理主持人&主持人
    public static final int PRESENTER_PROGRAM = 4;//处理主持人&节目组内容

    public static final String BAN_USER = "已禁言";

    private int count;
    /**
     * Kept as text; isTop turns it into a boolean.
     */
    private String is_top;

    private String name;

    private String content;
    /**
     * Read only through isBanUser; written by setUser_ban.
     */
    private String user_ban;
    private String user_type;
    private String send_time;
    private String group_id;
    private String type;//	讨论组类型
    private String type_img;
    private String programId;
    private String programName;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long user_id;

    private String imgPath;//讨论组头像
    private String subject;//主持人昵称、节目组信息

    public long getProgramId() {
        // NumberUtil.stringToLong does the conversion, so its result for a null or non-numeric
        // programId decides what callers get.
        return NumberUtil.stringToLong(programId);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public boolean isBanUser() {
        // The check ignores case; null, "", "0" or any other value gives false.
        return user_ban != null && user_ban.equalsIgnoreCase("1");
    }

    public boolean isSystemMessage() {
        // Calling equalsIgnoreCase on the literal means a null user_type gives false instead of
        // throwing; both "s" and "S" match.
        return "s".equalsIgnoreCase(user_type);
    }

    /**
     * 获取联系人名称，优先使用subject，为空时使用name
     */
    public String getDisplayName() {
        // An empty subject falls back to getName, which returns "" for a null name, so the result
        // is never null.
        if (subject == null || subject.isEmpty()) {
            return getName();
        } else {
            return subject;
        }
    }

    public String getType_img() {
        // Null becomes "" so callers can use the value directly without checking.
        return type_img == null ? "" : type_img;
    }

    public String getGroup_id() {
        return group_id == null ? "" : group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time() {
        return send_time == null ? "" : send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    //节目名称
    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public void setProgramName(String name) {
        programName = name;
    }

    /**
     * The parameter is named is_ban but it writes user_ban, which isBanUser reads.
     */
    public void setUser_ban(String is_ban) {
        this.user_ban = is_ban;
    }

    //讨论组是否被置顶
    public boolean isTop(){
        // contentEquals needs exactly "1"; for example "01" or " 1" give false.
        return is_top != null && is_top.contentEquals("1");
    }

    public void setIsTop(String is_top) {
        this.is_top = is_top;
    }

    public String getUser_type() {
        return user_type == null ? "" : user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

}
