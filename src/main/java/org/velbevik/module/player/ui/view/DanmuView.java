/*
 * Shows incoming danmu messages in a bottom-stacked list that fades in and out over the player.
 * addMessages either hands a batch to the adapter right away or buffers it, and a 500 ms show
 * timer on DanmuHandler flushes the buffer, so bursts reach the adapter in groups. The same
 * handler runs a 10-second hide timer that fades the view out while it is collapsed. Whether the
 * view may show depends on three things: the opened flag, the playing flag, and whether the
 * adapter holds data. playOrPause and openOrClose re-check these. The owner calls unbind to cancel
 * the fade, drop pending timers and release the bound views.
 */
package org.velbevik.module.player.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.module.player.model.localBean.LcDanmu;
import org.velbevik.module.player.ui.adapter.DanmuListAdapter;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.layoutmanager.CustomLinearLayoutManager;

public class DanmuView extends LinearLayout implements View.OnClickListener {
    private ViewListener mListener;

    /**
     * Starts true, so openOrClose(true) before any close is a no-op.
     */
    private boolean mIsOpened = true;
    private boolean mIsCollapsed = true; // 是否有折叠

    /**
     * Starts false, so nothing becomes visible until playOrPause(true) arrives.
     */
    private boolean mIsPlaying;

    @Bind(R.id.recy)
    AutoRecyclerView mRecy;

    private static final int HIDE_DELAY = 1000 * 10; // 折叠状态下多久后隐藏
    private static final int SHOW_DELAY = 500;

    private DanmuHandler mHandler;

    private ValueAnimator mAlphaAnim;

    private DanmuListAdapter mDanmuListAdapter;

    /**
     * Filled while a show timer is pending, then flushed as one batch by consumeMessages.
     */
    private LinkedList<LcDanmu> mBufferList; // 待显示的弹幕缓存

    public DanmuView(Context context) {
        super(context);
        init();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and binds mRecy. The view starts hidden, with content
     * stacked from the bottom and scrolling off, matching the collapsed start state.
     */
    private void init() {
        View root = inflate(getContext(), R.layout.layout_player_danmu2, this);
        ButterKnife.bind(this, root);

        setOrientation(VERTICAL);
        setVisibility(GONE);
        setGravity(Gravity.BOTTOM);

        mDanmuListAdapter = new DanmuListAdapter(getContext(), this);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        manager.setStackFromEnd(true);
        manager.setScrollEnabled(false);

        mRecy.setLayoutManager(manager);
        mRecy.setAdapter(mDanmuListAdapter);
        mBufferList = new LinkedList<>();

        mHandler = new DanmuHandler(this);
    }

    /**
     * Cancels the fade and both timers before unbinding, because an animator update or handler
     * callback after ButterKnife.unbind would reach a null mRecy.
     */
    public void unbind() {
        if (mAlphaAnim != null) {
            mAlphaAnim.cancel();
            mAlphaAnim = null;
        }
        mHandler.removeAll();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Whenever size or position changes, the newest message is scrolled back into sight.
        if (changed) {
            mRecy.scrollToBottom();
        }
    }

    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
    }

    public void addMessages(List<LcDanmu> datas) {
        if (datas == null || datas.isEmpty()) return;

        // When the buffer is empty and no show timer is pending the batch is shown at once;
        // otherwise it joins the buffer so the pending 500 ms show timer delivers it together
        // with earlier items.
        if (mBufferList.isEmpty() && !mHandler.hasMessages(DanmuHandler.MSG_DELAY_SHOW_ID)) {
            addMessagesDirect(datas);
        } else {
            mBufferList.addAll(datas);
            if (!mHandler.hasMessages(DanmuHandler.MSG_DELAY_SHOW_ID)) {
                mHandler.prepareShow();
            }
        }
    }

    /**
     * Hides at once with no fade and restores the list height that addMessagesDirect may have set
     * to MATCH_PARENT. setCollapse(true) re-arms the hide timer after removeAll, but handleMessage
     * drops it while the view is GONE.
     */
    public void clearMessages() {
        setVisibility(GONE);
        mBufferList.clear();
        mDanmuListAdapter.clearMessages();
        // 恢复被修改的数值
        mRecy.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHandler.removeAll();
        setCollapse(true);
    }

    /**
     * Unlike clearMessages, this leaves visibility, list height and collapse state unchanged.
     */
    public void clearMessages2() {
        mBufferList.clear();
        mDanmuListAdapter.clearMessages();
        mHandler.removeAll();
    }

    public interface ViewListener {
        void onClickCollapsed(boolean isCollapsed);

        void onClickPostDanmu();
    }

    public void playOrPause(boolean playing) {
        if (mIsPlaying != playing) {
            mIsPlaying = playing;
            setVisible(isCanShow());
        }
    }

    public void openOrClose(boolean open) {
        if (mIsOpened != open) {
            mIsOpened = open;
            setVisible(isCanShow());
        }
    }

    /**
     * An empty adapter keeps the view hidden even while it is opened and playing.
     */
    private boolean isCanShow() {
        return mIsOpened && mIsPlaying && !mDanmuListAdapter.getDatas().isEmpty();
    }

    public boolean isIsCollapsed() {
        return mIsCollapsed;
    }

    /**
     * Collapsed mode arms the 10-second hide and blocks scrolling. Expanded mode cancels the hide,
     * so the list stays up and can be scrolled.
     */
    public void setCollapse(boolean isCollapse) {
        mIsCollapsed = isCollapse;
        if (mIsCollapsed) {
            mHandler.prepareHide();
        } else {
            mHandler.removePrepareHide();
        }
        ((CustomLinearLayoutManager) mRecy.getLayoutManager()).setScrollEnabled(!isCollapse);
        mDanmuListAdapter.setCollapsed(mIsCollapsed);
        mRecy.scrollToBottom();
    }

    public void setVisible(boolean visible) {
        // Returns early when hiding is asked and the view is already GONE or fully transparent, or
        // when showing is asked and it is already fully shown.
        if ((getVisibility() == GONE || getAlpha() == 0) && !visible) {
            return;
        }

        if (getVisibility() == VISIBLE && getAlpha() == 1 && visible) {
            return;
        }
        // The view is made VISIBLE even for a fade-out, because the alpha animation runs on it.
        // The pending hide is dropped so it cannot fire mid-fade.
        setVisibility(VISIBLE);
        mHandler.removePrepareHide();
        if (mAlphaAnim != null) {
            mAlphaAnim.cancel();
            mAlphaAnim = null;
        }
        // The animator always runs 0 to 1 over 500 ms. For a fade-out alpha is 1 - value, so value
        // 0.25 gives alpha 0.75, and at value 1 the view goes GONE.
        mAlphaAnim = ValueAnimator.ofFloat(0, 1);
        mAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (visible) {
                    setAlpha(value);
                    // A fully shown view gets a fresh 10-second hide timer even when expanded;
                    // handleMessage then hides it only if it is collapsed.
                    if (value == 1){
                        // 完全显示后开始计时隐藏
                        mHandler.prepareHide();
                    }
                } else {
                    setAlpha(1 - value);
                    if (value == 1){
                        setVisibility(GONE);
                    }
                }
            }
        });
        mAlphaAnim.setDuration(500);
        mAlphaAnim.start();
    }

    /**
     * A tap anywhere on the parent area calls the listener with false as the collapsed flag.
     */
    @OnClick(R.id.rl_parent)
    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        if (mListener != null) {
            mListener.onClickCollapsed(false);
        }
    }

    @OnClick(R.id.iv_post)
    public void postDanmu(View v) {
        if (mListener != null) {
            mListener.onClickPostDanmu();
        }
    }

    // 开始弹幕消费真实的方法
    private void addMessagesDirect(List<LcDanmu> datas) {
        // 弹幕开启且正在播放、但视图已隐藏时，直接显示
        if (getVisibility() == GONE && mIsOpened && mIsPlaying) {
            // Collapsing first arms the hide timer, then the view appears at full alpha with no
            // fade.
            setCollapse(true);
            setVisibleDirect(true);
            setAlpha(1);
        }
        // 弹幕较多时撑满高度
        if (mDanmuListAdapter.getDatas().size() >= 6) {
            // The size is read before the new batch is added, so the list fills the parent only
            // once six or more messages were already shown.
            mRecy.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // 插入新数据前记录是否在底部
        boolean isBottom = mRecy.isBottom();
        mDanmuListAdapter.addNewMessages(datas);

        // In expanded mode a list scrolled up keeps its place. Only collapsed mode, or a list
        // already at the bottom, follows new messages.
        if (mIsCollapsed || isBottom) {
            mRecy.scrollToBottom();
        }
        if (mIsCollapsed) {
            mHandler.prepareHide();
        }
        // 过来一批数据则又开始准备第二弹
        mHandler.prepareShow();
    }

    private void setVisibleDirect(boolean visible) {
        mHandler.removePrepareHide();
        if (mAlphaAnim != null) {
            mAlphaAnim.cancel();
            mAlphaAnim = null;
        }
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The buffer is cleared only after addMessagesDirect returns. That call re-arms the show
     * timer, so the next 500 ms window starts after each flush.
     */
    private void consumeMessages() {
        if (mBufferList.size() > 0) {
            addMessagesDirect(mBufferList);
            mBufferList.clear();
        }
    }

    /**
     * Static and holding the view weakly, so queued delayed messages do not keep the view alive.
     */
    private static class DanmuHandler extends Handler {

        private static final int MSG_DELAY_HIDE_ID = 0x00000001;
        private static final int MSG_DELAY_SHOW_ID = 0x00000002;

        WeakReference<DanmuView> mViewRef;

        DanmuHandler(DanmuView dlgView) {
            mViewRef = new WeakReference<>(dlgView);
        }

        void removeAll() {
            removeMessages(MSG_DELAY_HIDE_ID);
            removeMessages(MSG_DELAY_SHOW_ID);
        }

        void removePrepareHide(){
            removeMessages(MSG_DELAY_HIDE_ID);
        }

        void prepareHide() {
            removeMessages(MSG_DELAY_HIDE_ID);
            sendEmptyMessageDelayed(MSG_DELAY_HIDE_ID, HIDE_DELAY);
        }

        /**
         * Replacing any pending show message means several calls within 500 ms lead to one flush,
         * 500 ms after the last call.
         */
        void prepareShow() {
            removeMessages(MSG_DELAY_SHOW_ID);
            sendEmptyMessageDelayed(MSG_DELAY_SHOW_ID, SHOW_DELAY);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DanmuView view = mViewRef == null ? null : mViewRef.get();
            // A timer that fires while the view is not VISIBLE is dropped, and the buffer is left
            // as it is.
            if (view == null || view.getVisibility() != VISIBLE) {
                return;
            }
            switch (msg.what) {
                case MSG_DELAY_HIDE_ID: // 10 秒过后触发
                    // In expanded mode the hide is skipped, and no new hide is armed here.
                    if (view.mIsCollapsed) {
                        // 弹幕会消失
                        view.setVisible(false);
                    }
                    break;
                case MSG_DELAY_SHOW_ID:// 500 毫秒过后触发，消费集合中的数据
                    view.consumeMessages();
                    break;
            }
        }
    }
}
