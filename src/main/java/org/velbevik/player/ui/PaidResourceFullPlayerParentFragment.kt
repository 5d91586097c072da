/*
 * Builds no screen of its own: it collects every item of a paid resource, starts playback through
 * the media manager, then swaps itself for the audio or video player. If hasNoMore is already
 * true, the injected totalList plays at once. Otherwise a view model fetches later pages. Each
 * success stores that page, a no-more value of 0 merges totalList with the stored page and plays,
 * and any other value asks for the next page.
 */
package org.velbevik.player.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.common.ShellFragment
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.android.feature.content.paidvideo.PaidVideoFragment
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaManager

class PaidResourceFullPlayerParentFragment : ShellFragment() {

    var detail: PaidResourceDetail? = null
    var currentPage: Int? = null
    var index: Int? = null
    var hasNoMore: Boolean? = null
    var totalList: ArrayList<PaidResourceItem>? = null
    var referrer_param: HashMap<String, Any>? = null
    var referrer_scene: String? = null

    /**
     * Holds the page last delivered by ldPaidListSuccess. It is cleared and refilled on each
     * delivery, not appended to.
     */
    private var newList = ArrayList<PaidResourceItem>()

    protected var vm: PaidResourceViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (hasNoMore == true) {
            onRefreshSuccess(totalList!!)
        } else {
            vm = ViewModelProvider(this).get(PaidResourceViewModel::class.java)
            // Seeds the view model with the injected page before checkJump raises it. currentPage
            // must be set before the view is created.
            vm?.currentPage = currentPage!!

            vm?.ldPaidListSuccess?.observe(viewLifecycleOwner) { data ->
                newList.clear()
                newList.addAll(data)
            }
            vm?.ldPaidListFailure?.observe(viewLifecycleOwner) {
                tryShowErrorView()
            }
            vm?.ldPaidListNoMore?.observe(viewLifecycleOwner) {
                if (it == 0) {
                    val list = ArrayList<PaidResourceItem>()
                    (totalList)?.let { list.addAll(it) }
                    list.addAll(newList)
                    onRefreshSuccess(list)
                } else {
                    checkJump()
                }
            }

            // The observers are attached before this first request, so the handlers above receive
            // its result.
            checkJump()
        }
    }

    override val isSupportAnalysys: Boolean get() {
        return false
    }

    private fun onRefreshSuccess(totalList: ArrayList<PaidResourceItem>) {
        val paidResourceAgent = PaidResourceGroupAgent(detail)
        // index comes from injection and must be non-null here. detail may be null and is passed
        // on as it is.
        paidResourceAgent.setPlayPosition(index!!)
        paidResourceAgent.setPaidResource(totalList)
        paidResourceAgent.referrer_param = referrer_param
        paidResourceAgent.referrer_scene = StringUtils.getStringData(referrer_scene)
        MediaManager.sharedInstance().tryPlay(paidResourceAgent)

        // The shell pops itself before pushing the player, so going back does not return to it. A
        // resourceType other than "1" or "2" pushes nothing.
        popFragment()
        when {
            detail?.resourceType == "1" -> {
                pushFragment(PaidResourceFullPlayerFragment.newInstance())
            }
            detail?.resourceType == "2" -> {
                pushFragment(PaidVideoFragment.newInstance(detail?.good_id, StringUtils.getStringData(referrer_scene)))
            }
        }
    }

    override fun checkJump() {
        // Raises the page by one before requesting. For example, an injected currentPage of 1
        // fetches page 2 first.
        currentPage = currentPage!! + 1
        val pageIndex = currentPage!!
        vm?.getPaidList(pageIndex, detail?.good_id)
    }
}
