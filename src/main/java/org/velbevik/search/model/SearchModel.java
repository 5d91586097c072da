/*
 * Fetches and assembles search data: group tabs, suggestions, content results and the search home
 * page of history, hot words and promotional rows. getSearchGroup requests the home data and
 * stores it in mSearchHome, then handleOnSearchGroupResponse turns it into an ordered list of
 * LocalSearchGroup rows. getHotWords splits the hot keywords into pages of ten held in hotKeys, so
 * refreshGroupTags depends on a home load having filled hotKeys first. The shown hot-word page is
 * refreshCount modulo the page count, with the counter persisted through SPUtil so the page
 * rotates across visits. Most request kinds keep their Call in a field so a newer request or
 * cancelAll can cancel it.
 */
package org.velbevik.search.model;

import android.text.TextUtils;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.bean.SearchHome;
import org.velbevik.search.model.bean.Suggestion;
import org.velbevik.search.model.local.LocalSearch;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.model.local.LocalSuggestion;
import org.velbevik.search.model.service.SearchServiceImpl;
import org.velbevik.search.presenter.SearchTagsDatabase;

import retrofit2.Call;

public class SearchModel extends BaseModel<SearchServiceImpl>{

    /**
     * Preference key for when the hot image was last closed; handleOnSearchGroupResponse shows the
     * image again only once more than a day has passed since that time.
     */
    public static final String SEARCH_ADV_CLOSE_TIME = "search_adv_close_time";

    /**
     * Preference key for the persisted hot-word page counter, written by both getHotWords and
     * refreshGroupTags so rotation continues across visits.
     */
    private static final String HOTSEARCHREFRESHCOUNT = "HOTSEARCHREFRESHCOUNT";

    /**
     * Preference flag set on the first page entry; until it is set, getHotWords shows the stored
     * counter's page without advancing it.
     */
    private static final String ISENTERSEARCHPAGE = "ISENTERSEARCHPAGE";

    public SearchModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(SearchServiceImpl.class);
    }

    private Call mCallGetSuggestion;

    /**
     * Incremented for each suggestion request; onError reports only when its captured seq still
     * equals this, so errors from superseded requests are dropped.
     */
    private int mSuggestionSeq;

    /**
     * Holds every content search call so cancelAll can cancel them together; entries are removed
     * only when cancelAll clears the list.
     */
    private final ArrayList<Call> mCallSearchContentList = new ArrayList<>();

    private Call mCallGetSearchHome;

    /**
     * Read by getHotWords and handleOnSearchGroupResponse; null until the first home response,
     * unless the handler has already substituted an empty SearchHome.
     */
    private SearchHome mSearchHome;

    private Call mCallSearchProgram;

    /**
     * Hot keywords split into pages of up to ten tags; rebuilt by getHotWords and read by
     * refreshGroupTags and getLocalHotSearchGroupList.
     */
    private ArrayList<ArrayList<HotTag>> hotKeys = new ArrayList<>();

    /**
     * The shown hot-word page is refreshCount % hotKeys.size(); getHotWords resets it from the
     * persisted counter.
     */
    private int refreshCount = 0;

    private static final String SP_SEARCH_GROUPS = "sp_search_groups";

    /**
     * Default group tabs, shared statically and replaced in place, so holders of this reference
     * see updates; entries 4 to 9 use literal ids that SearchType has no constants for.
     */
    public static final ArrayList<SearchGroup> SEARCH_GROUPS = new ArrayList<SearchGroup>() {
        {
            add(new SearchGroup(SearchType.ALL, "精选"));
            add(new SearchGroup(SearchType.LIVE, "电台"));
            add(new SearchGroup(SearchType.RANK, "专辑"));
            add(new SearchGroup(SearchType.FANS, "音频"));
            add(new SearchGroup(4, "帖子"));
            add(new SearchGroup(5, "视频"));
            add(new SearchGroup(6, "视频集"));
            add(new SearchGroup(7, "热电台"));
            add(new SearchGroup(8, "专题"));
            add(new SearchGroup(9, "活动"));
        }
    };

    /**
     * Clears the content call list after cancelling its calls so later searches start a fresh set.
     */
    @Override
    public void cancelAll() {
        cancel(mCallGetSuggestion);
        if (ListUtil.size(mCallSearchContentList) > 0) {
            for (Call cancel : mCallSearchContentList) {
                cancel(cancel);
            }
        }
        mCallSearchContentList.clear();
        cancel(mCallGetSearchHome);
    }

    /**
     * Only one program search runs at a time: the previous call is cancelled before the new one is
     * stored.
     */
    public void searchProgram(HashMap<String, Object> paramsMap, final AjCallback<ArrayList<CateBigSearch>> onResp) {
        cancel(mCallSearchProgram);
        mCallSearchProgram = mService.searchProgram(paramsMap, onResp);
    }

    /**
     * Fills SEARCH_GROUPS from the cache first so tabs are available at once, then requests fresh
     * groups; a successful response replaces the list and overwrites the cache. An empty or
     * missing cache leaves the defaults in place.
     */
    public void updateSearchGroups() {
        Type type = new TypeToken<ArrayList<SearchGroup>>() {}.getType();

        ArrayList<SearchGroup> list = (ArrayList<SearchGroup>) StorageUtils.load(SP_SEARCH_GROUPS, type);

        if (ListUtil.size(list) > 0) {
            SEARCH_GROUPS.clear();
            SEARCH_GROUPS.addAll(list);
        }

        mService.getSearchStruct(new AjCallback<ArrayList<SearchGroup>>(){
            @Override
            public void onResponse(ArrayList<SearchGroup> searchGroups) {
                super.onResponse(searchGroups);
                SEARCH_GROUPS.clear();
                SEARCH_GROUPS.addAll(searchGroups);
                StorageUtils.save(SP_SEARCH_GROUPS, searchGroups);
            }
        });
    }

    /**
     * The result is the assembled home row list built by handleOnSearchGroupResponse, not the tab
     * groups in SEARCH_GROUPS.
     */
    public void getSearchGroup(final AjCallback<ArrayList<LocalSearchGroup>> onResp) {
        getSearchHome(onResp);
    }

    /**
     * Shows the next hot-word page: refreshCount is incremented, and the first group matching
     * isThis(1) gets page refreshCount % hotKeys.size(), with the counter saved. For example, with
     * 3 pages and refreshCount 4, the count becomes 5 and page 2 is shown. hotKeys must be
     * non-empty from a prior home load. The caller's list is modified in place and returned
     * through onResp; nothing happens when onResp is null.
     */
    public void refreshGroupTags(ArrayList<LocalSearchGroup> localSearchGroups, final AjCallback<ArrayList<LocalSearchGroup>> onResp) {
        if (onResp != null) {
            refreshCount++;
            for (int i = 0; i < localSearchGroups.size(); i++) {
                if (ListUtil.exist(localSearchGroups, i)) {
                    LocalSearchGroup localSearchGroup = localSearchGroups.get(i);
                    if (localSearchGroup.isThis(1)) {
                        int pos = refreshCount % hotKeys.size();
                        ArrayList<HotTag> tagList = hotKeys.get(pos);
                        localSearchGroups.get(i).setTagList(tagList);
                        SPUtil.write(HOTSEARCHREFRESHCOUNT, refreshCount);
                        break;
                    }
                }
            }

            onResp.onResponse(localSearchGroups);
        }
    }

    /**
     * Empty input or a null callback is ignored; otherwise the previous request is cancelled and
     * this one is tagged with a new sequence number.
     */
    public void getSuggestion(String input, final AjCallback<ArrayList<LocalSuggestion>> onResp) {
        if (!TextUtils.isEmpty(input) && onResp != null) {
            cancel(mCallGetSuggestion);
            final int seq = ++mSuggestionSeq;
            mCallGetSuggestion = mService.getSuggestion(input, new AjCallback<Suggestion>(){
                @Override
                public void onResponse(Suggestion response) {
                    super.onResponse(response);
                    // A null field means cancelGetSuggestion ran or an earlier response already
                    // delivered, so this response is dropped.
                    if (mCallGetSuggestion == null) {
                        return;
                    }
                    // Entity suggestions (type 1) come first, followed by plain word suggestions
                    // (type 0).
                    ArrayList<LocalSuggestion> localSuggestions = new ArrayList<>();
                    if (ListUtil.exist(response.objectList)) {
                        for (Suggestion.Suggest suggest : response.objectList) {
                            LocalSuggestion localSuggestion = new LocalSuggestion();
                            localSuggestion.setType(1);
                            localSuggestion.setTitle(suggest.getTitle());
                            localSuggestion.setImg_path(suggest.getImg_path());
                            localSuggestion.setType_name(suggest.getType_name());
                            localSuggestion.setSchema(suggest.getSchema());
                            localSuggestions.add(localSuggestion);
                        }
                    }
                    if (response.words != null && response.words.words != null) {
                        // The last entity entry is flagged as last only when word suggestions
                        // follow, marking the boundary between the two kinds.
                        if (localSuggestions.size() > 0) {
                            localSuggestions.get(localSuggestions.size() - 1).setLast(true);
                        }
                        for (String suggestText : response.words.words) {
                            LocalSuggestion localSuggestion = new LocalSuggestion();
                            localSuggestion.setType(0);
                            localSuggestion.setTitle(suggestText);
                            localSuggestions.add(localSuggestion);
                        }

                    }

                    onResp.onResponse(localSuggestions);
                    mCallGetSuggestion = null;
                }

                @Override
                public void onError(String code, String message) {
                    if (mCallGetSuggestion != null && seq == mSuggestionSeq) {
                        onResp.onError(code, message);
                        mCallGetSuggestion = null;
                    }
                }
            });
        }
    }

    /**
     * Content searches may run in parallel: earlier calls are not cancelled here, only collected
     * for cancelAll.
     */
    public void searchContent(int type, Map<String, Object> paramsMap, AjCallback<SearchResult> onResp) {
        mCallSearchContentList.add(mService.searchContent(type, paramsMap, onResp));
    }

    public void searchNewContent(Map<String, Object> paramsMap, AjCallback<SearchResult> onResp) {
        // Adds the selected location's position to the caller's map, which is modified in place.
        paramsMap.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        mCallSearchContentList.add(mService.searchNewContent(paramsMap, onResp));
    }

    public void cancelGetSuggestion() {
        cancel(mCallGetSuggestion);
        mCallGetSuggestion = null;
    }

    /**
     * On success the response replaces mSearchHome before the rows are built, so later hot-word
     * refreshes use the new pages.
     */
    private void getSearchHome(final AjCallback<ArrayList<LocalSearchGroup>> onResp) {
        cancel(mCallGetSearchHome);
        // A failed request still rebuilds the page from the previous mSearchHome (or an empty one).
        mCallGetSearchHome = mService.getSearchHome(new AjCallback<SearchHome>() {
            @Override
            public void onResponse(SearchHome response) {
                super.onResponse(response);
                mSearchHome = response;
                handleOnSearchGroupResponse(onResp);

            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                handleOnSearchGroupResponse(onResp);
            }
        });

    }

    /**
     * Returns null without home data, an empty list when there are no hot keywords, and otherwise
     * the page chosen by the persisted counter. It also rebuilds hotKeys, may prepend the album
     * hot key to page 0, and advances the stored counter on every call after the first entry.
     */
    private ArrayList<HotTag> getHotWords(SearchHome.HotKey hotAudioAlbumName) {
        if (mSearchHome == null) {
            return null;
        }
        ArrayList<String> words = mSearchHome.getHotKeywords();
        ArrayList<HotTag> hotWords = new ArrayList<>();
        if (ListUtil.exist(words)) {
            hotKeys.clear();
            //把热词转换成HotTag
            ArrayList<HotTag> hotTags = new ArrayList<>();
            for (int i = 0; i < words.size(); i++) {
                hotTags.add(new HotTag(words.get(i)));
            }
            // For example, 23 words give pageNum 2 and lastPage 3, so the pages are [0,10),
            // [10,20) and [20,23); fewer than ten words form a single partial page.
            int listSize = hotTags.size();
            //热词处理 每10个一组放进hotKeys中
            int pageNum = listSize / 10;
            int lastPage = listSize % 10;
            if (pageNum == 0) {
                ArrayList<HotTag> arrayList = new ArrayList<>(hotTags.subList(0, lastPage));
                hotKeys.add(arrayList);
            } else {
                for (int j = 0; j < pageNum; j++) {
                    ArrayList<HotTag> arrayList = new ArrayList<>(hotTags.subList(j * 10, (j + 1) * 10));
                    hotKeys.add(arrayList);
                }
                if (lastPage > 0) {
                    ArrayList<HotTag> arrayList = new ArrayList<>(hotTags.subList(pageNum * 10, pageNum * 10 + lastPage));
                    hotKeys.add(arrayList);
                }
            }
            //第一页热词置顶hotKey中的热词
            ArrayList<HotTag> firstPageList = hotKeys.get(0);
            // The album hot key is inserted at the front of page 0 inside hotKeys, so that page
            // can hold eleven tags and keeps the key when refreshGroupTags shows it later.
            if (hotAudioAlbumName != null && !StringUtils.isEmptyData(hotAudioAlbumName.getHotKey())) {
                firstPageList.add(0, new HotTag(hotAudioAlbumName.getHotKey(), hotAudioAlbumName.getSchema(), true));
            }
            //每次进入页面轮换显示一组热词
            Boolean isEnterPage = SPUtil.readBoolean(ISENTERSEARCHPAGE);
            int hotSearchRefreshCount = SPUtil.readInt(HOTSEARCHREFRESHCOUNT);
            // The first entry only sets the flag and shows the stored counter's page; every later
            // entry advances and saves the counter. For example, with 3 pages and a stored count
            // of 4, the next entry shows page 5 % 3 = 2.
            if (!isEnterPage) {
                SPUtil.write(ISENTERSEARCHPAGE, true);

            } else {
                hotSearchRefreshCount = hotSearchRefreshCount + 1;
                SPUtil.write(HOTSEARCHREFRESHCOUNT, hotSearchRefreshCount);
            }
            // Syncs the in-memory counter so refreshGroupTags continues from the persisted value.
            refreshCount = hotSearchRefreshCount;
            int hotKeyPage = hotSearchRefreshCount % hotKeys.size();

            hotWords = hotKeys.get(hotKeyPage);
        }
        return hotWords;
    }

    /**
     * Rows are built in display order: hot image if shown, history, the BoCai list as type 12, the
     * hot-word header and tags, the ad, and finally a type-11 row.
     */
    private void handleOnSearchGroupResponse(AjCallback<ArrayList<LocalSearchGroup>> onResp) {
        // With no home data yet the page is built from an empty one: the local history still shows.
        if (mSearchHome == null) {
            mSearchHome = new SearchHome();
        }
        boolean isShowHotImg = false;
        ArrayList<LocalSearchGroup> list = new ArrayList<>();
        if (mSearchHome.containsHotImg()) {
            long lastCloseTime = SPUtil.readLong(SEARCH_ADV_CLOSE_TIME);
            long now = TimeUtils.now();
            // 24 * 60 * 60 * 1000 = 86,400,000, one day in milliseconds, so the image reappears a
            // day after it was closed.
            isShowHotImg = (now - lastCloseTime) > (24 * 60 * 60 * 1000);
            if (isShowHotImg) {
                list.add(new LocalSearchGroup(mSearchHome.getHotImg()));
            }
        }
        list.addAll(getLocalSearchGroupList());

        //竞猜活动
        if (ListUtil.exist(mSearchHome.getBoCaiList())) {
            LocalSearchGroup localSearchGroup = new LocalSearchGroup();
            localSearchGroup.setBoCaiList(mSearchHome.getBoCaiList());
            localSearchGroup.setType(12);
            list.add(localSearchGroup);
        }
        list.addAll(getLocalHotSearchGroupList(mSearchHome.getHotKey()));
        // The ad and the hot image are exclusive: the ad is added only when the image is not
        // shown.
        if (!isShowHotImg && mSearchHome.containAdvPlace()) {
            list.add(new LocalSearchGroup(mSearchHome.getAdInfo()));
        }
        list.add(new LocalSearchGroup(11, false));
        if (onResp != null) {
            onResp.onResponse(list);
        }

    }

    /**
     * Builds at most one type-3 group from stored history; entries with a null name are skipped,
     * so the group can be empty even when history exists.
     */
    private ArrayList<LocalSearchGroup> getLocalSearchGroupList() {
        ArrayList<LocalSearchGroup> localSearchGroups = new ArrayList<>();
        ArrayList<LocalSearch> localSearches = SearchTagsDatabase.getInstance().searchSearchTagSingle(SearchTagsDatabase.T_HISTORY);
        ArrayList<HotTag> hotTags;
        if (ListUtil.exist(localSearches)) {
            LocalSearchGroup localSearchGroup;
            hotTags = new ArrayList<>();
            for (LocalSearch localSearch : localSearches) {
                if (localSearch.name == null) {
                    continue;
                }
                hotTags.add(new HotTag(localSearch.name));
            }

            localSearchGroup = new LocalSearchGroup(hotTags, 3);
            localSearchGroups.add(localSearchGroup);
        }

        return localSearchGroups;
    }

    /**
     * When hot words exist, returns a type-0 row whose flag is true only if hotKeys holds more
     * than one page, followed by the tag row built with 1, the value refreshGroupTags matches with
     * isThis(1); otherwise returns an empty list.
     */
    private ArrayList<LocalSearchGroup> getLocalHotSearchGroupList(SearchHome.HotKey hotAudioAlbumName) {
        ArrayList<HotTag> hotWords;
        ArrayList<LocalSearchGroup> localSearchGroups = new ArrayList<>();
        LocalSearchGroup localSearchGroup;
        hotWords = getHotWords(hotAudioAlbumName);
        if (ListUtil.exist(hotWords)) {
            localSearchGroup = new LocalSearchGroup(0, hotKeys.size() > 1);
            localSearchGroups.add(localSearchGroup);
            localSearchGroup = new LocalSearchGroup(hotWords, 1);
            localSearchGroups.add(localSearchGroup);
        }
        return localSearchGroups;
    }
}
