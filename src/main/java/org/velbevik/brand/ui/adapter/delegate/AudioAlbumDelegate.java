/*
 * Binds an album-type `BrandTopic` row. It runs the base binding, then the shared title,
 * read-state and bottom-bar helpers, then fills the audio card from the first album attachment.
 * The play button sends the topic to the listener's `onClickPlayAlbum` and reports the click to
 * `ClickTracker`. The play icon shows pause or play according to `AlbumAgent.isPlay` for the
 * attachment's id.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class AudioAlbumDelegate extends ZisDefault{

    public AudioAlbumDelegate(BrandHomeListAdapter.Listener listener, Boolean isDarkMode) {
        super(listener, isDarkMode);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_album_layout;
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic brandTopic, int position) {
        // The superclass binding runs before the null check, so it also receives a null topic.
        super.convert(holder, brandTopic,position);

        if (brandTopic == null) {
            return;
        }
        //标题
        setSubject(holder, brandTopic);

        setSubjectReadState(holder, brandTopic);
        //底部栏
        setBottomContent(holder, brandTopic, position);


        setAlbumInfo(holder, brandTopic);
    }

    private void setAlbumInfo(ViewHolder holder, BrandTopic brandTopic) {
        // Layouts without the audio card are skipped.
        if (holder.getView(R.id.rl_brand_audio_layout) == null) {
            return;
        }

        AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.setAllowAni(false);
        ImageView iv_play = holder.getView(R.id.iv_play);
        // With no album attachment, the image, title, text and play button are left unchanged.
        if(ListUtil.exist(brandTopic.getAlbumAttach())){
            AudioAttach attach = brandTopic.getAlbumAttach().get(0);
            aiv.showSmallImage(attach.getImgPath());

            TextView tv = holder.getView(R.id.tv_audio_subject);
            // The title's dark-mode color is overwritten two lines below, so only
            // `tv_time_and_num` keeps its dark-mode color.
            if (isShowDarkMode) {
                tv.setTextColor(isDarkMode? Color.WHITE: Color.BLACK);
                holder.setTextColor(R.id.tv_time_and_num, Color.parseColor(isDarkMode? "#999999": "#adadad"));
            }
            tv.setTextColor(getTopicTitleColor(brandTopic.getTopicId()));
            tv.setText(attach.getSubject());

            // Title width is the screen width minus `x_120_00`; clip topics lose another
            // `x_32_00`.
            int maxFont = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00);
            tv.setMaxWidth(brandTopic.isClipAudio() ? maxFont - mContext.getResources().getDimensionPixelOffset(R.dimen.x_32_00) : maxFont);

            // The clip icon is always hidden for albums, and the paid badge follows
            // `isChargeable`.
            holder.setVisible(R.id.iv_audio_clip, false);
            holder.setVisible(R.id.iv_paid_album, brandTopic.isChargeable());

            holder.setText(R.id.tv_time_and_num, String.format(Locale.CHINA,"%s个音频", attach.getAudioCount()));

            iv_play.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickPlayAlbum(brandTopic);
                }
                ClickTracker.trackViewOnClick(v);
            });

            // The icon reflects play state only at bind time, so it changes only when the row is
            // bound again.
            iv_play.setImageResource(AlbumAgent.isPlay(attach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

        }
    }
}
