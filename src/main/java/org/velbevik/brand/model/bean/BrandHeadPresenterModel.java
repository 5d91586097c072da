/*
 * Flattens presenter and program records into one display model for the brand header. The two
 * static converters copy fields from PresenterBean or Program lists into new instances. The
 * getters hand back display text: several strings pass through StringUtils.getStringData, and
 * NumberUtil.getViewCountW turns the three counters into strings. The counters are also public
 * ints, so code can still read the raw numbers directly. Fields that a converter does not set keep
 * their defaults of null or 0.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandHeadPresenterModel {
    private String presenter; //主持人
    private String name;
    private String prgramId;   //节目id
    private String imgPath;   //图标
    private String program;   //节目名称
    /**
     * Raw post count; getTopicCount returns it as formatted text, and setTopicCount writes it
     * here.
     */
    public int topic_count; //发帖数量
    public int reply_count; //互动次数
    public int fav_count;   //收藏数量
    private String schema; //跳转参数
    private String url;
    /**
     * Neither converter fills parentPrgramId, userId or willLive, so after conversion they stay
     * null or 0 unless they are set afterwards.
     */
    private String parentPrgramId;
    private String userId;
    /**
     * Only the converters set this field; there is no setter, unlike willLive.
     */
    private int live;
    private int willLive;
    public String getPresenter() {
        return presenter == null ? "" : presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getName() {
        return StringUtils.getStringData(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrgramId() {
        return prgramId;
    }

    public void setPrgramId(String prgramId) {
        this.prgramId = prgramId;
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProgram() {
        return StringUtils.getStringData(program);
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * Returns text, not the int; read the public field when a number is needed.
     */
    public String getTopicCount() {
        return NumberUtil.getViewCountW(topic_count);
    }

    public void setTopicCount(int topic_count) {
        this.topic_count = topic_count;
    }

    public String getReplyCount() {
        return NumberUtil.getViewCountW(reply_count);
    }

    public void setReplyCount(int reply_count) {
        this.reply_count = reply_count;
    }

    public String getFavCount() {
        return NumberUtil.getViewCountW(fav_count);
    }

    public void setFavCount(int fav_count) {
        this.fav_count = fav_count;
    }

    public String getSchema() {
        return StringUtils.getStringData(schema);
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParentPrgramId() {
        return parentPrgramId;
    }

    public void setParentPrgramId(String parentPrgramId) {
        this.parentPrgramId = parentPrgramId;
    }

    public int getLive() {
        return live;
    }

    public int getWillLive() {
        return willLive;
    }

    public void setWillLive(int willLive) {
        this.willLive = willLive;
    }

    /**
     * 转化数据
     */
    public static List<BrandHeadPresenterModel> converPresenterData(List<PresenterBean> list) {
        // Always returns a new list, which is empty when ListUtil.exist rejects the input, so
        // callers never receive null.
        List<BrandHeadPresenterModel> models = new ArrayList<>();
        if (!ListUtil.exist(list)) {
            return models;
        }
        for (int i = 0; i < list.size(); i++) {
            BrandHeadPresenterModel model = new BrandHeadPresenterModel();
            model.name = list.get(i).getName();
            // For presenter entries, prgramId holds the value of getUserId.
            model.prgramId = list.get(i).getUserId();
            model.imgPath = list.get(i).getImgPath();
            model.program = list.get(i).getProgram();
            // Counts are copied as raw ints straight from the source's public fields; formatting
            // happens later in the getters.
            model.topic_count = list.get(i).topic_count;
            model.reply_count = list.get(i).reply_count;
            model.fav_count = list.get(i).fav_count;
            model.schema = list.get(i).getSchema();
            model.url = list.get(i).getUrl();
            model.live = list.get(i).getLive();
            // Builds one model per input element, in input order; a null element throws at its
            // first get call.
            models.add(model);
        }
        return models;
    }

    /**
     * 转化数据
     */
    public static List<BrandHeadPresenterModel> converProgramData(List<Program> list) {
        // Follows the same empty-list contract as converPresenterData.
        List<BrandHeadPresenterModel> models = new ArrayList<>();
        if (!ListUtil.exist(list)) {
            return models;
        }
        for (int i = 0; i < list.size(); i++) {
            BrandHeadPresenterModel model = new BrandHeadPresenterModel();
            model.name = list.get(i).getName();
            // Appending "" turns the program id into its string form, e.g. 1024 becomes "1024".
            model.prgramId = list.get(i).getProgramId() + "";
            model.imgPath = list.get(i).getImgPath();
            // Program supplies a single name, so both name and program receive it; presenter and
            // url are left unset here.
            model.program = list.get(i).getName();
            // The post, interaction and totalFans values become the topic, reply and fav counts
            // respectively.
            model.topic_count = list.get(i).post;
            model.reply_count = list.get(i).interaction;
            model.fav_count = list.get(i).totalFans;
            model.schema = list.get(i).schema;
            model.live = list.get(i).live;
            models.add(model);
        }
        return models;
    }

}
