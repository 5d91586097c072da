/*
 * Builds a brand vote topic from a title, an ordered list of options, a single or multiple choice
 * flag and an end time, then posts it to the server. onCreate reads the brand from the arguments
 * and sets a default end time. onCreateView inflates the layout and initView wires the listeners,
 * builds the time picker and adds the first two option rows. Each row in postVoteOptionLayout
 * matches the entry at the same index in voteOptionData, and resetOptionHint rewrites the row tags
 * after every add or delete so the two stay aligned. The pending request is kept in call so it can
 * be cancelled on resend or destroy.
 */
package org.velbevik.brand.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.view.LimitContentSizeEditText
import com.belnoro.android.feature.content.topic.model.service.TopicServiceImpl
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.velbevik.R
import org.velbevik.brand.model.bean.BrandHeadBean
import org.velbevik.brand.model.bean.VoteOptionBean
import org.velbevik.brand.ui.event.ResetEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class PostVoteFragment : BaseFragment2(), View.OnClickListener, IPageInfo {


    /**
     * These lookups go through mView!!, so they throw if used before onCreateView has assigned
     * mView.
     */
    private val customBar by lazy { mView!!.findViewById<CustomToolBar>(R.id.custom_bar) }
    private val voteTopicEndTime by lazy { mView!!.findViewById<TextView>(R.id.vote_topic_end_time) }
    private val voteMulti by lazy { mView!!.findViewById<ImageView>(R.id.vote_multi) }
    private val voteAddOption by lazy { mView!!.findViewById<TextView>(R.id.vote_add_option) }
    private val postVoteOptionLayout by lazy { mView!!.findViewById<LinearLayout>(R.id.post_vote_option_layout) }
    private val voteTopicSubjectHint by lazy { mView!!.findViewById<TextView>(R.id.vote_topic_subject_hint) }
    private val voteTopicSubject by lazy { mView!!.findViewById<LimitContentSizeEditText>(R.id.vote_topic_subject) }


    private var pvTime: TimePickerView? = null
    private var isMulti = false

    var brandHead: BrandHeadBean? = null

    /**
     * Child i of postVoteOptionLayout writes its text into element i of this list, and the list is
     * sent as JSON.
     */
    private var voteOptionData: ArrayList<VoteOptionBean>? = null

    /**
     * Holds the in-flight post request; it is cancelled before a new post and in onDestroy.
     */
    private var call: Call<*>? = null

    /**
     * End time in epoch milliseconds; the picker sets it, and postVoteTopic checks it against the
     * clock and sends it.
     */
    private var endTime: Long = 0

    companion object {

        /**
         * Number of rows created in initView; rows at index 0 and 1 hide their delete button while
         * only two options exist.
         */
        @JvmStatic
        private val DEFAULT_OPTION_NUM = 2

        //投票选项最大数
        @JvmStatic
        private val MAX_BRAND_OPTION_NUM = 30


        @JvmStatic
        fun newInstance(brandHead: BrandHeadBean): PostVoteFragment {
            val fragment = PostVoteFragment()
            val bundle = Bundle()
            bundle.putSerializable("brandHead", brandHead)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Called from onCreate; brandHead stays null when the fragment has no arguments bundle.
         */
        private fun parseArguments(fragment: PostVoteFragment) {
            val bundle = fragment.arguments
            if (bundle != null) {
                fragment.brandHead = bundle.getSerializable("brandHead") as BrandHeadBean
            }
        }

        /**
         * Formats to seconds precision for the request; a new SimpleDateFormat is built on every
         * call.
         */
        private fun exChangeTime(time: Long): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            return sdf.format(Date(time))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAutoTrackPageLoaded = true
        voteOptionData = ArrayList()
        parseArguments(this)
        // Integer division drops the seconds and milliseconds, and 86,400,000 ms adds a day. For
        // example, 10:15:42.500 becomes 10:15:00.000 on the next day.
        val time = System.currentTimeMillis() / 60 / 1000 * 60 * 1000 + 24 * 60 * 1000 * 60
        endTime = time
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.post_vote_topic_layout, container, false)

        mView = view

        initView()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a request still running when the fragment is destroyed.
        if (call != null) {
            call!!.cancel()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.vote_multi -> {
                // Only flips the flag and its icon; the flag is sent as 1 or 0 when posting.
                isMulti = !isMulti
                voteMulti.setImageResource(if (isMulti) R.mipmap.vote_topic_open else R.mipmap.vote_topic_close)
            }
            R.id.vote_topic_end_time -> {
                Keyboard.close(mView)
                //弹出时间选择器
                val selectedDate = Calendar.getInstance()
                // The picker opens on the currently chosen end time, not on the current time.
                selectedDate.timeInMillis = endTime
                pvTime?.setDate(selectedDate)
                pvTime?.show()
            }
            // A new row is allowed only when every existing option has text and fewer than 30
            // options exist.
            R.id.vote_add_option -> if (isDataIllegal()) {
                ToastUtil.showToast(mContext, "还有未填写完成的投票项")
                return
            } else if (voteOptionData!!.size >= MAX_BRAND_OPTION_NUM) {
                ToastUtil.showToast(mContext, String.format(Locale.CHINA, "最多%d个选项", MAX_BRAND_OPTION_NUM))
                return
            } else {
                // The current size is passed as the position, so the new row's index equals the
                // slot its VoteOptionBean takes at the end of the list.
                addOptionItem(voteOptionData!!.size)
            }
            else -> {

            }
        }
    }

    private fun initView() {
        voteTopicEndTime.setOnClickListener(this)
        voteAddOption.setOnClickListener(this)
        voteMulti.setOnClickListener(this)
        customBar.setLeftListener {
            showWarnDialog()
        }.setRightListener {
            postVoteTopic()
        }
        // The first label uses the Long overload, which shows minutes only.
        voteTopicEndTime.text = exChangeTimeMinute(endTime)
        // 2 = time picker type
        val pvOptions = PickerOptions(2)
        pvOptions.context = mContext
        // The picker starts from the current time.
        pvOptions.startDate = Calendar.getInstance()
        // All six date and time columns are enabled.
        pvOptions.type = booleanArrayOf(true, true, true, true, true, true)
        pvOptions.textColorConfirm = resources.getColor(R.color.orange_yellow)
        pvOptions.textColorCancel = resources.getColor(R.color.new_black2)
        pvOptions.timeSelectListener = object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date == null) {
                    return
                }
                // Stores the picked time; the Date overload below formats the label with seconds.
                endTime = date.time
                voteTopicEndTime.text = exChangeTimeMinute(date)
            }
        }
        pvTime = TimePickerView(pvOptions)
        //添加选项
        repeat(DEFAULT_OPTION_NUM) { addOptionItem(it) }
        // The hint view is shown only while the title is empty.
        voteTopicSubject.setListener { text, _ ->
            voteTopicSubjectHint.visibility = if (text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        voteTopicSubject.setMaxNum(60)
        voteTopicSubject.isFocusable = true
        voteTopicSubject.requestFocus()
    }

    //指定格式返回时间
    private fun exChangeTimeMinute(time: Long): String {
        // Minute precision is used for the default end time label.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        return sdf.format(Date(time))
    }

    //指定格式返回时间
    private fun exChangeTimeMinute(date: Date): String {
        // Despite its name, this overload includes seconds; it is used for picked times.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return sdf.format(date)
    }

    /**
     * Inflates a row whose text listener writes into voteOptionData at the index held in its tag,
     * and whose delete button removes both the view and the matching list entry.
     */
    private fun addOptionItem(position: Int) {
        val child = layoutInflater.inflate(R.layout.post_vote_option_item, null)
        val optionTxt = child.findViewById<LimitContentSizeEditText>(R.id.vote_option_txt)
        optionTxt.setMaxNum(60)
        optionTxt.setListener { _, _ ->
            val index = optionTxt.tag as Int
            val info = voteOptionData!![index]
            info.subject = optionTxt.text.toString().trim { it <= ' ' }
            voteOptionData!![index] = info
        }
        val optionDelete = child.findViewById<ImageView>(R.id.vote_option_delete)
        // The tag and visibility set here are overwritten by resetOptionHint at the end of this
        // method.
        optionDelete.tag = position
        optionDelete.visibility = if (position > 1) View.VISIBLE else View.GONE
        child.findViewById<View>(R.id.vote_option_delete_word).visibility = optionDelete.visibility
        optionTxt.hint = "选项${position + 1}"
        optionDelete.setOnClickListener {
            postVoteOptionLayout.removeView(child)
            // The index is read at click time rather than captured, because deletes shift rows.
            // For example, with four rows, deleting row 2 moves the last row to index 2, and its
            // tag becomes 2.
            val tmpPos = optionDelete.tag as Int
            voteOptionData?.removeAt(tmpPos)
            resetOptionHint()
        }
        postVoteOptionLayout.addView(child)
        if (position > 1) {
            child.isFocusable = true
            child.requestFocus()
        }
        // The bean is appended after the view is added, so the child count and list size match
        // when resetOptionHint runs.
        voteOptionData?.add(VoteOptionBean())
        resetOptionHint()
    }

    //选项数据是否存在不正确
    private fun isDataIllegal(): Boolean {
        // Returns true on the first option whose subject is null, empty or only whitespace and
        // control characters; an empty list gives false.
        voteOptionData!!.forEach {
            val subject = it.subject
            if (subject.isNullOrEmpty() || subject.toString().trim { it <= ' ' }.isEmpty()) {
                return true
            }
        }
        return false
    }

    //修改选项编号
    private fun resetOptionHint() {
        val childCount = postVoteOptionLayout.childCount
        for (i in 0 until childCount) {
            val child = postVoteOptionLayout.getChildAt(i)
            val optionTxt = child.findViewById<LimitContentSizeEditText>(R.id.vote_option_txt)
            optionTxt.hint = "选项${i + 1}"
            optionTxt.tag = i
            val optionDelete = child.findViewById<ImageView>(R.id.vote_option_delete)
            optionDelete.tag = i
            // Rows 0 and 1 hide delete only when exactly two options remain. With three options
            // all rows are deletable, and after one is deleted the first two hide again, keeping
            // at least two.
            optionDelete.visibility = if (i > 1) View.VISIBLE else if (voteOptionData!!.size == 2) View.GONE else View.VISIBLE
            child.findViewById<View>(R.id.vote_option_delete_word).visibility = optionDelete.visibility
        }
    }

    //发送品牌投票话题
    private fun postVoteTopic() {
        // The checks run in order: title, then options, then end time; the first failure shows a
        // toast and stops.
        val subject = voteTopicSubject.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(subject)) {
            ToastUtil.showToast(mContext, "请填写标题")
            return
        }
        if (isDataIllegal()) {
            ToastUtil.showToast(mContext, "还有未填写完成的投票项")
            return
        }
        // The end time is compared with the clock at send time, so a picker value that has already
        // passed is rejected.
        if (endTime < System.currentTimeMillis()) {
            ToastUtil.showToast(mContext, "结束时间不能小于当前时间")
            return
        }
        // Disables the send button against double posting until a response or an error turns it
        // back on.
        customBar.rightText.isClickable = false
        if (null != call) {
            call!!.cancel()
        }
        // Sends the brand id or 0, the trimmed title, 1 or 0 for multiple choice, the options as
        // JSON and the end time to the second.
        call = AjRetrofit.getInstance().getServiceImpl(TopicServiceImpl::class.java).postVoteBrandTopic(
                brandHead?.brandId ?: 0, voteTopicSubject.text.toString().trim { it <= ' ' }, if (isMulti) 1 else 0,
                Gson().toJson(voteOptionData), exChangeTime(endTime), object : AjCallback<String?>() {
            override fun onResponse(response: String?) {
                super.onResponse(response)
                trackTopicPost(response)
                customBar.rightText.isClickable = true
                ToastUtil.showToast(mContext, "发送成功")
                // Other EventBus subscribers receive a ResetEvent before this page is popped.
                EventBus.getDefault().post(ResetEvent())
                popFragment()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                customBar.rightText.isClickable = true
                ToastUtil.showToast(mContext, StringUtils.getStringData(msg))
                // For code "1060" a CheckPhoneDialog opens, and its listener calls postVoteTopic
                // again. For "1062" the same reset event is posted and the page is popped, as on
                // success.
                if (code.equals("1060", ignoreCase = true)) {
                    //跳认证页面
                    val checkPhoneDialog = CheckPhoneDialog.newInstance()
                    checkPhoneDialog.setListener {
                        postVoteTopic()
                    }.show((mContext as FragmentActivity).supportFragmentManager, "checkPhoneDialog")
                } else if (code.equals("1062", ignoreCase = true)) {
                    //通知列表页面收起
                    EventBus.getDefault().post(ResetEvent())
                    popFragment()
                }
            }
        })
    }

    /**
     * Returning true stops the default back handling, so leaving only happens through the dialog's
     * confirm button.
     */
    override fun onBackPressed(): Boolean {
        //是否退出当前页面
        showWarnDialog()
        return true
    }

    private var mWarnDialog: Dialog? = null
    private fun showWarnDialog() {
        // Prevents a second dialog from stacking on one that is already showing.
        if (mWarnDialog != null && mWarnDialog!!.isShowing()) {
            return
        }
        mWarnDialog = DialogBuilder.create(mContext)
                .setMessageText(resources.getString(R.string.exist_topic_second_hint))
                .setConfirmText("是，放弃")
                .setOnConfirmListener {
                    popFragment()
                }
                .setCancelText("点错了")
                .setCanceledOnTouchOutside(true)
                .buildNormal()
        mWarnDialog?.show()
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    override fun getCurrentPage(): Fragment? {
        return super.getCurrentPage()
    }

    override fun isMediaEnabled(): Boolean {
        return false
    }

    fun getVoteSubject(): String? {
        // isAutoTrackPageLoaded is set in onCreate, so the trimmed title is returned from then on,
        // and null before.
        return if (isAutoTrackPageLoaded) voteTopicSubject.text.toString().trim { it <= ' ' } else null
    }


}
