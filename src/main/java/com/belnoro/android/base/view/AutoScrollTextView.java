/*
 * Scrolls a single line of overflowing text leftward in small steps, then returns to the start and
 * repeats. calculateMaxScroll measures how far the text overflows the padded width and, when auto
 * start is on, begins the loop. It runs after each setText, on size change and on reattach. The
 * loop is mScrollRunnable posted on mHandler, which advances by mScrollSpeed every 16 ms until
 * stopScroll clears mIsScrolling.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可自动水平滚动的文本视图，支持设置滚动速度
 */
public class AutoScrollTextView extends AppCompatTextView {

    // 滚动相关参数
    private Handler mHandler = new Handler();
    private int mScrollSpeed = 2; // 滚动速度，像素/帧
    private boolean mIsScrolling = false;
    private int mMaxScrollX = 0; // 最大滚动范围

    // 配置选项
    private boolean mIsAutoStart = true; // 自动开始滚动
    private int mStartDelay = 1000; // 开始滚动延迟(ms)
    private int mEndPause = 1000; // 滚动到末尾后的暂停时间

    public AutoScrollTextView(Context context) {
        super(context);
        init();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 设置单行模式和无省略号
        setSingleLine();
        setEllipsize(null);

        // 允许文本水平滚动
        setHorizontallyScrolling(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIsAutoStart) {
            calculateMaxScroll();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // 在文本设置后计算滚动范围
        post(() -> calculateMaxScroll());
    }

    /**
     * 计算最大滚动范围
     */
    private void calculateMaxScroll() {
        if (getText() == null || TextUtils.isEmpty(getText())) {
            mMaxScrollX = 0;
            stopScroll();
            scrollTo(0, 0);
            return;
        }

        float textWidth = getPaint().measureText(getText().toString());
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Before layout the width is 0, so the check retries every 100 ms until the view has a
        // positive content width.
        if (availableWidth <= 0) {
            // 宽度还未初始化，延迟计算
            postDelayed(() -> calculateMaxScroll(), 100);
            return;
        }

        if (textWidth > availableWidth) {
            // Text 500 px wide in 300 px of space gives a range of 200 px.
            mMaxScrollX = (int) (textWidth - availableWidth);
            if (mIsAutoStart) {
                startScroll();
            }
        } else {
            // 文本完整显示，不需要滚动
            mMaxScrollX = 0;
            stopScroll();
            scrollTo(0, 0);
        }
    }

    /**
     * 开始自动滚动
     */
    public void startScroll() {
        // Guards against posting a second copy of the runnable, which would double the speed.
        if (mIsScrolling || mMaxScrollX <= 0) {
            return;
        }

        mIsScrolling = true;
        scrollTo(0, 0); // 从最左侧开始滚动
        // The first step waits mStartDelay after the reset to the left edge.
        mHandler.postDelayed(mScrollRunnable, mStartDelay);
    }

    /**
     * 停止自动滚动
     */
    public void stopScroll() {
        mIsScrolling = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * 设置滚动速度
     *
     * @param speed 像素/帧
     */
    public void setScrollSpeed(int speed) {
        // Clamped to at least 1 so each step makes progress toward mMaxScrollX.
        this.mScrollSpeed = Math.max(1, speed);
    }

    /**
     * 设置是否自动开始滚动
     */
    public void setAutoStart(boolean autoStart) {
        this.mIsAutoStart = autoStart;
    }

    /**
     * 设置开始滚动延迟
     */
    public void setStartDelay(int delay) {
        this.mStartDelay = delay;
    }

    /**
     * 设置滚动到末尾后的暂停时间
     */
    public void setEndPause(int pause) {
        this.mEndPause = pause;
    }

    /**
     * 刷新滚动状态，在内容或尺寸变化时调用
     */
    public void refreshScroll() {
        stopScroll();
        calculateMaxScroll();
    }

    /**
     * 当前是否正在滚动
     */
    public boolean isScrolling() {
        return mIsScrolling;
    }

    // 滚动任务
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already queued when stopScroll clears the flag ends here without rescheduling.
            if (!mIsScrolling) {
                return;
            }

            int currentX = getScrollX();

            // Steps can pass the end: a range of 200 with speed 3 reaches 201 before this branch
            // is taken. The view then jumps back to 0 at once and waits mEndPause there before
            // stepping again.
            if (currentX >= mMaxScrollX) {
                // 已经滚动到最右侧，暂停后回到起点
                scrollTo(0, 0);
                mHandler.postDelayed(this, mEndPause);
            } else {
                // 继续滚动
                scrollTo(currentX + mScrollSpeed, 0);
                // 控制帧率，约60fps
                mHandler.postDelayed(this, 16);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新附加后恢复滚动
        if (mIsAutoStart) {
            post(() -> calculateMaxScroll());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setTextIfNew(String wallpaper_title) {
        // TextUtils.equals compares characters, so sending the same title again skips another
        // setText and the measurement it posts.
        if(!TextUtils.equals(getText(),wallpaper_title)){
            setText(wallpaper_title);
        }
    }
}
