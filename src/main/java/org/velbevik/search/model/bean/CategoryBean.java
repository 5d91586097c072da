/*
 * Carries a default name and a list of ScategoryItem categories for hot search; both getters
 * shield callers from null, the list getter by returning a new empty list each time.
 */
package org.velbevik.search.model.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门搜索分类Bean
 */
public class CategoryBean implements Serializable {

	private String defaultName;
	private ArrayList<ScategoryItem> cates;

	public String getDefaultName() {
		return StringUtils.getStringData(defaultName);
	}

	public ArrayList<ScategoryItem> getCates() {
		return cates == null ? new ArrayList<ScategoryItem>() : cates;
	}

}
