package org.velbevik.brand.model.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * A presenter of a brand, as the brand's presenter capacity lists it: name, user id, avatar, the
 * program presented, the counters (posts, interactions, fans) and where a tap leads.
 */
public class PresenterBean implements Serializable {
    private String name;
    private String userId;
    private String imgPath;
    private String program;
    public int topic_count; //发帖数量
    public int reply_count; //互动次数
    public int fav_count;   //收藏数量
    private String schema; //跳转参数
    private String url;
    private int live;

    public String getName() {
        return StringUtils.getStringData(name);
    }

    public String getUserId() {
        return StringUtils.getStringData(userId);
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public String getProgram() {
        return StringUtils.getStringData(program);
    }

    public String getSchema() {
        return StringUtils.getStringData(schema);
    }

    public String getUrl() {
        return StringUtils.getStringData(url);
    }

    public int getLive() {
        return live;
    }
}
