/*
 * Holds one row of the search page as a tagged union: the type code says which payload field is
 * meaningful, and most constructors set one payload together with its matching type. The list
 * getters return an empty list when a field is null. compareTo moves history rows ahead of every
 * other row and leaves the rest in place. setAdvContent links an ad's content to the place the row
 * was built with.
 */
package org.velbevik.search.model.local;

import com.belnoro.android.base.bean.Program;

import java.util.ArrayList;

import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.model.AdvPlace;
import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.bean.RankBean;
import org.velbevik.search.model.bean.SearchHome;

/**
 * desc:小组件实体类
 * <p>
 */
public class LocalSearchGroup implements Comparable<LocalSearchGroup> {

    public static final int T_HOT_HEADER = 0;
    public static final int T_HOT = 1;
    public static final int T_HISTORY_HEADER = 2;
    public static final int T_HISTORY = 3;
    public static final int  T_ADV= 4;
    public static final int T_REC_PROGRAM_HEADER = 5;
    public static final int T_REC_PROGRAM = 6;

    public static final int T_KEYWORD_HEADER = 7;
    public static final int  T_ADV2= 8;
    @Deprecated
    public static final int T_KEYWORD = 8;
    public static final int T_AUDIOCATEGORY = 9;
    public static final int T_AUDIOCATEGORY_HEADER = 10;
    public static final int T_RANK_LIST = 11;
    public static final int T_NET_LIVE = 12;//电台直播
    //老年人模式
    public static final int T_ELDER_PROGRAM_RANK = 13;//节目排行榜
    public static final int T_ELDER_SONG_RANK = 14;//歌曲排行榜
    public static final int T_ELDER_FOOTER = 15;//底部

    private ArrayList<HotTag> tagList;

    private ArrayList<AudioCategory> audioCategories;
    private ArrayList<BoCaiBean> boCaiList;

    private SearchHome.HotImg hotImg;
    private Program program;
    private AdvPlace advPlace;
    private AdvContent advContent;

    /**
     * Selects the row kind from the T_ constants. Most constructors fix it, but the hot-tag and
     * history constructors take it from the caller, and setType can change it later.
     */
    private int type;
    /**
     * Only the (int, Boolean) constructor sets this. It stays null otherwise, so unboxing
     * getShowMore() on any other row throws.
     */
    private Boolean isShowMore;//历史纪录 展示更多

    /**
     * Public and never assigned here. Callers fill it directly, and getMusicRankBeans hides a null
     * behind an empty list.
     */
    public ArrayList<RankBean.MusicRankBean> musicRankBeans;
    public ArrayList<RankBean.ProgramRankBean> programRankBeans;
    public String schema;

    public LocalSearchGroup() {
    }

    //热门标签
    public LocalSearchGroup(ArrayList<HotTag> hotTags, int type) {
        this.tagList = hotTags;
        this.type = type;
    }

    //搜索历史
    public LocalSearchGroup(int type, Boolean isShowMore) {
        // Starts with a stored empty list, so entries added through getTagList() are kept. Without
        // it, getTagList would hand out a fresh list that is then discarded.
        tagList = new ArrayList<>();
        this.type = type;
        this.isShowMore = isShowMore;
    }

    //推荐节目
    public LocalSearchGroup(Program program) {
        this.program = program;
        this.type = T_REC_PROGRAM;
    }

    //品牌推荐
    public LocalSearchGroup(SearchHome.HotImg hotImg) {
        this.hotImg = hotImg;
        this.type = T_ADV;
    }
    //品牌推荐
    public LocalSearchGroup(AdvPlace advPlace) {
        this.advPlace = advPlace;
        this.type = T_ADV2;
    }

    /**
     * audioCategories may be null, and getAudioCategories, unlike the other list getters, returns
     * it unchanged.
     */
    public LocalSearchGroup(ArrayList<AudioCategory> categoryList) {
        this.audioCategories = categoryList;
        this.type = T_AUDIOCATEGORY;
    }

    public String getSchema() {
        return schema==null?"":schema;
    }

    public ArrayList<RankBean.MusicRankBean> getMusicRankBeans() {
        // A null field yields a new empty list on each call, so items added to the returned list
        // are not stored back.
        return musicRankBeans == null ? new ArrayList<RankBean.MusicRankBean>() : musicRankBeans;
    }

    public ArrayList<RankBean.ProgramRankBean> getProgramRankBeans() {
        return programRankBeans == null ? new ArrayList<RankBean.ProgramRankBean>() : programRankBeans;
    }

    public Boolean getShowMore() {
        return isShowMore;
    }

    /**
     * Plain equality on the type code, so isThis(T_REC_PROGRAM) is true for rows built from a
     * Program.
     */
    public boolean isThis(int t) {
        return this.type == t;
    }

    public int getType() {
        return type;
    }

    public Program getProgram() {
        return program;
    }

    public SearchHome.HotImg getHotImg() {
        return hotImg;
    }

    public ArrayList<HotTag> getTagList() {
        return tagList == null ? new ArrayList<HotTag>() : tagList;
    }

    public void setTagList(ArrayList<HotTag> val) {
        tagList = val;
    }

    public ArrayList<AudioCategory> getAudioCategories() {
        return audioCategories;
    }

    public AdvPlace getAdvPlace() {
        return advPlace;
    }

    public AdvContent getAdvContent() {
        return advContent;
    }

    public void setAdvContent(AdvContent advContent) {
        this.advContent = advContent;
        // Copies place type and pid from the AdvPlace given at construction onto the passed
        // content, changing that object. A row built without an AdvPlace stores the content
        // unchanged.
        if (advPlace!=null&&this.advContent!=null){
            this.advContent.setPlace_type(advPlace.getPlace_type());
            this.advContent.setPid(advPlace.getPid());
        }
    }

    public ArrayList<BoCaiBean> getBoCaiList() {
        return boCaiList == null ? new ArrayList<BoCaiBean>() : boCaiList;
    }

    public void setBoCaiList(ArrayList<BoCaiBean> boCaiList) {
        this.boCaiList = boCaiList;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only orders history groups, which compare as smaller than any other group; two history
     * groups, like all other pairs, compare equal, so the sort keeps their order.
     */
    @Override
    public int compareTo(LocalSearchGroup t) {
        // Example: rows of types [HOT, HISTORY, ADV] passed through a stable sort come out as
        // [HISTORY, HOT, ADV].
        if (type == T_HISTORY) {
            return t.type == T_HISTORY ? 0 : -1;
        } else {
            return t.type == T_HISTORY ? 1 : 0;
        }
    }
}
