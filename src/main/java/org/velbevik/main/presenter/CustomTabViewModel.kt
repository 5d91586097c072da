/*
 * Builds and keeps the parameters for a tab request: the currently selected location's position
 * and the user's chosen tab ids joined by commas. The owner calls updateLastParams whenever its
 * tab list changes, which replaces lastParams with a fresh map. When the ViewModel is discarded,
 * onCleared cancels callSaveUserTabSequence if one is held, so that request does not outlive it.
 */
package org.velbevik.main.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import org.velbevik.main.model.InitServiceImpl
import org.velbevik.main.model.bean.CustomTab
import retrofit2.Call

class CustomTabViewModel(application: Application) : AndroidViewModel(application) {

    private val service = AjRetrofit.getInstance().getServiceImpl(InitServiceImpl::class.java)
    private var lastParams: HashMap<String, String>? = null
    private var callSaveUserTabSequence: Call<Result<Any>>? = null

    companion object {
        private const val POSITION = "position"
        private const val PERSONAL = "personal"
    }

    override fun onCleared() {
        super.onCleared()
        callSaveUserTabSequence?.cancel()
    }

    /**
     * 根据当前频道列表更新请求参数
     */
    fun updateLastParams(tabs: ArrayList<CustomTab.Tab>?) {
        lastParams = getParamsFromCustomTab(tabs)
    }

    private fun getParamsFromCustomTab(choiceTab: ArrayList<CustomTab.Tab>?): HashMap<String, String> {
        // Read from the location singleton at call time, so the map reflects whichever location is
        // selected when updateLastParams runs.
        val position = LocationInfoManager.getInstance().selectLocation.position
        // Joins the non-blank tab_ids with commas, skipping blanks; e.g. ids "3", "", "7" give
        // "3,7". A null or empty list gives "".
        val personalTab = choiceTab?.fold("") { s: String?, a ->
            if (a.tab_id.isNullOrBlank()) s else if (s.isNullOrEmpty()) a.tab_id else ("$s,${a.tab_id}")
        } ?: ""
        return hashMapOf(POSITION to position, PERSONAL to personalTab)
    }
}
