/*
 * Shows the logged-in user's own topics in a paged list, or a login prompt when nobody is logged
 * in. refresh picks the panel and, when logged in, resets pageIndex and requests the first page;
 * load-more requests later pages through the same method. MyCreationListCallback handles each
 * response by writing into this fragment's public fields to switch panels and pass data to the
 * adapter. EventBus dark-mode events and MediaManager status changes only restyle or redraw the
 * list.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineCreationAdapter
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the adapter's click listener and as a MediaManager listener, since it passes itself to
 * addListener, and implements refresh and getTotalCount for IMineContentFragment.
 */
class MineCreationFragment : BaseFragment2(), MineCreationAdapter.OnClickListener, IMineContentFragment {
    private var isDarkMode = false

    companion object{
        fun newInstance(): MineCreationFragment {
            return MineCreationFragment()
        }
    }

    /**
     * Each of these getters looks the view up in mView on every access, so they work only after
     * onCreateView has assigned mView.
     */
    val recyclerView: AutoRecyclerView get() = mView.findViewById(R.id.mine_creation_recyclerView)
    private val loginHint: TextView get() = mView.findViewById(R.id.mine_creation_hint)
    private val rlNotLogin: NestedScrollView get() = mView.findViewById(R.id.mine_creation_hint_bg)
    val emptyView: NestedScrollView get() = mView.findViewById(R.id.mine_creation_empty)
    private val emptyImgView: ImageView get() = mView.findViewById(R.id.empty_img_view)
    private val creationBg: RelativeLayout get() = mView.findViewById(R.id.mine_creation_bg)
    /**
     * Built on first use around the same mDatas list instance; that first use is in onCreateView,
     * where RecyclerWrapper wraps it.
     */
    val creationAdapter: MineCreationAdapter by lazy { MineCreationAdapter(mContext, mDatas, this) }
    var mMultiWrapperHelper: RecyclerWrapper? = null
    var pageIndex = 0
    var mDatas = ArrayList<BrandTopic>()
    private val serviceImpl = NewMineServiceImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_mine_creation_layout, container, false)
        isDarkMode = AppConfig.get().isDarkMode
        val layoutManager = ScrollForbiddenLinearLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        mMultiWrapperHelper = RecyclerWrapper(creationAdapter, inflater, mView as ViewGroup)

        // Load-more runs only while logged in and passes ispull = false, so the callback treats an
        // empty result as the end of the list rather than as an empty list.
        mMultiWrapperHelper?.setOnLoadMoreListener {
            if (UserCenter.getInstance().isLogin) {
                getMyCreationList(false)
            } 
        }
        loginHint?.setOnClickListener {
            mContext.pushRouter("/login/LoginFragment")
        }
        recyclerView.adapter = mMultiWrapperHelper?.wrapper
        // Reserves ScreenSize.playerHeight at the bottom of the list; didStatusChanged sets it
        // again for some player states.
        recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        creationBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
        // The isRegistered check avoids a second register call, which EventBus rejects, when the
        // view is created again without onDestroy having run.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        refresh()
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        // Only events of type 47 are handled, and their data must be a Boolean because the cast
        // throws otherwise.
        if (myEventBean != null && myEventBean.type == 47) {
            isDarkMode = myEventBean.data as Boolean
            darkModeUI()
        }
    }

    private fun darkModeUI() {
        creationBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        hintText()
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // The padding is reapplied only for these three states, but every status change redraws
        // the whole list.
        if (mediaContext.mediaStatus.state == 4102
            || mediaContext.mediaStatus.state == 4096
            || mediaContext.mediaStatus.state == 0
        ) {
            recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
    }

    private fun hintText() {
        val color = if (isDarkMode) Color.WHITE else Color.BLACK
        loginHint.setTextColor(color)
        // Indices 8 to 12 skip the first four characters, the newline, one character and two
        // spaces, so the span colors the last four characters.
        val spannableString = SpannableString("查看内容\n请  登录账号")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#E0A100")), 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loginHint.text = spannableString
    }

    /**
     * Logged out, only the login panel shows and mDatas is cleared before redrawing. Logged in,
     * paging restarts at 0 and the first page is requested as a pull; the callback then decides
     * between the list and the empty view.
     */
    override fun refresh() {
        if (!UserCenter.getInstance().isLogin) {
            rlNotLogin.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.GONE
            hintText()
            mDatas.clear()
            mMultiWrapperHelper?.notifyDataSetChanged()
        } else {
            pageIndex = 0
            rlNotLogin.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            getMyCreationList(true)
        }
    }

    private fun getMyCreationList(ispull: Boolean) {
        // The offset assumes pages of 20: after two non-empty pages pageIndex is 2, so "i" is
        // "40".
        val params = mapOf("i" to (pageIndex * 20).toString())
        serviceImpl.getMyTopicList(params, MyCreationListCallback(ispull, this@MineCreationFragment))
    }

    fun showEmptyView() {
        emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun getTotalCount(): Int {
        return mDatas.size
    }

    /**
     * navigation() returns an untyped result, so only a Fragment is pushed; a null topic or any
     * other result does nothing.
     */
    override fun onClickJumpTopicDetail(topic: BrandTopic?) {
        topic ?: return
        val value = ARouter.getInstance().build("/app/ParentTopicFragment")
            .withString("topicId", topic.topicId.toString())
            .withString("phId", topic.phId.toString())
            .withString("topicType", topic.topicType.toString())
            .navigation()
        if (value is Fragment) {
            pushFragment(value)
        }
    }

    /**
     * Topics with video are handed to SchemaPath by their schema; the others play as audio through
     * a VoiceAgent whose playlist comes from the topic's audio attachments, starting at index 0.
     */
    override fun onClickPlay(topic: BrandTopic?) {
        topic?.let {
            if (it.hasVideo())
                SchemaPath.schemaResponse(mContext, it.schema)
            else {
                var agent = VoiceAgent();
                agent.playPosition=0
                var list = ConvertHelper.convertToMediaList(it, it.audioAttach);
                agent.playList=list
                MediaManager.sharedInstance().tryPlay(agent)
            }
        }
    }
}
