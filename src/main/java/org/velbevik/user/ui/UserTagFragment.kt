/*
 * Shows a screen where the user picks interest tags drawn as circles, then sends the chosen tag
 * ids together with the age and gender strings the fragment was created with. When the view is
 * created, a category request fills dataArray. Its callback runs initTagView, which fits the
 * circle container between the tip text and the confirm button and places up to 13 circles at the
 * fixed frames in sizeArray, scaled by pageScale. Each click toggles a tag's selection, capped at
 * five through choiceNumber. Confirm sends the ids and reports true to the listener on success;
 * skip reports false.
 */
package org.velbevik.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.bean.UserTag
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Collections

import org.velbevik.R
import org.velbevik.user.presenter.OnClickTagListener
import org.velbevik.user.ui.view.UserTagCircleView

class UserTagFragment : BaseFragment2() {
    private var customToolBar: CustomToolBar? = null
    private var tvSkip: TextView? = null
    private var tvSure: TextView? = null
    private var tvTitle: TextView? = null
    private var tvTip: TextView? = null
    private var rlContainer: RelativeLayout? = null
    private var rlCircleContainer: RelativeLayout? = null
    private var userModel: UserModel? = null
    /**
     * choiceNumber and sureAction read the selection only from the isSelected flags of these
     * items.
     */
    private var dataArray: ArrayList<UserTag?>? = null
    private var genderString: String? = null
    private var agentString: String? = null
    private var listener: PopTagFragmentListener? = null
    /**
     * Multiplies every sizeArray coordinate; initTagView sets it before any circle is laid out, to
     * 1.0 or to a value below 1 when the container must shrink.
     */
    private var pageScale = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userModel = UserModel()
        dataArray = ArrayList()
        // The arguments hold the same strings newInstance put in the fields, so the values are
        // read back when the fragment is created again.
        arguments?.let {
            agentString = it.getString(ARG_AGENT)
            genderString = it.getString(ARG_GENDER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_user_tag, null)
        customToolBar = mView.findViewById(R.id.custom_bar)
        tvSkip = mView.findViewById(R.id.tv_skip)
        tvSure = mView.findViewById(R.id.tv_sure)
        tvTitle = mView.findViewById(R.id.tv_title)
        tvTip = mView.findViewById(R.id.tv_tip2)
        rlContainer = mView.findViewById(R.id.rl_container)
        rlCircleContainer = mView.findViewById(R.id.rl_circle_container)
        tvTitle!!.paint.isFakeBoldText = true
        // Skip pops and reports false to the listener, while the toolbar's left button only pops
        // and never calls the listener.
        tvSkip!!.setOnClickListener { view ->
            popFragment()
            listener?.popTagFragment(false)
            ClickTracker.trackViewOnClick(view)
        }
        customToolBar?.setLeftListener { view ->
            popFragment()
            ClickTracker.trackViewOnClick(view)
        }
        tvSure!!.setOnClickListener { view ->
            sureAction()
            ClickTracker.trackViewOnClick(view)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initTagView, run from the request callback, reads mView.width and the top and bottom of
        // tvSure and tvTip.
        getUserTag()
    }

    override fun onDestroy() {
        super.onDestroy()
        userModel?.cancelAll()
    }

    private fun getUserTag() {
        userModel?.getUserCategory(HashMap(), object : AjCallback<ArrayList<UserTag>>() {
            override fun onResponse(t: ArrayList<UserTag>?) {
                super.onResponse(t)
                // Appends to the list and does not replace it; a null response would throw here.
                dataArray?.addAll(t!!)
                initTagView()
            }

            override fun onError(result: Result<ArrayList<UserTag>>?) {
                super.onError(result)
                ToastUtil.showToast(mContext, "\u83b7\u53d6\u6570\u636e\u5931\u8d25")
            }
        })
    }

    private fun initTagView() {
        // Capped at 13, the length of sizeArray, so every circle shown has a frame.
        var count = if (dataArray!!.size > MAX_TAG_COUNT) MAX_TAG_COUNT else dataArray!!.size

        // With more than 9 tags, this tag is taken out, the rest shuffled, and it is put back at position 9
        var specialTag: UserTag? = null
        // The search covers only the first count items, and with 9 tags or fewer nothing is moved
        // or shuffled.
        if (count > 9) {
            for (i in 0 until count) {
                val userTag = dataArray!![i]
                if (userTag?.category_name == "\u76f8\u58f0\u620f\u66f2") {
                    specialTag = userTag
                    dataArray!!.remove(userTag)
                    break
                }
            }
        }

        if (specialTag != null) {
            // Shuffles the whole list, items past count included. For example, with 15 tags and
            // the match at index 4, it is removed (14 left), the rest shuffled, and it is
            // reinserted at index 9; the first 13 are shown.
            Collections.shuffle(dataArray!!)
            dataArray!!.add(9, specialTag)
        }

        // Height starts as the vertical gap between the tip text and the confirm button.
        var width: Int = mView.width
        var height: Int = tvSure!!.top - tvTip!!.bottom

        // Width 1080 and gap 1200 give 0.9 > 0.787, so height loses the x_20_00 dimension, width
        // becomes height × 0.787, and pageScale drops below 1. A gap of 1500 gives 0.72, so height
        // becomes 1080 / 0.787 ≈ 1372 and pageScale is 1.
        if (width / height.toFloat() > CONTAINER_SCALE) {
            height = (height - mContext.resources.getDimension(R.dimen.x_20_00)).toInt()
            width = (height * CONTAINER_SCALE).toInt()
            pageScale = width.toDouble() / mView.width.toDouble()
        } else {
            pageScale = 1.toDouble()
            height = (width / CONTAINER_SCALE).toInt()
        }

        // Leftover vertical space; a quarter of it becomes the container's top margin.
        var top = tvSure!!.top - tvTip!!.bottom - height
        var params =
            rlCircleContainer?.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = top / 4
        params.width = width
        params.height = height

        var i = 0
        while (i < count) {
            val userTag = dataArray!![i]
            val circleView =
                UserTagCircleView(mContext)
            circleView.setListener(object : OnClickTagListener {
                override fun onClickTag(userTag: UserTag?) {
                    // A selected tag can always be deselected; an unselected one is refused once
                    // five are selected.
                    if (!userTag?.isSelected!! && choiceNumber >= 5) {
                        ToastUtil.showToast(mContext, "\u4e0d\u597d\u610f\u601d\uff0c\u6700\u591a\u652f\u63015\u4e2a\u54e6~")
                        return
                    } else {
                        // Selection is stored as the string "1" or "0".
                        userTag.setSelected(if (userTag.isSelected) "0" else "1")
                        circleView.setUserTag(userTag)
                    }
                }
            })
            // The frame is bound to the list index, so after the shuffle the tag moved to index 9
            // always gets the tenth frame.
            initTagViewMas(sizeArray[i], circleView)
            circleView.setUserTag(userTag!!)
            i++
        }
    }

    /**
     * Converts one design-unit frame with ScreenSize.getScaleSizePx, multiplies by pageScale, and
     * adds the circle to the container at that size and margin. The circle's own size is set to
     * 0.707 of the scaled width.
     */
    private fun initTagViewMas(
        tagFrameModel: TagFrameModel,
        circleView: UserTagCircleView
    ) {
        val width = tagFrameModel.width
        val height = tagFrameModel.height
        val left = tagFrameModel.left
        val top = tagFrameModel.top

        val params = RelativeLayout.LayoutParams(
            (ScreenSize.getScaleSizePx(width) * pageScale).toInt(),
            (ScreenSize.getScaleSizePx(height) * pageScale).toInt()
        )
        params.leftMargin = (ScreenSize.getScaleSizePx(left) * pageScale).toInt()
        params.topMargin = (ScreenSize.getScaleSizePx(top) * pageScale).toInt()
        circleView.setSize((ScreenSize.getScaleSizePx(width) * pageScale * 0.707).toFloat())
        rlCircleContainer?.addView(circleView, params)
    }

    private fun sureAction() {
        // This guard also keeps the buffer non-empty, so dropping the trailing comma below cannot
        // fail.
        if (choiceNumber == 0) {
            ToastUtil.showToast(mContext, "\u8bf7\u8bb0\u5f97\u9009\u62e9\u54e6~")
            return
        }

        val buffer = StringBuilder()

        for (userTag in dataArray!!) {
            if (userTag?.isSelected == true) {
                buffer.append(userTag.id).append(",")
            }
        }

        // Ids 3 and 7 build "3,7,", which becomes "3,7".
        val ids = buffer.substring(0, buffer.length - 1)
        val map = HashMap<String, Any?>()
        map["cate_id"] = ids
        map["gender"] = genderString
        map["age"] = agentString
        userModel?.updateUserCategory(map, object : AjCallback<String>() {
            override fun onResponse(response: String?) {
                super.onResponse(response)
                ToastUtil.showToast(mContext, "\u9009\u62e9\u6210\u529f")
                // Only a successful update pops and reports true; on error the screen stays so the
                // user can retry.
                popFragment()
                if (listener != null) {
                    listener!!.popTagFragment(true)
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, "\u9009\u62e9\u5931\u8d25")
            }
        })
    }

    /**
     * Recounted on every read over the whole of dataArray, shown or not.
     */
    val choiceNumber: Int
        get() {
            var number = 0
            for (userTag in dataArray!!) {
                number += if (userTag?.isSelected == true) 1 else 0
            }
            return number
        }

    interface PopTagFragmentListener {
        fun popTagFragment(success: Boolean)
    }

    /**
     * Left, top, width and height in design units, converted by ScreenSize.getScaleSizePx.
     */
    class TagFrameModel(var left: Int, var top: Int, var width: Int, var height: Int)

    companion object {
        private const val CONTAINER_SCALE = 0.787f
        private const val MAX_TAG_COUNT = 13
        private const val ARG_AGENT = "agent_string"
        private const val ARG_GENDER = "gender_string"

        /**
         * Thirteen frames, one per circle slot in list order.
         */
        private val sizeArray = arrayOf(TagFrameModel(203, 76, 278, 278),
            TagFrameModel(554, 189, 192, 192),
            TagFrameModel(746, 7, 256, 256),
            TagFrameModel(24, 426, 256, 256),
            TagFrameModel(284, 377, 167, 167),
            TagFrameModel(806, 328, 226, 226),
            TagFrameModel(204, 729, 216, 216),
            TagFrameModel(395, 475, 372, 372),
            TagFrameModel(783, 575, 216, 216),
            TagFrameModel(79, 1017, 295, 295),
            TagFrameModel(528, 868, 278, 278),
            TagFrameModel(802, 1037, 256, 256),
            TagFrameModel(481, 1164, 216, 216))

        /**
         * The age and gender strings are kept in the fragment arguments Bundle. The listener is a
         * plain field.
         */
        fun newInstance(
            agentString: String?,
            genderString: String?,
            listener: PopTagFragmentListener?
        ): UserTagFragment {
            // The fields are set directly as well as in the arguments, so they hold values before
            // onCreate reads the Bundle.
            val tagFragment = UserTagFragment()
            tagFragment.agentString = agentString
            tagFragment.genderString = genderString
            tagFragment.listener = listener
            val args = Bundle()
            args.putString(ARG_AGENT, agentString)
            args.putString(ARG_GENDER, genderString)
            tagFragment.arguments = args
            return tagFragment
        }
    }
}
