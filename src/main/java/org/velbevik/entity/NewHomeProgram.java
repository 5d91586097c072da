/*
 * Holds one program item in a home module: a module id and position, presenter avatar strings, the
 * program's text, links, live time and type, and display tags.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHomeProgram implements Serializable{
    public String moduleId;
    public String position;
    public ArrayList<String> avatarList;

    public String name;
    public String intro;
    /**
     * An int, unlike the string position field above.
     */
    public int firstShowPosition;
    public String pIntro;
    public String producer;
    public String programType;
    public String liveTime;
    public String programId;
    public String imgPath;
    public String live_url;
    public String liveUrl;
    public String presenter;


    public String contentType;//类型(1.0话题)
    public String tags;
    public String tag;//限时免费/全网独家
    public String startTime;//开始时间

    public String showTag;//限时免费下线

    public String content;

    /**
     * isPlaying and isHideLine default to false until set.
     */
    public boolean isPlaying;

    public boolean isHideLine;

}
