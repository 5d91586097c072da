/*
 * Shows the length of a voice comment as mm:ss in a small inflated layout. setRecordValue stores
 * the recording length and displays either that length or the current playback position, depending
 * on whether it is playing. Each constructor calls init to set up the layout and its two child
 * lookups.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.TimeUtils;

import org.velbevik.R;

public class PlayerAudioRecordView extends RelativeLayout {
    public View mView;
    private ImageView audioRecordImageView; // 录播状态
    private TextView audioRecordSizeView; // 录播时间控件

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
    private int mAudioRecordSize; // 录播时间
    /**
     * Both values are multiplied by 1000 before formatting, so 75 becomes 75000 before it is shown
     * as mm:ss. first is stored even when play_now shows percent instead.
     */
    public void setRecordValue(int first, boolean play_now, int percent) {
        mAudioRecordSize = first;
        if (play_now){
            audioRecordSizeView.setText("语音评论" + TimeUtils.parseTime("mm:ss", percent * 1000));
        }else{
            audioRecordSizeView.setText("语音评论" + TimeUtils.parseTime("mm:ss", mAudioRecordSize * 1000));
        }
    }

    private void init() {
        // The layout is inflated without a root, so it gets no params from a parent. It is then
        // added here with wrap-content params.
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.player_audio_record_layout, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        audioRecordImageView = (ImageView)mView.findViewById(R.id.player_audio_record_image);
        audioRecordSizeView = (TextView)mView.findViewById(R.id.player_audio_record_text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mView,params);
    }
}
