/*
 * Shows a full-screen, top-anchored dialog for creating a new live preview or for editing and
 * deleting an existing one, chosen by the isUpdate flag and the optional preview bean that
 * newInstance stores in the arguments. onCreate reads those arguments, then onCreateView inflates
 * the layout, sets the views for the mode, wires the clicks and calls initData. initData fills in
 * the existing title and time and fetches the brand list, picking an initial choiceBean through
 * updateBrandInfo. The time and brand child dialogs write back into previewTime and choiceBean,
 * clickSure and clickUpdate check those values before sending them through hajimiModel, and
 * onDestroyView cancels its requests.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.hajimi.model.HajimiModel
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 创建/编辑直播预告
 */
class HajimiCreatePreviewDialogFragment : BaseDialogFragment() {
    /**
     * True means edit mode: the delete/update row shows, the confirm button and brand arrow are
     * hidden, and clickBrand will not open the brand picker.
     */
    private var isUpdate: Boolean = false
    /**
     * Existing preview, set only from the arguments in onCreate; it supplies the prefilled title
     * and time, the brand_id to match and the previewId sent by delete and update.
     */
    private var hajimiPreviewBean: HajimiPreviewBean? = null
    /**
     * Currently selected brand, assigned only through updateBrandInfo; clickSure and clickUpdate
     * refuse to submit while it is null, and clickBrand does nothing until the brand list has set
     * it.
     */
    private var choiceBean: OpenLiveChoicePageBean? = null
    /**
     * Time kept in display form, set either from start_time via convertToChineseFormat or by the
     * time dialog, and converted back with convertDateString before it is sent.
     */
    private var previewTime: String? = null

    /**
     * These lazy views read mView on first access, so none of them may be touched before
     * onCreateView assigns mView.
     */
    private val viewClick: View by lazy { mView.findViewById(R.id.view_click) }
    private val ivClose: ImageView by lazy { mView.findViewById(R.id.iv_close) }
    private val tvTitle: TextView by lazy { mView.findViewById(R.id.tv_title) }
    private val editText: EditText by lazy { mView.findViewById(R.id.et_hajimi) }
    private val tvTime: TextView by lazy { mView.findViewById(R.id.tv_time) }
    private val aivBrand: AImageView by lazy { mView.findViewById(R.id.aiv_brand) }
    private val tvBrand: TextView by lazy { mView.findViewById(R.id.tv_brand) }
    private val ivBrandArrow: ImageView by lazy { mView.findViewById(R.id.iv_brand_arrow) }
    private val tvSure: TextView by lazy { mView.findViewById(R.id.tv_sure) }
    private val llBottom: LinearLayout by lazy { mView.findViewById(R.id.ll_bottom) }
    private val tvDelete: TextView by lazy { mView.findViewById(R.id.tv_delete) }
    private val tvUpdate: TextView by lazy { mView.findViewById(R.id.tv_update) }

    /**
     * 社区结果
     */
    private val brandArray: ArrayList<OpenLiveChoicePageBean> = ArrayList()

    /**
     * Issues the create, update, delete and list requests; onDestroyView calls cancelAll on it.
     */
    private val hajimiModel = HajimiModel()

    companion object {
        @JvmStatic
        fun newInstance(isUpdate: Boolean, hajimiPreviewBean: HajimiPreviewBean?) =
            HajimiCreatePreviewDialogFragment().also {
                val bundle = Bundle()
                // The keys "isUpdate" and "hajimiPreviewBean" must match the ones read in
                // onCreate; the preview is stored as Serializable even though the lambda parameter
                // is named putParcelable.
                bundle.putBoolean("isUpdate", isUpdate)
                hajimiPreviewBean?.let { putParcelable ->
                    bundle.putSerializable("hajimiPreviewBean", putParcelable)
                }
                it.arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isUpdate = it.getBoolean("isUpdate")
            // The type check guards the cast, so a missing or differently typed value leaves
            // hajimiPreviewBean null.
            if (it.getSerializable("hajimiPreviewBean") is HajimiPreviewBean) {
                hajimiPreviewBean = it.getSerializable("hajimiPreviewBean") as HajimiPreviewBean
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        val lp = window!!.attributes
        // Anchors the window at the top; onStart then stretches it to the full screen.
        lp.gravity = Gravity.TOP

        window.attributes = lp
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val layoutParams = dialog?.window?.attributes
        // Both dimensions are set to MATCH_PARENT, so the dialog covers the screen instead of
        // wrapping its content.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        //去掉灰色遮罩
        layoutParams?.dimAmount = 0.0f
        dialog?.window?.attributes = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come before any view access, since every lazy view field resolves through mView.
        mView = inflater.inflate(R.layout.hajimi_create_preview_layout, container, false)

        tvTitle.paint.isFakeBoldText = true
        tvUpdate.paint.isFakeBoldText = true
        tvSure.paint.isFakeBoldText = true
        tvDelete.paint.isFakeBoldText = true

        // Create and edit modes share one layout; only the title and the visibility of these
        // controls differ.
        tvTitle.text = if (isUpdate) "编辑直播预告" else "创建预告"
        tvSure.visibility = if (isUpdate) View.GONE else View.VISIBLE
        llBottom.visibility = if (isUpdate) View.VISIBLE else View.GONE
        ivBrandArrow.visibility = if (isUpdate) View.GONE else View.VISIBLE

        // This listener only reports the click to the tracker.
        viewClick.setOnClickListener {
            ClickTracker.trackViewOnClick(it)
        }
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        tvTime.setOnClickListener {
            clickTime()
            ClickTracker.trackViewOnClick(it)
        }
        tvBrand.setOnClickListener {
            clickBrand()
            ClickTracker.trackViewOnClick(it)
        }
        aivBrand.setOnClickListener {
            clickBrand()
            ClickTracker.trackViewOnClick(it)
        }
        tvSure.setOnClickListener {
            clickSure()
            ClickTracker.trackViewOnClick(it)
        }
        tvDelete.setOnClickListener {
            clickDelete()
            ClickTracker.trackViewOnClick(it)
        }
        tvUpdate.setOnClickListener {
            clickUpdate()
            ClickTracker.trackViewOnClick(it)
        }
        // Runs after the listeners are set, so a brand chosen by the list callback lands on views
        // that are already bound.
        initData()
        return mView
    }

    private fun clickTime() {
        HajimiTimeDialogFragment.newInstance(object : HajimiTimeDialogFragment.HajimiPreViewTimeListener {
            override fun clickHajimiPreviewTime(time: String) {
                // The selected string replaces previewTime and the label, overriding any time
                // prefilled in initData.
                previewTime = time
                tvTime.text = previewTime
            }
        }).showAllowingStateLoss(mContext)
    }

    private fun clickBrand() {
        // The brand is fixed in edit mode, and the picker needs a non-null choiceBean, so it opens
        // only after the brand list has loaded.
        if (!isUpdate) {
            choiceBean?.let {
                // Passes the current choice and the shared brandArray; a pick flows back through
                // updateBrandInfo.
                HajimiBrandDialogFragment.newInstance(it, brandArray,
                    object : HajimiBrandDialogFragment.HajimiPreViewBrandListener {
                        override fun clickHajimiPreviewBrand(model: OpenLiveChoicePageBean) {
                            // 更新品牌信息
                            updateBrandInfo(model)
                        }
                    }).showAllowingStateLoss(mContext)
            }
        }
    }

    /**
     * 发起直播预告
     */
    private fun clickSure() {
        // Checks run as title, then time, then brand; the first failure shows a toast and returns
        // without a request.
        if (TextUtils.isEmpty(editText.text)) {
            ToastUtil.showToast(mContext, "请输入标题")
            return
        }
        if (TextUtils.isEmpty(previewTime)) {
            ToastUtil.showToast(mContext, "请选择时间")
            return
        }
        if (choiceBean == null) {
            ToastUtil.showToast(mContext, "请选择主页")
            return
        }

        val params = HashMap<String, String>()
        params["start_time"] = TimeUtils.convertDateString(previewTime)
        params["title"] = editText.text.toString()
        // choiceBean was checked for null just above.
        params["brand_id"] = StringUtils.getStringData(choiceBean!!.brandId)
        hajimiModel.createPreview(params,
            object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    ToastUtil.showToast(mContext, "创建直播预告成功")
                    // The response string is treated as the new schedule id and handed to
                    // jumpList.
                    jumpList(t)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
    }

    private fun jumpList(t: String?) {
        dismissAllowingStateLoss()
        val bean = HajimiTabPreviewBean()
        // The bean passed to the action page carries only schedule_id, taken from the create
        // response.
        bean.schedule_id = StringUtils.getStringData(t)
        pushFragment(HajimiPreviewActionFragment.newInstance(bean, true))
    }

    /**
     * 删除直播预告
     */
    private fun clickDelete() {
        val params = HashMap<String, String>()
        // The request goes out right away, with no confirmation prompt.
        params["id"] = StringUtils.getStringData(hajimiPreviewBean?.previewId)
        hajimiModel.deletePreview(params,
            object : AjCallback<Any>() {
                override fun onResponse(t: Any?) {
                    super.onResponse(t)
                    ToastUtil.showToast(mContext, "撤销直播预告成功")
                    // The dialog closes only on success; on error it stays open and shows the
                    // server message.
                    dismissAllowingStateLoss()
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
    }

    /**
     * 修改直播预告
     */
    private fun clickUpdate() {
        // Same checks as clickSure; in edit mode choiceBean normally comes from the brand_id match
        // in initData.
        if (TextUtils.isEmpty(editText.text)) {
            ToastUtil.showToast(mContext, "请输入标题")
            return
        }
        if (TextUtils.isEmpty(previewTime)) {
            ToastUtil.showToast(mContext, "请选择时间")
            return
        }
        if (choiceBean == null) {
            ToastUtil.showToast(mContext, "请选择主页")
            return
        }

        val params = HashMap<String, String>()
        params["start_time"] = TimeUtils.convertDateString(previewTime)
        params["title"] = editText.text.toString()
        params["brand_id"] = StringUtils.getStringData(choiceBean!!.brandId)
        // Adding the preview id is the only parameter that differs from the create request.
        params["id"] = StringUtils.getStringData(hajimiPreviewBean?.previewId)
        hajimiModel.updatePreview(params,
            object : AjCallback<Any>() {
                override fun onResponse(t: Any?) {
                    super.onResponse(t)
                    ToastUtil.showToast(mContext, "修改直播预告成功")
                    dismissAllowingStateLoss()
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
    }

    /**
     * 填充已有预告信息，并加载可选社区列表 brandArray
     */
    private fun initData() {
        hajimiPreviewBean?.run {
            editText.setText(title)
            // The brand is not set here; it is chosen once the brand list arrives.
            previewTime = TimeUtils.convertToChineseFormat(start_time)
            tvTime.text = previewTime
            // 品牌在获取社区结果后进行修改
        }

        hajimiModel.getProgramList(
            object : AjCallback<ArrayList<OpenLiveChoicePageBean>>() {
                override fun onResponse(t: ArrayList<OpenLiveChoicePageBean>?) {
                    super.onResponse(t)
                    // The list is appended to brandArray only when ListUtil.exist accepts it,
                    // which also guards the brandArray[0] access below.
                    if (ListUtil.exist(t)) {
                        brandArray.addAll(t!!)
                        // 上次选择的brand_id
                        val lastBrandId = SPUtil.readString("LAST_HAJIMI_BRAND", "")
                        // Choice priority: in edit mode the preview's brand_id; otherwise the
                        // stored last id if it is not empty; otherwise the current user's userId.
                        // Each loop stops at its first match. Example: editing a preview with
                        // brand_id "12" over list ids [5, 12, 30] selects 12, and isLastHaveId
                        // becomes true.
                        val isLastHaveId =
                            if (hajimiPreviewBean != null) {
                                var have = false
                                for (bean in brandArray) {
                                    if (StringUtils.getStringData(bean.brandId) == hajimiPreviewBean!!.brand_id) {
                                        updateBrandInfo(bean)
                                        have = true
                                        break
                                    }
                                }
                                have
                            } else if (!StringUtils.isEmptyData(lastBrandId)) {
                                var have = false
                                for (bean in brandArray) {
                                    if (StringUtils.getStringData(bean.brandId) == lastBrandId) {
                                        updateBrandInfo(bean)
                                        have = true
                                        break
                                    }
                                }
                                have
                            } else {
                                var have = false
                                for (bean in brandArray) {
                                    if (StringUtils.getStringData(bean.brandId) == UserCenter.getInstance().user.userId.toString()) {
                                        updateBrandInfo(bean)
                                        have = true
                                        break
                                    }
                                }
                                have
                            }
                        // With no match the first entry is chosen. With a match the chosen bean is
                        // moved to the front, so in the example the list becomes [12, 5, 30].
                        if (!isLastHaveId) {
                            updateBrandInfo(brandArray[0])
                        } else {
                            if (choiceBean != null) {
                                // choiceBean here is the same instance taken from brandArray, so
                                // remove finds it before it is reinserted at index 0.
                                brandArray.remove(choiceBean)
                                brandArray.add(0, choiceBean!!)
                            }
                        }
                    } else {
                        ToastUtil.showToast(mContext, "无社区可用")
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
    }

    /**
     * 更新主页/社区信息
     */
    private fun updateBrandInfo(choicePageBean: OpenLiveChoicePageBean?) {
        // The only writer of choiceBean; passing null clears the choice but leaves the last name
        // and image on screen.
        choiceBean = choicePageBean
        choiceBean?.run {
            tvBrand.text = name
            aivBrand.setImageUrl(imgPath)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any requests this dialog started through hajimiModel once its view is gone.
        hajimiModel.cancelAll()
    }
}
