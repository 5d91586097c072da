/*
 * Queues incoming live-room messages and plays them as animation views in two FrameLayout slots
 * inflated from item_player_anim_layout. add() puts a message in mMsgList, skipping one whose
 * msgid is already playing in a slot, and then calls consume(). consume() moves messages from the
 * queue head into empty slots while mIsStart is set. Each shown ILrAnim gets this layout as its
 * hide listener, so onHide() calls consume() again to pull the next message. Nothing plays until
 * start() is called; stop() only halts further filling, and clear() empties both the queue and the
 * slots.
 */
package org.velbevik.module.player.view;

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
import org.velbevik.module.liveroom.ui.animation.LrAnimMoney;

/**
 * 动画布局
 */

public class AnimLayout extends FrameLayout implements ILrAnim.OnHideListener {

    /**
     * Gates consume(); it stays false until start(), so messages added before that wait in the
     * queue.
     */
    private boolean mIsStart;
    /**
     * Pending messages; the head is shown next.
     */
    private LinkedList<LcMsgInfo> mMsgList;
    /**
     * The two slots. getBlankLayout() only picks one with no children, so each slot holds at most
     * one animation added by consume().
     */
    private FrameLayout mLayout1, mLayout2;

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

    private void init() {
        // Inflated with no parent, so the XML root's own layout_ attributes are dropped and
        // addView() gives it this FrameLayout's default parameters.
        View view = inflate(getContext(), R.layout.item_player_anim_layout, null);
        mLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        mLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        addView(view);
        mMsgList = new LinkedList<>();
    }

    /**
     * 清屏
     */
    public void clear() {
        if (mMsgList != null) {
            mMsgList.clear();
        }
        // A slot is emptied only when its first child is an ILrAnim; hide() runs before the views
        // are removed.
        if (mLayout1.getChildAt(0) instanceof ILrAnim) {
            ((ILrAnim) mLayout1.getChildAt(0)).hide();
            mLayout1.removeAllViews();
        }
        if (mLayout2.getChildAt(0) instanceof ILrAnim) {
            ((ILrAnim) mLayout2.getChildAt(0)).hide();
            mLayout2.removeAllViews();
        }
    }

    /**
     * True only when lcMsgInfo is non-null and the ILrAnim playing in either slot has the same
     * msgid. Null input returns false.
     */
    private boolean isExist(LcMsgInfo lcMsgInfo) {
        boolean isExist = false;
        if (lcMsgInfo != null) {
            ILrAnim v = null;
            // Only the first child of each slot is checked, slot 1 first.
            for (int i = 0; i < 2; i++) {
                View temp = (i == 0 ? mLayout1 : mLayout2).getChildAt(0);
                if (temp instanceof ILrAnim && ((ILrAnim) temp).getLcMsgInfo().msgid == lcMsgInfo.msgid) {
                    v = (ILrAnim) temp;
                    break;
                }
            }
            if (v != null && v.getLcMsgInfo().msgid == lcMsgInfo.msgid) {
                isExist = true;
            }
        }
        return isExist;
    }

    public void add(LcMsgInfo lcMsgInfo) {
        if (!isExist(lcMsgInfo)) {

            // Own messages jump ahead of every waiting message; others wait at the tail. A
            // duplicate is not queued, but consume() still runs.
            if (lcMsgInfo.isMine) {
                mMsgList.offerFirst(lcMsgInfo);
            } else {
                mMsgList.offer(lcMsgInfo);
            }
        }
        consume();
    }

    /**
     * Fills free slots from the queue head until no slot or no animation view is available. A
     * message waiting for a free slot is put back at the head so its order is kept; one with no
     * animation view is dropped. The loop also stops when the queue is empty.
     */
    private void consume() {


        if (mIsStart) {
            boolean isOver = false;
            do {
                // poll() returns null on an empty queue; that null then gives no view and no slot,
                // and sets isOver so the loop ends.
                LcMsgInfo msgInfo = mMsgList.poll();
                ILrAnim animView = getAnimView(msgInfo);
                ViewGroup layout = getBlankLayout(msgInfo);

                if (layout == null || animView == null) {
                    if (msgInfo != null && animView != null) {
                        mMsgList.offerFirst(msgInfo);
                    }
                    isOver = animView != null || msgInfo == null;
                } else {
                    layout.addView((View) animView);
                    // The interval comes from how many messages still wait after this poll. For
                    // example, with 25 left, getInterval(25) gives 2666.
                    animView.show(msgInfo, getInterval(mMsgList.size()), this);
                }
            } while (!isOver && !mMsgList.isEmpty());
        }
    }

    /**
     * Longer queues get shorter intervals: 0 to 19 waiting give 4000, 20 to 49 give 2666, and 50
     * or more give 2000. A negative size also falls through to 4000.
     */
    private int getInterval(int size) {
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

    /**
     * 获取动画的view
     */
    private ILrAnim getAnimView(LcMsgInfo msgInfo) {
        ILrAnim lrAnim = null;
        if (msgInfo != null) {
            // Only type 1 makes a view: gift type 1 uses LrAnimMoney and gift type 2 uses
            // LrAnimGift. Any other value returns null, and consume() then drops the message.
            switch (msgInfo.getType()) {
                case 1:
                    if (msgInfo.getGift().getGiftType() == 1) {
                        lrAnim = new LrAnimMoney(getContext());
                    } else if (msgInfo.getGift().getGiftType() == 2) {
                        lrAnim = new LrAnimGift(getContext());
                    }
                    break;

                default:
                    break;
            }
        }
        return lrAnim;
    }

    /**
     * 获取空白的Layout
     */
    private ViewGroup getBlankLayout(LcMsgInfo msgInfo) {
        FrameLayout temp = null;
        if (msgInfo != null && msgInfo.getType() == 1) {// 礼物、红包处理
            // Slot 1 is preferred; slot 2 is used only while slot 1 has a child.
            if (mLayout1 != null && mLayout1.getChildCount() == 0) {
                temp = mLayout1;
            } else if (mLayout2 != null && mLayout2.getChildCount() == 0) {
                temp = mLayout2;
            }
        }
        return temp;
    }

    /**
     * Runs when a shown animation hides. consume() finds that slot free only once the slot's child
     * count is back to zero.
     */
    @Override
    public void onHide() {
        consume();
    }

    public void start() {
        mIsStart = true;
        consume();
    }

    /**
     * Queued and playing messages are left as they are; add() keeps queueing, and start() resumes
     * filling.
     */
    public void stop() {
        mIsStart = false;
    }
}
