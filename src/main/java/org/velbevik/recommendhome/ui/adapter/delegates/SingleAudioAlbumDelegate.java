/*
 * Binds a feed row for a single audio album: cover, blurred backdrop, title, play state and an
 * info block whose layout depends on the page. convert attaches three click handlers (the play
 * area, the whole row and the more button). Each one fills a trace map through
 * setSummaryTraceInfo, then calls the AdapterListener; tracking runs even without a listener.
 * setAudioInfo fills the views from the item's summary BrandTopic and picks between two text
 * layouts by comparing pageName with RecommendHomeFragment's simple name. For that reason
 * setPageName has to be called before rows are bound.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.extension.OssUtilKt;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.RecommendHomeFragment;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/** 推荐页单专辑 item
 */
public class SingleAudioAlbumDelegate extends ZisDefault {

    /**
     * Chooses which of setAudioInfo's two text layouts is used.
     */
    private String pageName;
    private static final int DEFAULT_COLOR = Color.parseColor("#cccdcdcd");

    public SingleAudioAlbumDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_single_audio_album;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        // A null item leaves the recycled view exactly as it was, including its old click
        // listeners.
        if(item == null) return;
        super.convert(holder, item, position);
        //下划线
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
        // The play area starts album playback through the listener; the row click, set below,
        // opens the summary's schema instead.
        setAudioInfo(holder, item.getSummary(), view -> {
            if (mAdapterListener != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getView(R.id.rl_audio)));
                setSummaryTraceInfo(item, map, position);
                mAdapterListener.onClickPlayAlbum(item, position);
            }
            ClickTracker.trackViewOnClick(view);
        });

        holder.getConvertView().setOnClickListener(view -> {
            if(mAdapterListener != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                setSummaryTraceInfo(item, map, position);
                mAdapterListener.onJumpSchema(item.getSummary().getSchema(), position);
            }
            ClickTracker.trackViewOnClick(view);
        });

        holder.setOnClickListener(R.id.iv_more, view -> {
            // Screen coordinates of the more button, with x moved by its width so the anchor is
            // its top-right corner; for example, a button at x=900 that is 60 wide gives 960.
            // showMoreView uses this point as the anchor.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            location[0] += view.getWidth();
            if(mAdapterListener != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getView(R.id.iv_more)));
                map.put("location", getClass().getSimpleName());
                setSummaryTraceInfo(item, map, position);
                mAdapterListener.onShowMoreView(item);
            }
            showMoreView(holder, location, item, position);
            ClickTracker.trackViewOnClick(view);
        });



    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private void setAudioInfo(ViewHolder holder, BrandTopic brandTopic, View.OnClickListener listener) {
        // Layouts without the rl_audio_single container are left unbound, and the play-area
        // listener is not attached either.
        if(holder.getView(R.id.rl_audio_single) == null) return ;

        holder.setImageResource(R.id.iv_more, isDarkMode ? R.mipmap.dark_recommend_more_icon : R.mipmap.ic_recommend_more);

        // Uses the first album attachment. An empty or missing list falls back to a blank
        // AudioAttach, so the getters below still have an object to read.
        AudioAttach audioAttach = ListUtil.exist(brandTopic.getAlbumAttach()) ? brandTopic.getAlbumAttach().get(0) : new AudioAttach();

        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);

        AImageView aImageView1 = holder.getView(R.id.aiv_image_blur);
        aImageView1.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        // The backdrop asks for a square image one third of the screen width, blurred; on a 1080
        // px wide screen that is 360×360.
        aImageView1.setImageUrl(OssUtilKt.ossBuilder(audioAttach.getImgPath() ).resize(ScreenSize.width/3, ScreenSize.width/3).blur(20, 20).getUrl());

        // The sharp cover is requested at one third of the screen width as well, so it lines up
        // with the blurred copy behind it.
        aImageView.setImageUrl(OssUtil.build(audioAttach.getImgPath(), ScreenSize.width / 3, 0, 80,"webp"));

        aImageView.setAllowAni(false);
        TextView textView = holder.getView(R.id.tv_audio_subject);
        textView.setTextColor(getTopicTitleColor(brandTopic.getTopicId()));
        textView.setText(audioAttach.getSubject());



        ((ImageView)holder.getView(R.id.iv_play)).setImageResource(AlbumAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.ic_play_pause_new : R.mipmap.ic_playing_new);
        // The play icon above shows the pause image while AlbumAgent reports this album's id as
        // playing.
        holder.getView(R.id.rl_audio).setOnClickListener(listener);

        RelativeLayout rlInfoContainer = holder.getView(R.id.rl_info_container);
        RelativeLayout rlInfoBottom = holder.getView(R.id.rl_info_bottom);
        TextView tvIntro = holder.getView(R.id.tv_intro);





        // Recommend-home layout: it shows the view-count icon, a two-line intro and "收听" count
        // text. The other page keeps a one-line intro with the audio info and the producer.
        if(StringUtils.getStringData(pageName).equalsIgnoreCase(RecommendHomeFragment.class.getSimpleName())){
            holder.setVisible(R.id.ic_album_view_count, true);
            tvIntro.setMaxLines(2);
            tvIntro.setLines(2);
            tvIntro.setText(brandTopic.getIntro());
            // With no intro, the title may use two lines, the container wraps its content, and the
            // bottom info block is detached from the parent bottom and placed below the hidden
            // intro with a top margin. With an intro, the title gets one line and the block is
            // pinned to the bottom with no margin.
            if (TextUtils.isEmpty(brandTopic.getIntro())) {
                textView.setMaxLines(2);
                rlInfoContainer.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tvIntro.setVisibility(View.GONE);

                ((RelativeLayout.LayoutParams) rlInfoBottom.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams) rlInfoBottom.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_6_33);
                ((RelativeLayout.LayoutParams) rlInfoBottom.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.tv_intro);

            } else {
                textView.setMaxLines(1);
                ((RelativeLayout.LayoutParams) rlInfoBottom.getLayoutParams()).topMargin = 0;
                ((RelativeLayout.LayoutParams) rlInfoBottom.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlInfoContainer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                tvIntro.setVisibility(View.VISIBLE);
            }

            // The producer is cleared in this layout, so a recycled view does not keep text from
            // the other layout.
            holder.setText(R.id.tv_producer, "");
            TextView tvViewCount = holder.getView(R.id.tv_view_count);
            ((RelativeLayout.LayoutParams) tvViewCount.getLayoutParams()).leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_5_00);
            tvViewCount.setText(String.format(Locale.CHINA, "%s 收听", NumberUtil.getViewCountW(brandTopic.getViewCount())));
        }else {
            // In the other layout the bottom block is always pinned to the parent bottom and the
            // container fills its parent.
            textView.setMaxLines(2);
            ((RelativeLayout.LayoutParams) rlInfoBottom.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlInfoContainer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            holder.setVisible(R.id.ic_album_view_count, false);

            tvIntro.setMaxLines(1);
            tvIntro.setLines(1);
            tvIntro.setText(brandTopic.getAudioInfo());
            holder.setText(R.id.tv_producer, !TextUtils.isEmpty(brandTopic.getProducer()) ? brandTopic.getProducer() : "");
            // When there is no producer, the count loses its left margin, so it starts where the
            // producer text would have been.
            TextView tvViewCount = holder.getView(R.id.tv_view_count);
            ((RelativeLayout.LayoutParams) tvViewCount.getLayoutParams()).leftMargin = TextUtils.isEmpty(brandTopic.getProducer()) ? 0 : mContext.getResources().getDimensionPixelOffset(R.dimen.x_8_00);
            tvViewCount.setText(String.format(Locale.CHINA, "%s阅", NumberUtil.getViewCountW(brandTopic.getViewCount())));
        }
    }
}
