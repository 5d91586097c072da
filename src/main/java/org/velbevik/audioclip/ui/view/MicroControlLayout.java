/*
 * A RelativeLayout that inflates two buttons and turns their clicks into time steps of +1 or -1
 * for a ViewListener. ButterKnife binds the buttons right after inflation, through the generated
 * binder, and unbind() releases them. When a touch reaches no handler, the layout tells the
 * listener the adjustment has ended and hides itself. Each click is recorded by ClickTracker,
 * whether or not a listener is set.
 */
package org.velbevik.audioclip.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class MicroControlLayout extends RelativeLayout {

    /**
     * These fields are package-private so the generated binder in this package can assign them.
     */
    TextView mTvAddOne;

    TextView mTvSubOne;

    private ViewListener mListener;

    public interface ViewListener {
        // 这里的time 可以是负值~
        void onMicroChangeTime(long time);

        void onMicroChangeTimeEnd();
    }

    public MicroControlLayout(Context context) {
        super(context);
        init();
    }

    public MicroControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicroControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_audio_clip_micro_control, this);
        // Binding has to follow inflate, because the binder looks the buttons up inside the
        // inflated view.
        ButterKnife.bind(this, view);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super returns false when no child and not this layout takes the event, for example a
        // down on empty space. That touch ends the adjustment and hides the layout.
        boolean b = super.dispatchTouchEvent(ev);
        if (!b) {
            if (mListener != null)
                mListener.onMicroChangeTimeEnd();

            setVisibility(GONE);
        }
        return b;
    }

    public void onClick(View v) {
        // Without a listener the click is still recorded, but nothing else happens.
        if (mListener == null) {
            ClickTracker.trackViewOnClick(v);
            return;
        }
        // Ids other than the two buttons fall through the switch and are only recorded.
        switch (v.getId()) {
            case R.id.tv_add_one:
                mListener.onMicroChangeTime(1);
                break;
            case R.id.tv_sub_one:
                mListener.onMicroChangeTime(-1);
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }
}
