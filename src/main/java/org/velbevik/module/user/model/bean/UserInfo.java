/*
 * Serializable plain holder for a user's profile fields, with no logic. Here userTag is a list of
 * plain strings, unlike the item lists in UserTags.
 */
package org.velbevik.module.user.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.entity.Program;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String username;
    public String nick;
    public String sex;
    public String isTrueName;
    public String imgPath;
    public String rankPath;
    public ArrayList<String> userTag;
    public ArrayList<Program> favProgram;
    public String bornProvince;
    public String bornCity;
    public String liveProvince;
    public String liveCity;
    public String intro;
    public long userId;
    public String mobile;
    public String birthday;
    public String registerTime;
    public String isPresenter;
    public String pointLevelsUrl;

}
