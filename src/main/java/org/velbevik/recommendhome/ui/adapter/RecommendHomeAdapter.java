/*
 * Multi-type adapter for the recommend home feed. The constructor registers one delegate per row
 * style. getRecomType maps each FeedItem's numeric type, and for some types the show type of its
 * summary topic, to the delegate class that draws it. All delegates share one AdapterListener for
 * clicks, playback and jumps. A RecyclerAsycWrapper built around this adapter, the recycler view
 * and the refresh layout is exposed through getWrapper, and resetPlayingState uses it to refresh
 * rows that show playback state.
 */
package org.velbevik.recommendhome.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.ArrayList;

import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.VoiceRankListBean;
import org.velbevik.recommendhome.ui.adapter.delegates.AdvDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.AisFavorite;
import org.velbevik.recommendhome.ui.adapter.delegates.BisSlide;
import org.velbevik.recommendhome.ui.adapter.delegates.FixedPlate;
import org.velbevik.recommendhome.ui.adapter.delegates.HotRadioDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.PopularAnchorDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.PopularRankDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecBigImageDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendHomeLiveDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.SingleAudioDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicAudioAlbumDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicAudioDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicImageBigDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicImageSingleDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicImageThreeDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicPluginDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicTextDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicVideoAlbumDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicVideoDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.TopicVoteDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.VoiceOfPopularityDelagate;
import org.velbevik.recommendhome.ui.adapter.delegates.ZisDefault;

/**
 * 首页推荐列表
 *
 */
public class RecommendHomeAdapter extends MultiItemTypeListAsycAdapter<FeedItem> implements IBusiness {

    /**
     * Created in the constructor and never reassigned; row refresh notifications go through it.
     */
    private RecyclerAsycWrapper<FeedItem> mRecyclerWrapper;

    /**
     * Kept as a field so setSupportVisible can forward visibility to the slide delegate.
     */
    private BisSlide bisSlide;

    /**
     * Kept so setPageName can reach it after construction.
     */
    private TopicTextDelegate topicTextDelegate;

    /**
     * Obtained from the fragment's ViewModelProvider, so it is scoped to that fragment and shared
     * with other AdvViewModel users there.
     */
    private AdvViewModel advViewModel;

    /**
     * Callbacks that the row delegates fire back to the screen. Because it extends
     * FeedListAdapter's listener, an implementer must also supply those methods.
     */
    public interface AdapterListener extends FeedListAdapter.AdapterListener {
        void onAdapterUnFav(@NonNull FeedItem item, int position);

        void onAdapterClickCalendar(String uri);

        void onClickHotRadio(HotRadioItem item, int index);

        void onHotStationClickMoreListener();
        /**
         * 不跳转 直接播放
         * @param item
         * @param position
         */
        void onClickPlayAudio(@NonNull FeedItem item, int position);

        /**
         * 跳转
         * @param item
         * @param position
         */
        void onClickPlayAlbum(@NonNull FeedItem item, int position);

        void onClickPlayVideo(FeedItem item, int position);

        void onClickLive(FeedItem item, RecommendModule module, int parentPosition, int position, boolean isPlay);

        /**
         * 提供给接口调用者替换item
         * @param position
         * @return
         */
        FeedItem getItem(int position);

        boolean isShowUnlike();
        /**
         * 频道滑动
         *
         * @param pagePosition
         * @param parentPosition
         * @param title
         * @param topic
         */
        void onAdapterClickSlidePage(int pagePosition,int parentPosition,String title,FeedItem topic);

        /**
         * 点击频道更多列表按钮
         * @param isMore 是否由“更多”进入
         * @param topic
         * @param parentPosition
         */
        void onAdapterClickFavoriteMore(boolean isMore,FeedItem topic,int parentPosition);

        /**
         * 点击进入频道节目页
         * @param model
         * @param parentPosition
         * @param pagePosition
         */
        void onAdapterClickFavoriteProgram(FeedItem model,int parentPosition, int pagePosition);

        /**
         * Reports a scroll state change inside a favourite row's nested list, together with the
         * first and last item indexes it reports.
         */
        void onAdapterFavScrollStateChanged(FeedItem model, int parentPosition, int firstItem, int lastItem, int scrollState);

        void onJumpSchema(String schema, int position);

        void onClickMoreCollect(BrandTopic topic);

        /**
         * 点击播放话题语音内容
         * @param position
         */
        public void didClickSpeechPlay(FeedItem topic, int position);

        void onClickVoiceRankPlayAudio(VoiceRankListBean bean, int position);

        void onJumpSchema(String schema, int position, int parentPosition);

        void onDataViewMapUpdate(FeedItem item, RecyclerView recyclerView);

        void onJumpAnchor(FeedItem feedItem, int position, int parentPosition);
    }

    /**
     * Build this only after the fragment is attached, because its context goes to the base
     * adapter, the wrapper and the live delegate. Every delegate receives the same listener. The
     * slide and text delegates are also kept in fields so later setters can reach them.
     */
    public RecommendHomeAdapter(Fragment fragment, ArrayList<FeedItem> items, AutoRecyclerView recyclerView, NestedSwipeRefreshLayout layout, AdapterListener listener) {
        super(fragment.getContext(), items);
        mRecyclerWrapper = new RecyclerAsycWrapper<>(fragment.getContext(), this, recyclerView, layout);
        bisSlide = new BisSlide(listener);
        addItemViewDelegate(bisSlide);
        topicTextDelegate = new TopicTextDelegate(listener);
        addItemViewDelegate(topicTextDelegate);
        advViewModel = new ViewModelProvider(fragment).get(AdvViewModel.class);
        addItemViewDelegate(new AdvDelegate(advViewModel, listener));
        addItemViewDelegate(new AisFavorite(listener));
        addItemViewDelegate(new TopDelegate(listener));
        addItemViewDelegate(new FixedPlate(listener));
        addItemViewDelegate(new RecommendHomeLiveDelegate(listener, fragment.getContext()));
        addItemViewDelegate(new RecBigImageDelegate(listener));
        addItemViewDelegate(new PopularAnchorDelegate(listener));
        addItemViewDelegate(new HotRadioDelegate(listener));
        addItemViewDelegate(new TopicImageSingleDelegate(listener));
        addItemViewDelegate(new TopicImageBigDelegate(listener));
        addItemViewDelegate(new TopicImageThreeDelegate(listener));
        addItemViewDelegate(new TopicAudioDelegate(listener));
        addItemViewDelegate(new SingleAudioDelegate(listener));
        addItemViewDelegate(new TopicAudioAlbumDelegate(listener));
        addItemViewDelegate(new TopicVideoDelegate(listener));
        addItemViewDelegate(new TopicVideoAlbumDelegate(listener));
        addItemViewDelegate(new TopicVoteDelegate(listener));
        addItemViewDelegate(new TopicPluginDelegate(listener));
        addItemViewDelegate(new PopularRankDelegate(listener));
        addItemViewDelegate(new VoiceOfPopularityDelagate(listener));
        addItemViewDelegate(new ZisDefault(listener));
    }

    @Override
    public Business getSerializableBusiness(int position, int[] ids) {
        // Returns null for an index outside mDatas. Otherwise the FeedItem supplies its own
        // statistics object.
        if (ListUtil.exist(mDatas, position)) {
            return mDatas.get(position).getSerializableBusiness(position, ids);
        }
        return null;
    }

    public RecyclerAsycWrapper<FeedItem> getWrapper() {
        return mRecyclerWrapper;
    }

    public void setSupportVisible(boolean supportVisible) {
        if (bisSlide != null) {
            bisSlide.setSupportVisible(supportVisible);
        }
    }

    public void setPageName(String pageName) {
        topicTextDelegate.setPageName(pageName);
    }

    /**
     * Walks every row and asks the wrapper to rebind the rows drawn by an audio, album, live, hot
     * radio or popularity delegate, and rows whose summary has a speech attachment, so their
     * playback state is redrawn.
     */
    public void resetPlayingState() {
        for (int i = 0; i < mDatas.size(); i++) {
            FeedItem item = mDatas.get(i);
            // Null rows are skipped. For a type 13 or 15 item the class comes from its summary, so
            // a summary with show type 4 that is audio resolves to SingleAudioDelegate and its row
            // is refreshed.
            if (item != null && (getRecomType(mDatas.get(i)) == TopicAudioDelegate.class
                    || getRecomType(mDatas.get(i)) == RecommendHomeLiveDelegate.class
                    || getRecomType(mDatas.get(i)) == TopicAudioAlbumDelegate.class
                    || getRecomType(mDatas.get(i)) == VoiceOfPopularityDelagate.class
                    || getRecomType(mDatas.get(i)) == SingleAudioDelegate.class
                    || getRecomType(mDatas.get(i)) == HotRadioDelegate.class
                    || item.getSummary().hasSpeechAttach())) {
                getWrapper().notifyItemChanged(i);
            }
        }
    }

    /**
     * Static, so callers can classify an item without an adapter. A null item and any unlisted
     * type fall back to ZisDefault. Several type codes share a delegate; for example, 4, 5, 6, 17,
     * 18 and 21 all give RecBigImageDelegate.
     */
    public static Class getRecomType(FeedItem topic) {
        if (topic != null) {
            switch (topic.type) {
                case 10:
                    return BisSlide.class;
                case 30:
                    return HotRadioDelegate.class;
                case 11:
                    // A type 11 item becomes AisFavorite only when its favourite list has entries.
                    // With an empty list it falls to ZisDefault.
                    if(ListUtil.exist(topic.getFavoriteList())){
                        return AisFavorite.class;
                    }
                    return ZisDefault.class;
                case 27:
                    return TopDelegate.class;
                case 28:
                case 29:
                    return FixedPlate.class;
                case 6:
                case 5:
                case 4:
                case 17:
                case 18:
                case 21:
                    return RecBigImageDelegate.class;
                case 24:
                    return PopularAnchorDelegate.class;
                case 22:
                    return RecommendHomeLiveDelegate.class;
                case 31:
                    return PopularRankDelegate.class;
                case 15:
                case 13:
                    // Types 13 and 15 are styled by their summary topic instead of by the item
                    // type.
                    return getRecomTypeFromTopic(topic.getSummary());
                case 32:
                    return VoiceOfPopularityDelagate.class;
                case 33:
                    //广告位已关闭并且广告内容为空，不显示
                    if (AdvViewModel.isClosed(topic.getPlaceType()) && topic.getAdvContent() == null) {
                        return ZisDefault.class;
                    }
                    return AdvDelegate.class;
                default:
                    break;
            }
        } else {
            return ZisDefault.class;
        }
        return ZisDefault.class;
    }

    /**
     * 根据topic获取渲染样式
     * @param topic
     * @return
     */
    private static Class getRecomTypeFromTopic(BrandTopic topic) {
        // Show types 2, 4 and 7 split further on flags. A plugin topic with show type 2 gets
        // TopicPluginDelegate, and an audio topic with show type 4 or 7 gets SingleAudioDelegate.
        // Any show type outside 0 to 8 gives ZisDefault.
        switch (topic.getShowType()) {
            case 0:
                return TopicTextDelegate.class;
            case 1:
                return TopicImageSingleDelegate.class;
            case 2:
                if(topic.isPlugin()){
                    return TopicPluginDelegate.class;
                }
                return TopicImageBigDelegate.class;
            case 3:
                return TopicImageThreeDelegate.class;
            case 4:
                if(topic.isAudio()){
                    return SingleAudioDelegate.class;
                }
                return TopicAudioDelegate.class;
            case 5:
                return TopicVideoDelegate.class;
            case 6:
                return TopicVoteDelegate.class;
            case 7:
                if(topic.isAudio()){
                    return SingleAudioDelegate.class;
                }
                return TopicAudioAlbumDelegate.class;
            case 8:
                return TopicVideoAlbumDelegate.class;
            default:
                break;
        }
        return ZisDefault.class;
    }

    /**
     * Collects the non-null rows in list order. Each FeedItem is added directly as an IBusiness,
     * so after a null row the indexes no longer match adapter positions.
     */
    public ArrayList<IBusiness> getBusinessArray() {
        ArrayList<IBusiness> businessArray = new ArrayList<>();
        for (int i = 0; i < getDatas().size(); i++) {
            FeedItem item = getDatas().get(i);
            if (item != null) {
                businessArray.add(item);
            }
        }
        return businessArray;
    }
}
