/*
 * Models the header data of a brand page, as sent by the server, and derives display state from
 * it. Most getters replace null with "" or with a fresh empty object; those fresh objects are not
 * stored, so changes made to them are lost. Several values come from the capacity list, a list of
 * BrandCapacityBean: getFansCount and getTypeName read the fans count from the TYPE_INFO entry,
 * and favoriteSuccess adjusts that same entry. Flags such as canPost, isCut, is_fav and is_self
 * arrive as strings or ints and are read as true only when they equal 1. getSerializableBusiness
 * exposes the brand id for stat reporting.
 */
package org.velbevik.brand.model.bean;

import android.text.TextUtils;

import com.belnoro.android.base.bean.CommunityMenu;
import com.belnoro.android.base.bean.HajimiTabPreviewBean;
import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BrandHeadBean implements Serializable, IBusiness {

    private List<BrandCapacityBean> capacity;
    private List<String> publish_capacity;
    public HajimiTabPreviewBean bocai_schedule;

    private BrandRankBean meta_rank;

    private long brand_id;
    private String brand_name;
    private String brand_img;
    private String brand_backgroup_img;
    private int sex;
    private String type_img;

    private String backgroup_url;
    private String channel_id;
    private String programId;
    private MediaData media_data;
    private String type_name;

    private int is_fav;
    private int brandShowType;

    public String fav_count;
    private int is_vip;
    private VipCard vip_card;
    private String integralText;
    private String integralUrl;
    private ArrayList<String> medalList;
    private String canPost;
    public String capacity_community;
    private int is_self;
    private int rank;
    private String rank_img;

    private String isCut;
    private String brand_skin_type;
    private DirectMsgBean direct_msg;
    private int sign;

    public String agentUrl;
    public String agentImgPath;

    private ArrayList<String> agentIntroList;//达人再推荐介绍语
    private ArrayList<CommunityMenu> communityMenuList;//社群发布内容类型选择
    private String welfareSchema;
    private String channelSchema;
    private int isNews;//是否是亲听新闻 1: 是
    private ShareInfo shareInfo;

    public ArrayList<String> getAgentIntroList() {
        // Returns a new empty list when the field is null; items added to that list are not kept
        // by the bean.
        return agentIntroList != null ? agentIntroList : new ArrayList<>();
    }

    public void setAgentIntroList(ArrayList<String> agentIntroList) {
        this.agentIntroList = agentIntroList;
    }

    public String getAgentUrl() {
        return agentUrl != null ? agentUrl : "";
    }

    public void setAgentUrl(String agentUrl) {
        this.agentUrl = agentUrl;
    }

    public String getAgentImgPath() {
        return agentImgPath != null ? agentImgPath : "";
    }

    public void setAgentImgPath(String agentImgPath) {
        this.agentImgPath = agentImgPath;
    }

    public int getIsNews() {
        return isNews;
    }

    public void setIsNews(int isNews) {
        this.isNews = isNews;
    }

    public boolean isQtNews() {
        return isNews == 1;
    }

    public boolean hasAgent(){
        // Needs both a non-empty agentUrl and an existing intro list. It checks the raw field, not
        // getAgentIntroArray, so the default intro never makes this true.
        return !TextUtils.isEmpty(agentUrl) && ListUtil.exist(agentIntroList);
    }

    public ArrayList<String> getAgentIntroArray(){
        if (ListUtil.exist(agentIntroList)) {
            return agentIntroList;
        }
        // Falls back to a one-item default intro when the server sent no list.
        ArrayList<String> defaultIntro = new ArrayList<>();
        defaultIntro.add("我是aha，又来推荐新功能啦！");
        return defaultIntro;
    }

    /**
     * 勋章
     */
    public String getMedalUrl() {
        if (ListUtil.exist(medalList)) {
            // Only the first medal is shown. An empty or null list gives "".
            return medalList.get(0);
        }
        return "";
    }

    public ArrayList<String> getMedalList() {
        return medalList != null ? medalList : new ArrayList<>();
    }

    public void setMedalList(ArrayList<String> mMedalList) {
        this.medalList = mMedalList;
    }


    public BrandRankBean getMeta_rank() {
        return meta_rank;
    }

    public void setMeta_rank(BrandRankBean meta_rank) {
        this.meta_rank = meta_rank;
    }

    public boolean isNetWorkSkin() {
        // Skin type "1" or "2" counts as a network skin, and "2" also marks the video variant.
        return getBrand_skin_type().equalsIgnoreCase("1") || isNetWorkSkinVideo();
    }

    public boolean isNetWorkSkinVideo() {
        return getBrand_skin_type().equalsIgnoreCase("2");
    }

    public String getBrand_skin_type() {
        return brand_skin_type != null ? brand_skin_type : "";
    }

    public void setBrand_skin_type(String brand_skin_type) {
        this.brand_skin_type = brand_skin_type;
    }

    public String getChannelSchema() {
        return channelSchema != null ? channelSchema : "";
    }

    public void setChannelSchema(String channelSchema) {
        this.channelSchema = channelSchema;
    }

    public String getWelfareSchema() {
        return welfareSchema != null ? welfareSchema : "";
    }

    public void setWelfareSchema(String welfareSchema) {
        this.welfareSchema = welfareSchema;
    }

    public VipCard getVip_card() {
        // A new VipCard is built when none was sent. Its isValid is false because its name and
        // schema are empty.
        return vip_card != null ? vip_card : new VipCard();
    }

    public void setVip_card(VipCard vip_card) {
        this.vip_card = vip_card;
    }

    public String getIntegralText() {
        return integralText != null ? integralText : "";
    }

    public String getIntegralUrl() {
        return integralUrl != null ? integralUrl : "";
    }

    public String getFansCount() {
        String fansCount = null;

        // Scans every capacity, so if more than one TYPE_INFO entry exists, the last one's
        // formatted fav count wins.
        for (BrandCapacityBean munuBean : getCapacity()) {
            if (munuBean != null && munuBean.getCapacityId() == BrandCapacityBean.TYPE_INFO) {
                fansCount = munuBean.getFavCount();
            }
        }

        // With a type name present, the text is prefixed by "| " so it can follow the type name on
        // the same line. Without a type name it stands alone. A count that stoi reads as negative
        // gives "".
        if (!TextUtils.isEmpty(type_name) && !TextUtils.isEmpty(fansCount) && NumberUtil.stoi(fansCount) >= 0) {
            return String.format(Locale.CHINA, "| 粉丝 %s", fansCount);
        } else if (!TextUtils.isEmpty(fansCount) && NumberUtil.stoi(fansCount) >= 0) {
            return String.format(Locale.CHINA, "粉丝 %s", fansCount);
        }

        return "";
    }

    public boolean isCommunityBrand() {
        return StringUtils.getStringData(capacity_community).equalsIgnoreCase("1");
    }

    public boolean containsPostVideo() {

        // getPublish_capacity yields an empty list when the field is null, so the loop then ends
        // at once and the result is false.
        for (int i = 0; i < getPublish_capacity().size(); i++) {
            String p = getPublish_capacity().get(i);
            if (!TextUtils.isEmpty(p) && "20".equalsIgnoreCase(p)) {
                return true;
            }
        }
        return false;
    }

    public MediaData getMediaData() {
        return media_data != null ? media_data : new MediaData();
    }

    public ArrayList<CommunityMenu> getCommunityMenuList() {
        return communityMenuList;
    }

    public void setCommunityMenuList(ArrayList<CommunityMenu> communityMenuList) {
        this.communityMenuList = communityMenuList;
    }

    public List<String> getPublish_capacity() {
        return publish_capacity != null ? publish_capacity : new ArrayList<>();
    }

    public long getChannelId() {
        return NumberUtil.stol(channel_id);
    }

    public void setChannelId(long channelId) {
        this.channel_id = String.valueOf(channelId);
    }

    public boolean isCanPlayBrandAudio() {
        // Checks the raw field, because getMediaData would hand back a new MediaData instead of
        // null.
        return media_data != null && media_data.isLegal();
    }

    public boolean canPost() {
        return NumberUtil.stoi(canPost) == 1;
    }

    public boolean isCut() {
        return NumberUtil.stoi(isCut) == 1;
    }

    public long getProgramId() {
        return NumberUtil.stol(programId);
    }

    public void setProgramId(long programId) {
        this.programId = String.valueOf(programId);
    }

    public boolean getIsSelf() {
        return is_self == 1;
    }

    public String getBrandBackgroupImg() {
        return brand_backgroup_img != null ? brand_backgroup_img : "";
    }

    public ShareInfo getShareInfo() {
        return shareInfo != null ? shareInfo : new ShareInfo();
    }

    public void setShareInfo(ShareInfo info) {
        this.shareInfo = info;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTypeName() {
        // When there is no fans text, or the skin is a network skin, the full name is shown with a
        // trailing space. Otherwise a name whose StringUtils.getStringByteAscii measure exceeds 10
        // is cut with getLimitString(…, 10) and given "...", which makes room for the fans text.
        if (getFansCount().length() == 0 || isNetWorkSkin()) {
            return type_name != null ? type_name + " " : "";
        } else {
            return type_name != null ? StringUtils.getStringByteAscii(type_name) > 10 ? StringUtils.getLimitString(type_name, 10) + "..." : type_name + " " : "";
        }
    }

    public void setTypeName(String type_name) {
        this.type_name = type_name;
    }

    public String getTypeImg() {
        return type_img != null ? type_img : "";
    }

    public long getBrandId() {
        return brand_id;
    }

    public void setBrandId(long brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrandName() {
        return brand_name != null ? brand_name : "";
    }

    public String getBrandImg() {
        return brand_img != null ? brand_img : "";
    }

    public boolean getIsFav() {
        return is_fav == 1;
    }

    public void setIsFav(int isFav) {
        this.is_fav = isFav;
    }

    public DirectMsgBean getDirectMsg() {
        return direct_msg != null ? direct_msg : new DirectMsgBean();
    }

    public String getBackgroup_url() {
        return backgroup_url != null ? backgroup_url : "";
    }

    /**
     * Must run after setIsFav has stored the new state: it reads getIsFav to choose +1 or -1. For
     * example, a count of 5 with is_fav now 1 becomes 6. Entries with a negative count are left
     * unchanged.
     */
    public void favoriteSuccess() {

        for (BrandCapacityBean munuBean : getCapacity()) {
            if (munuBean != null && munuBean.getCapacityId() == BrandCapacityBean.TYPE_INFO) {
                if (munuBean.getIntegerFavCount() >= 0) {
                    munuBean.setFavCount(munuBean.getIntegerFavCount() + (getIsFav() ? 1 : -1));
                }
            }
        }
    }

    public boolean isJustShowIntro() {

        if (capacity != null) {

            // Works on a copy so that removing the fans entry leaves capacity untouched.
            ArrayList<BrandCapacityBean> capacityArrayList = new ArrayList<>(capacity);
            //去除粉丝
            for (BrandCapacityBean mBrandCapacityBean : capacityArrayList) {
                if (mBrandCapacityBean != null && mBrandCapacityBean.getCapacityId() == BrandCapacityBean.TYPE_INFO) {
                    capacityArrayList.remove(mBrandCapacityBean);
                    // Only the first TYPE_INFO entry is removed. The break ends the for-each right
                    // after the remove, before the iterator advances over the modified list.
                    break;
                }
            }

            // True only when exactly one entry is left and it is TYPE_INTRO. For example, [INFO,
            // INTRO] gives true, while [INTRO, PROGRAM] or [INFO, INFO, INTRO] give false.
            if (capacityArrayList.size() == 1) {
                BrandCapacityBean mBrandCapacityBean = capacityArrayList.get(0);
                if (mBrandCapacityBean != null && mBrandCapacityBean.getCapacityId() == BrandCapacityBean.TYPE_INTRO) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getBrandShowType() {
        return brandShowType;
    }

    public List<BrandCapacityBean> getCapacity() {
        return capacity != null ? capacity : new ArrayList<>();
    }

    @Override
    public Business getSerializableBusiness(int position, int[] path) {

        // Builds the stat record: the model name is this class's simple name, the value map
        // carries only brandId, and the list position is set from the argument.
        Business business = new Business();
        String cnname = BrandHeadBean.class.getSimpleName();
        business.setModelName(cnname);

        HashMap<String, Object> valueMap = new HashMap<>();
        StatUtil.tryAddId(valueMap, "brandId", brand_id);
        business.setModelValue(valueMap);
        business.setPosition(position);

        return business;
    }

    /**
     * 是否签到按钮 0，没有，图标赋值为1
     */
    public int getSign() {
        return sign;
    }

    public static class VipCard implements Serializable {

        /**
         * 显示 0，隐藏1
         */
        private String show_card;
        /**
         * 会员名
         */
        private String card_name;
        /**
         * 是否购买 0、未购 1、已购
         */
        private String is_buy;
        private String schema;

        public String getShow_card() {
            return show_card != null ? show_card : "";
        }

        public void setShow_card(String show_card) {
            this.show_card = show_card;
        }

        public String getCard_name() {
            return card_name != null ? card_name : "";
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getIs_buy() {
            return is_buy != null ? is_buy : "";
        }

        public void setIs_buy(String is_buy) {
            this.is_buy = is_buy;
        }

        public String getSchema() {
            return schema != null ? schema : "";
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        /**
         * A card counts as valid only when both its name and its schema are non-empty. show_card
         * and is_buy play no part in this check.
         */
        public boolean isValid() {
            return getCard_name().length() > 0 && getSchema().length() > 0;
        }
    }

    /**
     * Holds a direct-message entry with an id, a title and a type. Each getter returns "" in place
     * of null.
     */
    public static class DirectMsgBean implements Serializable {
        /**
         * type
         * "1",内容
         * "2",交流
         * "3",回答
         */
        private String id;
        private String title;
        private String type;

        public String getId() {
            return id != null ? id : "";
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type != null ? type : "";
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title != null ? title : "";
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
