/*
 * Holds a titled ranking list whose Rank entries keep every value as a string. Rank parses id,
 * config_type and sort_id with NumberUtil on each read. getRankList and the other Rank string
 * getters return the stored value as is, so they can yield null; only getRankTitle and getTop3
 * substitute empty values.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class RankList implements Serializable{
	private static final long serialVersionUID = 1L;
	private String rankTitle;
	private ArrayList<Rank> rankList;
	
	public ArrayList<Rank> getRankList() {
		return rankList;
	}
	
	public String getRankTitle() {
		return rankTitle == null ? "" : rankTitle;
	}
	
	/**
	 * Rank is an inner, non-static class, so each instance holds a reference to an enclosing
	 * RankList.
	 */
	public class Rank implements Serializable {
		private String id;
		private String config_type;
		private String config_name;
		private String config_img;
		private String background_img;
		private String config_url;
		private String sort_id;
		private String createtime;
		private ArrayList<String> top3;
		
		public long getId() {
			return NumberUtil.stringToLong(id);
		}
		
		public int getConfigType() {
			return NumberUtil.stringToInt(config_type);
		}
		
		public String getConfigName() {
			return config_name;
		}
		
		public String getConfigImg() {
			return config_img;
		}
		
		public String getBackgroundImg() {
			return background_img;
		}
		
		public String getConfigUrl() {
			return config_url;
		}
		
		public int getSortId() {
			return NumberUtil.stringToInt(sort_id);
		}
		
		public String getCreatetime() {
			return createtime;
		}
		
		public ArrayList<String> getTop3() {
			return top3 == null ? new ArrayList<String>() : top3;
		}
	}
}
