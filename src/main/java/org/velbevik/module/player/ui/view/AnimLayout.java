/*
 * Plays gift animations from a message queue, inside three frame slots inflated from the player
 * layout. While started, consume polls each message and builds an animation view from its gift and
 * animation types. It places the view in a free slot: animation types 0 and 1 share two slots, and
 * type 2 has its own voice slot. When a supported message finds no free slot, it is pushed back to
 * the head of the queue and draining stops. Unplaceable messages are discarded instead.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.ui.animation.ILrAnim;
import org.velbevik.module.liveroom.ui.animation.LrAnimGift;
import org.velbevik.module.liveroom.ui.animation.LrAnimLayout;
import org.velbevik.module.liveroom.ui.animation.LrAnimMoney;
import org.velbevik.module.liveroom.ui.animation.LrAnimVoice;

public class AnimLayout extends LrAnimLayout {

    /**
     * mLayout1 and mLayout2 take animation types 0 and 1, tried in that order; mLayoutVoice takes
     * only type 2.
     */
    private FrameLayout mLayout1;
    private FrameLayout mLayout2;
    private FrameLayout mLayoutVoice;
    /**
     * Gates consume: while false, queued messages stay untouched.
     */
    private boolean mIsStart;

    public AnimLayout(Context context) {
        super(context);
        init();
    }

    public AnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void init() {
        // The view is inflated without a parent and then added to this layout, so the three slot
        // lookups search the inflated tree.
        View rootView = inflate(getContext(), R.layout.item_player_anim_layout, null);
        mLayout1 = rootView.findViewById(R.id.fl1);
        mLayout2 = rootView.findViewById(R.id.fl2);
        mLayoutVoice = rootView.findViewById(R.id.fl_voice);
        addView(rootView);
    }

    @Override
    public void start() {
        // The flag must be set before the drain calls, or consume would return without polling
        // anything.
        mIsStart = true;
        consumeGift();
        consumeFull();
        consumeVoice();
    }

    /**
     * Only the flag is cleared; slots already showing an animation and messages still queued are
     * left as they are.
     */
    public void stop() {
        mIsStart = false;
    }

    @Override
    public void clear() {
        clearLayout(mLayout1);
        clearLayout(mLayout2);
        clearLayout(mLayoutVoice);
    }

    // Only gift messages (type 1) are animated here
    private boolean isNotSupport(LcMsgInfo msgInfo) {
        return msgInfo == null || msgInfo.getType() != 1;
    }

    @Override
    protected void consume(LinkedList<LcMsgInfo> msgQueue) {
        if (mIsStart && msgQueue != null) {
            // A do-while runs even on an empty queue, where poll yields null. That null counts as
            // unsupported and is skipped, and the loop then ends because the queue is empty.
            do {
                LcMsgInfo msgInfo = msgQueue.poll();
                if (!isNotSupport(msgInfo)) {
                    ILrAnim animView = getAnimView(msgInfo);
                    ViewGroup animView1 = getBlankLayout(msgInfo);
                    if (animView1 != null && animView != null) {
                        animView1.addView((View) animView);
                        // The count passed is the number of messages left after this poll, and
                        // this layout is handed to the animation as well.
                        animView.show(msgInfo, getInterval(msgQueue.size()), this);
                    } else if (animView != null && msgInfo.getGift().getAnimationType() >= 0
                            && msgInfo.getGift().getAnimationType() <= 2) {
                        // No free slot yet: put the message back and wait
                        msgQueue.offerFirst(msgInfo);
                        // Returning here leaves the requeued message and everything behind it for
                        // a later drain. Any other null outcome, such as animation type 3, falls
                        // through and the message is discarded.
                        return;
                    }
                }
            } while (!msgQueue.isEmpty());
        }
    }

    /**
     * Returns null for non-gift types, unknown gift types and unknown animation types, which makes
     * consume drop the message.
     */
    protected ILrAnim getAnimView(LcMsgInfo msgInfo) {
        ILrAnim view = null;
        if (msgInfo == null) {
            return view;
        } else {
            // Gift type 1 always yields a money animation, whatever its animation type. Gift type
            // 2 yields a gift animation for animation types 0 and 1, and a voice animation for
            // type 2.
            switch (msgInfo.getType()) {
                default:
                    break;
                case 1:
                    if (msgInfo.getGift().getGiftType() == 1) {
                        view = new LrAnimMoney(getContext());
                    } else if (msgInfo.getGift().getGiftType() == 2) {
                        int animationType = msgInfo.getGift().getAnimationType();
                        if (animationType != 0 && animationType != 1) {
                            if (msgInfo.getGift().getAnimationType() == 2) {
                                view = new LrAnimVoice(getContext(), false);
                            }
                        } else {
                            view = new LrAnimGift(getContext());
                        }
                    }
                    break;
            }
            return view;
        }
    }

    @Override
    protected ViewGroup getBlankLayout(LcMsgInfo newInfo) {
        ViewGroup animLayout = null;
        if (!isNotSupport(newInfo)) {
            // Example: a type-1 message with animation type 1, where mLayout1 is busy and mLayout2
            // is blank, gets mLayout2. If both are busy, the result is null and consume requeues
            // the message.
            int animationType = newInfo.getGift().getAnimationType();
            if (animationType == 0 || animationType == 1) {
                if (isBlankLayout(mLayout1)) {
                    animLayout = mLayout1;
                } else if (isBlankLayout(mLayout2)) {
                    animLayout = mLayout2;
                }
            } else if (animationType == 2) {
                if (isBlankLayout(mLayoutVoice)) {
                    animLayout = mLayoutVoice;
                }
            }
        }
        // A null result covers both "all matching slots busy" and "no slot for this type"; consume
        // tells the two apart by the animation type range.
        return animLayout;
    }

}
