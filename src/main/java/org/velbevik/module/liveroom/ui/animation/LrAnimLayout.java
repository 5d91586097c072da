/*
 * Runs the live room's animations in five fixed slots and feeds them from the three message queues
 * of the animation manager. init inflates the slots once. start clears every slot and then drains
 * each queue. Each animation is shown with this layout as its hide listener, so onHide drains all
 * three queues again and refills any slot that has emptied. consume builds a view for the head
 * message with getLrAnimView, finds a slot for it with getBlankLayout, and passes a display time
 * from getInterval that gets shorter as the queue grows.
 */
package org.velbevik.module.liveroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public class LrAnimLayout extends FrameLayout implements ILrAnim.OnHideListener {

    /**
     * mLayout1 takes CMD messages. mLayout2 and mLayout3 both take gifts with animation type 0,
     * mLayoutFull takes type 1 and mLayoutVoice takes type 2, as chosen in getBlankLayout.
     */
    private FrameLayout mLayout1, mLayout2, mLayout3;
    private FrameLayout mLayoutVoice, mLayoutFull;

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
        addView(view);
    }

    @Override
    public void onHide() {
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

    /**
     * Only a slot whose first child is an ILrAnim is hidden and emptied. A slot holding any other
     * view is left alone, so it stays occupied for getBlankLayout.
     */
    protected void clearLayout(FrameLayout layout) {
        if (layout.getChildAt(0) instanceof ILrAnim) {
            ((ILrAnim) layout.getChildAt(0)).hide();
            layout.removeAllViews();
        }
    }

    public void clear() {
        clearLayout(mLayout1);
        clearLayout(mLayout2);
        clearLayout(mLayout3);
        clearLayout(mLayoutVoice);
        clearLayout(mLayoutFull);
    }

    public void consumeGift() {
        consume(ILiveRoomImpl.getInstance().getAnimManager().getAnimGiftList());
    }

    public void consumeFull() {
        consume(ILiveRoomImpl.getInstance().getAnimManager().getAnimFullList());
    }

    public void consumeVoice() {
        consume(ILiveRoomImpl.getInstance().getAnimManager().getAnimVoiceList());
    }

    /**
     * Takes messages from the head of the queue until a message finds no free slot. That message
     * goes back to the head, which keeps the arrival order; a message with no view is dropped.
     */
    protected void consume(LinkedList<LcMsgInfo> list) {
        if (list == null) {
            return;
        }
        // The body runs once even on an empty queue: poll returns null, getBlankLayout(null)
        // returns null, and the loop breaks without changing the list.
        do {
            LcMsgInfo msgInfo = list.poll();
            ILrAnim lrAnim = getLrAnimView(msgInfo);
            if (msgInfo != null && lrAnim == null) {
                // In a do-while, continue jumps to the isEmpty check, so a dropped message does
                // not stop the rest of the queue from draining.
                continue;
            }
            ViewGroup layout = getBlankLayout(msgInfo);
            if (layout == null || lrAnim == null) {
                // no free slot for this message yet, put it back at the head
                if (msgInfo != null) {
                    list.offerFirst(msgInfo);
                }
                // Stopping here makes later messages in the same queue wait behind this one, even
                // if their own slot is free. The view just built is discarded, and a new one is
                // built on the next attempt.
                break;
            }
            layout.addView((View) lrAnim);
            // The interval comes from the size left after poll. A queue of 21 shows this message
            // for 2666 ms, because 20 remain.
            lrAnim.show(msgInfo, getInterval(list.size()), this);
        } while (!list.isEmpty());
    }

    /**
     * Maps the remaining queue length to a display time in milliseconds: 50 or more gives 2000, 20
     * to 49 gives 2666, and anything below 20, including 0, gives 4000.
     */
    protected int getInterval(int size) {
        int interval = 4000;
        if (size >= 50) {
            interval = 2000;
        } else if (size >= 20 && size < 50) {
            interval = 2666;
        } else if (size > 0 && size < 20) {
            interval = 4000;
        }
        return interval;
    }

    protected ILrAnim getLrAnimView(LcMsgInfo msgInfo) {
        ILrAnim lrAnim = null;
        if (msgInfo == null) {
            lrAnim = null;
        } else {
            switch (msgInfo.getType()) {
                case 1:
                    // Gift type 1 always uses the money view. Gift type 2 picks a view by
                    // animation type. Any other combination returns null, and consume then drops
                    // the message.
                    if (msgInfo.getGift().getGiftType()
                            == 1) {
                        lrAnim = new LrAnimMoney(getContext());
                    } else if (msgInfo.getGift().getGiftType()
                            == 2) {
                        int aniType = msgInfo.getGift().getAnimationType();
                        if (aniType == 0) {
                            lrAnim = new LrAnimGift(getContext());
                        } else if (aniType == 1) {
                            lrAnim = new LrAnimGiftFull(getContext());
                        } else if (aniType == 2) {
                            lrAnim = new LrAnimVoice(getContext());
                        }
                    }
                    break;
                // Type 3 falls through into default, which only breaks, so it keeps its enter-room
                // view. Any type other than 1 or 3 returns null.
                case 3:
                    lrAnim = new LrAnimEnterRoom(getContext());
                default:
                    break;
            }
        }
        return lrAnim;
    }

    protected boolean isBlankLayout(FrameLayout layout) {
        // A slot counts as free only while it has no children, so it opens again only after its
        // previous view has been removed.
        return layout != null && layout.getChildCount() == 0;
    }

    protected ViewGroup getBlankLayout(LcMsgInfo msgInfo) {
        FrameLayout layout = null;
        if (msgInfo != null) {
            if (msgInfo.getType() == LcMsgInfo.CMD
                    && isBlankLayout(mLayout1)) {
                layout = mLayout1;
            } else if (msgInfo.getType() == LcMsgInfo.GIFT) {
                int aniType = msgInfo.getGift().getAnimationType();
                // Type-0 gifts try mLayout2 first and fall back to mLayout3, so two can run at
                // once. The slot is picked by the gift's animation type alone, not its gift type.
                if (aniType == 0
                        && isBlankLayout(mLayout2)) {
                    layout = mLayout2;
                } else if (aniType == 0
                        && isBlankLayout(mLayout3)) {
                    layout = mLayout3;
                } else if (aniType == 1
                        && isBlankLayout(mLayoutFull)) {
                    layout = mLayoutFull;
                } else if (aniType == 2
                        && isBlankLayout(mLayoutVoice)) {
                    layout = mLayoutVoice;
                }
            }
        }
        return layout;
    }
}
