/*
 * Collects search analytics. It keeps the current search's info and counters, builds event
 * parameter maps from search results, and sends them through AnalyseManager. Callers create a
 * search id, set scene, value, duration and page depth, then report results and clicked entries.
 * quitSearchStat sends a summary and resets the counters. A clicked entry's parameters are kept so
 * a later stay event can reuse them: page entries are closed by setSearchPageResultEntryStayStat,
 * and played entries by the media callbacks. The media callbacks add up play time until a status
 * change, a new play, or RESULT_PLAY_ENTRY_MAX_TIME. Every event is skipped while the search id is
 * blank.
 */
package org.velbevik.search.stat;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.stat.analyse.AnalyseManager;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.utils.SystemUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.search.model.local.LocalSearchResult;

public class SearchBurriedPointManager implements IMediaListener {
    
    public static final int RESULT_PLAY_ENTRY_MAX_TIME = 15; // 结果内容检索播放最大时间（s）
    public static final int RESULT_TITLE_MAX_LENGTH = 60; // 返回标题最大长度

    /**
     * Created eagerly when the class loads, so the media listener is registered once, at first use
     * of the class.
     */
    private static SearchBurriedPointManager mInstance = new SearchBurriedPointManager();

    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();

    /**
     * Holds the per-search fields whose parameter map is copied into each event.
     */
    private SearchStatInfo searchStatInfo;

    private int searchResultPageDepth; // 搜索结果页面深度
    /**
     * Non-zero only while a played result is being timed; the media callbacks do nothing while it
     * is 0 or less.
     */
    private long startPlayResultTime; // 开始结果播放的时间
    /**
     * Media time seen at the previous counted progress callback, used to get the step since then.
     */
    private double lastPlayTime; // 最后播放时间
    /**
     * Accumulated play time of the current result, built from small progress steps only.
     */
    private double playedTime; // 已经播放时间
    /**
     * Total search time in milliseconds; events report it as whole seconds, rounded up.
     */
    private double searchDuration; // 搜索持续时长

    /**
     * Parameters of the last clicked page-type entry, waiting for its stay duration.
     */
    private HashMap<String, Object> lastResultEntryParam;
    /**
     * Parameters of the last clicked play entry, waiting for its play duration from the media
     * callbacks.
     */
    private HashMap<String, Object> lastPlayEntryParam;


    public static SearchBurriedPointManager sharedInstance() {
        return mInstance;
    }

    /**
     * Media listening is registered only in the main process, so in other processes play stay
     * events are sent only when a new play starts.
     */
    private SearchBurriedPointManager() {
        searchStatInfo = new SearchStatInfo();
        // 设置媒体状态监听
        if (SystemUtil.isMainProcess(AppManager.INSTANCE.getApplication())) {
            MediaManager.sharedInstance().addListener(this);
        }
    }

    public void createSearchId() {
        // The id is the app UUID followed by the current time in milliseconds, so each call starts
        // a new search id.
        searchStatInfo.setSearchId(String.format(Locale.CHINA, "%s%s", AppManager.getInstance().getUUID(), System.currentTimeMillis()));
        searchStatInfo.setSearchFrom("internal");
    }

    public void setStartPlayResultTime(long startPlayResultTime) {
        // If a previous play is still being timed, its stay event is sent with the time gathered
        // so far before the new start time replaces it.
        if (this.startPlayResultTime > 0) { // 判断是否新的播放
            sendSearchPlayResultEntryStayStat(playedTime);
        }
        this.startPlayResultTime = startPlayResultTime;
    }

    public void setSearchScene(String searchScene) {
        searchStatInfo.setSearchScene(searchScene);
    }

    public void setSearchValue(String searchValue) {
        searchStatInfo.setSearchValue(searchValue);
    }

    /**
     * Zero and negative durations are ignored, so the total only grows.
     */
    public void addSearchDuration(long searchDuration) {
        if (searchDuration > 0) {
            this.searchDuration += searchDuration;
        }
    }

    public double getSearchDuration() {
        return searchDuration;
    }

    public void setSearchAgain(int searchAgain) {
        searchStatInfo.setSearchAgain(searchAgain);
    }

    /**
     * Keeps the deepest page reached as a 1-based count. Example: pageIndex 2 sets depth 3, and a
     * later pageIndex 1 leaves it at 3.
     */
    public void setSearchResultPageDepth(int pageIndex) {
        if (searchResultPageDepth < pageIndex + 1) {
            searchResultPageDepth = pageIndex + 1;
        }
    }

    // 页面结果内容停留
    public void setSearchPageResultEntryStayStat(double duration) {
        // Nothing is sent unless a page-type entry was clicked since the last stay event.
        if (lastResultEntryParam == null) {
            return;
        }

        // The duration arrives in milliseconds and is sent as whole seconds, rounded up and capped
        // at RESULT_PLAY_ENTRY_MAX_TIME. Example: 4200 gives 5, and 20000 gives 15.
        lastResultEntryParam.put("stay_duration", Math.min(RESULT_PLAY_ENTRY_MAX_TIME, Math.ceil(duration / 1000.0)));

        // The saved entry is cleared on both paths, so each clicked page entry yields at most one
        // stay event.
        if (StringUtils.isBlank(searchStatInfo.getSearchId())) {
            lastResultEntryParam = null;
            return;
        }
        AnalyseManager.INSTANCE.track("search_result_stay", lastResultEntryParam);
        lastResultEntryParam = null;
    }

    /**
     * searchDuration is in milliseconds and searchResultPageDepth is 0-based here, hence the /1000
     * rounding and the +1 below.
     */
    public void sendSearchResultEntryStat(LocalSearchResult searchResult, String entryPage, String entryType, double searchDuration, int searchResultPageDepth) {
        HashMap<String, Object> param = new HashMap<>(searchStatInfo.getStatInfoParam());
        param.put("search_entry_page", entryPage);// 点击展示的页面
        param.put("search_entry_content_type", getSearchContentType(searchResult)); // 点击的内容类型，包括电台、音频专辑、视频专辑、视频、音频、品牌主、广场主题、专题详情、插件；
        param.put("search_entry_result_type", entryType); // 点击的结果类型，包括页面、内容
        param.put("search_duration", Math.ceil(searchDuration / 1000.0)); // 点击时的搜索历史时长（s）
        param.put("search_result_page_depth", searchResultPageDepth + 1);// 搜索结果页面深度
        // Adds the content id and title keys for the result's group type.
        param.putAll(getSearchContentData(searchResult));
        // The entry is kept, as a copy, for its later stay event even when the search id is blank.
        // "page", in any letter case, goes to the page slot and any other type to the play slot.
        if (entryType.equalsIgnoreCase("page")) {
            lastResultEntryParam = new HashMap<>(param);
        } else {
            lastPlayEntryParam = new HashMap<>(param);
        }
        if (StringUtils.isBlank(searchStatInfo.getSearchId())) {
            return;
        }
        AnalyseManager.INSTANCE.track("search_entry", param);
    }

    public void increaseSearchTimes() {
        searchStatInfo.increaseSearchTimes();
    }

    /**
     * Sends the session summary and then resets the counters and search info, whether or not the
     * event was sent.
     */
    public void quitSearchStat() {
        HashMap<String, Object> param = new HashMap<>(searchStatInfo.getStatInfoParam());
        param.put("search_duration", Math.ceil(searchDuration / 1000.0));// 搜索历史时长（s）
        // No +1 here because setSearchResultPageDepth already stores the 1-based depth.
        param.put("search_result_page_depth", searchResultPageDepth);
        if (StringUtils.isBlank(searchStatInfo.getSearchId())) {
            resetSearchInfo();
            return;
        }
        AnalyseManager.INSTANCE.track("quit_search", param);
        resetSearchInfo();
    }

    public void searchResultStat(ArrayList<LocalSearchResult> searchResults) {
        HashMap<String, Object> param = new HashMap<>(searchStatInfo.getStatInfoParam());
        // Result id and title lists are added only when the result list has entries; otherwise
        // just the base search info is sent.
        if (ListUtil.exist(searchResults)) {
            getSearchResultSet(param, searchResults);
        }
        if (StringUtils.isBlank(searchStatInfo.getSearchId())) {
            return;
        }
        AnalyseManager.INSTANCE.track("search", param);
    }

    /**
     * duration here is in play-time units, not milliseconds, so it is only rounded up and capped,
     * not divided.
     */
    private void sendSearchPlayResultEntryStayStat(double duration) {
        if (lastPlayEntryParam != null) {
            // Example: a playedTime of 7.2 is sent as 8, and anything from 15 up is sent as 15.
            lastPlayEntryParam.put("stay_duration", Math.min(RESULT_PLAY_ENTRY_MAX_TIME, Math.ceil(duration)));

            if (StringUtils.isBlank(searchStatInfo.getSearchId())) {
                lastPlayEntryParam = null;
            } else {
                AnalyseManager.INSTANCE.track("search_result_stay", lastPlayEntryParam);
            }

            lastPlayEntryParam = null;
        }

        // Reset whether or not an entry was pending, so timing stops until setStartPlayResultTime
        // is called again.
        playedTime = 0;
        lastPlayTime = 0;
        startPlayResultTime = 0;
    }

    /**
     * Maps the result's group type to the content type label sent in events. A type outside 1 to 9
     * gives an empty string.
     */
    private String getSearchContentType(LocalSearchResult searchResult) {
        String param ="";
        switch (searchResult.getSearchGroup().getGroupType()){
            case 1:{
                param ="brand";
                break;
            }
            case 2:
                param ="audio_album";
                break;
            case 3:
                param ="audio";
                break;
            case 4:
                param ="topic";
                break;
            case 5:
                param ="video";
                break;
            case 6:
                param ="video_album";
                break;
            case 7:
                param ="hotradio";
                break;
            case 8:
                param ="zhuanti";
                break;
            case 9:
                param ="plugin";
                break;
        }
        return param;
    }

    /**
     * Builds the type-specific id and title keys for one clicked result. Some types send the id
     * parsed to a number and others send the raw content id string.
     */
    private HashMap<String, Object> getSearchContentData(LocalSearchResult searchResult) {
        HashMap<String, Object> param = new HashMap<>();
        String content_id;
        // Parsed once up front even for types that use the string form.
        long id = NumberUtil.stol(searchResult.getItem().getContentId());
        content_id = searchResult.getItem().getContentId();
        switch (searchResult.getSearchGroup().getGroupType()){
            case 1:{
                param.put("owner_id", id);
                param.put("owner", searchResult.getItem().getBrand().brand_name);
                param.put("is_live", searchResult.getItem().getBrand().is_live == 1);
                break;
            }
            case 2:
                param.put("audio_album_id", content_id);
                param.put("audio_album_title", searchResult.getItem().getAudioAlbum().subject);
                break;
            case 3:
                param.put("phid", id);
                param.put("audio_title", searchResult.getItem().getAudio().subject);
                break;
            case 4:
                param.put("topic_id", id);
                param.put("topic_title", searchResult.getItem().getTopic().subject);
                break;
            case 5:
                param.put("video_id", id);
                param.put("video_title", searchResult.getItem().getVideo().title);
                break;
            case 6:
                param.put("video_album_id", content_id);
                param.put("video_album_title", searchResult.getItem().getVideoAlbum().subject);
                break;
            case 7:
                param.put("hotradio_id", content_id);
                param.put("hotradio_title", searchResult.getItem().getHotStation().getName());
                break;
            // Group type 8 takes its title from the plugin field, like type 9.
            case 8:  {
                param.put("zhuanti_id", content_id);
                param.put("zhuanti_title", searchResult.getItem().getPlugin().subject);
                break;
            }
            case 9:
                param.put("plugin_id", content_id);
                param.put("plugin_title", searchResult.getItem().getPlugin().subject);
                break;
        }
        return param;
    }

    /**
     * Checks group types 1 to 9 in turn. For each type present in the results it adds a list of
     * ids and a list of titles under that type's return_ keys. Types with no results add no keys.
     */
    private void getSearchResultSet(HashMap<String, Object> param, ArrayList<LocalSearchResult> searchResults) {
        ArrayList<LocalSearchResult> filterList;
        filterList = getFilterList(searchResults, 1);
        if (ListUtil.exist(filterList)) {
            param.put("return_owner_id", getContentIdList(filterList));
            param.put("return_owner_name", getContentTitleList(filterList, 1));
        }

        filterList = getFilterList(searchResults, 2);
        if (ListUtil.exist(filterList)) {
            param.put("return_audio_album_id", getContentIdList(filterList));
            param.put("return_audio_album_title", getContentTitleList(filterList, 2));
        }

        filterList = getFilterList(searchResults, 3);
        if (ListUtil.exist(filterList)) {
            param.put("return_phid", getContentIdList(filterList));
            param.put("return_audio_title", getContentTitleList(filterList, 3));
        }
        filterList = getFilterList(searchResults, 4);
        if (ListUtil.exist(filterList)) {
            param.put("return_topic_id", getContentIdList(filterList));
            param.put("return_topic_title", getContentTitleList(filterList, 4));
        }
        filterList = getFilterList(searchResults, 5);
        if (ListUtil.exist(filterList)) {
            param.put("return_video_id", getContentIdList(filterList));
            param.put("return_video_title", getContentTitleList(filterList, 5));
        }
        filterList = getFilterList(searchResults, 6);
        if (ListUtil.exist(filterList)) {
            param.put("return_video_album_id", getContentIdList(filterList));
            param.put("return_video_album_title", getContentTitleList(filterList, 6));
        }

        filterList = getFilterList(searchResults, 7);
        if (ListUtil.exist(filterList)) {
            param.put("return_hotradio_id", getContentIdList(filterList));
            param.put("return_hotradio_title", getContentTitleList(filterList, 7));
        }
        filterList = getFilterList(searchResults, 8);
        if (ListUtil.exist(filterList)) {
            param.put("return_zhuanti_id", getContentIdList(filterList));
            param.put("return_zhuanti_title", getContentTitleList(filterList, 8));
        }

        filterList = getFilterList(searchResults, 9);
        if (ListUtil.exist(filterList)) {
            param.put("return_plugin_id", getContentIdList(filterList));
            param.put("return_plugin_title", getContentTitleList(filterList, 9));
        }
    }

    /**
     * Blank content ids are skipped, so for one type the id list and the title list need not line
     * up index by index.
     */
    private ArrayList<String> getContentIdList(ArrayList<LocalSearchResult> list) {
        ArrayList<String> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalSearchResult searchResult = list.get(i);
            if (!StringUtils.isBlank(searchResult.getItem().getContentId())) {
                resultList.add(searchResult.getItem().getContentId());
            }
        }

        return resultList;
    }


    /**
     * Picks the title field by group type, skips blank titles, and limits each title to
     * RESULT_TITLE_MAX_LENGTH through StringUtils.getStringLimitLength.
     */
    private ArrayList<String> getContentTitleList(ArrayList<LocalSearchResult> list, final int type) {
        ArrayList<String> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalSearchResult searchResult = list.get(i);
            switch (type){
                case 1:{
                    if (!StringUtils.isBlank(searchResult.getItem().getBrand().brand_name)){
                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getBrand().brand_name, RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
                case 2:{
                    if (!StringUtils.isBlank(searchResult.getItem().getAudioAlbum().subject)){
                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getAudioAlbum().subject, RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
                case 3:{
                    if (!StringUtils.isBlank(searchResult.getItem().getAudio().subject)){
                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getAudio().subject, RESULT_TITLE_MAX_LENGTH));

                    }
                    break;
                }
                case 4:{
                    if (!StringUtils.isBlank(searchResult.getItem().getTopic().subject)){

                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getTopic().subject, RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
                case 5:{
                    if (!StringUtils.isBlank(searchResult.getItem().getVideo().title)){

                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getVideo().title, RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
                case 6:{
                    if (!StringUtils.isBlank(searchResult.getItem().getVideoAlbum().subject)){

                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getVideoAlbum().subject, RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
                case 7:{
                    if (!StringUtils.isBlank(searchResult.getItem().getHotStation().getName())){
                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getHotStation().getName(), RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
                // Types 8 and 9 both read their title from the plugin subject.
                case 8:
                case 9:  {
                    if (!StringUtils.isBlank(searchResult.getItem().getPlugin().subject)){
                        resultList.add(StringUtils.getStringLimitLength(searchResult.getItem().getPlugin().subject, RESULT_TITLE_MAX_LENGTH));
                    }
                    break;
                }
            }

        }
        return resultList;
    }

    /**
     * Returns the results of one group type in their original order; an empty list if none match.
     */
    private ArrayList<LocalSearchResult> getFilterList(ArrayList<LocalSearchResult> list, int type) {
        ArrayList<LocalSearchResult> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalSearchResult searchResult = list.get(i);
            if (searchResult.getSearchGroup().getGroupType() == type) {
                resultList.add(searchResult);
            }
        }
        return resultList;
    }

    /**
     * Clears the counters and the search info. The two pending entry maps are not touched here.
     */
    private void resetSearchInfo() {
        searchResultPageDepth = 0;
        startPlayResultTime = 0;
        lastPlayTime = 0;
        playedTime = 0;
        searchDuration = 0;
        searchStatInfo.resetSearchInfo();
    }

    /**
     * Ends the current play timing when the media reports a status change.
     */
    @Override
    public void didStatusChanged(MediaContext context) {
        // 没有正在统计的结果播放时不处理
        if (startPlayResultTime <= 0) {
            return;
        }
        // States 1 to 4 close the timed play and send its stay event with the time counted so far;
        // other states leave the timing running.
        switch (context.mediaStatus.state) {
            case 1:
            case 2:
            case 3:
            case 4: {
                sendSearchPlayResultEntryStayStat(playedTime);
                break;
            }
        }
    }

    /**
     * Adds up play time of the current result from progress callbacks. It sends the stay event
     * itself once RESULT_PLAY_ENTRY_MAX_TIME is reached.
     */
    @Override
    public void didProgressChanged(MediaContext context) {
        // Callbacks are throttled, so only those that progressIntervalUtil reports as far enough
        // apart are counted.
        if (!progressIntervalUtil.isProgressIntervalEnough(1)) {
            return;
        }
        if (startPlayResultTime <= 0) {
            return;
        }
        // Step is the media time moved since the last counted callback. On the first callback
        // after a start, lastPlayTime is 0, so the step is the full current time.
        double lastPlayedTime = context.mediaStatus.time - lastPlayTime;
        // Only steps strictly between 0 and 3 count, so seeks, jumps back and the large first step
        // are not counted as play. Example: times 40, 41, 42 add 0 (40 is skipped), then 1 and 1,
        // for a playedTime of 2.
        if (lastPlayedTime > 0 && lastPlayedTime < 3) { // 限制超过3s跳过
            playedTime += lastPlayedTime;
        }
        // Updated even when the step was skipped, so counting resumes from the new position after
        // a seek.
        lastPlayTime = context.mediaStatus.time;
        // At the cap the event is sent with exactly the cap, and the timing is reset so no second
        // event follows for this play.
        if (playedTime >= RESULT_PLAY_ENTRY_MAX_TIME) {
            sendSearchPlayResultEntryStayStat(RESULT_PLAY_ENTRY_MAX_TIME);
        }

    }

    /**
     * Progress interval reported to the media listener contract.
     */
    @Override
    public long getProgressInterval() {
        return 1000;
    }

}
