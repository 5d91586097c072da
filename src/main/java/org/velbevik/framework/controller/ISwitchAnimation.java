/*
 * Contract for swapping two views in a FrameLayout: startAnimation opens one and closes the other,
 * and progress goes to the registered SwitchAnimationListener.
 */
package org.velbevik.framework.controller;

import android.widget.FrameLayout;

import org.velbevik.framework.view.IView;

public interface ISwitchAnimation
{

	 /**  
	 * @param animation 是否需要动画
	 */
	public void startAnimation(FrameLayout container, IView opennedView, IView closedView, boolean animation);
	public void setSwitchAnimationListener(SwitchAnimationListener listener);
	public void destory();
}
