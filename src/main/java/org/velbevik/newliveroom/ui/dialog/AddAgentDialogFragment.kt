/*
 * Shows a full-screen, undimmed dialog where the user turns agent selection on or off, picks
 * agents from a list and chooses whether to save the choice as default. The factories put the room
 * id, preselected ids and flags into the arguments, and onCreate reads them. onCreateView then
 * either applies a cached AgentListBean or fetches one from LiveRoomModel; both paths go through
 * applyAgentListResponse, which builds the RecyclerView. The switch, row taps and default toggle
 * change shared state (isOpenAgent, selectedAgentIds, saveAsDefault) and refresh the matching
 * icons or the adapter. On confirm, a registered listener receives a copy of the selection;
 * without one, the selection is posted to the server for the room.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.google.gson.Gson
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.AgentBean
import org.velbevik.newliveroom.bean.AgentListBean
import org.velbevik.newliveroom.control.server.LiveRoomModel

class AddAgentDialogFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_PH_ID = "ph_id"
        private const val ARG_SELECTED_IDS = "selected_ids"
        private const val ARG_SAVE_AS_DEFAULT = "save_as_default"
        private const val ARG_USE_LOCAL_STATE = "use_local_state"
        private const val ARG_AGENT_LIST_BEAN = "agent_list_bean"

        /**
         * Sets phId and a true saveAsDefault but no selected ids or local-state flag, so
         * useLocalState stays false and the initial selection comes from the server response.
         */
        fun newInstanceForLiveRoom(phId: Long, agentListBean: AgentListBean? = null): AddAgentDialogFragment {
            return AddAgentDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PH_ID, phId)
                    putBoolean(ARG_SAVE_AS_DEFAULT, true)
                    agentListBean?.let { putSerializable(ARG_AGENT_LIST_BEAN, it) }
                }
            }
        }

        /**
         * Sets no phId, so fetchAgentList sends null for it and submitUpdateAgent refuses to post.
         * With useLocalState true, the passed ids decide the initial selection and the switch, and
         * the response does not overwrite them.
         */
        fun newInstanceForOpenLive(
            selectedAgentIds: ArrayList<Long> = arrayListOf(),
            saveAsDefault: Boolean = true,
            useLocalState: Boolean = false,
            agentListBean: AgentListBean? = null
        ): AddAgentDialogFragment {
            return AddAgentDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SELECTED_IDS, selectedAgentIds)
                    putBoolean(ARG_SAVE_AS_DEFAULT, saveAsDefault)
                    putBoolean(ARG_USE_LOCAL_STATE, useLocalState)
                    agentListBean?.let { putSerializable(ARG_AGENT_LIST_BEAN, it) }
                }
            }
        }
    }

    /**
     * When set, confirm hands the result here instead of calling updateAgent.
     */
    interface OnAgentConfirmListener {
        fun onAgentConfirmed(selectedAgentIds: ArrayList<Long>, saveAsDefault: Boolean)
    }

    private var phId: Long = 0L
    private var useLocalState: Boolean = false

    private var allAgents: ArrayList<AgentBean> = arrayListOf()
    /**
     * The LinkedHashSet drops duplicates and keeps insertion order, so choiceArray lists ids in
     * the order they were added: adding 3, 1, 3 yields [3, 1].
     */
    private var selectedAgentIds = LinkedHashSet<Long>()
    /**
     * Master switch: while false, rows are dimmed and taps change nothing.
     */
    private var isOpenAgent = false
    private var saveAsDefault = true
    /**
     * When present, it replaces the network request in onCreateView.
     */
    private var cachedAgentListBean: AgentListBean? = null

    private var rvAgentList: RecyclerView? = null
    private var agentAdapter: CommonAdapter<AgentBean>? = null
    private var ivSwitch: ImageView? = null
    private var ivDefault: ImageView? = null

    private var confirmListener: OnAgentConfirmListener? = null
    private val liveRoomModel = LiveRoomModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phId = it.getLong(ARG_PH_ID, 0L)
            useLocalState = it.getBoolean(ARG_USE_LOCAL_STATE, false)
            // A missing or differently typed argument falls back to an empty selection.
            selectedAgentIds = LinkedHashSet(it.getSerializable(ARG_SELECTED_IDS) as? ArrayList<Long> ?: arrayListOf())
            saveAsDefault = it.getBoolean(ARG_SAVE_AS_DEFAULT, true)
            (it.getSerializable(ARG_AGENT_LIST_BEAN) as? AgentListBean)?.let { agentList ->
                cachedAgentListBean = agentList.sanitize()
            }

            // Only in local-state mode is the switch derived here; otherwise
            // applyAgentInitialState sets it once the list arrives.
            if (useLocalState) {
                isOpenAgent = selectedAgentIds.isNotEmpty()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The window fills the screen without dimming, so the root view's click listener below
        // acts as the tap-outside dismissal.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setDimAmount(0f)
            window.attributes = window.attributes.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept for the adapter and the toasts, which all use mContext.
        mContext = context
        val view = inflater.inflate(R.layout.dialog_add_agent_layout, container, false)

        ivSwitch = view.findViewById(R.id.iv_agent_switch)
        ivDefault = view.findViewById(R.id.iv_agent_default)
        rvAgentList = view.findViewById(R.id.rv_agent_list)

        view.findViewById<View>(R.id.iv_agent_close).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        view.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        view.findViewById<LinearLayout>(R.id.ll_agent_default).setOnClickListener {
            toggleDefault()
            ClickTracker.trackViewOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_agent_confirm).setOnClickListener {
            confirm()
            ClickTracker.trackViewOnClick(it)
        }

        ivSwitch?.setOnClickListener {
            toggleOpenAgent()
            ClickTracker.trackViewOnClick(it)
        }

        // A cached bean is applied at once, otherwise the request runs asynchronously; the two
        // update calls paint the icons from the onCreate state before any response arrives.
        cachedAgentListBean?.let { applyAgentListResponse(it) } ?: fetchAgentList()
        updateSwitchUi()
        updateDefaultUi()
        return view
    }

    override fun onDestroy() {
        // Cancels the requests started through this model before the fragment is torn down.
        liveRoomModel.cancelAll()
        super.onDestroy()
    }

    private fun fetchAgentList() {
        // A phId of 0 or less is sent as null.
        liveRoomModel.getAgentList(phId.takeIf { it > 0L }, object : AjCallback<AgentListBean>() {
            override fun onResponse(t: AgentListBean) {
                applyAgentListResponse(t)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    private fun applyAgentListResponse(response: AgentListBean?) {
        // A null response leaves allAgents empty and, outside local-state mode, clears the
        // selection.
        val safeResponse = response?.sanitize()
        allAgents = AgentListBean.sanitizeAgentList(safeResponse?.allArray)
        // In server-state mode the response's selection replaces what was passed, and
        // saveAsDefault goes back to true, overriding the argument and any toggle made before the
        // response arrived.
        if (!useLocalState) {
            applyAgentInitialState(safeResponse)
            saveAsDefault = true
        }
        setupAgentList()
        updateSwitchUi()
        updateDefaultUi()
    }

    private fun applyAgentInitialState(response: AgentListBean?) {
        // currentArray wins if it is non-empty, otherwise defaultArray, otherwise nothing. For
        // example, current [] and default [A, B] select {A, B} and turn the switch on; both null
        // leave the selection empty and the switch off.
        val initialAgents = response?.currentArray?.takeIf { it.isNotEmpty() }
            ?: response?.defaultArray
            ?: arrayListOf()
        val sanitizedAgents = AgentListBean.sanitizeAgentList(ArrayList(initialAgents))
        selectedAgentIds = LinkedHashSet(sanitizedAgents.map { it.agentId })
        isOpenAgent = selectedAgentIds.isNotEmpty()
    }

    private fun setupAgentList() {
        rvAgentList?.layoutManager = LinearLayoutManager(mContext)
        // The adapter is rebuilt on every response and binds the allAgents list assigned just
        // before.
        agentAdapter = object : CommonAdapter<AgentBean>(mContext, R.layout.item_add_agent_layout, allAgents) {
            override fun convert(holder: ViewHolder, agent: AgentBean, position: Int) {
                // This bind-time snapshot drives the click handler below; it stays correct because
                // every change triggers a full rebind.
                val isSelected = selectedAgentIds.contains(agent.agentId)
                // Only the name text is dimmed.
                val alpha = if (isOpenAgent) 1f else 0.5f

                holder.getView<AImageView>(R.id.iv_agent_icon).apply {
                    setImageUrl(agent.agentImg ?: "")
                }

                holder.getView<TextView>(R.id.tv_agent_name).apply {
                    text = agent.agentName ?: ""
                    this.alpha = alpha
                }

                holder.getView<TextView>(R.id.tv_agent_intro).apply {
                    text = agent.agentIntro ?: ""
                }

                // The selected background shows only when the switch is on and the agent is
                // chosen.
                holder.convertView.setBackgroundResource(
                    if (isOpenAgent && isSelected) {
                        R.drawable.add_agent_item_selected_bg
                    } else {
                        R.drawable.add_agent_item_disabled_bg
                    }
                )

                val actionIcon = holder.getView<ImageView>(R.id.iv_agent_action)
                if (!isOpenAgent) {
                    actionIcon.visibility = View.GONE
                } else {
                    actionIcon.visibility = View.VISIBLE
                    actionIcon.setImageResource(if (isSelected) R.mipmap.ic_hajimi_agent_added else R.mipmap.ic_hajimi_agent_add)
                }

                holder.convertView.setOnClickListener {
                    // While the switch is off, taps are tracked but change nothing.
                    if (!isOpenAgent) {
                        ClickTracker.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    if (isSelected) {
                        selectedAgentIds.remove(agent.agentId)
                    } else {
                        selectedAgentIds.add(agent.agentId)
                    }
                    // A full rebind refreshes every row's isSelected snapshot and icon.
                    notifyDataSetChanged()
                    ClickTracker.trackViewOnClick(it)
                }
            }
        }
        rvAgentList?.adapter = agentAdapter
    }

    private fun toggleOpenAgent() {
        isOpenAgent = !isOpenAgent
        // Turning the switch off drops the selection, so turning it back on starts empty.
        if (!isOpenAgent) {
            selectedAgentIds.clear()
        }
        updateSwitchUi()
        agentAdapter?.notifyDataSetChanged()
    }

    private fun toggleDefault() {
        saveAsDefault = !saveAsDefault
        updateDefaultUi()
    }

    private fun updateSwitchUi() {
        ivSwitch?.setImageResource(
            if (isOpenAgent) R.mipmap.ic_hajimi_agent_create_on else R.mipmap.ic_hajimi_agent_create_off
        )
    }

    private fun updateDefaultUi() {
        ivDefault?.setImageResource(
            if (saveAsDefault) R.mipmap.open_live_selected_icon else R.mipmap.open_live_unselected_icon
        )
    }

    private fun confirm() {
        // With the switch on, at least one agent must be chosen; with the switch off, the empty
        // set passes and an empty choice list is sent.
        if (isOpenAgent && selectedAgentIds.isEmpty()) {
            ToastUtil.showToast(mContext, "请至少选择一项")
            return
        }

        confirmListener?.let {
            // The listener gets a new list, not the live set, and the dialog closes without any
            // server call.
            it.onAgentConfirmed(arrayListOf<Long>().apply { addAll(selectedAgentIds) }, saveAsDefault)
            dismissAllowingStateLoss()
            return
        }

        submitUpdateAgent()
    }

    private fun submitUpdateAgent() {
        // Without a valid room id no request is made.
        if (phId <= 0L) {
            ToastUtil.showToast(mContext, "直播间信息异常")
            return
        }
        val params = HashMap<String, Any>().apply {
            // phId goes as a string, isDefault as 1 or 0, and choiceArray as a JSON string built
            // below.
            put("phId", phId.toString())
            put("isDefault", if (saveAsDefault) 1 else 0)
            put("choiceArray", buildChoiceArray())
        }
        liveRoomModel.updateAgent(params, object : AjCallback<Any>() {
            override fun onResponse(t: Any) {
                ToastUtil.showToast(mContext, "设置成功")
                dismissAllowingStateLoss()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    private fun buildChoiceArray(): String {
        val gson = Gson()
        // Ids are serialised as strings, so {12, 7} becomes ["12","7"].
        return gson.toJson(selectedAgentIds.map { it.toString() })
    }

    /**
     * Returns this for chaining. The listener is held only in a field, not in the arguments.
     */
    fun setOnAgentConfirmListener(listener: OnAgentConfirmListener): AddAgentDialogFragment {
        confirmListener = listener
        return this
    }
}
