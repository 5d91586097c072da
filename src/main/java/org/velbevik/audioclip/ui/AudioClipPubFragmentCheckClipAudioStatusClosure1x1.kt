package org.velbevik.audioclip.ui

import com.belnoro.android.base.video.utils.L
import com.belnoro.android.feature.mine.audio.ui.MyAudioFragment
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.brand.ui.AudioForCutFragment
import org.velbevik.brand.ui.BrandHomeFragment
import org.velbevik.newliveroom.ui.TraditionLiveRoomFragment

class AudioClipPubFragmentCheckClipAudioStatusClosure1x1(private val fragment: AudioClipPubFragment,
                                   private val programId: Long, private val phId: Long) : AjCallback<Long>() {


    override fun onResponse(t: Long?) {
        // Null becomes -1 and counts as success along with any nonzero id; only 0 goes to the
        // failure path.
        if ((t ?: -1L) != 0L) {
            L.d("checkClipAudioStatus:success")
            // For a null result this tracks the text "null"; the completion callback below runs
            // only for a real id.
            fragment.trackTopicPost(t.toString())
            ToastUtil.showToast(fragment.mContext, "发布成功")
            if (t != null) {
                fragment.publishCompletionListener?.publishComplete(t)
            }
            // 从传统直播间来的直接返回
            // 从切片列表来的返回品牌首页
            fragment.popupManager.dismissProgressDialog()
            val isLiveRoom = NavigationStack.getInstance(fragment.mContext).hasFragment(TraditionLiveRoomFragment::class.java)
            val isFromBrand = NavigationStack.getInstance(fragment.mContext).hasFragment(AudioForCutFragment::class.java)
            // Live room wins over brand list when both are on the stack; otherwise the page is
            // replaced by the user's audio list.
            when {
                isLiveRoom -> fragment.popFragment()
                isFromBrand -> NavigationStack.getInstance(fragment.mContext).popFragmentTo(BrandHomeFragment::class.java)
                else -> fragment.popAndPushFragment(MyAudioFragment.newInstance(0))
            }
        } else {
            L.d("checkClipAudioStatus:failure")
            fragment.handleCheckFailure(programId, phId)
        }
    }

    /**
     * Network errors take the same path as a 0 result.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {
        L.d("checkClipAudioStatus:failure")
        fragment.handleCheckFailure(programId, phId)
    }
}
