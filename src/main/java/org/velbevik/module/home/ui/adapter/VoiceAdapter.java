/*
 * Backs the home voice list as a multi-type RecyclerView adapter. Its six row delegates each
 * receive this adapter as their VoiceAdapterListener, so every tap in a row comes back to a
 * handler here. Several handlers log a click through the shared VoiceStat: they fill the map from
 * getParam2 and send it with getParam1 of the same key string. Each handler then opens a schema,
 * pushes a fragment through the hosting context, or toggles playback in RadioManager. The context
 * given to the constructor must implement NavigateCallback for the handlers that push fragments.
 * The owner reaches the RecyclerWrapper built around this adapter through getRecyclerWrapper.
 */
package org.velbevik.module.home.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.SchemaPath;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.stat.VoiceStat;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.home.ui.VoiceDetailFragment;
import org.velbevik.module.home.ui.VoiceRecommendFragment;
import org.velbevik.module.home.ui.adapter.voicedelegate.AisCarousel;
import org.velbevik.module.home.ui.adapter.voicedelegate.BisRank;
import org.velbevik.module.home.ui.adapter.voicedelegate.CisVoice;
import org.velbevik.module.home.ui.adapter.voicedelegate.DisAlbum;
import org.velbevik.module.home.ui.adapter.voicedelegate.EisClassification;
import org.velbevik.module.home.ui.adapter.voicedelegate.ZisDefault;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceAdapter extends MultiItemTypeAdapter<LocVoiceItem> implements VoiceAdapterListener {
    /**
     * Pairs this adapter with the swipe-refresh layout. It is created once in the constructor and
     * only handed out by getRecyclerWrapper.
     */
    private RecyclerWrapper mRecyclerWrapper;
    /**
     * Shared by every logging handler. One event key string goes to getParam2 for the parameter
     * map and to getParam1 for the first argument of statClick.
     */
    private IStat mStat = new VoiceStat();

    public VoiceAdapter(Context context, List<LocVoiceItem> datas, NestedSwipeRefreshLayout swipeRefreshLayout) {
        super(context, datas);

        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), swipeRefreshLayout);

        // Each delegate is given this adapter as its listener. Which delegate binds a given row
        // depends on each delegate's isForViewType.
        addItemViewDelegate(new AisCarousel(this));
        addItemViewDelegate(new BisRank(this));
        addItemViewDelegate(new CisVoice(this));
        addItemViewDelegate(new DisAlbum(this));
        addItemViewDelegate(new EisClassification(this));
        addItemViewDelegate(new ZisDefault(this));
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Logs the carousel tap with column, position and the schema as url. It then routes the parsed
     * schema URI through SchemaPath using this adapter's context.
     */
    @Override
    public void onClickCarousel(String schema, int column, int pos) {
        {
            HashMap<String, Object> param = mStat.getParam2("2.1.5|1.轮播图|cli|home-like|head|pager|image|schema|pos,column,url,pid");
            param.put("column", column);
            param.put("pos", pos);
            param.put("url", schema);
            StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.轮播图|cli|home-like|head|pager|image|schema|pos,column,url,pid"), param);
        }

        SchemaPath.schemaResponseFromRec(mContext, Uri.parse(schema));
    }

    /**
     * Logs the rank tap, then pushes an ExhibitionFragment for rankUrl. mContext must be a
     * NavigateCallback, or the cast throws ClassCastException.
     */
    @Override
    public void onClickRank(String rankUrl, int column, int pos) {
        {
            HashMap<String, Object> param = mStat.getParam2("2.1.5|1.排行榜|cli|home-like|second|list|image|h5|url,column,pos");
            param.put("column", column);
            param.put("pos", pos);
            param.put("url", rankUrl);
            StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.排行榜|cli|home-like|second|list|image|h5|url,column,pos"), param);
        }

        ((NavigateCallback) mContext).pushFragment(ExhibitionFragment.newInstance(rankUrl), "");
    }

    /**
     * Converts the audio of every ListItem in the recommend group into a PlayListItem and asks
     * RadioManager to toggle that whole list at pos. pos must be a valid index into the built
     * list, because list.get(pos) later supplies phid and pid for the event.
     */
    @Override
    public void onClickPlayVoice(RecommendItem recommendItem, int column, int pos) {
        ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
        for (RecommendItem.ListItem listItem : recommendItem.getList()) {
            AudioItem audioItem = listItem.getAudio();
            list.add(ConvertHelper.convertToItem(audioItem));
        }
        RadioManager.getInstance().toggleAudio(list, pos);

        String param1;
        // isPlaying is read after toggleAudio, so the event records the resulting state. A tap
        // that starts playback logs the play key, and a tap that stops it logs the stop key.
        if (RadioManager.getInstance().isPlaying()) {
            param1 = "2.1.5|1.播放|cli|home-like|third|list|play|ept|column,pos,phid,pid,type";
        } else {
            param1 = "2.1.5|1.播放|cli|home-like|third|list|stop|ept|column,pos,phid,pid,type";
        }
        HashMap<String, Object> param = mStat.getParam2(param1);
        param.put("column", column);
        param.put("pos", pos);
        param.put("phid", list.get(pos).phid);
        param.put("pid", list.get(pos).programId);
        StatisticManager.getInstance().statClick(mStat.getParam1(param1), param);
    }

    /**
     * Opens the audio detail for the first attachment's phid, passing the item's topic id and
     * type. An item with no attachments does nothing.
     */
    @Override
    public void onClickVoice(AudioItem audioItem) {
        if (ListUtil.exist(audioItem.getAudioAttachList())) {
            ((NavigateCallback) mContext).pushFragment(RecAudioDetailFragment.newInstance(audioItem.getAudioAttachList().get(0).getPhId(), audioItem.topicId, audioItem.topicType), "");
        }
    }

    /**
     * Acts only when the album has attachments. It toggles album playback for the first
     * attachment's phid and wraps the album's share info in a new ShareInfo.
     */
    @Override
    public void onClickPlayAlbum(AlbumItem albumItem, int column, int pos) {
        if (ListUtil.exist(albumItem.getAudioAttachList())) {
            AudioAttach audioAttach = albumItem.getAudioAttachList().get(0);
            RadioManager.getInstance().toggleAlbum(audioAttach.getPhId(), new ShareInfo(albumItem.getShareInfo()));

            String param1;
            // As in onClickPlayVoice, the state is read after the toggle, so the chosen key
            // reflects whether the album is now playing.
            if (RadioManager.getInstance().isPlaying()) {
                param1 = "2.1.5|1.播放|cli|home-like|third|list|play|ept|column,pos,phid,pid,type";
            } else {
                param1 = "2.1.5|1.播放|cli|home-like|third|list|stop|ept|column,pos,phid,pid,type";
            }
            HashMap<String, Object> param = mStat.getParam2(param1);
            param.put("column", column);
            param.put("pos", pos);
            param.put("phid", albumItem.getAudioAttachList().get(0).getPhId());
            // Unlike the audio play handlers, pid here is the fixed string "ept" rather than a
            // program id.
            param.put("pid", "ept");
            StatisticManager.getInstance().statClick(mStat.getParam1(param1), param);
        }
    }

    /**
     * Mirrors onClickVoice for albums: it opens the detail for the first attachment's phid and
     * ignores albums without attachments.
     */
    @Override
    public void onClickAlbum(AlbumItem albumItem) {
        if (ListUtil.exist(albumItem.getAudioAttachList())) {
            ((NavigateCallback) mContext).pushFragment(RecAudioDetailFragment.newInstance(albumItem.getAudioAttachList().get(0).getPhId(), albumItem.topicId, albumItem.topicType), "");
        }
    }

    /**
     * Routes the schema the same way onClickCarousel does, but logs nothing.
     */
    @Override
    public void onClickTemplate(String schema) {
        SchemaPath.schemaResponseFromRec(mContext, Uri.parse(schema));

    }

    /**
     * Builds the playlist from the classification's own audio list, toggles it at pos, and logs
     * the resulting state as onClickPlayVoice does.
     */
    @Override
    public void onClickPlayClassification(ClassificationItem classificationItem, int column, int pos) {
        ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
        for (AudioItem audioItem : classificationItem.getAudioList()) {
            list.add(ConvertHelper.convertToItem(audioItem));
        }
        RadioManager.getInstance().toggleAudio(list, pos);

        String param1;
        if (RadioManager.getInstance().isPlaying()) {
            param1 = "2.1.5|1.播放|cli|home-like|third|list|play|ept|column,pos,phid,pid,type";
        } else {
            param1 = "2.1.5|1.播放|cli|home-like|third|list|stop|ept|column,pos,phid,pid,type";
        }
        HashMap<String, Object> param = mStat.getParam2(param1);
        param.put("column", column);
        // The logged pos is one more than the list index. Tapping the first audio (pos 0) logs pos
        // 1, while phid and pid below still read list index pos.
        param.put("pos", pos + 1);
        param.put("phid", list.get(pos).phid);
        param.put("pid", list.get(pos).programId);
        StatisticManager.getInstance().statClick(mStat.getParam1(param1), param);
    }

    /**
     * Logs a title tap with pos fixed at 0 and url as "ept". It then opens a VoiceDetailFragment
     * keyed by the classification item's own title; the title argument only goes into the event.
     */
    @Override
    public void onClickClassification(String title, ClassificationItem classificationItem, int column, int pos) {
        {
            HashMap<String, Object> param = mStat.getParam2("2.1.5|1.标题|cli|home-like|third|bar|image|allmusic|column,pos,type,url,title");
            param.put("column", column);
            param.put("pos", 0);
            param.put("title", title);
            param.put("url", "ept");
            StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.标题|cli|home-like|third|bar|image|allmusic|column,pos,type,url,title"), param);
        }

        ((NavigateCallback) mContext).pushFragment(VoiceDetailFragment.newInstance(classificationItem.getTitle()), "");
    }

    /**
     * Pushes a VoiceRecommendFragment built from the whole recommend item and logs no event.
     */
    @Override
    public void onClickRecommend(String title, RecommendItem recommendItem, int column, int pos) {
        ((NavigateCallback) mContext).pushFragment(VoiceRecommendFragment.newInstance(recommendItem), "");
    }
}
