/*
 * Binds a network-audio topic row: after the shared base binding it shows the first audio
 * attachment's subject, the post time and the play length, then styles the row by whether
 * VoiceAgent reports this topic's audio id as the current one and whether it is playing. The
 * current row gets a state image, an orange bold title and a pause or play icon, while other rows
 * show their list number instead. Tapping the row tells the listener about a play-list click and
 * then a schema jump, and records the click.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class NetWorkAudioDelegate extends ZisDefault {

    public NetWorkAudioDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener, isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic brandTopic, int position) {
        super.convert(holder, brandTopic, position);
        // Rows with no audio attachment keep only the base binding, so the views set below stay as
        // the last item bound to this recycled holder left them.
        if (!ListUtil.exist(brandTopic.getAudioAttach()))
            return;
        // Only the first attachment is shown; any further ones are ignored.
        AudioAttach audioAttach = brandTopic.getAudioAttach().get(0);
        TextView tvTitle = holder.getView(R.id.tv_subject);
        holder.setBackgroundColor(R.id.view_line, DarkModeManager.getInstance().currentSkin.getLineColor());
        tvTitle.setText(audioAttach.getSubject());
        // Subtitle is the formatted post time and the attachment time turned into a play length,
        // joined by two spaces.
        holder.setText(R.id.tv_subtitle, String.format(Locale.CHINA, "%s  %s", TimeUtils.getBrandStandardTime(brandTopic.getPostTime()), TimeUtils.parsePlayTimeBySecond(audioAttach.getTime())));

        AImageView aimgState = holder.getView(R.id.aiv_state);
        TextView tvNum = holder.getView(R.id.tv_number);
        ImageView ivPlay = holder.getView(R.id.iv_play);

        // The highlight is keyed on the topic's audio id, not on the attachment, so a row counts
        // as current even if it is not playing.
        if (VoiceAgent.isSame(brandTopic.getAudioPhId())) {
            aimgState.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.GONE);
            tvTitle.setTextColor(Color.parseColor("#e7a000"));
            tvTitle.getPaint().setFakeBoldText(true);

            // While playing, the icon shows pause, the action a tap would take, and the animated
            // state image runs; when paused, a static selected image is shown.
            if (VoiceAgent.isPlay(brandTopic.getAudioPhId())) {
                ivPlay.setImageResource(DarkModeManager.getInstance().currentSkin.getPlayListPauseImgResId());
                aimgState.setLocalRes(R.drawable.gif_audio_split);
            } else {
                ivPlay.setImageResource(DarkModeManager.getInstance().currentSkin.getPlayListPlayImgResId());
                aimgState.setLocalRes(R.mipmap.ic_audio_detail_list_select);
            }

        } else {
            // This branch resets every view the other branch changes (boldness, colour, icon,
            // visibility), so a recycled holder does not carry the highlight to another row.
            tvTitle.getPaint().setFakeBoldText(false);
            tvTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
            ivPlay.setImageResource(R.mipmap.aj_audio_list_play);
            aimgState.setVisibility(View.GONE);
            tvNum.setVisibility(View.VISIBLE);
            // The number comes from the topic's own audio position, not from the adapter position.
            tvNum.setText(String.valueOf(brandTopic.getNetWorkAudioPosition()));
        }

        // Both listener calls check for null separately, and the play-list click is always sent
        // before the schema jump.
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickPlayAudioList(brandTopic);
            }
            if (mListener != null) {
                mListener.onJumpSchema(brandTopic.getSchema(),0);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_net_work_audio_topic;
    }

}
