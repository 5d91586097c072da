/*
 * Receives the switch animation, its container, both views and the animation flag; PopAnimation
 * calls switchStart before either view changes state and switchEnd after the outgoing view has
 * closed.
 */
package org.velbevik.framework.controller;

import android.widget.FrameLayout;

import org.velbevik.framework.view.IView;

public interface SwitchAnimationListener
{
	/**  
	*  开始进行切换动画
	*/
	public void switchStart(ISwitchAnimation animation,FrameLayout container, IView opennedView, IView closedView, boolean isAnimation);
	/**  
	*  结束切换动画
	*/
	public void switchEnd(ISwitchAnimation animation,FrameLayout container, IView opennedView, IView closedView, boolean isAnimation);
}
