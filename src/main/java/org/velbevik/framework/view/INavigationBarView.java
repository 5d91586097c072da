/*
 * Navigation bar view contract: it exposes its Android view and four default item views (left,
 * title, back, right), and it accepts the NavigationBar model to display.
 */
package org.velbevik.framework.view;

import android.view.View;

import org.velbevik.framework.entity.NavigationBar;

public interface INavigationBarView {

	public View getView();

	public NavigationBar.INavigationItemDefaultView getDefaultLeftView();

	public NavigationBar.INavigationItemDefaultView getDefaultTitleView();

	public NavigationBar.INavigationItemDefaultView getDefaultBackView();

	public NavigationBar.INavigationItemDefaultView getDefaultRightView();

	public void setNavigationBar(NavigationBar navigationBar);
}
