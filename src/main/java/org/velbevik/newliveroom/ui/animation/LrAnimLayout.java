/*
 * Schedules live-room animations into five fixed slots from one inflated layout: three general
 * slots, one for voice and one for full-screen effects. consume drains each of three queues,
 * builds an animation view per message and adds it to the first free slot of its kind; a message
 * that cannot be placed waits at the head of its queue. Each animation reports back through onHide
 * when it removes itself, which drains every queue again, so slots refill as they empty.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class LrAnimLayout extends FrameLayout implements ILrAnim.OnHideListener {
	private FrameLayout mLayout1;
	private FrameLayout mLayout2;
	private FrameLayout mLayout3;
	private FrameLayout mLayoutVoice;
	private FrameLayout mLayoutFull;
	private LinkedList<LcMsgInfo> mAnimGiftList;
	private LinkedList<LcMsgInfo> mAnimFullList;
	private LinkedList<LcMsgInfo> mAnimVoiceList;

	public LrAnimLayout(Context context) {
		super(context);
		init();
	}

	public LrAnimLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LrAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		View view = inflate(getContext(), R.layout.item_lr_anim_layout, null);
		mLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
		mLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
		mLayout3 = (FrameLayout) view.findViewById(R.id.fl3);
		mLayoutVoice = (FrameLayout) view.findViewById(R.id.fl_voice);

		mLayoutFull = (FrameLayout) view.findViewById(R.id.fl_full);
		// Runs after layout so the heights are measured. The margin is |(P - F)/2 - (P - H)|, with
		// P the parent height, F this slot's height and H this view's height; e.g. P 1920, F 600
		// and H 1200 give |660 - 720| = 60.
		mLayoutFull.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutFull.getLayoutParams();
				lp.topMargin = Math.abs((((View) getParent()).getHeight() - mLayoutFull.getHeight()) / 2 -
											   (((View) getParent()).getHeight() - LrAnimLayout.this.getHeight()));
			}
		});

		addView(view);
	}

	@Override
	public void onHide() {
		// All three queues are drained because the slot that just emptied may serve any of them.
		consumeGift();
		consumeFull();
		consumeVoice();
	}

	public void start() {
		clear();
		consumeGift();
		consumeFull();
		consumeVoice();
	}

	protected void clearLayout(FrameLayout frameLayout) {
		// Only a slot holding an ILrAnim is cleared, and its hide also notifies that animation's
		// listener.
		if (frameLayout.getChildAt(0) instanceof ILrAnim) {
			((ILrAnim) frameLayout.getChildAt(0)).hide();
			frameLayout.removeAllViews();
		}
	}

	public void clear() {
		clearLayout(mLayout1);
		clearLayout(mLayout2);
		clearLayout(mLayout3);
		clearLayout(mLayoutVoice);
		clearLayout(mLayoutFull);
	}

	public void consumeGift(LinkedList<LcMsgInfo> list) {
		// Keeps the caller's list itself and polls it in place, so shown messages are removed from
		// the caller's list.
		mAnimGiftList = list;
		consumeGift();
	}

	public void consumeFull(LinkedList<LcMsgInfo> list) {
		mAnimFullList = list;
		consumeFull();
	}

	public void consumeVoice(LinkedList<LcMsgInfo> list) {
		mAnimVoiceList = list;
		consumeVoice();
	}

	private void consumeGift() {
		consume(mAnimGiftList);
	}

	private void consumeFull() {
		consume(mAnimFullList);
	}

	private void consumeVoice() {
		consume(mAnimVoiceList);
	}

	/**
	 * Drains the queue into free slots. A message with no matching animation is dropped; one with
	 * no free slot is pushed back to the front and stops the loop, so order is kept.
	 */
	protected void consume(final LinkedList<LcMsgInfo> list) {
		if (list == null) {
			return;
		}

		while (true) {
			// poll gives null on an empty queue; with a null message both lookups return null and
			// the loop breaks.
			LcMsgInfo lcMsgInfo = list.poll();
			ILrAnim lrAnim = getLrAnimView(lcMsgInfo);
			if (lcMsgInfo != null && lrAnim == null) {
				continue;
			}
			ViewGroup blankLayout = getBlankLayout(lcMsgInfo);
			if (blankLayout != null && lrAnim != null) {
				// Lets the animation draw past the slot's bounds, e.g. while scaled up.
				blankLayout.setClipChildren(false);
				blankLayout.addView((View) lrAnim);
				// The interval depends on how many messages are still queued after this one was
				// taken.
				lrAnim.show(lcMsgInfo, getInterval(list.size()), LrAnimLayout.this);
			} else {
				if (lcMsgInfo != null) {
					list.offerFirst(lcMsgInfo);
				}
				break;
			}
			if (list.isEmpty()) {
				break;
			}
		}
	}

	/**
	 * Returns null for unhandled types, which drops the message from its queue.
	 */
	protected ILrAnim getLrAnimView(LcMsgInfo lcMsgInfo) {
		ILrAnim lrAnim = null;
		if (lcMsgInfo == null) {
			return null;
		}
		switch (lcMsgInfo.getType()) {
			case 1:
				if (lcMsgInfo.getGift().getGiftType() == 1) {
					lrAnim = new LrAnimMoney(getContext());
				} else if (lcMsgInfo.getGift().getGiftType() == 2) {
					switch (lcMsgInfo.getGift().getAnimationType()) {
					case 0:
						lrAnim = new LrAnimGift(getContext());
						break;
					case 1:
						lrAnim = new LrAnimGiftFull(getContext());
						break;
					case 2:
						lrAnim = new LrAnimVoice(getContext(), true);
						break;
					}
				}

				break;
			case 3:
				lrAnim = new LrAnimEnterRoom(getContext(), lcMsgInfo);
				break;
		}
		return lrAnim;
	}

	protected boolean isBlankLayout(FrameLayout frameLayout) {
		if (frameLayout != null && frameLayout.getChildCount() == 0) {
			return true;
		} else {
			return false;
		}
	}

	protected ViewGroup getBlankLayout(LcMsgInfo lcMsgInfo) {
		ViewGroup blankLayout = null;

		if (lcMsgInfo == null) {
			return blankLayout;
		}

		// Type 3 uses only the first slot. Type 1 gifts go by animation type: 0 to the second slot
		// or else the third, 1 to the full slot, 2 to the voice slot. Any other type gets no slot.
		if (lcMsgInfo.getType() == 3 && isBlankLayout(mLayout1)) {
			blankLayout = mLayout1;
		} else if (lcMsgInfo.getType() == 1) {
			switch (lcMsgInfo.getGift().getAnimationType()) {
			case 0:
				if (isBlankLayout(mLayout2)) {
					blankLayout = mLayout2;
				} else if (isBlankLayout(mLayout3)) {
					blankLayout = mLayout3;
				}
				break;
			case 1:
				if (isBlankLayout(mLayoutFull)) {
					blankLayout = mLayoutFull;
				}
				break;
			case 2:
				if (isBlankLayout(mLayoutVoice)) {
					blankLayout = mLayoutVoice;
				}
				break;
			}
		}

		return blankLayout;
	}

	/**
	 * Shortens each animation as the backlog grows: 50 or more waiting gives 2000 ms, 20 to 49
	 * gives 2666 ms, and fewer gives 4000. LrAnimGift's slide uses a sixth of it, so 30 waiting
	 * gives 444 ms.
	 */
	protected int getInterval(int size) {
		int interval = 4000;
		if (size >= 50) {
			interval = 2000;
		} else if (size >= 20 && size < 50) {
			interval = 2666;
		}
		return interval;
	}
}
