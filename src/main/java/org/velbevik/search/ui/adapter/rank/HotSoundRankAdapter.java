/*
 * Fills the hot-sound rank list, one row per HotSoundBean, using the same row layout as the music
 * rank list. convert hides the parts of that layout this list does not use, marks the rank with a
 * medal or a number, and wires two actions. Tapping the row's content starts play for the list and
 * opens the detail page. The play icon toggles play without leaving the list. Both actions build
 * the play list from all of mDatas in order and pass the row's position with it.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.bean.RankBean;

class HotSoundRankAdapter extends CommonAdapter<RankBean.HotSoundRankBean.HotSoundBean> {

    public HotSoundRankAdapter(Context context, List<RankBean.HotSoundRankBean.HotSoundBean> mDatas) {
        super(context, R.layout.item_search_home_rank_list_page_item, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean.HotSoundRankBean.HotSoundBean hotSoundBean, int position) {
        // The music list shows some of these views in the same layout, so each one is hidden here
        // on every bind.
        holder.setVisible(R.id.ivRankItemAvatar, false);
        holder.setVisible(R.id.tvRankItemSubtitle, false);
        holder.setVisible(R.id.ivRankItemFollow, false);
        holder.setVisible(R.id.tvRankItemActive, false);
        holder.setVisible(R.id.tvRankItemProgramBottomView, false);
        holder.setVisible(R.id.ivRankItemiveness, false);

        TextView tvRankItemIndex = holder.getView(R.id.tvRankItemIndex);
        TextView tvRankItemTitle = holder.getView(R.id.tvRankItemTitle);
        ImageView ivRankItemPlayIcon = holder.getView(R.id.ivRankItemPlayIcon);

        // The first three positions get a medal background and no text. From the fourth on, the
        // background is cleared and the text is position + 1, so position 3 shows 4. Each branch
        // resets what the other sets, because rows are recycled.
        if (position == 0) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_medal_1);
            tvRankItemIndex.setText("");
        } else if (position == 1) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_medal_2);
            tvRankItemIndex.setText("");
        } else if (position == 2) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_medal_3);
            tvRankItemIndex.setText("");
        } else {
            tvRankItemIndex.setBackground(null);
            tvRankItemIndex.setText(String.valueOf((position + 1)));
        }

        //设置主侧边距
        RelativeLayout rlRankItemContent = holder.getView(R.id.tvRankItemContent);
        ConstraintLayout.LayoutParams rankItemContentLayoutParams = (ConstraintLayout.LayoutParams) rlRankItemContent.getLayoutParams();
        // Sets the content's right margin from a dimension resource.
        rankItemContentLayoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);

        tvRankItemTitle.setText(hotSoundBean.getSubject());

        rlRankItemContent.setOnClickListener(v -> {
            //列表默认正在播放当前item
            ArrayList<PlayListItem> playListItems = new ArrayList<>();
            for (RankBean.HotSoundRankBean.HotSoundBean searchTopRankBean : mDatas) {
                PlayListItem listItem = new PlayListItem();
                listItem.phId = searchTopRankBean.getPhId();
                playListItems.add(listItem);
            }
            // The agent gets the full list and the tapped row's position. The row tap uses tryPlay
            // and then opens the detail page.
            VoiceRankAgent agent = VoiceRankAgent.createWithTop3List(2, playListItems, position);
            MediaManager.sharedInstance().tryPlay(agent);
            toHotSoundItemDetailPage(hotSoundBean);
            ClickTracker.trackViewOnClick(v);
        });
        // The row's 查看 (the shared layout's word) does as the row does.
        holder.setOnClickListener(R.id.clRankItemLayout, v -> rlRankItemContent.performClick());
        // Icon and word are chosen once per bind from VoiceAgent.isPlay, so they change only when
        // the row is bound again.
        ivRankItemPlayIcon.setImageResource((VoiceAgent.isPlay(hotSoundBean.getPhId()) ? R.mipmap.ic_playing_stop_black : R.mipmap.ic_playing_play_black));
        // The word over the picture follows it: 暂停 while the row plays, else 播放.
        holder.setText(R.id.ivRankItemPlayIcon_word, mContext.getString(VoiceAgent.isPlay(hotSoundBean.getPhId()) ? R.string.tb_pause : R.string.screens_play));
        ivRankItemPlayIcon.setOnClickListener(v -> {
            //列表默认正在播放当前item
            ArrayList<PlayListItem> playListItems = new ArrayList<>();
            for (RankBean.HotSoundRankBean.HotSoundBean searchTopRankBean : mDatas) {
                PlayListItem listItem = new PlayListItem();
                listItem.phId = searchTopRankBean.getPhId();
                playListItems.add(listItem);
            }
            VoiceRankAgent agent = VoiceRankAgent.createWithTop3List(2, playListItems, position);
            // Unlike the row tap, this passes the same kind of agent to toggle and does not open
            // the detail page.
            MediaManager.sharedInstance().toggle(agent);
            ClickTracker.trackViewOnClick(v);
        });

    }

    /**
     * Opens a detail page for the sound. The topic type is parsed with NumberUtil.stol: a value of
     * 10 selects the album detail route, and any other value selects the audio detail route. Both
     * routes get phId, topicId and topicType as strings. When navigation returns a Fragment and
     * the context has a NavigationStack, the fragment is pushed onto that stack; otherwise nothing
     * more is done with the result here.
     */
    private void toHotSoundItemDetailPage(RankBean.HotSoundRankBean.HotSoundBean hotSoundBean){
        Object obj;
        if(NumberUtil.stol(hotSoundBean.getTopicType()) == 10){
            obj = ARouter.getInstance().build("/content/toAudioAlbumDetail")
                    .withString("phId", String.valueOf(hotSoundBean.getPhId()))
                    .withString("topicId", hotSoundBean.getTopicId())
                    .withString("topicType", hotSoundBean.getTopicType())
                    .navigation();
        }else{
            obj = ARouter.getInstance().build("/app/toAudioDetailNew")
                    .withString("phId", String.valueOf(hotSoundBean.getPhId()))
                    .withString("topicId", hotSoundBean.getTopicId())
                    .withString("topicType", hotSoundBean.getTopicType())
                    .navigation();
        }
        if (obj instanceof Fragment && NavigationStack.hasInstance(mContext)) {
            new NavigationStack.Builder(mContext)
                    .setFragment((Fragment) obj)
                    .push();
        }
    }
}
