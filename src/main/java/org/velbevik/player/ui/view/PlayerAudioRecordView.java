/*
 * Shows a voice comment's length as a fixed label followed by an mm:ss time. init inflates the
 * record layout without a parent, then adds it here at wrap-content size. setRecordValue stores
 * the size and formats either the duration argument or that size, depending on needShow.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.stat.agent.InflateAgent;

import org.velbevik.R;

public class PlayerAudioRecordView extends RelativeLayout {

    private TextView audioRecordSizeView;
    private ImageView audioRecordImageView;
    /**
     * Public handle to the inflated child, set once in init.
     */
    public View mView;
    /**
     * Last size passed to setRecordValue; it is formatted only when needShow is false.
     */
    private int mAudioRecordSize;

    public PlayerAudioRecordView(Context context) {
        super(context);
        init();
    }

    public PlayerAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerAudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRecordValue(int size, boolean needShow, int duration) {
        mAudioRecordSize = size;
        if(needShow) {
            // The value is multiplied by 1000 in int arithmetic before parseTime, so 75 becomes
            // 75000; inputs above 2147483 overflow.
            audioRecordSizeView.setText("语音评论" + TimeUtils.parseTime("mm:ss", duration * 1000));
        } else {
            // When needShow is false, the duration argument is ignored and the stored size is
            // formatted instead.
            audioRecordSizeView.setText("语音评论" + TimeUtils.parseTime("mm:ss", mAudioRecordSize * 1000));
        }
    }

    private void init() {
        // InflateAgent receives the inflater, layout and null root, and the pop calls read them
        // back in that order for the real inflate.
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.player_audio_record_layout, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        audioRecordImageView = mView.findViewById(R.id.player_audio_record_image);
        audioRecordSizeView = mView.findViewById(R.id.player_audio_record_text);
        // The null root means the layout's own root params are not applied, so wrap-content params
        // are supplied here when adding it.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mView, layoutParams);
    }

}
