/*
 * Shows a bottom dialog listing guests who have applied, lets the host agree to or refuse each
 * one, and can reload the list from the server. newInstance stores the starting list and phId in
 * the arguments. onCreate copies them into mApplyGuests and builds an adapter backed by that same
 * list, and onCreateView attaches the adapter. After that, refreshData and updateUnLmUserModel
 * both work the same way: they clear and refill mApplyGuests in place, then notify the adapter,
 * and the list view and the empty image take turns being visible.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.facebook.imagepipeline.image.ImageInfo
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.control.server.PhoneLiveModel
import org.velbevik.newliveroom.service.LiveRoomService

/**
 * 连麦管理
 */
class LmManagerFragment: BaseDialogFragment(){
    /**
     * The adapter holds this list by reference, so it must be changed in place (clear and addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    internal var mApplyGuests = ArrayList<Guest>()
    internal var mApplyAdapter: CommonAdapter<Guest>? = null
    internal var mListener: OnLmManagerListener? = null
    /**
     * Time in milliseconds when the latest refresh started. endRefresh reads it to make the spin
     * last at least one second.
     */
    private var refreshTime = 0L
    private var phoneLiveModel: PhoneLiveModel? = null

    /**
     * Every lazy view looks itself up in mView, so it can only be read after onCreateView has
     * inflated mView.
     */
    internal val recycleView: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.lm_recycleView) }

    /**
     * Bundle.getLong gives 0 when the key is missing, and this stays null only when the fragment
     * has no arguments at all.
     */
    private var phId: Long? = null
    private val refreshImageView: ImageView by lazy { (mView.findViewById<ImageView>(R.id.iv_refresh)) } // 刷新按钮
    internal val emptyImageView: ImageView by lazy { (mView.findViewById<ImageView>(R.id.iv_empty)) } //暂无用户提示
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.dialog)
        // A tap outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    interface OnLmManagerListener {
        fun onClickHandle(item: Guest?, isAgree: Boolean) // 点击处理申请(同意或不同意)
        /**
         * The list handed over is mApplyGuests itself, not a copy, so the receiver will see any
         * later changes made here.
         */
        fun onLmApplyArrayUpData(applyList:ArrayList<Guest>)//当申请列表数据有更新时，回调新的list，用于同步数据
    }

    fun setListener(l: OnLmManagerListener?) {
        this.mListener = l
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog && null != dialog.window) {
            // Places the window at the bottom of the screen, full width, with a fixed height taken
            // from a dimension resource, and leaves the screen behind it undimmed.
            val window = dialog.window!!
            val params = window.attributes
            params.gravity = Gravity.BOTTOM//设置弹出窗口位置
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = resources.getDimensionPixelOffset(R.dimen.x_300_00)
            params.dimAmount = 0.0f//背景不变暗
            dialog.window!!.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneLiveModel = PhoneLiveModel()
        val mData = arguments?.getSerializable("applyList") as ArrayList<Guest>?
        if (mData != null) {
            // Copies the guests from the arguments, so the list passed to newInstance is never
            // changed here.
            mApplyGuests!!.addAll(mData)
        }
        phId = arguments?.getLong("phId")
        mApplyAdapter = object : CommonAdapter<Guest>(mContext, R.layout.item_lm_manager_apply, mApplyGuests!!) {
            override fun convert(holder: ViewHolder, item: Guest, pos: Int) {
                val headImgView = holder.getView(R.id.aiv_portrait) as AImageView
                headImgView.setImageUrl(item.imgPath, object : OnResponse<ImageInfo?>() {
                    override fun onSuccess(data: ImageInfo?) {
                        super.onSuccess(data)
                    }

                    override fun onFailure() {
                        super.onFailure()
                        // If the avatar fails to load, the default round face image is shown
                        // instead.
                        headImgView.setActualImageResource(R.mipmap.pic_default_face_circle)
                    }
                })

                holder.setText(R.id.tv_name, item.nickname)
                (holder.getView<View>(R.id.tv_name) as TextView).paint.isFakeBoldText = true//加粗字体
                val levelImgView = holder.getView(R.id.aiv_level) as AImageView
                val tagImgView = holder.getView(R.id.aiv_tag) as AImageView
                val vipImgView = holder.getView(R.id.aiv_vip) as AImageView
                levelImgView.setImageUrl(item.rankPath)
                // The tag image is always hidden. The VIP badge is shown only when viprightsImg is
                // not empty according to StringUtils.isEmptyData.
                tagImgView.visibility = View.GONE
                if (StringUtils.isEmptyData(item.viprightsImg)) {
                    vipImgView.visibility = View.GONE
                } else {
                    vipImgView.visibility = View.VISIBLE
                    vipImgView.setImageUrl(item.viprightsImg)
                }
                holder.setOnClickListener(R.id.iv_agree, View.OnClickListener{
                    // Both buttons report the choice for this row and then close the dialog.
                    // dismissAllowingStateLoss lets the dialog close even after the host's state
                    // has been saved.
                    mListener?.onClickHandle(item, true)//同意
                    dismissAllowingStateLoss()
                })
                holder.setOnClickListener(R.id.iv_disagree, View.OnClickListener {
                    mListener?.onClickHandle(item, false)//不同意
                    dismissAllowingStateLoss()
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_lm_manager, container, false)
        recycleView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recycleView?.adapter = mApplyAdapter

        refreshImageView?.setOnClickListener {
            refreshData()
        }

        // Shows either the list or the empty image, but not both, based on ListUtil.exist. The
        // same check is repeated after every change to the list.
        recycleView?.visibility = if (ListUtil.exist(mApplyGuests))View.VISIBLE else View.GONE
        emptyImageView?.visibility = if (ListUtil.exist(mApplyGuests))View.GONE else View.VISIBLE
        return mView
    }

    private fun refreshData() {//调用API请求所有
        // Saves the start time before the spin begins so endRefresh can work out how long the spin
        // has run.
        refreshTime = System.currentTimeMillis()
        startRefresh()
        //api
        val map = HashMap<String, Any>()
        map["phId"] = StringUtils.getStringData(phId)
        NetUtil.create(LiveRoomService::class.java).getApplyGuestList(map)
                .submit(object : AjCallback<ArrayList<Guest>>() {
                    override fun onResponse(list: ArrayList<Guest>?) {
                        super.onResponse(list)
                        phoneLiveModel?.let{
                            // getLiveUserInfo is given this empty list, and nothing in this
                            // fragment reads it afterwards.
                            val unLmUserListModel = ArrayList<Guest>()//不用考虑已连麦用户
                            it.getLiveUserInfo(list!!,unLmUserListModel, object : AjCallback<String>() {
                                override fun onResponse(t: String?) {
                                    super.onResponse(t)
                                    // The local list is replaced only after getLiveUserInfo has
                                    // answered. The listener then gets the updated list so the
                                    // host can sync its own copy.
                                    endRefresh()
                                    mApplyGuests.clear()
                                    mApplyGuests.addAll(list)
                                    mApplyAdapter?.notifyDataSetChanged()
                                    recycleView?.visibility = if (ListUtil.exist(mApplyGuests))View.VISIBLE else View.GONE
                                    emptyImageView?.visibility = if (ListUtil.exist(mApplyGuests))View.GONE else View.VISIBLE
                                    mListener?.onLmApplyArrayUpData(mApplyGuests)
                                }
                            })
                        }
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        // On error the spin still stops, and the current list stays as it was.
                        endRefresh()
                        ToastUtil.showToast(mContext, msg)
                    }
                })
    }

    private fun startRefresh() {//旋转
        // Stops any spin that is already running so that two rotations never stack up.
        val animation = refreshImageView?.animation
        if (animation != null) {
            animation.cancel()
        }
        // Turns 0 to 359 degrees around the centre of the icon, once every 500 ms, at a steady
        // speed, until it is cancelled.
        val rotateAnimation = RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 500
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        refreshImageView?.startAnimation(rotateAnimation)
    }

    internal fun endRefresh() {//确保旋转后停着
        val refreshStopTime = System.currentTimeMillis()
        // Makes the icon spin for at least one second. For example, if the response comes 300 ms
        // after the start, the method posts itself again after 1000 - 300 = 700 ms. On that second
        // call the difference is at least 1000, so the animation is cancelled.
        if ((refreshStopTime - refreshTime) >= 1000) {
            val animation = refreshImageView?.animation
            if (animation != null) {
                animation.cancel()
            }
        } else {
            refreshImageView?.postDelayed({ endRefresh() }, (1000 - (refreshStopTime - refreshTime)))
        }
    }

    /**
     * 更新申请列表中的无连麦权限的用户
     */
    fun updateUnLmUserModel(newList: ArrayList<Guest>) {
        // Lets the host push its own list here. The list is replaced in place, and the views read
        // through the lazy lookups, so mView must already exist.
        mApplyGuests.clear()
        mApplyGuests.addAll(newList)
        mApplyAdapter?.notifyDataSetChanged()
        recycleView?.visibility = if (ListUtil.exist(mApplyGuests))View.VISIBLE else View.GONE
        emptyImageView?.visibility = if (ListUtil.exist(mApplyGuests))View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Builds the fragment with its arguments. Guest is stored with putSerializable under
         * "applyList", and onCreate reads it back under that same key.
         */
        fun newInstance(applyList: ArrayList<Guest>, phId: Long): LmManagerFragment {
            val fragment = LmManagerFragment()
            val args = Bundle()
            args.putSerializable("applyList", applyList)
            args.putLong("phId", phId)
            fragment.arguments = args
            return fragment
        }
    }
}
