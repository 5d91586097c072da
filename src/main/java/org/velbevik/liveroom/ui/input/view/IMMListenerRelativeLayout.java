package org.velbevik.liveroom.ui.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.velbevik.liveroom.ui.input.callback.InputWindowListener;

/**
 * Root layout of an input dialog that watches the soft keyboard through its own height: when the
 * window shrinks by more than a quarter of the screen the keyboard has opened (showInput), when it
 * grows back by as much the keyboard has closed (hideInput).
 */
public class IMMListenerRelativeLayout extends RelativeLayout {

    private InputWindowListener mListener;

    public IMMListenerRelativeLayout(Context context) {
        super(context);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(InputWindowListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh == 0) is no keyboard change.
        if (mListener == null || oldh == 0) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            mListener.showInput();
        } else if (h - oldh > threshold) {
            mListener.hideInput();
        }
    }
}
