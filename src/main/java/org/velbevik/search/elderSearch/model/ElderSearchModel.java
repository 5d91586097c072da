/*
 * Builds the section list for the elder search page and keeps the shared search-category list
 * current. getSearchGroup fetches the search home. handleOnSearchGroupResponse then adds the
 * history, live and hot-word groups and chains the program-rank and music-rank requests one after
 * another. The finished list reaches the callback once. Hot keywords are split into pages of ten
 * in hotKeys, and refreshCount, persisted through SPUtil, picks the page shown; refreshGroupTags
 * advances it later.
 */
package org.velbevik.search.elderSearch.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.velbevik.search.model.SearchRankModel;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.bean.RankBean;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.bean.SearchHome;
import org.velbevik.search.model.local.LocalSearch;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.model.service.SearchServiceImpl;
import org.velbevik.search.presenter.SearchTagsDatabase;

import retrofit2.Call;

public class ElderSearchModel extends BaseModel<SearchServiceImpl> {

    /**
     * Preference key under which refreshCount is persisted, so the chosen hot-word page carries
     * over between visits.
     */
    private final static String HOTSEARCHREFRESHCOUNT = "HOTSEARCHREFRESHCOUNT";

    /**
     * Preference flag written on the first entry; once it is true, each later getHotWords call
     * advances the stored page counter by one.
     */
    private static final String ISENTERSEARCHPAGE = "ISENTERSEARCHPAGE";
    private static final String SEARCHPAGECURRENTDATE = "SEARCHPAGECURRENTDATE";
    /**
     * Hot keywords in pages of at most ten. The first page may hold one extra promoted tag.
     * getHotWords rebuilds it, and the page shown is refreshCount modulo its size.
     */
    private ArrayList<ArrayList<HotTag>> hotKeys = new ArrayList<>();
    private int refreshCount = 0;
    //搜索数据
    private static final String SP_SEARCH_GROUPS = "sp_search_groups";
    /**
     * Shared, mutable default category list with ids 0 to 9. updateSearchGroups replaces its
     * contents first from the local cache and then from the server, so readers see whichever
     * arrived last.
     */
    public static final ArrayList<SearchGroup> SEARCH_GROUPS = new ArrayList<SearchGroup>() {{
        add(new SearchGroup(0, "精选"));
        add(new SearchGroup(1, "电台"));
        add(new SearchGroup(2, "专辑"));
        add(new SearchGroup(3, "音频"));
        add(new SearchGroup(4, "帖子"));
        add(new SearchGroup(5, "视频"));
        add(new SearchGroup(6, "视频集"));
        add(new SearchGroup(7, "热电台"));
        add(new SearchGroup(8, "专题"));
        add(new SearchGroup(9, "活动"));
    }};
    /**
     * Last search home response, null until the first success; it is kept so an error reply can
     * still rebuild the list from it.
     */
    private SearchHome mSearchHome;
    private SearchRankModel rankModel = new SearchRankModel();

    public ElderSearchModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(SearchServiceImpl.class);
    }

    private Call mCallGetSearchHome;

    /**
     * Only the search home request is cancelled here; the rank requests made through rankModel are
     * not tracked by this class.
     */
    @Override
    public void cancelAll() {
        cancel(mCallGetSearchHome);
    }

    public void updateSearchGroups() {
        ArrayList<SearchGroup> groups = StorageUtils.load(SP_SEARCH_GROUPS, new TypeToken<ArrayList<SearchGroup>>() {
        }.getType());
        // The cache overrides the defaults only when it holds at least one group; an empty or
        // missing cache keeps the built-in list.
        if (ListUtil.size(groups) > 0) {
            SEARCH_GROUPS.clear();
            SEARCH_GROUPS.addAll(groups);
        }
        mService.getSearchStruct(new AjCallback<ArrayList<SearchGroup>>() {
            @Override
            public void onResponse(ArrayList<SearchGroup> response) {
                super.onResponse(response);
                // A server reply replaces both the in-memory list and the cache, overriding the
                // cached copy loaded above.
                SEARCH_GROUPS.clear();
                SEARCH_GROUPS.addAll(response);
                StorageUtils.save(SP_SEARCH_GROUPS, response);
            }
        });
    }

    public void getSearchGroup(AjCallback<ArrayList<LocalSearchGroup>> callback) {
        getSearchHome(callback);
    }

    /**
     * Shows the next hot-word page in the first group for which isThis(1) holds, saves the new
     * count and hands the same list back; nothing happens when callback is null. It expects
     * getHotWords to have filled hotKeys, because with no pages the modulo throws
     * ArithmeticException. Example: with 3 pages, refreshCount 5 becomes 6, so page 0 is shown.
     */
    public void refreshGroupTags(ArrayList<LocalSearchGroup> localSearchGroupList, AjCallback<ArrayList<LocalSearchGroup>> callback) {
        if (callback != null) {
            refreshCount += 1;
            for (int i = 0; i < localSearchGroupList.size(); i++) {
                if (ListUtil.exist(localSearchGroupList, i)) {
                    if (!localSearchGroupList.get(i).isThis(1)) {
                        continue;
                    }
                    int curP = refreshCount % hotKeys.size();
                    ArrayList<HotTag> tags = hotKeys.get(curP);
                    localSearchGroupList.get(i).setTagList(tags);
                    SPUtil.write(HOTSEARCHREFRESHCOUNT, refreshCount);
                    break;
                }
            }
            callback.onResponse(localSearchGroupList);
        }
    }

    private void getSearchHome(AjCallback<ArrayList<LocalSearchGroup>> callback) {
        // Cancelling the previous home request keeps two replies from building lists for the same
        // screen.
        cancel(mCallGetSearchHome);
        mCallGetSearchHome = mService.getSearchHome(new AjCallback<SearchHome>() {
            @Override
            public void onResponse(SearchHome response) {
                super.onResponse(response);
                mSearchHome = response;
                handleOnSearchGroupResponse(callback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // On error the list is still built from any earlier mSearchHome; if none has
                // arrived yet, handleOnSearchGroupResponse returns without calling back.
                handleOnSearchGroupResponse(callback);
            }
        });
    }

    /**
     * Rebuilds hotKeys from the home keywords and returns the page to show. It returns null
     * without home data and an empty list without keywords. After the first entry, each call also
     * moves the persisted counter forward by one.
     */
    private ArrayList<HotTag> getHotWords(SearchHome.HotKey hotKey) {
        if (mSearchHome == null) {
            return null;
        }
        ArrayList<String> hotKeywords = mSearchHome.getHotKeywords();

        ArrayList<HotTag> tags = new ArrayList<>();
        if (ListUtil.exist(hotKeywords)) {
            // Old pages are dropped only when new keywords exist; otherwise hotKeys keeps its
            // previous pages.
            hotKeys.clear();
            ArrayList<HotTag> arrAll = new ArrayList<>();
            for (int p = 0; p < hotKeywords.size(); p++) {
                String hot = hotKeywords.get(p);
                HotTag hotTagStr = new HotTag(hot);
                arrAll.add(hotTagStr);
            }

            //向hotKeys中存入标签
            int pageSize = 10;
            // Example: 23 keywords give maxPage 2 and lastPage 3, so the pages hold items 0-9,
            // 10-19 and 20-22. 7 keywords give maxPage 0 and a single page of 7.
            int maxPage = arrAll.size() / pageSize;
            int lastPage = arrAll.size() % pageSize;
            if (maxPage == 0) {
                ArrayList<HotTag> arrHot = new ArrayList<>(arrAll.subList(0, lastPage));
                hotKeys.add(arrHot);
            } else {
                for (int a = 0; a < maxPage; a++) {
                    ArrayList<HotTag> arrHot = new ArrayList<>(arrAll.subList(a * pageSize, (a + 1) * pageSize));
                    hotKeys.add(arrHot);
                }
                if (lastPage > 0) {
                    ArrayList<HotTag> arrHot = new ArrayList<>(arrAll.subList(maxPage * pageSize, maxPage * pageSize + lastPage));
                    hotKeys.add(arrHot);
                }
            }

            // hotData is the stored first page itself, so the promoted hot key stays at its front
            // whenever a refresh comes back to page 0, and that page can hold eleven tags.
            ArrayList<HotTag> hotData = hotKeys.get(0);
            if (hotKey != null) {
                if (!StringUtils.isEmptyData(hotKey.getHotKey())) {
                    hotData.add(0, new HotTag(hotKey.getHotKey(), hotKey.getSchema(), true));

                }
            }

            Boolean isEnter = SPUtil.readBoolean(ISENTERSEARCHPAGE);
            int refrashCount = SPUtil.readInt(HOTSEARCHREFRESHCOUNT);
            // On later entries the saved count is raised by one and written back. On the first
            // entry the saved count is kept, and the entry flag and the current time are written
            // instead.
            if (isEnter) {
                int num = refrashCount + 1;
                refreshCount = refrashCount + 1;
                SPUtil.write(HOTSEARCHREFRESHCOUNT, num);
            } else {
                refreshCount = refrashCount;
                //当第一次从搜索框页面进入时
                SPUtil.write(ISENTERSEARCHPAGE, true);
                SPUtil.write(SEARCHPAGECURRENTDATE, System.currentTimeMillis());
            }

            // Example: 3 pages and a saved count of 4 on a later entry give refreshCount 5, so
            // page 2 is shown.
            int curP = refreshCount % hotKeys.size();
            tags = hotKeys.get(curP);
        }

        return tags;
    }

    /**
     * Section order: history (type 3), live list (type 12), hot title (type 0) and hot words (type
     * 1), then program rank (13) and music rank (14) added asynchronously, ending with a type 15
     * group. It returns silently when no home data exists, so the callback is then never called.
     */
    private void handleOnSearchGroupResponse(AjCallback<ArrayList<LocalSearchGroup>> callback) {
        if (mSearchHome == null) {
            return;
        }
        ArrayList<LocalSearchGroup> localSearchGroupList = new ArrayList<>();

        getSearchHistoryData(localSearchGroupList);

        //直播
        if (ListUtil.exist(mSearchHome.getBoCaiList())) {
            LocalSearchGroup localSearchGroup = new LocalSearchGroup();
            localSearchGroup.setBoCaiList(mSearchHome.getBoCaiList());
            localSearchGroup.setType(12);
            localSearchGroupList.add(localSearchGroup);
        }


        localSearchGroupList.addAll(getLocalHotSearchGroupList(mSearchHome.getHotKey()));


        //获取榜单数据
        getProgramRank(callback, localSearchGroupList);


    }

    private void getProgramRank(AjCallback<ArrayList<LocalSearchGroup>> callback, ArrayList<LocalSearchGroup> localSearchGroupList) {
        // Success and error both continue to getMusicRank, so a failed rank request only leaves
        // its own section out.
        rankModel.getProgramRank(new AjCallback<RankBean<RankBean.ProgramRankBean>>() {
            @Override
            public void onResponse(RankBean<RankBean.ProgramRankBean> response) {
                super.onResponse(response);
                if (response != null && ListUtil.exist(response.getList())) {
                    LocalSearchGroup localSearchGroup = new LocalSearchGroup();
                    ArrayList<RankBean.ProgramRankBean> all = (ArrayList<RankBean.ProgramRankBean>) response.getList();
                    // At most five entries are kept. The subList is copied so the group does not
                    // hold a view of the response list, and lists of five or fewer are used as
                    // returned.
                    localSearchGroup.programRankBeans = all.size() > 5 ? new ArrayList<>(all.subList(0, 5)) : all;
                    localSearchGroup.setType(13);
                    localSearchGroup.schema = response.getSchema();
                    localSearchGroupList.add(localSearchGroup);
                }
                getMusicRank(callback, localSearchGroupList);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                getMusicRank(callback, localSearchGroupList);
            }
        });
    }

    private void getMusicRank(AjCallback<ArrayList<LocalSearchGroup>> callback, ArrayList<LocalSearchGroup> localSearchGroupList) {
        rankModel.getMusicRank(new AjCallback<RankBean<RankBean.MusicRankBean>>() {
            @Override
            public void onResponse(RankBean<RankBean.MusicRankBean> response) {
                super.onResponse(response);
                if (response != null && ListUtil.exist(response.getList())) {
                    LocalSearchGroup localSearchGroup = new LocalSearchGroup();
                    ArrayList<RankBean.MusicRankBean> all = (ArrayList<RankBean.MusicRankBean>) response.getList();
                    localSearchGroup.musicRankBeans = all.size() > 5 ? new ArrayList<>(all.subList(0, 5)) : all;
                    localSearchGroup.setType(14);
                    localSearchGroup.schema = response.getSchema();
                    localSearchGroupList.add(localSearchGroup);
                }

                // The closing type 15 group is added only when some section exists, so an empty
                // result stays empty. This is reached on both success and error.
                if (localSearchGroupList.size() > 0) {
                    LocalSearchGroup localSearchGroup = new LocalSearchGroup();
                    localSearchGroup.setType(15);
                    localSearchGroupList.add(localSearchGroup);
                }
                if (callback != null) {
                    callback.onResponse(localSearchGroupList);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (localSearchGroupList.size() > 0) {
                    LocalSearchGroup localSearchGroup = new LocalSearchGroup();
                    localSearchGroup.setType(15);
                    localSearchGroupList.add(localSearchGroup);
                }
                if (callback != null) {
                    callback.onResponse(localSearchGroupList);
                }
            }
        });
    }

    /**
     * Wraps the stored search history as a type 3 group, skipping entries without a name. It
     * returns null when there is no history, but a group with no tags when every entry lacks a
     * name.
     */
    public LocalSearchGroup getLocalSearchGroup() {
        ArrayList<LocalSearch> searchs = SearchTagsDatabase.getInstance().searchSearchTagSingle(SearchTagsDatabase.T_HISTORY);
        if (ListUtil.exist(searchs)) {
            ArrayList<HotTag> tags = new ArrayList<>();
            for (LocalSearch search : searchs) {
                if (search.name == null) {
                    continue;
                }
                HotTag hotTagStr = new HotTag(search.name);
                tags.add(hotTagStr);
            }
            return new LocalSearchGroup(tags, 3);
        }
        return null;
    }

    private void getSearchHistoryData(ArrayList<LocalSearchGroup> localSearchGroupList) {
        LocalSearchGroup localSearchGroup = getLocalSearchGroup();
        if (localSearchGroup != null) {
            localSearchGroupList.add(localSearchGroup);
        }
    }

    /**
     * Returns the hot title group and the hot-word group together, or an empty list when
     * getHotWords yields no tags. The title flag is true when more than one page exists, that is,
     * when a refresh can change the words.
     */
    private ArrayList<LocalSearchGroup> getLocalHotSearchGroupList(SearchHome.HotKey hotKey) {
        ArrayList<LocalSearchGroup> localSearchGroupList = new ArrayList<>();
        ArrayList<HotTag> hotTags = getHotWords(hotKey);
        if (ListUtil.exist(hotTags)) {
            //热搜标题
            localSearchGroupList.add(new LocalSearchGroup(0, hotKeys.size() > 1));
            //热搜词
            LocalSearchGroup hotHistorySearchGroup = new LocalSearchGroup(hotTags, 1);
            localSearchGroupList.add(hotHistorySearchGroup);
        }
        return localSearchGroupList;
    }
}
