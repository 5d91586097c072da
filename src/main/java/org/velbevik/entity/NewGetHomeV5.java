/*
 * Gathers home screen data as public fields: a favorite count, several Program lists, user
 * statistics, two recommendation lists and a programTen string.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新版首页返回数据实体
 *
 */
public class NewGetHomeV5 implements Serializable {
	
	public int favorcount;    // 本地收藏的总数量
	public ArrayList<Program> listenHistory; //  近期听过的电台
	public UserStatInfo userinfo;              //  电台用户数据
	public ArrayList<Program> recommendProgram; // 推荐听
	public ArrayList<Program> myfavor; // 我的收藏列表
	public ArrayList<RecommendItemEnity> recommendList; // 精彩推荐列表1
	public ArrayList<RecommendItemEnity> recommendKeyword; // 精彩推荐列表2
	public String programTen;
	
}
