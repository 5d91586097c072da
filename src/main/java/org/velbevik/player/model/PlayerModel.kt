/*
 * Issues the player screen's requests through a PlayerServiceImpl obtained from AjRetrofit:
 * full-screen replies, comment deletion, likes, audio info, tags, owner checks and the audio clip
 * flow. Each kind of request keeps its last Call in its own field and cancels that call before
 * sending a new one, so at most one call of each kind is pending. Results reach the caller only
 * through the AjCallback passed in, and cancelAll cancels the tracked calls in one pass.
 */
package org.velbevik.player.model

import android.text.TextUtils
import com.belnoro.android.base.common.BaseModel
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import org.velbevik.player.model.bean.AudioFav
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.model.bean.AudioIsOwner
import org.velbevik.player.model.bean.AudioTags
import org.velbevik.player.model.bean.PlayerDetailReplyList
import org.velbevik.player.model.service.PlayerServiceImpl
import retrofit2.Call

class PlayerModel : BaseModel<PlayerServiceImpl>() {

    init {
        // Must run before any request method, since each one calls through mService and sends
        // nothing while it is null.
        mService = AjRetrofit.getInstance().getServiceImpl(PlayerServiceImpl::class.java)
    }

    private val audioService:AudioServiceImpl? = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl::class.java)
    private var mCallGetFullScreenReplyList: Call<*>? = null
    private var mCallGetAudioLikeByIds: Call<*>? = null
    private var mCallGetAudioInfoById: Call<*>? = null
    private var mCallPostClipAudio: Call<*>? = null
    private var mCallGetAudioTags : Call<*>? = null
    private var mCallIsSuperAdmin : Call<*>? = null
    private var mCallCheckClipAudioStatus : Call<*>? = null
    private var mDeleteCommentByMySelf : Call<*>? = null

    /**
     * 获取电台播放界面全屏回复列表
     * @param phId 电台id
     * @param type 排序方式
     * @param programId 节目id
     */
    fun getFullScreenReplyList(phId: Long, type: String, programId: Long, albumType: Int,onResp: AjCallback<PlayerDetailReplyList>?) {
        cancel(mCallGetFullScreenReplyList)
        // The login status goes out as 1 when logged in and 0 otherwise.
        val loginStatus = if (UserCenter.getInstance().isLogin) 1 else 0
        val params: MutableMap<String, Any> = HashMap()
        params["phId"] = phId
        // The sort key "t" is sent only when type is non-empty; for example, type "" with
        // programId 7 sends phId, p=7, login_status and albumType, but no "t".
        if(!TextUtils.isEmpty(type)) {
            params["t"] = type
        }
        params["p"] = programId
        params["login_status"] = loginStatus
        params["albumType"] = albumType
        mCallGetFullScreenReplyList = mService?.getFullScreenReplyList(params,onResp)
    }

    fun deleteCommentByMySelf(replyId:String?, callback: AjCallback<String>){
        cancel(mDeleteCommentByMySelf)
        mDeleteCommentByMySelf = mService?.deleteCommentByMySelf(replyId,callback)
    }
    
    fun getAudioLikeByIds(ids:String?,callback:AjCallback<ArrayList<AudioFav>>?){
        cancel(mCallGetAudioLikeByIds)
        mCallGetAudioLikeByIds = mService?.getAudioLikeByIds(ids,callback)
    }

    fun getAudioInfoById(phId: Long, type: String?, programId: Long, callback: AjCallback<AudioInfo>?){
        cancel(mCallGetAudioInfoById)
        val loginStatus = if (UserCenter.getInstance().isLogin) 1 else 0
        // Uses the same 1 or 0 login status as the reply list, passed as the first argument.
        mCallGetAudioInfoById = mService?.getAudioInfoById(loginStatus, phId, type, programId, callback)
    }
    
    fun postClipAudio(params:Map<String, Any>?, callback: AjCallback<String>?){
        cancel(mCallPostClipAudio)
        mCallPostClipAudio = mService?.postClipAudio(params,callback)
    }

    fun cancelClipAudio(params:Map<String, Any>?){
        // Cancels a pending clip upload, then sends the cancel request with no callback; that call
        // is not stored, so cancelAll cannot cancel it.
        cancel(mCallPostClipAudio)
        mService?.cancelClipAudio(params, null)
    }


    /**
     * 获取电台的声音标签
     */
    fun getAudioTags(programId: Long, callback: AjCallback<AudioTags>?) {
        cancel(mCallGetAudioTags)
        mCallGetAudioTags = mService?.getAudioTags(programId,callback)
    }

    /**
     * 校验当前用户是否是音频持有者
     */
    fun isSuperAdmin(phId: Long, callback: AjCallback<AudioIsOwner>?){
        cancel(mCallIsSuperAdmin)
        mCallIsSuperAdmin = mService?.isSuperAdmin(phId,callback)
    }

    /**
     * 判断音频是否在裁剪流程中
     */
    fun checkClipAudioStatus(programId: Long, phId: Long, callback: AjCallback<Long>?){
        // The callback receives a Long status from the service for this programId and phId pair.
        cancel(mCallCheckClipAudioStatus)
        mCallCheckClipAudioStatus = mService?.checkClipAudioStatus(programId, phId, callback)
    }

    /**
     * Cancels every pending request held by this model, so no callback fires after cancelAll.
     */
    override fun cancelAll() {
        cancel(mCallIsSuperAdmin)
        cancel(mDeleteCommentByMySelf)
        cancel(mCallGetAudioInfoById)
        cancel(mCallPostClipAudio)
        cancel(mCallGetAudioTags)
        cancel(mCallCheckClipAudioStatus)
        cancel(mCallGetAudioLikeByIds)
        cancel(mCallGetFullScreenReplyList)
    }

}
