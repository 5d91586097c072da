/*
 * Wraps remote endpoints for audio programs, their comments and replies, and some user and share
 * lookups, one method per endpoint, each starting the request asynchronously. Every method follows
 * the same sequence. It gets the client registered under "api.host.example" from the AjRetrofit
 * singleton, creates a proxy for one service interface and obtains the Call. It then enqueues the
 * Call wrapped in BaseCallback and returns it, so the caller can keep or cancel the in-flight
 * request. Any exception raised while building or enqueuing goes to callLocalError with the same
 * callback, so failures reach callers through the callback instead of propagating. In that case
 * the returned Call is null, or non-null but never enqueued if only enqueue threw.
 */
package com.belnoro.android.feature.content.audio.model.service

import com.belnoro.android.base.bean.AbstractBean
import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.ComplexComment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.base.share.model.bean.MoreOperation
import com.belnoro.android.base.share.model.service.ShareService
import com.belnoro.android.base.user.UserService
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.AudioRelated
import com.belnoro.android.feature.content.audio.model.entity.AudioSegmentBean
import com.belnoro.android.feature.content.comment.model.service.ReplyService
import com.belnoro.android.feature.content.common.model.CommonService
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call

class AudioServiceImpl :  BaseServiceImpl() {

    /**
     * @param param 参数
     */
    fun getAbstractDetail(
        param: Map<String, String>?,
        callback: AjCallback<AbstractBean>?
    ): Call<Result<AbstractBean>>? {
        // Declared outside the try so that whatever was assigned before a failure is still
        // returned after the catch.
        var call: Call<Result<AbstractBean>>? = null
        try {
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getAbstractDetail(param)
            // If the service method yields null, the not-null assertion throws
            // NullPointerException, which the catch below turns into a local error on the
            // callback.
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            // The callback may be null here, since the parameter is nullable. callLocalError
            // receives it as is.
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取专辑下的节目
     * @param param 参数
     * @param callback 回调
     */
    fun getAlbumAudioList(
        param: Map<String, String>?,
        callback: AjCallback<ArrayList<AudioDetail>>?
    ): Call<Result<ArrayList<AudioDetail>>>? {
        var call: Call<Result<ArrayList<AudioDetail>>>? = null
        try {
            // Requests the list of programs belonging to an album. The whole result arrives as one
            // ArrayList rather than page by page through this method.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java)
                .getAlbumAudioList(param)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取节目详情
     */
    fun getAudioDetail(
        param: Map<String, String>?,
        callback: AjCallback<AudioDetail>?
    ): Call<*>? {
        var call: Call<Result<AudioDetail>>? = null
        try {
            // Requests the single program detail. The type argument on BaseCallback below matches
            // what inference would give and only makes the delivered type explicit.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getAudioDetail(param)
            call!!.enqueue(BaseCallback<AudioDetail>(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取智能分段
     * @param param 参数
     */
    fun getIntelligentSegmentation(
        param: Map<String, String>?,
        callback: AjCallback<AudioSegmentBean>
    ): Call<*>? {
        var call: Call<Result<AudioSegmentBean>>? = null
        try {
            // The callback parameter is non-nullable here, unlike in the other methods, so callers
            // must always supply one.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java)
                .getIntelligentSegmentation(param)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     *获取节目详情
     */
    fun getAudioDetailDynamic(
        param: Map<String, String>?,
        callback: AjCallback<AudioDetail>?
    ): Call<*>? {
        var call: Call<Result<AudioDetail>>? = null
        try {
            // Uses a separate endpoint method from getAudioDetail, although it takes the same
            // parameter map and delivers the same AudioDetail type.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getAudioDetailDynamic(param)
            call!!.enqueue(BaseCallback<AudioDetail>(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取节目相关数据
     * @param params 参数
     */
    fun getTopicRelatedData(
        params: Map<String, String>?,
        callback: AjCallback<AudioDetail>?
    ): Call<Result<AudioDetail>>? {
        var call: Call<Result<AudioDetail>>? = null
        try {
            // Data related to a program is delivered as an AudioDetail, not a type of its own.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getTopicRelatedData(params)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取相关的节目
     * @param params 参数
     */
    fun getRelateAudioList(
        params: Map<String, String>?,
        callback: AjCallback<AudioRelated>?
    ): Call<Result<AudioRelated>>? {
        var call: Call<Result<AudioRelated>>? = null
        try {
            // Related programs arrive wrapped in one AudioRelated object.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getRelateAudioList(params)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 节目点赞
     */
    fun likeAudio(
        phId: String,
        like: Int,
        topicType: String,
        callback: AjCallback<String>?
    ): Call<Result<String>>? {
        var call: Call<Result<String>>? = null
        try {
            // Passes the program id, the like value and the topic type as separate arguments
            // rather than a map. The like value is forwarded unchanged, so its meaning is set by
            // the endpoint.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).likeAudio(phId, like, topicType)
            // With the safe call, a null Call is returned without being enqueued and without
            // reaching either the callback or callLocalError.
            call?.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * @param params 参数
     * @param callback 结果回调
     */
    fun collect(
        params: Map<String, String>,
        callback: AjCallback<Any>?
    ): Call<*>? {
        var call: Call<Result<Any>>? = null
        try {
            // Favoriting goes through CommonService rather than AudioService. BaseCallback gets an
            // extra true argument, as in the delete methods, getBrandId and
            // getForbiddenWordPermission.
            call = AjRetrofit.getInstance().get("api.host.example").create(CommonService::class.java).favoriteTopic(params)
            call?.enqueue(BaseCallback(callback, true))
            // Runs only after enqueue has succeeded, and it is the only method here that registers
            // its call. Every collect uses the same key, "favoriteTopic", so each call is stored
            // under that one key.
            putCall("favoriteTopic", call)
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }


    /**
     * 获取回复列表
     * @param params 参数
     * @param callback 结果回调
     */
    fun getReplyList(
        params: Map<String, Any>,
        callback: AjCallback<ArrayList<Reply>>?
    ): Call<*>? {
        var call: Call<Result<ArrayList<Reply>>>? = null
        try {
            // Reply endpoints go through ReplyService. The parameter map accepts non-string
            // values, unlike the audio lookups, which take Map<String, String>.
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).getReplyList(params)
            // Called directly on the freshly assigned local, without a null check or assertion,
            // unlike the AudioService methods above.
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 删除自己的评论
     */
    fun deleteCommentByMySelf(replyId: String?, callback: AjCallback<String>?): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            val params = HashMap<String, String>()
            // The reply_id key is omitted when the id is null or empty. The request is then still
            // sent, with an empty parameter map, rather than failing locally.
            if (!replyId.isNullOrEmpty()) {
                params["reply_id"] = replyId
            }
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).deleteCommentByMySelf(params)
            // Deletion uses the two-argument BaseCallback with true, the same form used by the
            // other delete methods.
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 评论点赞
     */
    fun likeReply(replyId: Long, operate: Int, callback: AjCallback<String>?): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            // The numeric reply id and the operate value are forwarded as they are. Nothing here
            // restricts operate to particular values.
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).likeReply(replyId, operate)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 回复
     * @param params 参数
     * @param callback 结果回调
     */
    fun postReply(
        params: Map<String, String>,
        callback: AjCallback<TopicReplyId>?
    ): Call<*>? {
        var call: Call<Result<TopicReplyId>>? = null
        try {
            // A successful reply is delivered as a TopicReplyId, while postComment below delivers
            // a ComplexComment.
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).postReply(params)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 评论
     * @param params 参数
     * @param callback 结果回调
     */
    fun postComment(
        params: Map<String, String>,
        callback: AjCallback<ComplexComment>?
    ): Call<*>? {
        var call: Call<Result<ComplexComment>>? = null
        try {
            // Same request shape as postReply, but it calls a different ReplyService method and
            // returns a different result type.
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).postComment(params)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取品牌ID
     * @param param 参数
     */
    fun getBrandId(
        param: HashMap<String, Any>,
        callback: AjCallback<String>?
    ): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            // The brand id is looked up through UserService, not AudioService, and is delivered as
            // a plain String.
            call = AjRetrofit.getInstance().get("api.host.example").create(UserService::class.java).getBrandId(param)
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取违禁词权限
     * @param param 参数
     * @param callback 结果回调
     */
    fun getForbiddenWordPermission(
        param: HashMap<String, Any>,
        callback: AjCallback<String>?
    ): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            // The permission is also delivered as a String. Interpreting it is left to the
            // callback.
            call = AjRetrofit.getInstance().get("api.host.example").create(UserService::class.java).getForbiddenWordPermission(param)
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 删除他人回复
     */
    fun deleteOtherReply(
        topicId: String,
        replyId: String,
        callback: AjCallback<String>?
    ): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            val params = HashMap<String, String>()
            // The topic id is sent under the key "t" and the reply id under "r".
            params["t"] = topicId
            params["r"] = replyId
            // Both ids are non-nullable parameters and are put into the map without checks, so
            // empty strings are sent as they are.
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).deleteOtherReply(params)
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 删除他人评论
     */
    fun deleteOtherComments(
        replyId: String,
        commentId: String,
        callback: AjCallback<String>?
    ): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            val params = HashMap<String, String>()
            // Here "r" again carries a reply id, now paired with "c" for the comment id, so "r"
            // means the same thing in both delete methods.
            params["r"] = replyId
            params["c"] = commentId
            // Goes through a separate ReplyService method from deleteOtherReply, although the map
            // is built the same way.
            call = AjRetrofit.getInstance().get("api.host.example").create(ReplyService::class.java).deleteOtherComments(params)
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 获取节目文本
     * @param phId 节目id
     * @param callback 结果回调
     */
    fun getAudioText(
        phId: String,
        callback: AjCallback<AudioText>?
    ): Call<*>? {
        var call: Call<Result<AudioText>>? = null
        try {
            // Only the program id is sent. The text arrives as a single AudioText object.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getAudioText(phId)
            call?.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }


    /**
     * 获取回顾片段
     * @param param 参数
     * @param callback 结果回调
     */
    fun getReviewClip(
        param: HashMap<String, String>,
        callback: AjCallback<ReviewSplitBean>?
    ): Call<*>? {
        var call: Call<Result<ReviewSplitBean>>? = null
        try {
            // The clip parameters arrive as a HashMap and are forwarded unchanged to
            // getReviewClip.
            call = AjRetrofit.getInstance().get("api.host.example").create(AudioService::class.java).getReviewClip(param)
            call?.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }


    /**
     * 获取节目更多操作功能列表
     * @param topicId 节目id
     * @param brandId 品牌id
     * @param callback 结果回调
     */
    fun getTopicMoreOperations(
        topicId: String,
        brandId: String,
        callback: AjCallback<ArrayList<MoreOperation>>?
    ): Call<*>? {
        var call: Call<Result<ArrayList<MoreOperation>>>? = null
        try {
            // Operations for the "more" menu come from ShareService. The topic id and brand id are
            // passed as separate arguments, and the result is a list of MoreOperation.
            call = AjRetrofit.getInstance().get("api.host.example").create(ShareService::class.java).getTopicMoreOperations(topicId, brandId)
            call?.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

}
