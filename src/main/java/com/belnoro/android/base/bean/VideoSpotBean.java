/*
 * Holds a summary text and a list of review split items; both getters return empty values for
 * null, and the empty list is new on each call and not stored.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSpotBean implements Serializable
{
	private String summary;
	private ArrayList<ReviewSplitBean.ReviewSplitItemBean> list;

	public ArrayList<ReviewSplitBean.ReviewSplitItemBean> getList() {
		return list == null?new ArrayList<ReviewSplitBean.ReviewSplitItemBean>():list;
	}

	public void setList(ArrayList<ReviewSplitBean.ReviewSplitItemBean> list) {
		this.list = list;
	}

	public String getSummary() {
		return summary == null?"":summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
