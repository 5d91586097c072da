/*
 * Contract for a live-room animation that shows a message for a duration and calls back once it is
 * hidden.
 */
package org.velbevik.newliveroom.ui.animation;

import org.velbevik.newliveroom.bean.LcMsgInfo;

public interface ILrAnim {

	public void show(LcMsgInfo mLcMsgInfo, int mDuration, OnHideListener mListener);
	
	public void startAnim();
	
	public void hide();
	
	public interface OnHideListener {
		public void onHide();
	}
	
}
