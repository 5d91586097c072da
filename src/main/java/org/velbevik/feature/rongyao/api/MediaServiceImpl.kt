/*
 * Calls MediaService asynchronously. Each method gets the service from AjRetrofit under the
 * "api.radio.example" key and creates the Call. It then enqueues the Call with a BaseCallback
 * wrapping the caller's callback and returns the Call so it can be cancelled. Exceptions while
 * creating or enqueuing are caught. getPlayList, getProgramMusic and getAlbumAudioList report them
 * through callLocalError. The other two only print the stack trace and leave the callback
 * uncalled.
 */
package org.velbevik.feature.rongyao.api

import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.FreqProgramList
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result

import org.velbevik.feature.rongyao.player.bean.MusicInfo
import org.velbevik.feature.rongyao.player.bean.PlayItemBean

import retrofit2.Call

class MediaServiceImpl : BaseServiceImpl() {

  fun getPlayList(
          param: Map<String, Any>?,
          callback: AjCallback<ArrayList<PlayListItem>>?
  ): Call<*>? {
    // The Call is declared outside the try, so a failure while enqueuing still returns the created
    // Call. It stays null if creation itself threw.
    var call: Call<Result<ArrayList<PlayListItem>>>? = null
    try {
      call =
              AjRetrofit.getInstance().get("api.radio.example").create(MediaService::class.java)
                      .getPlayList(param)
      // enqueue returns at once, and the result reaches the callback later through BaseCallback.
      call!!.enqueue(BaseCallback(callback))
    } catch (e:Exception){
      callLocalError(callback,e)
    }
    return call
  }

  fun getRadioPlayList(
          channelId: Long,
          callback: AjCallback<FreqProgramList>?
  ): Call<*>? {
    var call: Call<Result<FreqProgramList>>? = null
    try {
      call =
              AjRetrofit.getInstance().get("api.radio.example").create(MediaService::class.java)
                      .getRadioPlayList(channelId)
      call!!.enqueue(BaseCallback(callback))
    } catch (e: Exception) {
      // Here the callback is not told of the failure, so the caller sees only a possibly null
      // return.
      e.printStackTrace()
    }
    return call
  }

  fun getHotRadioContentList(
          params: Map<String, String>?,
          callback: AjCallback<ArrayList<PlayItemBean>>?
  ): Call<*>? {
    var call: Call<Result<ArrayList<PlayItemBean>>>? = null
    try {
      call =
              AjRetrofit.getInstance().get("api.radio.example").create(MediaService::class.java)
                      .getHotRadioContentList(params)
      call!!.enqueue(BaseCallback(callback))
    } catch (e: Exception) {
      // As in getRadioPlayList, a failure here is only printed and the callback gets nothing.
      e.printStackTrace()
    }
    return call
  }

  // 获取节目单中的音乐信息
  fun getProgramMusic(
          params: Map<String, Any>?,
          callback: AjCallback<ArrayList<MusicInfo>>?
  ): Call<*>? {
    var call: Call<Result<ArrayList<MusicInfo>>>? = null
    try {
      call =
              AjRetrofit.getInstance().get("api.radio.example").create(MediaService::class.java)
                      .getProgramMusic(params)
      call!!.enqueue(BaseCallback(callback))
    } catch (e: Exception) {
      // The caller hears of a failure through callLocalError, as in getPlayList.
      callLocalError(callback,e)
    }
    return call
  }

  fun getAlbumAudioList(
          param: Map<String, Any>?,
          callback: AjCallback<ArrayList<AudioLibraryItem>>?
  ): Call<*>? {
    var call: Call<Result<ArrayList<AudioLibraryItem>>>? = null
    try {
      call =
              AjRetrofit.getInstance().get("api.radio.example").create(MediaService::class.java)
                      .getAlbumAudioList(param)
      call!!.enqueue(BaseCallback(callback))
    } catch (e: Exception) {
      // The callback is told of a local failure here as well.
      callLocalError(callback,e)
    }
    return call
  }

}
