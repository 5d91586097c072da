/*
 * Lays out a small overlay whose plus and minus buttons step the playback time by 1000 through
 * ViewListener, and which hides itself when a touch goes unhandled. The owner calls
 * setViewListener; without it clicks do nothing, though hiding still happens.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.velbevik.R;

/**
 * 播放时间精细控制布局
 */

public class MicroControlLayout extends RelativeLayout {

    /**
     * Set through setViewListener and may stay null, in which case clicks are ignored and hiding
     * skips the end callback.
     */
    private ViewListener mListener;

    @Bind(R.id.tv_add_one)
    TextView mTvAddOne;

    @Bind(R.id.tv_sub_one)
    TextView mTvSubOne;

    public MicroControlLayout(Context context) {
        super(context);
        init();
    }

    public MicroControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicroControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_player_full_micro_control, this);
        ButterKnife.bind(this, view);
    }

    public void unbind(){
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super returns false when neither a child nor this layout consumes the event, such as a
        // touch outside both buttons; that case ends the adjustment, notifies the listener and
        // hides the layout, and the false result is passed on unchanged.
        boolean isDispatched = super.dispatchTouchEvent(ev);
        if (!isDispatched) {
            if (mListener != null) {
                mListener.onMicroChangeTimeEnd();
            }
            setVisibility(GONE);
        }
        return isDispatched;
    }

    @OnClick({R.id.tv_add_one, R.id.tv_sub_one})
    public void onClick(View v) {
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.tv_add_one:
                    // Each tap sends a single signed step, +1000 or -1000, never a running total.
                    mListener.onMicroChangeTime(1000L);
                    break;
                case R.id.tv_sub_one:
                    mListener.onMicroChangeTime(-1000L);
                    break;
            }
        }
    }

    /**
     * onMicroChangeTime is called once per button tap with a signed step, and onMicroChangeTimeEnd
     * when an unhandled touch closes the layout.
     */
    public interface ViewListener {
        void onMicroChangeTime(long time);
        void onMicroChangeTimeEnd();
    }
}
