/*
 * Adapts the shared LiveRoomInputView for the live room. It makes its backgrounds transparent, and
 * it hides itself and calls mCallBack.onInputViewHide when the view grows taller or bankView is
 * tapped.
 */
package org.velbevik.newliveroom.ui.input.view;

import android.content.Context;
import android.view.View;

import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.base.input.ui.view.LiveRoomInputView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class LiveRoomInputModuleViewV2 extends LiveRoomInputView {

    public LiveRoomInputModuleViewV2(Context context, OnLiveRoomInputHideCallBack callBack) {
        super(context);

        mCallBack = callBack;

        resetView();
    }

    public void resetView() {
        // 0x00000000 is fully transparent, so the room shows through the picture panel.
        picManagerView.setBackgroundColor(0x00000000);
        // The quick replies stand on the room's dark back: light text and lines.
        fastReplyAdapter.setTextColor(R.color.white);
        fastReplyAdapter.setLineColor(R.color.white_mask);
    }

    public void setGifClickListener(GifPagerAdapter.GifClickListener listener) {
        emojiView.setGifClickListener(listener);
        emojiView.setBackgroundColor(0x00000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A taller size hides the input only while the picture panel is gone and the screen is not
        // in multi-window mode, for example when oldh is 600 and h is 1200. On the first layout
        // oldh is 0, so this branch also runs then.
        if (picManagerView.getVisibility() == View.GONE) {
            if (oldh < h) {
                if (!ScreenSize.isInMultiWindowMode) {
                    setVisibility(View.INVISIBLE);
                    if (mCallBack != null) {
                        mCallBack.onInputViewHide();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The parent handles the click first; a tap on bankView also hides the view, and every
        // click is tracked.
        super.onClick(view);

        if (view == bankView) {
            setVisibility(View.INVISIBLE);
            if (mCallBack != null) {
                mCallBack.onInputViewHide();
            }
        }

        ClickTracker.trackViewOnClick(view);
    }

    public void setVipAndLevel(boolean isVip, boolean isBlackGoldUser) {
        this.isVip = isVip;
        this.isBlackGoldUser = isBlackGoldUser;

        colorChoiceView.setVipAndLevel(isVip, isBlackGoldUser);
    }
}
