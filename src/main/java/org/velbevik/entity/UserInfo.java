/*
 * Serializable profile record of identity, location and introduction strings. Unlike User, it
 * holds tags as a list of strings and favorite programs as a list of Program objects rather than
 * as single strings.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {

	/**
	 * 用户基础信息
	 */
	private static final long serialVersionUID = 1L;

	public long userId;
	public String username;
	public String nick;
	public String mobile;
	public String registerTime;
	public String birthday;
	public String sex;
	public String bornProvince;
	public String bornCity;
	public String liveProvince;
	public String liveCity;
	public String intro;
	public String imgPath;
    public String rankPath;
	public String pointLevelsUrl;
	public ArrayList<String> userTag;
	public ArrayList<Program> favProgram;

}
