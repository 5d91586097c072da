/*
 * Builds the home recommendation feed list by registering one view delegate per card kind with the
 * multi-type base adapter. The static getRecomType maps each FeedItem's numeric type to one of
 * those delegate classes, and for types 13 and 15 it also uses the summary topic's show type, with
 * ZisDefault as the fallback. Row refreshes go through a RecyclerAsycWrapper that the constructor
 * builds around the RecyclerView and refresh layout. After construction the hosting screen pushes
 * in visibility, banner, page-name, danmu and playing-state changes, and user actions flow back
 * through the single AdapterListener shared by every delegate.
 */
package org.velbevik.recommendhome.ui.adapter;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.bean.SubjectBlockBean;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.radiostation.ui.view.NetLiveView;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.LiveDanmuBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;
import org.velbevik.recommendhome.model.bean.TopItem;
import org.velbevik.recommendhome.model.bean.VoiceRankListBean;
import org.velbevik.recommendhome.ui.adapter.delegates.AdvDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.AisFavorite;
import org.velbevik.recommendhome.ui.adapter.delegates.BillBoardDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.BisSlide;
import org.velbevik.recommendhome.ui.adapter.delegates.CarouselBannerDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.CarouselCardDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.CustomBlockDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.FixedPlate;
import org.velbevik.recommendhome.ui.adapter.delegates.HotRadioDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.NetLiveDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.NewHotRadioCategoryDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.PodcastCardDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.PodcastZoneDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.PopularAnchorDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.PopularRankDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.QuickAccessDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecBigImageDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecImageDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecTopDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendCategoryDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendCategoryDelegate2;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendContentBrandDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendHomeLiveDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendHomeMultigraphDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendHomeReportDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.SingleAudioAlbumDelegate;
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
import org.velbevik.recommendhome.ui.adapter.delegates.VoiceOfPopularityDelegate;
import org.velbevik.recommendhome.ui.adapter.delegates.ZisDefault;

public class FeedListAdapter extends MultiItemTypeListAsycAdapter<FeedItem> implements IBusiness {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter; resetPlayingState uses it to defer its row scan.
     */
    private Handler handler = new Handler();
    /**
     * Every notifyItemChanged in this class goes through this wrapper rather than the adapter
     * itself, so callers must use getWrapper for row updates too.
     */
    private final RecyclerAsycWrapper<FeedItem> mRecyclerWrapper;
    /**
     * These delegates are kept as fields, unlike the rest, because setSupportVisible,
     * notifyTopBannerSelection and setPageName must reach them after construction.
     */
    private final BisSlide bisSlide;
    private final CarouselBannerDelegate carouselBannerDelegate;
    private final CarouselCardDelegate carouselCardDelegate;
    private final TopicTextDelegate topicTextDelegate;
    private final RecommendHomeLiveDelegate liveDelegate;
    private final SingleAudioAlbumDelegate singleAudioAlbumDelegate;
    private final PodcastCardDelegate podcastCardDelegate;

    /**
     * The fragment supplies the context for the base adapter, the wrapper and two delegates, and
     * it also scopes the AdvViewModel. The same listener instance is passed to every delegate, so
     * one callback object receives all card actions.
     */
    public FeedListAdapter(Fragment fragment, ArrayList<FeedItem> data, AutoRecyclerView recyclerView, NestedSwipeRefreshLayout refreshLayout, AdapterListener listener) {
        super(fragment.getContext(), data);
        // The wrapper is given this adapter together with the recycler and refresh layouts, so it
        // is built before any delegate but only after super has stored the data list.
        mRecyclerWrapper = new RecyclerAsycWrapper<>(fragment.getContext(), this, recyclerView, refreshLayout);
        bisSlide = new BisSlide(listener);
        addItemViewDelegate(bisSlide);
        carouselBannerDelegate=new CarouselBannerDelegate(listener);
        addItemViewDelegate(carouselBannerDelegate);
        carouselCardDelegate=new CarouselCardDelegate(listener);
        addItemViewDelegate(carouselCardDelegate);
        topicTextDelegate = new TopicTextDelegate(listener);
        addItemViewDelegate(topicTextDelegate);
        // ViewModelProvider scoped to the fragment returns the same AdvViewModel instance for that
        // fragment's lifetime, so ad cards share state with any other code that asks the fragment
        // for this model.
        AdvViewModel advViewModel = new ViewModelProvider(fragment).get(AdvViewModel.class);
        addItemViewDelegate(new AdvDelegate(advViewModel, listener));
        addItemViewDelegate(new AisFavorite(listener));
        addItemViewDelegate(new TopDelegate(listener));
        addItemViewDelegate(new FixedPlate(listener));
        liveDelegate = new RecommendHomeLiveDelegate(listener, fragment.getContext());
        addItemViewDelegate(liveDelegate);
        addItemViewDelegate(new RecBigImageDelegate(listener));
        addItemViewDelegate(new RecImageDelegate(listener));
        addItemViewDelegate(new PopularAnchorDelegate(listener));
        addItemViewDelegate(new NewHotRadioCategoryDelegate(listener));
        addItemViewDelegate(new TopicImageSingleDelegate(listener));
        addItemViewDelegate(new TopicImageBigDelegate(listener));
        addItemViewDelegate(new TopicImageThreeDelegate(listener));
        addItemViewDelegate(new TopicAudioDelegate(listener));
        addItemViewDelegate(new SingleAudioDelegate(listener));
        singleAudioAlbumDelegate = new SingleAudioAlbumDelegate(listener);
        addItemViewDelegate(singleAudioAlbumDelegate);
        addItemViewDelegate(new TopicAudioAlbumDelegate(listener));
        addItemViewDelegate(new TopicVideoDelegate(listener));
        addItemViewDelegate(new TopicVideoAlbumDelegate(listener));
        addItemViewDelegate(new TopicVoteDelegate(listener));
        addItemViewDelegate(new TopicPluginDelegate(listener));
        addItemViewDelegate(new PopularRankDelegate(listener));
        addItemViewDelegate(new VoiceOfPopularityDelegate(listener));
        addItemViewDelegate(new QuickAccessDelegate(listener));
        addItemViewDelegate(new BillBoardDelegate(listener));
        addItemViewDelegate(new CustomBlockDelegate(listener));
        addItemViewDelegate(new HotRadioDelegate(listener));

        addItemViewDelegate(new RecommendContentBrandDelegate(listener));
        addItemViewDelegate(new NetLiveDelegate(listener));
        addItemViewDelegate(new RecommendCategoryDelegate(listener));
        addItemViewDelegate(new RecommendCategoryDelegate2(listener));
        addItemViewDelegate(new RecommendHomeMultigraphDelegate(listener));

        addItemViewDelegate(new RecTopDelegate(listener)); //51

        addItemViewDelegate(new RecommendHomeReportDelegate(listener, fragment.getContext()));

        podcastCardDelegate = new PodcastCardDelegate(listener);
        addItemViewDelegate(podcastCardDelegate);
        addItemViewDelegate(new PodcastZoneDelegate(listener));

        // ZisDefault is the class getRecomType returns for null items, unknown types and every
        // rejected or empty case, so it must stay registered.
        addItemViewDelegate(new ZisDefault(listener));
    }

    /**
     * Delegates the statistics lookup to the FeedItem at that position and returns null when
     * ListUtil.exist rejects the position against mDatas.
     */
    @Override
    public Business getSerializableBusiness(int position, int[] location) {
        if (ListUtil.exist(mDatas, position)) {
            return mDatas.get(position).getSerializableBusiness(position, location);
        }
        return null;
    }

    /**
     * Exposes the wrapper so callers can send row notifications the same way this class does.
     */
    public RecyclerAsycWrapper<FeedItem> getWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Forwards the visibility flag to the banner and carousel delegates plus the podcast card
     * delegate; none of the other delegates receive it.
     */
    public void setSupportVisible(boolean isSupportVisible) {
        if(bisSlide!=null){
            bisSlide.setSupportVisible(isSupportVisible);
        }
        if(carouselBannerDelegate!=null){
            carouselBannerDelegate.setSupportVisible(isSupportVisible);
        }
        if(carouselCardDelegate!=null){
            carouselCardDelegate.setSupportVisible(isSupportVisible);
        }
        if(podcastCardDelegate!=null){
            podcastCardDelegate.setSupportVisible(isSupportVisible);
        }
    }

    /**
     * Asks the top slide and the podcast card delegates to act on their currently shown banner
     * page.
     */
    public void notifyTopBannerSelection() {
        if (bisSlide != null) {
            bisSlide.notifyCurrentBanner();
        }
        if (podcastCardDelegate != null) {
            podcastCardDelegate.notifyCurrentBanner();
        }
    }

    /**
     * Only the topic text and single audio album delegates receive the page name, so it must be
     * set before those rows bind if they need it.
     */
    public void setPageName(String pageName) {
        topicTextDelegate.setPageName(pageName);
        singleAudioAlbumDelegate.setPageName(pageName);
    }

    /**
     * Scans from the top and stops at the first row whose type maps to the live delegate. For
     * example, with live rows at positions 3 and 9, only row 3 gets the danmu list and only row 3
     * is refreshed.
     */
    public void setDanmuList(ArrayList<LiveDanmuBean> danmuBeanArrayList) {
        for (int i = 0; i < mDatas.size(); i++) {
            FeedItem item = mDatas.get(i);
            // The mapping is computed again here rather than read from a stored view type, so an
            // item counts as a live row only while getRecomType still sends it to
            // RecommendHomeLiveDelegate.
            if (item != null &&
                    FeedListAdapter.getRecomType(mDatas.get(i)) == RecommendHomeLiveDelegate.class) {
                item.setDanmuBeanArrayList(danmuBeanArrayList);
                getWrapper().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The scan runs in a posted task, so it sees mDatas as it is when the task runs, not when this
     * method is called.
     */
    public void resetPlayingState() {
        handler.post(() -> {
            for (int i = 0; i < mDatas.size(); i++) {
                FeedItem item = mDatas.get(i);
                if (item != null) {
                    Class recomType = FeedListAdapter.getRecomType(mDatas.get(i));
                    // A row is refreshed if it maps to any of the listed audio, live or radio
                    // delegates. Otherwise hasSpeechAttach is checked, and because of
                    // short-circuiting that check only runs for rows that matched no listed class.
                    if (recomType == TopicAudioDelegate.class ||
                            recomType == RecommendHomeLiveDelegate.class ||
                            recomType == TopicAudioAlbumDelegate.class ||
                            recomType == VoiceOfPopularityDelegate.class ||
                            recomType == SingleAudioDelegate.class ||
                            recomType == SingleAudioAlbumDelegate.class ||
                            recomType == NewHotRadioCategoryDelegate.class ||
                            recomType == HotRadioDelegate.class ||
                            item.getSummary().hasSpeechAttach()) {
                        getWrapper().notifyItemChanged(i);
                    }
                }
            }
        });
    }

    /**
     * Returns a delegate class rather than an int view type; setDanmuList and resetPlayingState
     * compare against these classes, so any new mapping must use the same class objects registered
     * in the constructor.
     */
    public static Class getRecomType(FeedItem item) {
        if (item == null) {
            return ZisDefault.class;
        }
        // Several codes share one delegate, for example 10 and 50 both give BisSlide, and 4, 5, 6,
        // 17 and 18 all give RecBigImageDelegate.
        switch (item.type) {
            case 50:
                return BisSlide.class;
            case 35:
                return QuickAccessDelegate.class;
            case 28:
            case 29:
                return FixedPlate.class;
            case 24:
                return PopularAnchorDelegate.class;
            case 27:
                return TopDelegate.class;
            case 36:
                // A list of four hot radios gives ZisDefault here, while type 40 sends the same
                // short list to NetLiveDelegate.
                if (item.getHot_radio_list().size() >= 5) {
                    return NewHotRadioCategoryDelegate.class;
                } else {
                    return ZisDefault.class;
                }
            case 33:
                // An ad row is hidden only when the view model reports its place type closed and
                // no ad content is already attached; a closed place that still has content keeps
                // AdvDelegate.
                if (AdvViewModel.isClosed(item.getPlaceType()) && item.getAdvContent() == null) {
                    return ZisDefault.class;
                }
                return AdvDelegate.class;
            case 31:
                return PopularRankDelegate.class;
            case 32:
                return VoiceOfPopularityDelegate.class;
            case 11:
                // A favorites row with an empty list is not shown as a favorites card.
                if (ListUtil.exist(item.getFavoriteList())) {
                    return AisFavorite.class;
                }
                return ZisDefault.class;
            case 17:
            case 18:
                return RecBigImageDelegate.class;
            case 21:
                return RecImageDelegate.class;
            case 22:
                return RecommendHomeLiveDelegate.class;
            case 10:
                return BisSlide.class;
            case 40:
                // Five or more hot radios use HotRadioDelegate, so a list of exactly five takes
                // this branch.
                if (item.getHot_radio_list().size() >= 5) {
                    return HotRadioDelegate.class;
                }
                // fewer than five hot radios fall back to the net live block
                return NetLiveDelegate.class;
            case 41:
                return NetLiveDelegate.class;
            case 4:
            case 5:
            case 6:
                return RecBigImageDelegate.class;
            case 34:
                // Type 34 is shown only when the item marks itself as a content selection block,
                // and then it shares the multigraph delegate with topic show types 10 and 11.
                if (item.isContentSelectionBlock()) {
                    return RecommendHomeMultigraphDelegate.class;
                } else {
                    return ZisDefault.class;
                }
            case 37:
                return BillBoardDelegate.class;
            case 38:
                if (item.isCustomBlock()) {
                    return CustomBlockDelegate.class;
                }
                return ZisDefault.class;
            case 39:
                // The category count picks the layout: 0 gives ZisDefault, 3 gives
                // RecommendCategoryDelegate, 5 still gives it, and 6 gives
                // RecommendCategoryDelegate2.
                if (ListUtil.size(item.getRecommendCategories()) == 0) {
                    return ZisDefault.class;
                } else if (ListUtil.size(item.getRecommendCategories()) <= 5) {

                    return RecommendCategoryDelegate.class;
                } else {
                    return RecommendCategoryDelegate2.class;
                }

            case 13:
            case 15:
                // Types 13 and 15 are decided by the item's summary topic instead of by the item
                // type.
                return getRecomTypeFromTopic(item.getSummary());
            case 51:
                // A type 51 item with an empty item list falls back to ZisDefault.
                if (item.getItem().size() > 0) {
                    return RecTopDelegate.class;
                } else {
                    return ZisDefault.class;
                }
            case 52:
                return RecommendHomeReportDelegate.class;
            case 53:
                // The carousel needs a carousel config first. Then a card config of exactly 2
                // entries selects the card layout, and 0, 1 or 3 entries select the banner layout.
                if(!ListUtil.exist(item.getCarouselConfig())){
                    return ZisDefault.class;
                }
                if(ListUtil.size(item.getCardConfig())==2){
                    return CarouselCardDelegate.class;
                }
                return CarouselBannerDelegate.class;
            case 54:
                // Podcast card and zone rows are shown only when their album or audio list has
                // entries.
                if(ListUtil.exist(item.getCardAlbumList())){
                    return PodcastCardDelegate.class;
                }
                return ZisDefault.class;
            case 55:
                if(ListUtil.exist(item.getDisplayZoneAudioList())){
                    return PodcastZoneDelegate.class;
                }
                return ZisDefault.class;
            default:
                return ZisDefault.class;
        }
    }

    private static Class getRecomTypeFromTopic(BrandTopic topic) {
        // The content-brand check comes before the show type, so a content-brand topic never
        // reaches the switch below whatever its show type.
        if (topic != null && topic.isContentBrand()) {
            return RecommendContentBrandDelegate.class;
        }
        // A null topic has no show type, so it falls back to ZisDefault.
        if (topic == null) {
            return ZisDefault.class;
        }
        switch (topic.getShowType()) {
            case 0:
                return TopicTextDelegate.class;
            case 1:
                return TopicImageSingleDelegate.class;
            case 2:
                // Show type 2 splits on the plugin flag, and types 4 and 7 split on the audio flag
                // into the single audio delegates or the topic audio delegates.
                if (topic.isPlugin()) {
                    return TopicPluginDelegate.class;
                } else {
                    return TopicImageBigDelegate.class;
                }
            case 3:
                return TopicImageThreeDelegate.class;
            case 4:
                if (topic.isAudio()) {
                    return SingleAudioDelegate.class;
                }
                return TopicAudioDelegate.class;
            case 5:
                return TopicVideoDelegate.class;
            case 6:
                return TopicVoteDelegate.class;
            case 7:
                if (topic.isAudio()) {
                    return SingleAudioAlbumDelegate.class;
                } else {
                    return TopicAudioAlbumDelegate.class;
                }
            case 8:
                return TopicVideoAlbumDelegate.class;
            case 10:
                SubjectBlockBean subjectBlockBean = topic.getSubjectBlock();
                // Show type 10 needs either a non-empty block array or a non-empty cover. A block
                // with a cover and no array still uses the multigraph delegate, which type 11
                // would reject.
                if (subjectBlockBean == null || (ListUtil.size(subjectBlockBean.getSubjectBlockArray()) <= 0 && TextUtils.isEmpty(subjectBlockBean.getSubjectBlockCover()))) {
                    return ZisDefault.class;
                }
                return RecommendHomeMultigraphDelegate.class;
            case 11:
                // Types 11 and 12 need a non-empty block array and differ only in the delegate
                // chosen: multigraph for 11, custom block for 12.
                if (topic.getSubjectBlock() != null && ListUtil.size(topic.getSubjectBlock().getSubjectBlockArray()) > 0) {
                    return RecommendHomeMultigraphDelegate.class;
                } else {
                    return ZisDefault.class;
                }
            case 12:
                if (topic.getSubjectBlock() != null && ListUtil.size(topic.getSubjectBlock().getSubjectBlockArray()) > 0) {
                    return CustomBlockDelegate.class;
                } else {
                    return ZisDefault.class;
                }
        }

        // Show types not listed, such as 9, reach this fallback.
        return ZisDefault.class;
    }

    /**
     * Collects the non-null feed items as IBusiness entries in list order. Nulls are skipped, so
     * with a null at position 1 the item at adapter position 2 sits at index 1 of the result.
     */
    public ArrayList<IBusiness> getBusinessArray() {
        ArrayList<IBusiness> businessArrayList = new ArrayList<>();
        for (int i = 0; i < getDatas().size(); i++) {
            FeedItem feedItem = getDatas().get(i);
            if (feedItem != null) {
                businessArrayList.add(feedItem);
            }
        }
        return businessArrayList;
    }

    /**
     * Implemented by the hosting screen and passed to every delegate, so any card can call back
     * into it; it also carries the NetLiveView listener methods for the net live card.
     */
    public interface AdapterListener extends NetLiveView.NetLiveListener {

        void onShowMoreView(FeedItem item);

        void onAdapterClickFavoriteMore(boolean isUnfav, FeedItem favItem, int position);

        void onAdapterClickSlidePage(int position, int selectedPage, String adPageName, FeedItem item);

        void onAdapterFavScrollStateChanged(FeedItem pageView, int state, int position, int count, int favPosition);

        void onAdapterUnFav(FeedItem item, int position);

        void onJumpRecommendCategoryDetail(FeedItem item, RecommendCategoryBean categoryBean);

        void onClickPlayHotRadio(final FeedItem item, final HotRadioItem hotRadioListBean);

        void onJumpHotRadioPlayer(FeedItem item, HotRadioItem radioListBean, int position);

        void onShowRecommendLive(boolean show);

        void onAdapterClickCalendar(String jumpUrl);

        void onDataViewMapUpdate(FeedItem item, RecyclerView recyclerView);

        void onJumpSchema(String schema, int jumpSource);

        /**
         * The overload with position also passes the row index along with the schema and jump
         * source.
         */
        void onJumpSchema(String schema, int jumpSource, int position);

        void onJumpLive(LiveDanmuBean danmuBean);

        void onHotStationClickMoreListener(FeedItem item, String card_id);

        void onClickVoiceRankPlayAudio(VoiceRankListBean voiceRankListBean, int datapos, int position);

        void onJumpRank(VoiceRankListBean voiceRankListBean, int position);

        void onJumpRankItem(VoiceRankListBean voiceRankListBean, int itemPos, int pos);

        void onJumpAnchor(FeedItem voiceOfPopularityBean, int pos, int anchorPos);

        void onClickMore(BrandTopic topic);

        void didClickSubjectBlockMore(FeedItem pageView);

        void showMultiSubjectBoard(FeedItem pageView, int position);

        void showRecommendCategoryBoard(FeedItem pageView, int position);

        void onClickMoreCollect(FeedItem pageView);

        void didClickSpeechPlay(FeedItem pageView, int datapos);

        void onClickLive(FeedItem pageView, RecommendModule item, int datapos, int position, boolean submit);

        void onClickRecTop(TopItem topItem);

        void onClickRecTopAllButton(HashMap<String, Object> params);

        /**
         * Lets delegates ask the host for a feed item by position instead of holding the list
         * themselves.
         */
        FeedItem getItem(int position);

        void onClickPlayAudio(FeedItem item, int position);

        void onClickPlayAlbum(FeedItem item, int position);

        void onClickPlayVideo(FeedItem item, int position);

        /**
         * Asked by the delegates, so the host decides whether the unlike action is offered.
         */
        boolean isShowUnlike();

        /**
         * Banner and podcast card scroll offsets are reported separately so the host can tell the
         * two carousels apart.
         */
        void onBannerScroll(int position, int positionOffsetPixels, float positionOffset);

        void onPodcastCardScroll(int position, int positionOffsetPixels, float positionOffset);
    }
}
