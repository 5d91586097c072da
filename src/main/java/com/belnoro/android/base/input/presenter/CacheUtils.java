/*
 * Enum singleton holding in-memory text drafts for five input screens plus a barrage color, and
 * reading and writing a live-room font color through SPUtil. Getters turn a null draft into "",
 * and clearCacheByType picks one draft by the POST_* constants. The instance registers itself with
 * UserCenter when the enum is first loaded, so every logout wipes all drafts and the barrage
 * color, while the stored font color is left as it was.
 */
package com.belnoro.android.base.input.presenter;

import com.belnoro.android.base.R;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.SPUtil;

public enum CacheUtils implements UserCenter.OnLogoutEventListener {

    INSTANCE;

    /**
     * Type codes accepted by clearCacheByType; each selects one draft field.
     */
    public final static int POST_TOPIC = 0;//发布新帖
    public final static int POST_REPLY = 1;//发帖回复
    public final static int POST_COMMENT = 2;//帖子评论
    public final static int POST_MESSAGE = 3;//私信对话
    public final static int POST_BARRAGE = 4;//弹幕

    private String postTopicCache;//发布新帖界面缓存数据
    private String postReplyCache;//发帖回复界面缓存数据
    private String postCommentCache;//对回复发表的评论界面缓存数据
    private String postMessageCache;//私信评论列表界面缓存数据
    private String postBarrageCache;//弹幕缓存数据
    /**
     * Starts as the R.color.white resource id, the same value clearAllCache restores.
     */
    private int barrageColor = R.color.white;//弹幕颜色

    /**
     * Runs once, when INSTANCE is created, so the logout listener is registered a single time.
     */
    CacheUtils() {
        UserCenter.getInstance().addEventListener(this);
    }

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    public int getBarrageColor() {
        return barrageColor;
    }

    public void setBarrageColor(int barrageColor) {
        this.barrageColor = barrageColor;
    }

    /**
     * Stored under "fontColorKey" rather than in a field, so unlike the drafts this color is kept
     * across logout.
     */
    public void setLiveRoomFontColor(int fontColor) {
        SPUtil.write("fontColorKey", fontColor);
    }

    /**
     * Falls back to the R.color.white resource id when nothing has been written yet.
     */
    public int getLiveRoomFontColor() {
        return SPUtil.readInt("fontColorKey", R.color.white);
    }


    public String getPostTopicCache() {
        return postTopicCache == null ? "" : postTopicCache;
    }

    public void setPostTopicCache(String content) {
        postTopicCache = content;
    }

    public String getPostReplyCache() {
        return postReplyCache == null ? "" : postReplyCache;
    }

    public void setPostReplyCache(String content) {
        postReplyCache = content;
    }

    public String getPostCommentCache() {
        return postCommentCache == null ? "" : postCommentCache;
    }

    public void setPostCommentCache(String postCommentCache) {
        this.postCommentCache = postCommentCache;
    }

    public String getPostMessageCache() {
        return postMessageCache == null ? "" : postMessageCache;
    }

    public void setPostMessageCache(String postMessageCache) {
        this.postMessageCache = postMessageCache;
    }

    public String getPostBarrageCache() {
        return postBarrageCache == null ? "" : postBarrageCache;
    }

    public void setPostBarrageCache(String postBarrageCache) {
        this.postBarrageCache = postBarrageCache;
    }

    /**
     * Resets drafts to "" and barrageColor to its initial white.
     */
    public void clearAllCache() {
        postTopicCache = "";
        postReplyCache = "";
        postCommentCache = "";
        postMessageCache = "";
        postBarrageCache = "";
        barrageColor = R.color.white;
    }

    /**
     * A type code outside the POST_* constants matches no branch and changes nothing.
     */
    public void clearCacheByType(int type) {
        if (type == POST_TOPIC) {
            postTopicCache = "";
        } else if (type == POST_REPLY) {
            postReplyCache = "";
        } else if (type == POST_COMMENT) {
            postCommentCache = "";
        } else if (type == POST_MESSAGE) {
            postMessageCache = "";
        } else if (type == POST_BARRAGE) {
            postBarrageCache = "";
        }
    }

    @Override
    public void onLogoutComplete() {
        clearAllCache();
    }
}
