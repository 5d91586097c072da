/*
 * Keeps one shared, in-memory set of unsent drafts for five kinds of post plus the chosen barrage
 * colour, all reached through getinstance. Getters turn a never-set draft into an empty string.
 * Drafts are cleared one kind at a time using the POST_ constants, or all at once. Nothing is
 * written to storage, so drafts last only while the process lives.
 */
package org.velbevik.utils;

import org.velbevik.R;

public class CacheUtils {
	//发文-话题 缓存
	public static final int POST_TOPIC = 0;
	//发评论-回复 缓存
	public static final int POST_REPLY = 1;
	//发回复-评论 缓存
	public static final int POST_COMMENT = 2;
	//发私信 缓存
	public static final int POST_MESSAGE = 3;

    //发弹幕 缓存
    public static final int POST_BARRAGE = 4;
	
	private String postTopicCache;
	private String postReplyCache;
	private String postCommentCache;
	private String postMessageCache;
    private String postBarrageCache;

    /**
     * Holds a colour resource id, not a colour value; it starts as, and resets to, the white
     * fast-reply colour.
     */
    private int barrageColor;

	private static CacheUtils cacheUtils; 
	
	private CacheUtils() {
        barrageColor = R.color.fast_reply_white;
	}

    public int getBarrageColor() {
        return barrageColor;
    }

    public void setBarrageColor(int barrageColor) {
        this.barrageColor = barrageColor;
    }

    /**
     * Null becomes empty so callers can use the draft without a null check.
     */
    public String getPostTopicCache() {
        return postTopicCache==null?"":postTopicCache;
    }

    public void setPostTopicCache(String postTopicCache) {
        this.postTopicCache = postTopicCache;
    }

    public String getPostReplyCache() {
        return postReplyCache==null?"":postReplyCache;
    }

    public void setPostReplyCache(String postReplyCache) {
        this.postReplyCache = postReplyCache;
    }

    public String getPostCommentCache() {
        return postCommentCache==null?"":postCommentCache;
    }

    public void setPostCommentCache(String postCommentCache) {
        this.postCommentCache = postCommentCache;
    }

    public String getPostMessageCache() {
        return postMessageCache==null?"":postMessageCache;
    }

    public void setPostMessageCache(String postMessageCache) {
        this.postMessageCache = postMessageCache;
    }

    public String getPostBarrageCache() {
        return postBarrageCache==null?"":postBarrageCache;
    }

    public void setPostBarrageCache(String postBarrageCache) {
        this.postBarrageCache = postBarrageCache;
    }

    public void clearAllCache(){
		postTopicCache = "";
		postReplyCache = "";
		postCommentCache = "";
		postMessageCache = "";
        postBarrageCache = "";
        barrageColor = R.color.fast_reply_white;
	}
	
	/**
	 * Codes follow POST_TOPIC through POST_BARRAGE; any other value changes nothing, and the
	 * barrage colour is left as it is.
	 */
	public void clearCacheByType(int type){
		if(type == 0){
			postTopicCache = "";
		}else if(type == 1){
			postReplyCache = "";
		}else if(type == 2){
			postCommentCache = "";
		}else if(type == 3){
			postMessageCache = "";
		}else if(type == 4){
            postBarrageCache = "";
        }
	}
	
	
	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static CacheUtils getinstance(){
		 if(cacheUtils == null)
	        	cacheUtils = new CacheUtils();
		 return cacheUtils;
	}
}
