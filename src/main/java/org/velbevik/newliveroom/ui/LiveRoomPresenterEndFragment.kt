/*
 * Shows the presenter's end-of-live summary screen. It reads a LiveInfo and a millisecond duration
 * from its arguments, inflates the summary layout, and asks LiveRoomModel for award statistics
 * keyed by the live's phId to fill four counters. Unless the live is flagged as a test, it opens
 * the replay-publishing screen shortly after the view is created. That screen's success callback
 * sets isPublished, which hides the unpublished banner and stops the publishing screen from
 * opening again. The rank controls push a rank screen, the finish button swaps this screen for the
 * brand home, and onDestroy drops a pending auto-open and cancels model calls.
 */
package org.velbevik.newliveroom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.HashMap
import java.util.Locale
import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.newliveroom.bean.LiveEndAwardDetail
import org.velbevik.newliveroom.control.server.LiveRoomModel

class LiveRoomPresenterEndFragment : BaseFragment2() {
    
    /**
     * Each view getter searches mView on every access, so these can only be used after
     * onCreateView has assigned mView.
     */
    private val aImageView: AImageView get() = mView.findViewById<AImageView>(R.id.aiv_image)
    private val ivBack: ImageView get() = mView.findViewById<ImageView>(R.id.iv_back)
    private val tvSubject: TextView get() = mView.findViewById<TextView>(R.id.tv_subject)
    private val tvTime: TextView get() = mView.findViewById<TextView>(R.id.tv_time)
    private val tvFinish: TextView get() = mView.findViewById<TextView>(R.id.tv_finish)
    private val rlUnpublished: View get() = mView.findViewById<View>(R.id.rl_unpublished)
    private val tvGoPublish: TextView get() = mView.findViewById<TextView>(R.id.tv_go_publish)
    private val tvGoRank: TextView get() = mView.findViewById<TextView>(R.id.tv_go_rank)
    private val rlRank: View get() = mView.findViewById<View>(R.id.rl_rank)
    private val tvVisitor: TextView get() = mView.findViewById<TextView>(R.id.tv_visitor)
    private val tvFavCount: TextView get() = mView.findViewById<TextView>(R.id.tv_fav_count)
    private val tvGiftUserCount: TextView get() = mView.findViewById<TextView>(R.id.tv_gift_user_count)
    private val tvAwardTotal: TextView get() = mView.findViewById<TextView>(R.id.tv_award_total)


    private var mLiveInfo: LiveInfo? = null
    /**
     * Held in milliseconds and divided by 1000 before formatting, so 65000 reaches
     * TimeUtils.parseTime as 65 seconds.
     */
    private var liveDuration: Long = 0
    private var liveRoomModel: LiveRoomModel? = null
    /**
     * Set once the auto-open has been scheduled, so a view rebuilt on the same fragment instance
     * does not push the publish screen a second time.
     */
    private var hasAutoOpenedEdit = false
    /**
     * Kept so onDestroy can remove the delayed auto-open if it has not run yet.
     */
    private var autoOpenEditRunnable: Runnable? = null
    private var isPublished = false

    /**
     * A live counts as a test only when forTest is the string "1"; a null LiveInfo counts as not a
     * test.
     */
    private fun isForTest(): Boolean = mLiveInfo?.forTest == "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mLiveInfo = it.getSerializable("liveInfo") as LiveInfo?
            liveDuration = it.getLong("liveDuration")
        }
        // If the arguments are missing, liveDuration stays 0, mLiveInfo stays null, and the
        // fragment asks to be popped.
        if (mLiveInfo == null) popFragment()
        liveRoomModel = LiveRoomModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView must be assigned here before any of the getter properties above are read.
        mView = inflater.inflate(R.layout.dialog_presenter_live_end, container, false)
        tvSubject.paint.isFakeBoldText = true
        tvFinish.paint.isFakeBoldText = true
        tvVisitor.paint.isFakeBoldText = true
        tvFavCount.paint.isFakeBoldText = true
        tvGiftUserCount.paint.isFakeBoldText = true
        tvAwardTotal.paint.isFakeBoldText = true
        tvTime.text = String.format(Locale.CHINA, "直播时长 %s", TimeUtils.parseTime(liveDuration / 1000))
        // Shows the presenter image, blurred, as the backdrop.
        aImageView.setBlurImageUrl(mLiveInfo!!.presenterImgPath, 50, 1080, 80, "")
        val params = ivBack.layoutParams as RelativeLayout.LayoutParams
        // Pushes the back button down by the status bar height so it sits below the status bar.
        params.topMargin += ScreenSize.getStatusHeight(mContext).toInt()
        ivBack.setOnClickListener { v: View ->
            popFragment()
            ClickTracker.trackViewOnClick(v) }
        tvFinish.setOnClickListener { v: View ->
            back()
            ClickTracker.trackViewOnClick(v) }
        tvGoPublish.setOnClickListener { v: View ->
            openEditReplay()
            ClickTracker.trackViewOnClick(v) }
        tvGoRank.setOnClickListener { v: View ->
            openRank()
            ClickTracker.trackViewOnClick(v) }
        rlRank.setOnClickListener { v: View ->
            openRank()
            ClickTracker.trackViewOnClick(v) }
        // Starts unpublished so the banner shows until the save screen reports success; a rebuilt
        // view keeps the state it had.
        updatePublishState(isPublished)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, unlike the one-time auto-open below.
        loadAwardDetail()
        // 测试直播结束后不自动弹出发布框
        if (!isForTest() && !hasAutoOpenedEdit) {
            hasAutoOpenedEdit = true
            autoOpenEditRunnable = Runnable { openEditReplay() }
            // Posting defers the push to the view's message queue, so it runs after the current
            // creation pass and not inside it.
            view.postDelayed(autoOpenEditRunnable, 100)
        }
    }

    private fun loadAwardDetail() {
        val body: MutableMap<String, Any> = HashMap()
        body["phId"] = mLiveInfo!!.phId
        liveRoomModel!!.getLiveEndAwardDetail(body, object : AjCallback<LiveEndAwardDetail>() {
            override fun onResponse(data: LiveEndAwardDetail?) {
                // A null payload leaves the counters as the layout defines them.
                if (null == data) return
                // Only the visitor count is parsed and reformatted through NumberUtil; the other
                // three strings are shown as received.
                tvVisitor.text = NumberUtil.getViewCountW(NumberUtil.stringToInt(data.visitor))
                tvFavCount.text = data.favCount
                tvGiftUserCount.text = data.sendGiftsUserCount
                tvAwardTotal.text = data.awardTotal
            }

            override fun onError(errno: String, error: String) {
                ToastUtil.showToast(mContext, error)
            }
        })
    }

    private fun openEditReplay() {
        // Shared guard for the auto-open and the publish button. Once the replay is published, or
        // for a test live, no save screen is pushed.
        if (isPublished || isForTest()) return
        val editFragment = LiveRoomPresenterEndSaveFragment.newInstance(mLiveInfo)
        editFragment.setListener(object : LiveRoomPresenterEndSaveFragment.PhonePresenterSaveFileListener {
            override fun onSaveSuccess() {
                // State changes only on success. Leaving the save screen without saving keeps the
                // banner visible, and the button can open the save screen again.
                updatePublishState(true)
            }
        })
        pushFragment(editFragment)
    }

    private fun openRank() {
        // The safe call means the rank controls do nothing when there is no LiveInfo.
        mLiveInfo?.let { pushFragment(NewLiveRoomRankFragment.newInstance(it.phId)) }
    }

    private fun updatePublishState(published: Boolean) {
        isPublished = published
        // The banner is visible only for a non-test live that is not yet published.
        rlUnpublished.visibility = if (!isForTest() && !published) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Removing the runnable keeps a delayed openEditReplay from running after the fragment is
        // destroyed.
        autoOpenEditRunnable?.let { mView.removeCallbacks(it) }
        autoOpenEditRunnable = null
        liveRoomModel?.cancelAll()
        super.onDestroy()
    }

    private fun back() {
        // Pops this summary first, then pushes the brand home for the live's brandId, so the end
        // screen is replaced rather than left underneath.
        popFragment()
        pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(mLiveInfo!!.brandId))
    }

    companion object {
        /**
         * These argument keys must match the ones onCreate reads, and liveDuration should be given
         * in milliseconds.
         */
        fun newInstance(liveInfo: LiveInfo, liveDuration: Long): LiveRoomPresenterEndFragment {
            val fragment = LiveRoomPresenterEndFragment()
            val bundle = Bundle()
            bundle.putSerializable("liveInfo", liveInfo)
            bundle.putLong("liveDuration", liveDuration)
            fragment.arguments = bundle
            return fragment
        }
    }
}
