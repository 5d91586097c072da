/*
 * Drives the screen for creating a live room. It reads a home-page list, optional preview data and
 * agent choices from the arguments, picks a default home page, and shows cards through
 * OpenLiveAdapter. Card callbacks come in through the OpenLiveListener methods, which update the
 * fragment's fields (ids, cover, headline, intro, photos, background, agents, on-demand count) and
 * then rebuild or refresh the card list. Photo picking needs camera permission first, then storage
 * permission, and only then opens the album; isClickCover decides whether the result becomes the
 * cover or the intro photos. The audition and start buttons check consent and headline, then
 * createLiveRoom sends every collected field to LiveRoomModel and, on success, replaces this
 * fragment with the live room.
 */
package org.velbevik.newliveroom.ui.openLive

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.album.Album
import com.belnoro.android.base.album.MediaType
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType.AJCameraPermission
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType.AJStoragePermission
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.hajimi.HajimiPreviewOpenDialogFragment
import org.velbevik.liveroomondemand.ui.OnDemandListDialog
import org.velbevik.newliveroom.bean.AgentBean
import org.velbevik.newliveroom.bean.AgentListBean
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.bean.OpenLiveCreateRoomBean
import org.velbevik.newliveroom.control.server.LiveRoomModel
import org.velbevik.newliveroom.ui.LiveRoomParentFragment
import org.velbevik.newliveroom.ui.adapter.OpenLiveAdapter
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener
import org.velbevik.newliveroom.ui.dialog.AddAgentDialogFragment
import org.velbevik.newliveroom.ui.dialog.OpenLiveAuditionIntroDialog
import org.velbevik.newliveroom.ui.dialog.OpenLiveBgPickerDialogFragment
import org.velbevik.newliveroom.ui.dialog.OpenLiveHomePageDialogFragment
import org.json.JSONObject
import com.google.gson.reflect.TypeToken

/**
 * Acts as its own card listener and permission callback, so the adapter, PermissionManager and the
 * home-page closure all call back into this one instance and its shared fields.
 */
class AJOpenLiveFragment : BaseFragment2(), View.OnClickListener, OpenLiveListener,
    PermissionManager.PermissionFeedBackListener {

    private val backOperation: ImageView by lazy { mView.findViewById(R.id.open_live_back) }
    private val introOperation: ImageView by lazy { mView.findViewById(R.id.open_live_intro_info) }
    private val agreeOperation: ImageView by lazy { mView.findViewById(R.id.open_live_selected_agree) }
    private val auditionOperation: TextView by lazy { mView.findViewById(R.id.open_live_audition) }
    private val startLiveOperation: TextView by lazy { mView.findViewById(R.id.open_live_start_live) }
    private val recyclerView: RecyclerView by lazy { mView.findViewById(R.id.open_live_recyclerView) }
    private val liveProtocol: TextView by lazy { mView.findViewById(R.id.open_live_agree_protocol) }
    /**
     * Starts with an empty list; setDatas supplies the cards before the first real draw.
     */
    private val openLiveAdapter: OpenLiveAdapter by lazy { OpenLiveAdapter(mContext, arrayListOf(), this) }
    private val shadowView: View by lazy { mView.findViewById(R.id.open_live_shadow) }
    private val rlBar: RelativeLayout by lazy { mView.findViewById(R.id.open_live_barView) }

    /**
     * The isSelected flags on these items decide which page is current, both for currentRoomBgUrls
     * and for the home-page dialog, so they must match phId and brandId.
     */
    private var programList: ArrayList<OpenLiveChoicePageBean>? = null
    /**
     * Stays true until the preview dialog is confirmed; while true, initializeData skips the
     * preview matching and createLiveRoom sends no schedule_id.
     */
    private var isOpenLive = false

    private var isConsent = false              // 协议同意
    private var isClickCover = false           // 点击添加封面icon
    /**
     * Accumulates across album picks, and the album is told how many are already chosen so the
     * total stays within its maximum of 9.
     */
    private var photos = ArrayList<String>()   // 选取照片

    private var phId = ""       // 主页ID
    private var brandId = ""    // 品牌ID
    private var contentAttachs = ""  // 图片附件 JSON
    private var coverImgPath = ""  // 封面图片地址
    private var headline = ""   // 标题

    private var list = ArrayList<OpenLiveBean>()
    /**
     * The openliveItemIndex values set in initializeData and setDatas tag each card: 1 head, 2
     * home page, 3 more, 4 aha, 5 on demand, 6 intro, 7 background.
     */
    private var headBean = OpenLiveBean()       // 封面及标题bean
    private var homePageBean = OpenLiveBean()   // 开播主页bean
    private var moreBean = OpenLiveBean()       // 更多功能bean
    private var roomBgBean = OpenLiveBean()     // 直播间背景bean
    private var selectedLiveroomBg = ""         // 已选直播间背景，空表示不传
    private var ahaBean = OpenLiveBean()       // 阿哈bean
    private var demandBean = OpenLiveBean()     // 点播bean
    private var introBean = OpenLiveBean()      // 简介bean

    private var demandCount = 0

    /**
     * Cleared only on a null response or an error; on success the fragment is popped, so the flag
     * is left set.
     */
    private var isCreatingLiveRoom = false  // 标志位：防止重复点击创建直播间

    private var hajimiPreviewBean: HajimiPreviewBean? = null
    /**
     * Set when a free page of the preview's brand was auto-selected; while set,
     * OnClickOpenLiveHomePage refuses to open the page picker.
     */
    private var previewHomepageLocked = false

    // ==================== 智能体相关 ====================
    private val liveRoomModel =
        LiveRoomModel()
    private var agentListBean: AgentListBean? = null             // 进入页时一次性拿到的列表
    private var hasAgentLocalState = false                       // 用户是否在本次会话内动过弹窗（一旦 true，不再用 agentListBean 重置选中态）
    private var selectedAgentIds = arrayListOf<Long>()           // 当前选中的智能体 ID（来自 current 或 default）
    private var agentSaveAsDefault = true                        // 弹窗上一次的"设为默认"勾选状态，跨开关保留
    // ==================== End 智能体相关 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Unchecked cast; programList stays null when the argument is absent, which hides the
            // home-page card in setDatas.
            programList = it.getSerializable("programList") as ArrayList<OpenLiveChoicePageBean>?
            isOpenLive = it.getBoolean("isOpenLive")
            if (it.getSerializable("hajimiPreviewBean") is HajimiPreviewBean) {
                hajimiPreviewBean = it.getSerializable("hajimiPreviewBean") as HajimiPreviewBean
            }
            if (it.getSerializable("agentListBean") is AgentListBean) {
                // Sanitized once here, and applyAgentFromListBean sanitizes it again before use.
                agentListBean = (it.getSerializable("agentListBean") as AgentListBean).sanitize()
            }
        }
        // Runs before any view exists; hasAgentLocalState is still false here, so the selection
        // comes from the current or default agent list.
        applyAgentFromListBean()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.open_live_fragment_layout, container, false)
        mView = view

        // When a preview must still be confirmed, the dialog is shown first; confirming clears
        // isOpenLive and reruns initializeData so the preview's page gets matched and locked, then
        // rebuilds the cards collapsed.
        if (isOpenLive && hajimiPreviewBean != null) {
            HajimiPreviewOpenDialogFragment.newInstance(hajimiPreviewBean!!,
                object : HajimiPreviewOpenDialogFragment.HajimiPreviewOpenListener {
                    override fun onClickOpen() {
                        isOpenLive = false
                        initializeData()
                        setDatas(false)
                    }
                }).showAllowingStateLoss(mContext)
        }

        // Runs even while the preview dialog is pending; with isOpenLive true the preview branch
        // is skipped and only the stored-brand and first-free fallbacks apply.
        initializeData()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = openLiveAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the soft keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    Keyboard.close(mView)
            }
        })
        backOperation.setOnClickListener(this)
        introOperation.setOnClickListener(this)
        agreeOperation.setOnClickListener(this)
        auditionOperation.setOnClickListener(this)
        startLiveOperation.setOnClickListener(this)
        liveProtocol.setOnClickListener(this)
        setDatas(false)

        // Shows the shadow when the root's bottom edge moves up, for example when the keyboard
        // opens; this listener only ever sets it visible.
        mView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) shadowView.visibility = View.VISIBLE
        }

        getOnDemandCount()

        val params = rlBar.layoutParams as RelativeLayout.LayoutParams
        // Adds the status bar height to the bar's top margin so the bar sits below the status bar.
        params.topMargin += ScreenSize.getStatusHeight(mContext)

        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels outstanding model requests once the fragment is destroyed.
        liveRoomModel.cancelAll()
    }

    /**
     * Picks the default page in three tiers: a free page of the preview's brand, then a free page
     * of the brand stored under CREATE_HAJIMI_BRAND, then the first free page, where free means
     * isLive == 0 and isNetLive == 0. Example: pages A (preview brand, live) and B (other brand,
     * free): A triggers the occupied toast and everything is unfrozen, needControl stays false,
     * and if the stored brand matches nothing, B is selected by the last loop.
     */
    private fun initializeData() {
        homePageBean.openliveItemIndex = 2

        var needControl = false     // 已选中预告关联的主页
        var occupied = false        // 预告关联的主页已被占用
        var maxMatch: OpenLiveChoicePageBean? = null

        if (!isOpenLive && hajimiPreviewBean != null) {
            previewHomepageLocked = false
            for (pc in programList ?: emptyList()) {
                // Freezes every page of another brand so only the preview's brand can be chosen.
                pc.isFreeze = StringUtils.getStringData(pc.brandId) != StringUtils.getStringData(hajimiPreviewBean?.brand_id)
                if (StringUtils.getStringData(pc.brandId) == StringUtils.getStringData(hajimiPreviewBean?.brand_id)) {
                    if (pc.isLive == 0 && pc.isNetLive == 0) {
                        phId = pc.programId.toString()
                        brandId = pc.brandId.toString()
                        pc.isSelected = true
                        previewHomepageLocked = true
                        maxMatch = pc
                        needControl = true
                        continue
                    }
                    pc.isSelected = false
                    ToastUtil.showToast(mContext, "当前预约的开播主页已被占用，请选择其他主页重新开播")
                    occupied = true
                } else {
                    pc.isSelected = false
                }
            }

            // The preview's page is busy, so all pages are unfrozen to let the user pick another
            // one.
            if (occupied) {
                for (pc in programList ?: emptyList()) {
                    pc.isFreeze = false
                }
            }
        }

        // 如果没有找到匹配的品牌，优先使用上次创建成功的品牌
        if (!needControl) {
            // Only a positive stored brand id is looked up; the value is written in createLiveRoom
            // after a successful create.
            val lastCreate = NumberUtil.stol(SPUtil.readString(CREATE_HAJIMI_BRAND))
            if (lastCreate > 0 && programList != null) {
                for (pc in programList ?: emptyList()) {
                    if (NumberUtil.stol(pc.brandId) == lastCreate && pc.isLive == 0 && pc.isNetLive == 0) {
                        maxMatch = pc
                        phId = pc.programId.toString()
                        brandId = pc.brandId.toString()
                        pc.isSelected = true
                        break
                    }
                }
            }
        }
        // If no page is free, maxMatch stays null and phId and brandId keep their earlier values.
        if (maxMatch == null) {
            for (pc in programList ?: emptyList()) {
                if (pc.isLive == 0 && pc.isNetLive == 0) {
                    maxMatch = pc
                    phId = pc.programId.toString()
                    brandId = pc.brandId.toString()
                    pc.isSelected = true
                    break
                }
            }
        }

        headBean.openliveItemIndex = 1
        // Keeps the earlier cover path when no page was matched.
        coverImgPath = maxMatch?.imgPath?.toString() ?: coverImgPath
        headBean.coverImgPath = coverImgPath
        if (!isOpenLive && hajimiPreviewBean != null) headBean.title = StringUtils.getStringData(hajimiPreviewBean?.title)

        homePageBean.openliveItemHomePageBean = programList
        updateHomePageBeanDisplay(maxMatch)

        moreBean.openliveItemIndex = 3

        ahaBean.openliveItemIndex = 4

        demandBean.openliveItemIndex = 5

        introBean.openliveItemIndex = 6

        updateAhaBeanDisplay()
    }

    /**
     * Copies the page's name and image onto the home-page card; a null page leaves the card
     * unchanged.
     */
    private fun updateHomePageBeanDisplay(bean: OpenLiveChoicePageBean?) {
        bean?.let {
            homePageBean.homePageName = StringUtils.getStringData(it.name)
            homePageBean.homePageImgPath = StringUtils.getStringData(it.imgPath)
        }
    }

    /**
     * Rebuilds the card list in a fixed order and stores isMore on moreBean, so later rebuilds
     * such as OnGetOpenLiveChoicePage keep the expansion. Example: collapsed with pages gives
     * head, home, aha, more (4 cards); expanded with background candidates adds background, on
     * demand and intro (7 cards).
     */
    private fun setDatas(isMore: Boolean) {
        list.clear()
        moreBean.isMoreExpanded = isMore

        val hasProgramList = !programList.isNullOrEmpty()

        // 必显项：封面、开播、阿哈、更多
        list.add(headBean)
        // The home-page card is shown only when there are pages to choose from.
        if (hasProgramList) list.add(homePageBean)
        list.add(ahaBean)
        list.add(moreBean)

        // 展开时显示：背景、点播、简介
        if (isMore) {
            // 当前主页没有背景候选时不展示背景卡片
            if (currentRoomBgUrls().isNotEmpty()) {
                // The background card gets its index and the current choice only when it is about
                // to be shown.
                roomBgBean.openliveItemIndex = 7
                roomBgBean.liveroomBgUrl = selectedLiveroomBg
                list.add(roomBgBean)
            }
            list.add(demandBean)
            demandBean.count = demandCount
            list.add(introBean)
        }

        // The adapter receives the same list object, and every rebuild clears and refills it in
        // place.
        openLiveAdapter.setData(list)
        openLiveAdapter.notifyDataSetChanged()
    }

    /**
     * Fetches the on-demand count on view creation and after each page change, and stores it in
     * demandCount so the next setDatas writes it back to the card.
     */
    private fun getOnDemandCount() {
        liveRoomModel.getOnDemandCount(object : AjCallback<Any>() {
            override fun onResponse(result: Result<Any>?) {
                if (result != null) {
                    demandCount = (result.data as String).toInt()
                    demandBean.count = demandCount
                    // Refreshes only when the on-demand card (index 5) is in the list, which
                    // happens when the list is expanded; otherwise setDatas applies the count
                    // later.
                    if (list.any { it.openliveItemIndex == 5 }) {
                        openLiveAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * 根据当前进入页时的 agentListBean 重置选中态。
     *
     * - 如果用户在本次会话内已经动过弹窗（hasAgentLocalState = true），这里什么都不做，以本地为准；
     * - 否则按 current → default → 空 的降级顺序取一次。
     */
    private fun applyAgentFromListBean() {
        if (hasAgentLocalState) return
        // Returns early when there is no list bean; the sanitized copy replaces the stored one.
        val listBean = agentListBean?.sanitize() ?: return

        agentListBean = listBean

        // Uses current if it is non-empty, else default, else nothing. Example: current empty and
        // default agents 3 and 8 give selectedAgentIds [3, 8].
        val chosen = listBean.currentArray?.takeIf { it.isNotEmpty() }
            ?: listBean.defaultArray
            ?: arrayListOf<AgentBean>()

        selectedAgentIds =
            AgentListBean.sanitizeAgentList(ArrayList(chosen)).map { it.agentId }.toCollection(ArrayList())
    }

    /**
     * 根据当前选中状态更新阿哈 Bean 的显示数量
     */
    private fun updateAhaBeanDisplay() {
        // The aha card shows only the number of selected agents, not their names.
        ahaBean.ahaSelectedCount = selectedAgentIds.size
    }

    /**
     * 弹出"添加智能体"窗口：
     *   - 弹窗初始化用 selectedAgentIds + agentSaveAsDefault
     *   - 确认后把结果写入 selectedAgentIds / agentSaveAsDefault，并刷新卡片数量显示
     */
    private fun showAddAgentDialog() {
        AddAgentDialogFragment
            .newInstanceForOpenLive(
                ArrayList(selectedAgentIds),   // 拷贝一份，避免弹窗改动列表时污染业务态
                agentSaveAsDefault,
                hasAgentLocalState,
                agentListBean
            )
            .setOnAgentConfirmListener(object : AddAgentDialogFragment.OnAgentConfirmListener {
                override fun onAgentConfirmed(agentIds: ArrayList<Long>, saveAsDefault: Boolean) {
                    // From here on applyAgentFromListBean returns early, so later calls cannot
                    // overwrite the user's choice.
                    hasAgentLocalState = true
                    selectedAgentIds = agentIds
                    agentSaveAsDefault = saveAsDefault
                    updateAhaBeanDisplay()
                    openLiveAdapter.notifyDataSetChanged()
                }
            })
            .showAllowingStateLoss(mContext)
    }

    /**
     * 拼装 createOpenLiveRoom 的 choiceArray 字段：只携带 agent_id 字符串数组，不传 name。
     */
    private fun buildChoiceArray(): String {
        // Sends ids as strings, for example [12, 40] becomes ["12","40"], and no selection becomes
        // [].
        val ids = selectedAgentIds.map { it.toString() }
        return Gson().toJson(ids)
    }

    /**
     * Collects every field gathered by the listener callbacks into one request map; the
     * double-click guard comes first so a second tap during a pending request does nothing.
     */
    private fun createLiveRoom(isAudition: Boolean) {
        // 防止重复提交：避免用户快速多次点击导致创建多个直播间
        if (isCreatingLiveRoom) return
        isCreatingLiveRoom = true

        val params = HashMap<String, Any>()
        var attachs = ArrayList<Map<String, String>>()


        // Builds the attachment JSON from photos, of the form {"t":"img","files":[{"url":...}]},
        // replacing whatever the album callback stored in contentAttachs.
        if (photos.isNotEmpty()) {
            for (picPath in photos) {
                val attach = HashMap<String, String>()
                attach["url"] = picPath
                attachs.add(attach)
            }
            val att = HashMap<String, Any>()
            att["t"] = "img"
            att["files"] = attachs

            val jsonObject = JSONObject(att)

            contentAttachs = jsonObject.toString()
        } else {
            // With no photos the attachment is sent as an empty string.
            contentAttachs = ""
        }
        if (isAudition) {
            // test is 1 for an audition and 0 for a real start.
            params["test"] = 1
        } else {
            params["test"] = 0
        }
        params["subject"] = headline
        params["content"] = introContent
        params["programId"] = phId
        params["brand_id"] = brandId
        params["isLM"] = 1
        params["coverImg"] = coverImgPath
        params["contentAttach"] = contentAttachs
        // schedule_id is sent only for a real start after the preview was confirmed, and only if
        // the chosen page belongs to the preview's brand.
        if (!isAudition && StringUtils.getStringData(hajimiPreviewBean?.brand_id) == brandId && !isOpenLive) {
            params["schedule_id"] = StringUtils.getStringData(hajimiPreviewBean?.previewId)
        }
        // isDefault carries the dialog's "set as default" choice; choiceArray carries the selected
        // agent ids.
        params["isDefault"] = if (agentSaveAsDefault) 1 else 0
        params["choiceArray"] = buildChoiceArray()

        // 已选的直播间背景图；空则不传
        if (selectedLiveroomBg.isNotEmpty()) {
            params["liveroom_bg"] = selectedLiveroomBg
        }

        // Written before the request under a different key from the one initializeData reads;
        // CREATE_HAJIMI_BRAND is written only on success.
        SPUtil.write("LAST_HAJIMI_BRAND", StringUtils.getStringData(brandId))
        liveRoomModel.createOpenLiveRoom(params, object : AjCallback<OpenLiveCreateRoomBean>() {
            override fun onResponse(response: OpenLiveCreateRoomBean?) {
                if (response == null) {
                    // A null response resets the guard so the user can submit again; no message is
                    // shown.
                    isCreatingLiveRoom = false
                    return
                }
                SPUtil.write(CREATE_HAJIMI_BRAND, brandId)

                // 直播间已创建成功
                popFragment()
                pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stol(response.phId)))
            }

            override fun onError(code: String?, message: String?) {
                // Resets the guard before the base error handling, then shows the server message.
                isCreatingLiveRoom = false
                super.onError(code, message)
                ToastUtil.showToast(mContext, message)
            }
        })
    }

    /**
     * A granted camera permission chains into the storage request; a granted storage permission
     * opens the album. A denial does nothing here.
     */
    override fun permissionGranted(type: AJPermissionType, isGranted: Boolean) {
        if (isGranted) {
            if (type == AJCameraPermission) {
                PermissionManager.getInstance()
                    .hasOperationPermisson(AJStoragePermission, this as PermissionManager.PermissionFeedBackListener)
            } else if (type == AJStoragePermission) {
                if (isClickCover) {
                    Album.of(mContext)
                        .setResultReceiver(object : ResultReceiver(null) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                // Only result code 3 is handled; any other result is ignored.
                                if (resultCode == 3) {
                                    val attachType = AJOpenLiveFragmentCoverAttachType().type
                                    val contentAttach = GsonBuilder().create().fromJson<ContentAttach>(
                                        resultData?.getString("contentAttach"), attachType
                                    )
                                    if (ListUtil.exist(contentAttach.showFiles)) {
                                        // The cover takes the first returned url, and the head
                                        // card shows it after the refresh.
                                        coverImgPath = contentAttach.firstUrl
                                        headBean.coverImgPath = coverImgPath
                                        openLiveAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        })
                        .setActionType(0)
                        .setMediaType(MediaType.IMAGE.value)
                        .setCrop(true)
                        .start()
                } else {
                    // Intro photos: the album is limited to 9 in total and is told how many are
                    // already in photos.
                    Album.of(mContext)
                        .setResultReceiver(object : ResultReceiver(null) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                if (resultCode == 3) {
                                    val attachType = AJOpenLiveFragmentIntroAttachType().type
                                    val contentAttach = GsonBuilder().create().fromJson<ContentAttach>(
                                        resultData?.getString("contentAttach"), attachType
                                    )
                                    // 记录相册返回的原始 contentAttach 字符串
                                    resultData?.getString("contentAttach")?.let {
                                        contentAttachs = it
                                    }

                                    if (ListUtil.exist(contentAttach.showFiles)) {
                                        for (options in contentAttach.showFiles) {
                                            // New urls are appended to the existing ones;
                                            // duplicates are not filtered.
                                            photos.add(options.url)
                                        }
                                        // introBean holds the same list object as photos, so later
                                        // removals also show on the card.
                                        introBean.openliveIntroPhotos = photos
                                        openLiveAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        })
                        .setMaxNum(9)
                        .setChoiceNum(photos.size)
                        .setActionType(0)
                        .setMediaType(MediaType.IMAGE.value)
                        .start()
                }
            }
        }
    }

    /**
     * Called by the home-page closure after it has moved the isSelected flag, so currentRoomBgUrls
     * already sees the new page. The cover is always replaced with the page image, so a custom
     * cover is dropped when the page changes.
     */
    override fun OnGetOpenLiveChoicePage(pageBean: OpenLiveChoicePageBean) {
        val oldPhId = phId
        val oldBrandId = brandId

        // 更新ID
        phId = pageBean.programId.toString()
        brandId = pageBean.brandId.toString()

        // 更新封面图
        coverImgPath = pageBean.imgPath.toString()
        headBean.coverImgPath = coverImgPath

        // 更新主页信息
        updateHomePageBeanDisplay(pageBean)

        // 主页发生变化时，清空背景选择并复位卡片
        if (oldPhId != phId || oldBrandId != brandId) {
            selectedLiveroomBg = ""
            roomBgBean.liveroomBgUrl = ""
        }

        // 按当前展开状态刷新列表
        setDatas(moreBean.isMoreExpanded)

        // Each page has its own on-demand count, so it is fetched again.
        getOnDemandCount()
    }

    /**
     * 点击背景卡片，打开背景选择弹窗。
     * 候选 = programList 中 isSelected 当前主页的 liveroom_bg_list。
     */
    override fun OnClickOpenLiveRoomBg() {
        val urls = currentRoomBgUrls()
        if (urls.isEmpty()) return

        // The tag lookup stops a second picker from opening on a quick double tap.
        val existing = childFragmentManager.findFragmentByTag("OpenLiveBgPickerDialogFragment")
        if (existing != null) return

        OpenLiveBgPickerDialogFragment.newInstance(urls, selectedLiveroomBg) { newUrl ->
            selectedLiveroomBg = newUrl
            roomBgBean.liveroomBgUrl = newUrl
            openLiveAdapter.notifyDataSetChanged()
        }.showAllowingStateLoss(childFragmentManager, "OpenLiveBgPickerDialogFragment")
    }

    /**
     * 取当前选中主页的直播间背景 URL 候选列表。
     * 数据来源：programList 中 isSelected 的主页 liveroom_bg_list，空白串全部过滤掉。
     */
    private fun currentRoomBgUrls(): List<String> {
        // The first page with isSelected set is current; with none selected there are no
        // candidates and the background card stays hidden.
        val selected = programList?.firstOrNull { it.isSelected } ?: return emptyList()
        return selected.liveroom_bg_list?.filter { it.isNotBlank() } ?: emptyList()
    }

    override fun OnClickOpenLiveHomePage() {
        if (previewHomepageLocked) {
            ToastUtil.showToast(mContext, "已关联直播预告，不可修改开播主页")
            return
        }
        // 开播主页选择
        val currentProgramList = programList ?: return
        if (currentProgramList.isEmpty()) return

        // 找到当前选中的主页
        val currentSelected = currentProgramList.firstOrNull { it.isSelected } ?: currentProgramList.first()

        // 将当前选中的主页放在列表最前面
        val reorderedList = ArrayList(currentProgramList)
        // Moves the current page to the front of a copy; for example [A, B, C] with B selected
        // becomes [B, A, C], and programList keeps its order.
        reorderedList.remove(currentSelected)
        reorderedList.add(0, currentSelected)

        // 显示主页选择弹窗
        OpenLiveHomePageDialogFragment.newInstance(
            currentSelected,
            reorderedList,
            AJOpenLiveFragmentOnClickOpenLiveHomePageClosure(currentProgramList, this)
        ).showAllowingStateLoss(mContext)
    }

    override fun OnClickOpenLiveMore(isMore: Boolean) {
        // 重新设置列表数据以显示或隐藏"更多"布局中的项目
        setDatas(isMore)
    }

    override fun OnClickOpenLiveAha() {
        showAddAgentDialog()
    }

    override fun OnClickOpenLiveOnDemand() {
        // 打开点播列表弹窗，数量变化时刷新点播卡片
        val fragment = OnDemandListDialog.newInstance(this, NumberUtil.stol(phId), NumberUtil.stol(brandId), true)
        fragment.showAllowingStateLoss(mContext)
        // The listener is attached after show(). The count reported by the dialog replaces both
        // the card value and demandCount, which setDatas writes back when the list is expanded.
        fragment.setOnGetOnDemandCountListener { count ->
            demandCount = count.toInt()
            demandBean.count = demandCount
            openLiveAdapter.notifyDataSetChanged()
        }
    }

    override fun OnClickOpenLiveChangeCover() {
        // Read later in permissionGranted to send the album result to the cover instead of the
        // intro photos.
        isClickCover = true
        PermissionManager.getInstance().setContext(mContext)
        PermissionManager.getInstance().hasOperationPermisson(AJCameraPermission, this as PermissionManager.PermissionFeedBackListener)
    }

    override fun OnClickOpenLiveAddPhoto() {
        isClickCover = false
        PermissionManager.getInstance().setContext(mContext)
        PermissionManager.getInstance().hasOperationPermisson(AJCameraPermission, this as PermissionManager.PermissionFeedBackListener)
    }

    override fun OnClickOpenLiveDeletePhoto(position: Int) {
        // The position indexes photos directly, since the intro card was given this same list.
        photos.removeAt(position)

        introBean.openliveIntroPhotos = photos
        openLiveAdapter.notifyDataSetChanged()
    }

    override fun OnGetOpenLiveHeadLine(headLine: String) {
        // Kept only from this callback; an empty headline blocks both submit buttons.
        this.headline = headLine
    }

    private var introContent = ""
    /**
     * Sent as the room's content when the room is created.
     */
    override fun OnGetOpenLiveIntro(intro: String) {
        this.introContent = intro
    }

    /**
     * Dispatches on view identity against the lazily bound views; each click is tracked after its
     * branch runs.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it) {
                backOperation -> {
                    popFragment()
                }
                introOperation -> {
                    pushFragment(ExhibitionFragment.newInstance("https://m.openlive.example/wireless/member/live/note.htm"))
                }
                agreeOperation -> {
                    // Toggles consent and swaps the checkbox icon to match.
                    isConsent = !isConsent
                    if (isConsent) {
                        agreeOperation.setImageResource(R.mipmap.open_live_selected_icon)
                    } else {
                        agreeOperation.setImageResource(R.mipmap.open_live_unselected_icon)
                    }
                }
                auditionOperation -> {
                    // An audition needs consent and a headline, then an extra confirmation dialog
                    // before the room is created with test set to 1.
                    if (!this.isConsent) {
                        ToastUtil.showToast(mContext, "请阅读《直播服务协议》同意后才能提交")
                    } else if (headline.isEmpty()) {
                        ToastUtil.showToast(mContext, "请输入直播标题")
                    } else {
                        val dialog = OpenLiveAuditionIntroDialog.newInstance(context)
                        dialog.setOnConfirmListener { v ->
                            createLiveRoom(true)
                            ClickTracker.trackViewOnClick(v)
                        }
                        dialog.show()
                    }
                }
                startLiveOperation -> {
                    // A real start has the same checks as the audition but creates the room
                    // directly.
                    if (!this.isConsent) {
                        ToastUtil.showToast(mContext, "请阅读《直播服务协议》同意后才能提交")
                    } else if (headline.isEmpty()) {
                        ToastUtil.showToast(mContext, "请输入直播标题")
                    } else {
                        createLiveRoom(false)
                    }
                }
                liveProtocol -> {
                    pushFragment(ExhibitionFragment.newInstance("https://m.openlive.example/wireless/member/live/pact.htm"))
                }
            }
        }
        ClickTracker.trackViewOnClick(v)
    }

    companion object {
        /**
         * Preference key for the brand of the last successfully created room; initializeData reads
         * it as its second choice.
         */
        private const val CREATE_HAJIMI_BRAND = "CREATE_HAJIMI_BRAND"

        /**
         * The optional beans are put only when non-null, so onCreate's type checks fail for
         * missing ones and the fields stay null.
         */
        @JvmStatic
        fun newInstance(
            programList: ArrayList<OpenLiveChoicePageBean>?,
            isOpenLive: Boolean,
            hajimiPreviewBean: HajimiPreviewBean?,
            agentListBean: AgentListBean? = null
        ): AJOpenLiveFragment {
            val frag = AJOpenLiveFragment()
            val args = Bundle()
            args.putSerializable("programList", programList)
            args.putBoolean("isOpenLive", isOpenLive)
            if (hajimiPreviewBean != null) args.putSerializable("hajimiPreviewBean", hajimiPreviewBean)
            if (agentListBean != null) args.putSerializable("agentListBean", agentListBean)
            frag.arguments = args
            return frag
        }
    }
}

/**
 * Clears isSelected on every page in the shared list, marks the picked one, then hands it to the
 * fragment so ids, cover and cards follow the new selection.
 */
class AJOpenLiveFragmentOnClickOpenLiveHomePageClosure(
    private val pages: ArrayList<OpenLiveChoicePageBean>,
    private val fragment: AJOpenLiveFragment): OpenLiveHomePageDialogFragment.OnHomePageSelectedListener {
    override fun onHomePageSelected(model: OpenLiveChoicePageBean) {
        pages.forEach { it.isSelected = false }
        model.isSelected = true
        fragment.OnGetOpenLiveChoicePage(model)
    }
}

/**
 * Gson type token used to parse the album's contentAttach string into a ContentAttach.
 */
class AJOpenLiveFragmentCoverAttachType : TypeToken<ContentAttach>()

/**
 * Same type token as AJOpenLiveFragmentCoverAttachType, again for ContentAttach.
 */
class AJOpenLiveFragmentIntroAttachType : TypeToken<ContentAttach>()
