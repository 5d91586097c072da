/*
 * A popup window that shows a help layout below an anchor view and reports the longest allowed
 * clip in whole minutes. The constructor inflates the layout, wraps it to its content and makes
 * the popup close on an outside touch. A click anywhere on the content dismisses it and records
 * the click. show() must be called on an instance that was built this way, because it reads its
 * context from the content view.
 */
package org.velbevik.audioclip.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

/**
 * 音频 编辑 帮助弹窗
 */
public class AudioClipHelperPopup extends PopupWindow implements View.OnClickListener {

    private TextView mTvMaxClipTime;

    public AudioClipHelperPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_player_clip_help, null);
        setContentView(inflate);
        setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets the outside-touch setting close the popup on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        inflate.setOnClickListener(v -> {
            dismiss();
            ClickTracker.trackViewOnClick(v);
        });
        mTvMaxClipTime = inflate.findViewById(R.id.tv_max_clip_time);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        ClickTracker.trackViewOnClick(v);
    }

    public void show(View anchor, int maxAudioClipLength) {
        Context context = getContentView().getContext();
        // The negative y offset lifts the popup by the x_5_00 dimension, so it overlaps the bottom
        // edge of the anchor a little.
        showAsDropDown(anchor,0, -context.getResources().getDimensionPixelOffset(R.dimen.x_5_00));
        // The text is set after the popup is shown, and only if the layout has tv_max_clip_time.
        // Integer division drops the remainder, so 150 gives "2" and 59 gives "0".
        if (mTvMaxClipTime != null)
            mTvMaxClipTime.setText("1.最长剪辑长度不能超过" + maxAudioClipLength / 60 + "分钟哟");
    }

}
