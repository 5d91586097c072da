/*
 * An image view that switches between two mipmap icons: all three constructors call init, so a
 * view made in code or inflated from XML starts on the play icon, and toggle then picks the pause
 * or play icon.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.velbevik.R;

public class PlayView extends AppCompatImageView {

    private int playResId = R.mipmap.community_play;
    private int pauseResId = R.mipmap.community_pause;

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

    private void init() {
        setImageResource(playResId);
    }

    /**
     * isToPlay means playback is starting, so the view shows the pause control. No state is kept,
     * so calling twice with the same value sets the same image again.
     */
    public void toggle(boolean isToPlay) {
        if (isToPlay) {
            setImageResource(pauseResId);
        } else {
            setImageResource(playResId);
        }
    }
}
