/*
 * Holds the state of a brand header screen, fed by BrandModel and FavoriteModel callbacks into
 * LiveData. getBrandHeadData loads the header bean. When its media type is 5, it then loads the
 * community menu into that same bean. getClassifyHistory drives the calendar data together with
 * its loading and error flags. favoriteUser flips the follow state of the loaded header. onCleared
 * cancels the BrandModel requests.
 */
package org.velbevik.brand.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.bean.CommunityMenu
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.velbevik.brand.model.BrandModel
import org.velbevik.brand.model.bean.BrandHeadBean
import org.velbevik.brand.model.bean.BrandHeadCalendarBean

class BrandHeadViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "BrandHeadViewModel"
    }

    val brandHead = MutableLiveData<BrandHeadBean>()

    val calendarBeanMutableLiveData = MutableLiveData<BrandHeadCalendarBean>()

    val calendarLoadingStatus = MutableLiveData<Boolean>()

    val calendarErrorStatus = MutableLiveData<Boolean>()

    private val favoriteModel = FavoriteModel()

    val isFavorite = MutableLiveData<Boolean>()

    val isLoad = MutableLiveData<Boolean>()

    private val brandModel: BrandModel = BrandModel()

    override fun onCleared() {
        super.onCleared()
        brandModel.cancelAll()
    }


    // 获取品牌头部信息
    fun getBrandHeadData(brandId: String?) {
        brandModel.getBrandHeadData(brandId, object : AjCallback<BrandHeadBean>() {
            override fun onResponse(t: BrandHeadBean?) {
                super.onResponse(t)
                brandHead.value = t
                // isLoad turns true on both success and error, so it marks that the load finished,
                // not that it worked.
                isLoad.value = true
                if(t != null && t.getMediaData().getType() == 5){
                    // The menu reply is attached to whatever bean brandHead holds when it arrives.
                    // If nothing is loaded by then, it is dropped.
                    brandModel.getCommunityMenu(t.brandId,object : AjCallback<ArrayList<CommunityMenu>>(){
                        override fun onResponse(t: ArrayList<CommunityMenu>?) {
                            super.onResponse(t)
                            if(brandHead.value != null){
                                brandHead.value?.communityMenuList = t
                                // Writing the same mutated object back makes LiveData notify
                                // observers again, since changing a field alone does not.
                                brandHead.value = brandHead.value
                            }
                        }
                    })
                }
            }

            override fun onError(result: Result<BrandHeadBean>?) {
                super.onError(result)
                // Only the finished flag is set on failure, so brandHead keeps its old value.
                isLoad.value = true
            }
        })
    }

    //获取日历数据
    fun getClassifyHistory(brandId: Long, time: String?) {
        // The loading flag goes up before the request. Both callbacks lower it again and set the
        // error flag to match the outcome.
        calendarLoadingStatus.value = true
        brandModel.getClassifyHistory(brandId, time, 0, object : AjCallback<BrandHeadCalendarBean>() {

            override fun onResponse(t: BrandHeadCalendarBean?) {
                super.onResponse(t)
                // A null result is posted as is, and still counts as a success for the error flag.
                calendarBeanMutableLiveData.value = t
                calendarLoadingStatus.value = false
                calendarErrorStatus.value = false
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                calendarLoadingStatus.value = false
                calendarErrorStatus.value = true
            }
        })
    }

    // 关注
    fun favoriteUser() {
        // The same toggle with no caller callback.
        favoriteUser(null)
    }

    // 关注
    fun favoriteUser(onResponse: OnResponse<Int>?) {
        // Without a loaded header nothing happens, not even a toast.
        if (brandHead.value == null) {
            return
        }
        // The action is 1 to follow when not yet a favourite and 0 to unfollow. It is fixed at
        // call time and used again in the callback.
        val action = if (!brandHead.value!!.isFav) {
            1
        } else {
            0
        }
        favoriteModel.favoriteUser(brandHead.value!!.brandId, action, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                // Local state changes only after the server accepts, with the same 1 or 0 stored
                // as the favourite flag.
                brandHead.value?.setIsFav(action)
                brandHead.value?.favoriteSuccess()
                // Re-emits so observers see the changed flag.
                brandHead.value = brandHead.value
                onResponse?.onSuccess(action)
                ToastUtil.showToast(
                    AppManager.getInstance().currentActivity, if (action == 1) {
                        "关注成功"
                    } else {
                        "取消关注成功"
                    }
                )
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                // The server's message is shown, and the header state stays as it was.
                ToastUtil.showToast(AppManager.getInstance().currentActivity, msg)
            }

        })
    }

}
