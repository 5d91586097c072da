/*
 * Extends Program with one extra field, liveSubject, which holds the current subject of a live
 * broadcast for a category search result.
 */
package org.velbevik.search.model.bean;

import com.belnoro.android.base.bean.Program;

import java.io.Serializable;

/**
 * 大分类搜索子项（节目)
 * 
 */
public class CateBigSearch extends Program implements Serializable {

	private static final long serialVersionUID = -5085052997289063704L;

	
	/*********************直播相关**********************/
	public String liveSubject;	//直播当前主题
}
