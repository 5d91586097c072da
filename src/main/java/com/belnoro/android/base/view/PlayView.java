/*
 * An image view that switches between a play icon and a pause icon. It starts with the play icon,
 * and toggle chooses between the two.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoro.android.base.R;

/**
 * @功能描述 自定义播放按钮
 */
public class PlayView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Both icon ids are fixed at construction and cannot be changed.
     */
    private final int playResId = R.mipmap.aj_audio_play_icon;
    private final int pauseResId = R.mipmap.aj_audio_pause_icon;

    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setImageResource(playResId);
    }

    /**
     * true shows the pause icon and false the play icon; only the image changes, and no playing
     * state is kept.
     */
    public void toggle(boolean play){
        if(play){
            setImageResource(pauseResId);
        }else {
            setImageResource(playResId);
        }
    }
}
