/*
 * Shows a channel page as a list of LcTopic rows, where each registered delegate draws the rows it
 * claims through isForViewType. The constructor registers every delegate with the same
 * AdapterListener, so a tap in any row is reported through one interface to the screen that owns
 * the adapter. The header delegate is also kept in a field, because the adapter forwards unbind
 * and the title view lookup to it. A RecyclerWrapper built around this adapter and the swipe
 * refresh layout is created once and handed out through getRecyclerWrapper.
 */
package org.velbevik.module.frequency.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velbevik.ajvideo.model.MetaData;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.AisHeader;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.AisNormal;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.AisNormalVideo;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.BisLive;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.CisWelfare;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.CisWelfareVideo;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.DisNews;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.EisHot;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.FisVote;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.GisBottom;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.HisReview;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.IisVoice;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.JisAdver;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.KisAlbum;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.KisAlbumPaid;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.LisH5Vote;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.MisH5;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.NisLiveRoom;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.OisLastRead;
import org.velbevik.module.frequency.ui.adapter.freqdelegate.ZisDefault;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class FrequencyAdapter extends MultiItemTypeAdapter<LcTopic> {

    /**
     * 头部个数
     */
    public static final int HEAD_COUNT = 0;

    /**
     * Created once in the constructor around this adapter, the context's inflater and the given
     * refresh layout; callers should use it instead of making their own.
     */
    private RecyclerWrapper mRecyclerWrapper;

    /**
     * Public and never assigned in this class, so callers set and read it directly.
     */
    public Program mProgram;

    /**
     * Kept apart from the other delegates because unbind and getTvFrequencyTitle are answered by
     * it alone.
     */
    private AisHeader aisHeader;

    public FrequencyAdapter(Context context, ArrayList<LcTopic> datas, NestedSwipeRefreshLayout swipeRefreshLayout, AdapterListener listener) {
        super(context, datas);

        // The wrapper gets this adapter before any delegate is registered; delegates are added on
        // the following lines.
        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), swipeRefreshLayout);

        aisHeader = new AisHeader(listener);
        addItemViewDelegate(aisHeader);
        // Several delegates receive the same list object that was passed to the adapter, so they
        // can look at other rows of it when drawing their own.
        addItemViewDelegate(new AisNormal(datas,listener));
        addItemViewDelegate(new AisNormalVideo(listener));
        addItemViewDelegate(new BisLive(datas, listener));
        addItemViewDelegate(new CisWelfare(listener));
        addItemViewDelegate(new CisWelfareVideo(listener));
        addItemViewDelegate(new DisNews(datas, listener));
        addItemViewDelegate(new EisHot(listener));
        addItemViewDelegate(new FisVote(datas, listener));
        addItemViewDelegate(new GisBottom(datas, listener));
        addItemViewDelegate(new HisReview(listener));
        addItemViewDelegate(new IisVoice(listener));
        addItemViewDelegate(new JisAdver(listener));
        addItemViewDelegate(new KisAlbum(listener));
        addItemViewDelegate(new KisAlbumPaid(listener));
        addItemViewDelegate(new LisH5Vote(listener));
        addItemViewDelegate(new MisH5(listener));
        addItemViewDelegate(new NisLiveRoom(listener));
        addItemViewDelegate(new OisLastRead(listener));
        addItemViewDelegate(new ZisDefault(listener));
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Stops the header's product and announcement auto-scroll; call it when the list's view goes
     * away, or the switchers keep scrolling.
     */
    public void unbind(){
        aisHeader.unbind();
    }

    /**
     * Returns null until the header row has been bound at least once.
     */
    public TextView getTvFrequencyTitle() {
        return aisHeader.getTvFrequencyTitle();
    }

    /**
     * Callbacks that the row delegates fire on taps; each delegate calls them only when its
     * listener is not null.
     */
    public interface AdapterListener {
        //专辑
        void onAdapterClickAlbum(long albumId, ShareInfo shareInfo);

        void onAdapterClickCalendarPlay(String programId);

        void onAdapterClickRecord(MediaAttach audioAttach);

        void onAdapterClickItem(Topic topic);

        /**
         * Carries the whole audio list of a topic with the index that was tapped, so the receiver
         * can play from that point.
         */
        void onAdapterClickAudio(Topic topic, ArrayList<AudioAttach> audios, int position);

        //视频
        void onAdapterClickVideo(VideoAttach videoAttach, MetaData metaData);

        //付费专辑
        void onAdapterClickPaidAlbumPlay(Topic topic);

        //节目单
        void onAdapterClickProgramForm();

        //公告
        void onAdapterClickAnnouncement(int position);

        //更多公告
        void onAdapterClickAnnouncementMore();

        //商品
        void onAdapterClickProduct();

        void onAdapterClickPlug(String url);

        void onAdapterClickLink(String url);

        void onAdapterClickProgram(Program program);

        /**
         * The no-argument form is the one the header's live or audio tile calls.
         */
        void onAdapterClickAudio();
    }
}
