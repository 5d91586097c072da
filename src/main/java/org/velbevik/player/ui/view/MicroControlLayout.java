/*
 * Small overlay with a plus-one and a minus-one button. The constructors inflate its layout into
 * this view and bind the buttons through ButterKnife. Each click reports a signed step of 1 or -1
 * to an optional ViewListener. Any touch that neither the buttons nor this layout consume reports
 * that adjusting has ended and hides the overlay.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class MicroControlLayout extends RelativeLayout {

    /**
     * Package-private so the binder can assign them; they are null after unbind.
     */
    TextView mTvAddOne;
    TextView mTvSubOne;

    private ViewListener mListener;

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
        // Passing this as root attaches the layout's children directly under this RelativeLayout,
        // so the binder's id lookups search them.
        View view = View.inflate(getContext(), R.layout.layout_player_full_micro_control, this);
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
        // False means nothing consumed the event, for example a touch outside both buttons while
        // this layout itself is not clickable.
        boolean dispatchTouchEven = super.dispatchTouchEvent(ev);
        if (!dispatchTouchEven) {
            if (mListener != null) {
                mListener.onMicroChangeTimeEnd();
            }
            // The overlay hides even when no listener is set.
            setVisibility(GONE);
        }
        return dispatchTouchEven;
    }

    public void onClick(View view) {
        // Without a listener, clicks are dropped and no step is reported.
        if (mListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_add_one: //快进
                mListener.onMicroChangeTime(1);
                break;
            case R.id.tv_sub_one: //快退
                mListener.onMicroChangeTime(-1);
                break;
            default:
                break;
        }
    }

    public interface ViewListener {

        /**
         * changeTime is a signed step, and this class only ever passes 1 or -1.
         */
        void onMicroChangeTime(long changeTime);

        void onMicroChangeTimeEnd();

    }
}
