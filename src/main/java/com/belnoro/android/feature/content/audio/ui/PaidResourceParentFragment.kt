/*
 * Resolves a paid resource by id and decides where to go next. In onViewCreated it creates its own
 * PaidResourceViewModel, observes the detail results and then requests the detail. A resource that
 * is up replaces this fragment with PaidResourceFragment. Any other state shows a toast and pops
 * it, and a failure shows the error view. ARouter injection fills the id, scene and location
 * fields.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.common.ShellFragment
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.util.StringUtils

class PaidResourceParentFragment : ShellFragment() {

    protected var vm: PaidResourceViewModel? = null
    private var detail: PaidResourceDetail? = null

    @JvmField
    var goodId: String? = null

    @JvmField
    var good_id: String? = null

    @JvmField
    var referrer_scene: String? = null

    @JvmField
    var location: String? = null

    @JvmField
    var location_num_1: String? = null

    @JvmField
    var location_num_2: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, not to the activity.
        vm = ViewModelProvider(this).get(PaidResourceViewModel::class.java)
        vm?.ldDetailFailure?.observe(viewLifecycleOwner, {
            onRefreshFailure()
        })
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner, {
            this.detail = vm?.ldDetailSuccess?.value as PaidResourceDetail
            onRefreshSuccess()
        })
        // Runs after both observers are registered, so the request result has a listener.
        checkJump()
    }

    private fun onRefreshSuccess() {
        when {
            // isUp is checked first, then isPullDown, then isReadyUp. A null detail or one in none
            // of these states takes the else branch.
            detail != null && detail!!.isUp -> {
                // Pops itself before pushing, so the detail page replaces this fragment on the
                // stack.
                popFragment()
                val param = HashMap<String, Any?>()
                param["location"] = StringUtils.getString(location)
                param["location_num_1"] = StringUtils.getString(location_num_1)
                param["location_num_2"] = StringUtils.getString(location_num_2)
                pushFragment(
                    PaidResourceFragment.newInstance(
                        detail!!,
                        param,
                        StringUtils.getString(referrer_scene)
                    )
                )
            }
            detail != null && detail!!.isPullDown -> {
                ToastUtil.showToast(mContext, "课程已下架")
                popFragment()
            }
            detail != null && detail!!.isReadyUp -> {
                ToastUtil.showToast(mContext, "课程未上架")
                popFragment()
            }
            else -> {
                ToastUtil.showToast(mContext, "课程异常")
                popFragment()
            }
        }
    }

    private fun onRefreshFailure() {
        tryShowErrorView()
    }

    override fun checkJump() {
        // goodId wins unless it is null or blank. With goodId "" and good_id "42", "42" is
        // requested.
        vm?.getPaidResourceDetail(if (goodId.isNullOrBlank()) good_id else goodId)
    }

    /**
     * Always false for this fragment.
     */
    override val isSupportAnalysys: Boolean get() {
        return false
    }
}
