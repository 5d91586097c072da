/*
 * Plays queued live message animations in three slots: two shared slots for animation types 0 and
 * 1, and one slot for type 2. While started, consume drains the queue, creating an animation view
 * for each message, placing it in a free slot and showing it. When no slot is free, the message
 * goes back to the front of the queue and the loop ends until the next consume call. Only messages
 * of type 1 are handled, and stop merely blocks further consumption without clearing running
 * animations.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.ui.animation.ILrAnim;
import org.velbevik.liveroom.ui.animation.LrAnimGift;
import org.velbevik.liveroom.ui.animation.LrAnimLayout;
import org.velbevik.liveroom.ui.animation.LrAnimMoney;
import org.velbevik.liveroom.ui.animation.LrAnimVoice;

public class AnimLayout extends LrAnimLayout {

    private FrameLayout mLayout1;
    private FrameLayout mLayout2;
    private FrameLayout mLayoutVoice;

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
        // The three slots come from one inflated layout, which is then added as a child here.
        View view = inflate(getContext(), R.layout.item_player_anim_layout, null);
        mLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        mLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        mLayoutVoice = (FrameLayout) view.findViewById(R.id.fl_voice);
        addView(view);
    }

    @Override
    public void start() {
        // The flag is set first because consume returns at once while it is false.
        mIsStart = true;
        consumeGift();
        consumeFull();
        consumeVoice();
    }

    public void stop() {
        mIsStart = false;
    }

    @Override
    public void clear() {
        clearLayout(mLayout1);
        clearLayout(mLayout2);
        clearLayout(mLayoutVoice);
    }

    private boolean isNotSupport(LcMsgInfo bean) {
        // Null messages and any type other than 1 are rejected.
        return bean == null || bean.getType() != 1;
    }

    @Override
    protected void consume(LinkedList<LcMsgInfo> gifts) {
        if (!mIsStart) return;
        if (gifts == null) return;
        do {
            // poll gives null on an empty queue, which is skipped, and continue still goes through
            // the loop condition, so an empty queue just ends the loop.
            LcMsgInfo bean = gifts.poll();
            if (isNotSupport(bean)) continue;

            // 获取需要的布局
            ILrAnim anim = getAnimView(bean);
            // 获取当前空闲的布局
            ViewGroup blankLayout = getBlankLayout(bean);
            // 如果布局为空，则没有空闲的布局
            if (blankLayout == null || anim == null) {
                // A message with no animation view or slot type is dropped.
                if (anim == null || bean.getGift().getAnimationType() < 0
                        || bean.getGift().getAnimationType() > 2) continue;
                // Putting the message back at the front keeps its order for the next round.
                gifts.offerFirst(bean);
                // 没有空闲布局则退出该轮循环
                break;
            }

            blankLayout.addView((View) anim);
            // Passes the count of messages still waiting to getInterval.
            anim.show(bean, getInterval(gifts.size()), this);
        } while (!gifts.isEmpty());
    }

    protected ILrAnim getAnimView(LcMsgInfo bean) {
        if (bean == null) return null;
        ILrAnim anim = null;
        // 价格礼物
        if (bean.getType() == 1) {
            // Gift type 1 uses the money animation; type 2 picks by animation type; other types
            // give null and are dropped.
            if (bean.getGift().getGiftType() == 1) {
                anim = new LrAnimMoney(getContext());
            }
            // 彩蛋礼物
            else if (bean.getGift().getGiftType() == 2) {
                switch (bean.getGift().getAnimationType()) {
                    case 2:
                        anim = new LrAnimVoice(getContext(), false);
                        break;
                    case 0:
                    case 1:
                        anim = new LrAnimGift(getContext());
                        break;
                }
            }
        }
        return anim;
    }

    @Override
    protected ViewGroup getBlankLayout(LcMsgInfo bean) {
        if (isNotSupport(bean)) return null;
        // Types 0 and 1 prefer the first slot, then the second; type 2 uses only the voice slot;
        // any other type gets no slot.
        switch (bean.getGift().getAnimationType()) {
            case 0:
            case 1:
                if (isBlankLayout(mLayout1)) return mLayout1;
                if (isBlankLayout(mLayout2)) return mLayout2;
                break;
            case 2:
                if (isBlankLayout(mLayoutVoice)) return mLayoutVoice;
                break;
        }

        return null;
    }
}
