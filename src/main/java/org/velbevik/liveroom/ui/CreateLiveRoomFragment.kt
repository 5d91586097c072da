/*
 * Decides which live-room screen replaces this one. On create it asks the server for live status,
 * and a positive phId opens the live room for that id. Otherwise it loads the program list: if any
 * entry is neither live nor net-live, it loads the agent list and opens AJOpenLiveFragment with
 * both lists, else it opens AJOpenLiveUnUseFragment. Every switch pops this fragment and then
 * pushes the next one. A failed agent request sets pendingAgentRetry so that checkJump can retry
 * with pendingProgramList.
 */
package org.velbevik.liveroom.ui

import android.content.Context
import android.os.Bundle
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.common.ShellFragment
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.http.AjCallback
import org.velbevik.newliveroom.bean.AgentListBean
import org.velbevik.newliveroom.bean.LiveParams
import org.velbevik.newliveroom.control.server.LiveRoomModel
import org.velbevik.newliveroom.ui.LiveRoomParentFragment
import org.velbevik.newliveroom.ui.openLive.AJOpenLiveFragment
import org.velbevik.newliveroom.ui.openLive.AJOpenLiveUnUseFragment

/**
 * 中控页
 */
class CreateLiveRoomFragment: ShellFragment() {
    /**
     * Filled from the arguments by the ARouter injector and passed on to AJOpenLiveFragment.
     */
    @JvmField
    var isOpenLive:Boolean = false
    @JvmField
    var hajimiPreviewBean: HajimiPreviewBean? = null
    /**
     * Program list saved from the last usable program response, so that a retry from checkJump can
     * reuse it without asking again.
     */
    internal var pendingProgramList: java.util.ArrayList<OpenLiveChoicePageBean>? = null
    /**
     * Set to true when getAgentList fails and back to false when it succeeds; checkJump retries
     * only while it is true.
     */
    private var pendingAgentRetry = false

    val liveRoomModel = LiveRoomModel()

    fun newInstance(): CreateLiveRoomFragment {
        return CreateLiveRoomFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        check()
    }

    // 上次请求功率值失败时重新请求
    override fun checkJump() {
        if (pendingAgentRetry) {
            fetchAgentListAndOpen(pendingProgramList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the model's outstanding requests once the fragment is destroyed.
        liveRoomModel.cancelAll()
    }

    private fun check() {
        val context: Context = AppManager.getInstance().currentActivity

        liveRoomModel.checkLiveStatus(object : AjCallback<LiveParams>() {
            override fun onResponse(t: LiveParams?) {
                // Marks the response as the presenter's; with a null response nothing is set.
                t?.isPresenter = true

                // A phId whose number is above 0, for example 42, means a live session already
                // exists, so LiveRoomParentFragment opens for id 42; any other value leads to the
                // program check.
                if (NumberUtil.stoi(t?.phId) > 0)
                {
                    popFragment()
                    pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stol(t?.phId)))
                }
                else
                {
                    liveRoomModel.getProgramList(object : AjCallback<ArrayList<OpenLiveChoicePageBean>>() {
                        override fun onResponse(t: ArrayList<OpenLiveChoicePageBean>?) {
                            super.onResponse(t)

                            // Only an entry with isLive 0 and isNetLive 0 counts. A null list, an
                            // empty list, or a list whose entries are all null or live gives
                            // false.
                            val hasProgram =
                                t != null && t.any { it != null && it.isLive == 0 && it.isNetLive == 0 }
                            //如果有增补节目
                            if (hasProgram) {
                                //请求功率值
                                pendingProgramList = t
                                fetchAgentListAndOpen(t)
                            } else {
                                popFragment()
                                pushFragment(AJOpenLiveUnUseFragment.newInstance())
                            }
                        }

                        // Any failure of the program request is treated like having no usable
                        // program.
                        override fun onError(code: String?, msg: String?) {
                            super.onError(code, msg)
                            //请求失败，进入无功率页面
                            popFragment()
                            pushFragment(AJOpenLiveUnUseFragment.newInstance())
                        }
                    })
                }

            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                popFragment()
                pushFragment(AJOpenLiveUnUseFragment.newInstance())
            }

        })



    }

    /**
     * Requests the agent list with null as the first argument. On success it clears the retry flag
     * and opens AJOpenLiveFragment with the given programs, the injected isOpenLive and
     * hajimiPreviewBean, and the returned agents, which may be null.
     */
    internal fun fetchAgentListAndOpen(datas: java.util.ArrayList<OpenLiveChoicePageBean>?) {
        liveRoomModel.getAgentList(null, object : AjCallback<AgentListBean>() {
            override fun onResponse(agentListBean: AgentListBean?) {
                pendingAgentRetry = false
                popFragment()
                pushFragment(AJOpenLiveFragment.newInstance(datas, isOpenLive,hajimiPreviewBean, agentListBean))
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // Sets the retry flag and shows the error view, which leaves this fragment in
                // place until checkJump retries.
                pendingAgentRetry = true
                tryShowErrorView()
            }
        })
    }


    /**
     * Returns false for the base class's isSupportAnalysys check.
     */
    override val isSupportAnalysys: Boolean
        get() = false

}
