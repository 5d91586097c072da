/*
 * Applies a skin to the live room input panel, gives several parts see-through backgrounds, and
 * closes the panel through a callback. The constructor applies the skin, stores the callback, then
 * runs resetView, so resetView's backgrounds are set after the skin's. The panel hides itself and
 * calls onInputViewHide when bankView is clicked, or when it grows taller while picManagerView is
 * gone.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.velbevik.R;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class LiveRoomInputModuleViewV2 extends LiveRoomInputModuleView {

    public interface OnLiveRoomInputHideCallBack{
        void onInputViewHide();
    }

    protected OnLiveRoomInputHideCallBack mCallBack;

    public LiveRoomInputModuleViewV2(Context context, OnLiveRoomInputHideCallBack callBack, LiveRoomSkin skin) {
        super(context);
        setSkin(skin);
        mCallBack = callBack;
        // resetView runs last, so its transparent colors replace any background setSkin gave
        // inputViewV2 and colorChoiceView.
        resetView();
    }

    public void resetView() {
        inputPanelAdapter.setInputType(4);
        picManagerView.setBackgroundColor(Color.TRANSPARENT);
        backView.setVisibility(View.VISIBLE);
        emojiView.setBackgroundColor(getResources().getColor(R.color.input_text_background));

        fastReplyAdapter.setTextColor(R.color.white);
        fastReplyAdapter.setLineColor(R.color.white_mask);
        inputViewV2.setBackgroundColor(Color.TRANSPARENT);
        colorChoiceView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setGifClickListener(GifPagerAdapter.GifClickListener listener) {
        emojiView.setGifClickListener(listener);
        // Replaces the emoji background that resetView set to the input text color.
        emojiView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setSkin(LiveRoomSkin skin) {
        backView.setBackgroundColor(skin.getDialogBgColor());
        inputViewV2.setSkin(skin);
        colorChoiceView.setSkin(skin);
        fastReplyAdapter.setSkin(skin);
        inputPanelAdapter.setSkin(skin);
        emojiView.setSkin(skin);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The panel hides only when picManagerView is gone and the height has increased. A smaller
        // or unchanged height does nothing.
        if (picManagerView.getVisibility() == View.GONE) {
            if (oldh < h) {
                setVisibility(View.INVISIBLE);
                if (mCallBack != null) mCallBack.onInputViewHide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first; a click on bankView then also hides the panel.
        super.onClick(v);
        if (v == bankView) {
            setVisibility(View.INVISIBLE);
            if (mCallBack != null) mCallBack.onInputViewHide();
        }
    }

}
