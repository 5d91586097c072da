/*
 * Controller contract that adds attachView for binding a list view.
 */
package org.velbevik.framework.controller;

import org.velbevik.framework.view.IListView;

public interface IListViewController  extends IViewController
{
	/**
	 * 加载列表
	 */
	public void attachView(IListView listview);
}
