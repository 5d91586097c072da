/*
 * Multi-type adapter for the recommendation feed: each LocRecommendItem is drawn by one of the
 * registered item delegates, which all share one AdapterListener and VideoHelper. getRecomType and
 * getHotTopicType map a feed item's numeric type, and for hot topics its topic type, to a
 * RecomType, with GG as the fallback. The adapter owns a RecyclerWrapper built around itself and
 * the refresh layout; its header count shifts positions when rows are refreshed. The slide
 * delegate is kept in a field so visibility changes can be forwarded to it.
 */
package org.velbevik.module.home.ui.recommend;

import android.content.Context;
import android.view.LayoutInflater;

import com.example.ajhttp.retrofit.module.home.bean.FeedItem;
import com.example.ajhttp.retrofit.module.home.bean.MediaAttachItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.items.AisFavorite;
import org.velbevik.module.home.ui.recommend.items.BisSlide;
import org.velbevik.module.home.ui.recommend.items.CisTopicNormal;
import org.velbevik.module.home.ui.recommend.items.CisTopicNormalVideo;
import org.velbevik.module.home.ui.recommend.items.DisTopicActivity;
import org.velbevik.module.home.ui.recommend.items.EisTopicVote;
import org.velbevik.module.home.ui.recommend.items.FisTopicAudio;
import org.velbevik.module.home.ui.recommend.items.GisTopicH5;
import org.velbevik.module.home.ui.recommend.items.HisRecProgram;
import org.velbevik.module.home.ui.recommend.items.IisRecAlbum;
import org.velbevik.module.home.ui.recommend.items.JisRecVoice;
import org.velbevik.module.home.ui.recommend.items.KisRecActivity;
import org.velbevik.module.home.ui.recommend.items.LisRecTemplate;
import org.velbevik.module.home.ui.recommend.items.MisRecWelfare;
import org.velbevik.module.home.ui.recommend.items.NisRecMLife;
import org.velbevik.module.home.ui.recommend.items.ZisDefault;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class RecommendAdapter extends MultiItemTypeAdapter<LocRecommendItem> {
    private RecyclerWrapper mRecyclerWrapper;
    MediaAttachItem mLastMediaAttach;
    /**
     * Kept apart from the other delegates so setSupportVisible can reach it.
     */
    private BisSlide bisSlide;

    public RecommendAdapter(Context context, ArrayList<LocRecommendItem> data, NestedSwipeRefreshLayout refreshLayout, VideoHelper videoHelper, AdapterListener listener) {
        super(context, data);
        // Built around this adapter, so row notifications go through the wrapper, at positions
        // shifted by its header count.
        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), refreshLayout);
        // Every delegate gets the same listener and VideoHelper; ZisDefault is registered last.
        addItemViewDelegate(new AisFavorite(listener, videoHelper));
        bisSlide = new BisSlide(listener, videoHelper);
        addItemViewDelegate(bisSlide);
        addItemViewDelegate(new CisTopicNormal(listener, videoHelper));
        addItemViewDelegate(new CisTopicNormalVideo(listener, videoHelper));
        addItemViewDelegate(new DisTopicActivity(listener, videoHelper));
        addItemViewDelegate(new EisTopicVote(listener, videoHelper));
        addItemViewDelegate(new FisTopicAudio(listener, videoHelper));
        addItemViewDelegate(new GisTopicH5(listener, videoHelper));
        addItemViewDelegate(new HisRecProgram(listener, videoHelper));
        addItemViewDelegate(new IisRecAlbum(listener, videoHelper));
        addItemViewDelegate(new JisRecVoice(listener, videoHelper));
        addItemViewDelegate(new KisRecActivity(listener, videoHelper));
        addItemViewDelegate(new LisRecTemplate(listener, videoHelper));
        addItemViewDelegate(new MisRecWelfare(listener, videoHelper));
        addItemViewDelegate(new NisRecMLife(listener, videoHelper));
        addItemViewDelegate(new ZisDefault(listener, videoHelper));
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Maps a hot topic's topicType to a layout kind: 4 gives CisTopicNormal, 5 gives EisTopicVote,
     * 17 gives GisTopicH5, and any unlisted value, such as 11, stays GG.
     */
    private static RecomType getHotTopicType(int type){
        RecomType recType = RecomType.GG;
        switch (type){
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
            case 20:
                recType = RecomType.CisTopicNormal;
                break;
            case 7:
            case 8:
            case 10:
                recType = RecomType.FisTopicAudio;
                break;
            case 5:
                recType = RecomType.EisTopicVote;
                break;
            case 2:
            case 9:
                recType = RecomType.DisTopicActivity;
                break;
            case 15:
            case 17:
                recType = RecomType.GisTopicH5;
                break;
            default:

                break;
        }
        return recType;
    }

    /**
     * Layout kinds the feed types map to; GG is returned for types without a specific mapping.
     */
    public enum   RecomType{
        AisFavorite,
        BisSlide,
        CisTopicNormal,
        DisTopicActivity,
        EisTopicVote,
        FisTopicAudio,
        GisTopicH5,
        HisRecProgram,
        IisRecAlbum,
        JisRecVoice,
        KisRecActivity,
        LisRecTemplate,
        MisRecWelfare,
        NisRecMLife,
        GG;



    }

    /**
     * Only the slide delegate is told about visibility; the other delegates receive nothing.
     */
    public void setSupportVisible(boolean visible) {
        if (bisSlide != null) {
            bisSlide.setSupportVisible(visible);
        }
    }

    /**
     * Type 13 defers to getHotTopicType with the summary's topic type, so the summary must be
     * non-null for those items. Types 3 and 9 both give HisRecProgram, and any unlisted type, such
     * as 7 or 11, gives GG.
     */
    public static RecomType getRecomType(FeedItem item) {
        RecomType recType = null;
        switch (item.type) {
            case 10:
                recType = RecomType.BisSlide;
                break;
            case 12:
                recType = RecomType.AisFavorite;
                break;
            case 13:
                //热门话题
                recType = getHotTopicType(item.getSummary().getTopicType());
                break;
            case 1:
                recType = RecomType.JisRecVoice;
                break;
            case 2:
                recType = RecomType.IisRecAlbum;
                break;
            case 3:
            case 9:
                recType = RecomType.HisRecProgram;
                break;
            case 5:
                recType = RecomType.LisRecTemplate;
                break;
            case 4:
                recType = RecomType.KisRecActivity;
                break;
            case 6:
                recType = RecomType.MisRecWelfare;
                break;
            case 8:
                recType = RecomType.NisRecMLife;
                break;
            default:
                recType = RecomType.GG;
                break;
        }
        return recType;
    }

    public void resetPlayingState() {
        // The header count turns data indexes into wrapper positions: with 2 headers, data item 0
        // is notified at position 2.
        int headerCount = this.getRecyclerWrapper().getHeaderCount();
        for (int i = 0; i < mDatas.size(); i++) {
            LocRecommendItem item = mDatas.get(i);
            if (item != null) {
                // Null items and items with video are skipped; every other row is rebound through
                // the wrapper.
                if (!item.hasVideo()){
                    this.getRecyclerWrapper().notifyItemChanged(i + headerCount);
                }
            }
        }

    }

    /**
     * Callbacks the delegates use to pass events to the hosting screen: a record click with its
     * media attachment, a calendar record with a file path, and a slide page selection with
     * whether the user caused it, its position, left space and link.
     */
    public interface AdapterListener {
        void onClickRecord(MediaAttachItem mediaAttachItem);

        void onClickCalendarRecord(String filePath);

        void onSlidePageSelected(boolean fromUser, int position, int leftSpace, String link);
    }
}
