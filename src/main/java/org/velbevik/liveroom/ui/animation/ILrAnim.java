/*
 * Contract for live-room banners: show fills in a message and duration, and hide tears the banner
 * down and fires OnHideListener.
 */
package org.velbevik.liveroom.ui.animation;

import org.velbevik.liveroom.model.localbean.LcMsgInfo;

public interface ILrAnim {
	void startAnim();

	void show(LcMsgInfo mLcMsgInfo, int mDuration, OnHideListener mListener);

	void hide();

	public interface OnHideListener {
		void onHide();
	}
}
