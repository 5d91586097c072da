/*
 * Hosts five fixed slots from one inflated layout and plays queued live-room messages into them.
 * consume drains a queue from the room's anim manager: each polled message gets a view chosen by
 * type and a free slot chosen by type. It is then added and shown with a duration that shortens as
 * the queue grows. When no slot is free, the message is put back at the head and draining stops.
 * Each shown view reports back through onHide, which retries all three queues, so a freed slot
 * pulls in the next waiting message.
 */
package org.velbevik.liveroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;

public class LrAnimLayout extends FrameLayout implements ILrAnim.OnHideListener {
    private FrameLayout mLayout1, mLayout2, mLayout3, mLayoutVoice, mLayoutFull; //进场1条，普通礼物2条，听图，全屏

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

    /**
     * Called by each finished view; every queue is retried because the freed slot could belong to
     * any of them.
     */
    @Override
    public void onHide() {
        consumeGift();
        consumeFull();
        consumeVoice();
    }

    /**
     * Hides and drops whatever is playing before draining, so stale views do not hold slots.
     */
    public void start(){
        clear();
        consumeGift();
        consumeFull();
        consumeVoice();
    }


    protected void clearLayout(FrameLayout layout) {
        // Only a child that implements ILrAnim is hidden and cleared. Its hide also calls this
        // layout's onHide, which re-runs the queues.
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
     * 消费队列，在父layout中显示动画
     *
     * @param list
     */
    protected void consume(LinkedList<LcMsgInfo> list) {
        if ( list == null ) {
            return;
        }
        // Each pass polls one message. A poll on an empty queue gives null and ends the drain. A
        // message with no view is skipped. A message whose slot is taken goes back and stops the
        // drain, and the view just made is discarded.
        do {
            LcMsgInfo model = list.poll();
            ILrAnim anim = getLrAnimView(model);
            if ( model != null && anim == null ) {
                continue;
            }
            ViewGroup parent = getBlankLayout(model);
            if ( parent == null || anim == null ) {
                if ( model != null ) {
                    // offerFirst keeps arrival order, so this message is first when the next
                    // onHide retries.
                    list.offerFirst(model);
                }
                return;
            }
            // Added before show because the gift views wait for a layout pass, which happens only
            // once they are attached.
            parent.addView((View) anim);
            anim.show(model, getInterval(list.size()), this);
        } while ( !list.isEmpty() );

    }

    /**
     * 获取显示动画view
     * @param model
     * @return
     */
    protected ILrAnim getLrAnimView(LcMsgInfo model) {
        if ( model == null ) {
            return null;
        }
        ILrAnim anim = null;
        // Types with no case, gift types other than 1 and 2, and animation types other than 0 to 2
        // get no view. Such a message is dropped from its queue.
        switch (model.getType()){
            case 1: //礼物
                if ( model.getGift().getGiftType() == 1 ) {
                    anim = new LrAnimMoney(getContext());
                } else if ( model.getGift().getGiftType() == 2 ) {
                    int animType = model.getGift().getAnimationType();
                    if ( animType == 0 ) { //普通礼物
                        anim = new LrAnimGift(getContext());
                    } else if ( animType == 1 ) { //全屏
                        anim = new LrAnimGiftFull(getContext());
                    } else if ( animType == 2 ) { //听图
                        anim = new LrAnimVoice(getContext(), true);
                    }
                }
                break;
            case 3: //进场
                anim = new LrAnimEnterRoom(getContext(), model);
                break;
        }
        return anim;
    }

    protected boolean isBlankLayout(FrameLayout layout) {
        if ( layout == null ) {
            return false;
        }
        return layout.getChildCount()==0;
    }

    /**
     * 获取父layout
     *
     * @param model 需要显示的model
     * @return ViewGroup 父layout
     */
    protected ViewGroup getBlankLayout(LcMsgInfo model) {
        // Entry messages use slot 1 only. For gifts, the slot follows the animation type alone: 0
        // tries slot 2 and then 3 so two normal gifts can play at once, 1 goes to the full-screen
        // slot and 2 to the voice slot. A taken slot gives null.
        if ( model == null ) {
            return null;
        }
        if (model.getType() == 3
                && isBlankLayout(mLayout1)) {//进场专用
            return mLayout1;
        } else if (model.getType() == 1) {
            int animType = model.getGift().getAnimationType();
            if( animType == 0 && isBlankLayout(mLayout2)){
                return mLayout2;
            } else if( animType == 0 && isBlankLayout(mLayout3)){
                return mLayout3;
            } else if( animType == 1 && isBlankLayout(mLayoutFull)){
                return mLayoutFull;
            } else if( animType == 2 && isBlankLayout(mLayoutVoice)){
                return mLayoutVoice;
            }
        }
        return null;
    }

    /**
     * 队列中剩余礼物越多，显示间隔越小
     * @param size 队列长度
     * @return int 显示间隔
     */
    protected int getInterval(int size) {
        // Millisecond budget by the queue length after the poll: 60 left gives 2000, 30 gives 2666
        // and 10 gives 4000.
        int interval = 4000;
        if (size >= 50) {
            interval = 2000;
        } else if (size >= 20 && size < 50) {
            interval = 2666;
        }
        return interval;
    }


}
