/*
 * Shows a user's downloads as four tabs, each backed by a child fragment placed in one container,
 * together with a storage-usage line and a login prompt for users who are signed out. onCreate
 * builds the presenter and the four children in the same order as titleArray and registers with
 * EventBus. onCreateView then builds the tab header, shows the current child, fills the storage
 * line and sets which login view is visible. currTypeIndex indexes both the children in list and
 * the tab views in viewArray, and clickTab changes it before swapping children. isDarkMode is read
 * from AppConfig when the view is created and is updated by event type 47, which repaints the
 * colours.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SDUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.DownLoadBaseFragment
import com.belnoro.android.feature.mine.download.ui.DownloadAlbumFragment
import com.belnoro.android.feature.mine.download.ui.DownloadReviewFragment
import com.belnoro.android.feature.mine.download.ui.DownloadVoiceFragment
import com.belnoro.android.feature.mine.download.ui.DownloadingListFragment
import com.belnoro.android.feature.mine.download.ui.MyDownloadListener
import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView
import com.belnoro.android.support.frame.utils.ListUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MineCacheFragment : BaseFragment2(), IMineContentFragment {
    /**
     * Created in onCreate; updateMemorySize dereferences it with !!, so storage updates must not
     * run before onCreate.
     */
    private var mPresenter: IAudioDownloadPresenter? = null
    /**
     * Set only by newInstance; when the fragment is built any other way it stays null and
     * edit-mode changes are not forwarded.
     */
    private var mineCacheListener: MineCacheListener? = null
    /**
     * These getters look the view up on every access from mView, so they work only after
     * onCreateView has assigned it.
     */
    private val llTag get() = mView.findViewById<LinearLayout>(R.id.ll_tag)
    private val rlLogin get() = mView.findViewById<RelativeLayout>(R.id.rl_login)
    private val rlNotLogin get() = mView.findViewById<NestedScrollView>(R.id.rl_not_login)
    private val tvNotLogin get() = mView.findViewById<TextView>(R.id.tv_not_login)
    private val cacheBg get() = mView.findViewById<RelativeLayout>(R.id.mine_cache_bg)
    private var downloadAlbumFragment: DownloadAlbumFragment? = null
    private var downloadVoiceFragment: DownloadVoiceFragment? = null
    private var downloadReviewFragment: DownloadReviewFragment? = null
    private var downloadingListFragment: DownloadingListFragment? = null
    /**
     * Indexes both list and viewArray; 0 selects the first tab.
     */
    private var currTypeIndex = 0//当前选中的状态（专辑）
    /**
     * Title i labels list[i], so this order must match the add calls in onCreate.
     */
    private val titleArray = arrayOf("专辑","回听","声音","缓存中")
    /**
     * Filled by initHeadScrollView in titleArray order.
     */
    private val viewArray = arrayListOf<TextView>()//头部导航卡片

    //回调
    interface MineCacheListener {
        fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView?)
    }
    private val mTvRemainedMemory get() = mView.findViewById<TextView>(R.id.tv_remained_memory)
    companion object{
        fun newInstance(mineCacheListener: MineCacheListener):MineCacheFragment{
            val mineCacheFragment=MineCacheFragment()
            mineCacheFragment.mineCacheListener=mineCacheListener
            return mineCacheFragment
        }
    }
    private var list = arrayListOf<DownLoadBaseFragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter=IAudioDownloadPresenterImpl(mContext)
        // One listener is shared by the voice and downloading children, which are the only ones
        // given it.
        val downloadListener: MyDownloadListener = object : MyDownloadListener {
            override fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView) {
                // Media input is disabled while a child is in edit mode and enabled again when
                // editing ends.
                InputMediaToggle.getInstance().setMediaEnabled(!isEditMode)
                mineCacheListener?.onToggleEditMode(isEditMode, downLoadVoiceBottomView)
            }

            override fun onDownloadUpdate() {
                updateMemorySize()
            }
        }
        downloadAlbumFragment = DownloadAlbumFragment.newInstance()
        downloadReviewFragment = DownloadReviewFragment.newInstance()
        downloadVoiceFragment = DownloadVoiceFragment.newInstance(downloadListener)
        downloadingListFragment = DownloadingListFragment.newInstance(downloadListener)
        // Add order fixes each child's tab index: album 0, review 1, voice 2, downloading 3.
        list.add(downloadAlbumFragment!!)
        list.add(downloadReviewFragment!!)
        list.add(downloadVoiceFragment!!)
        list.add(downloadingListFragment!!)
        // Registered for the fragment's whole lifetime; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view=inflater.inflate(R.layout.fragment_mine_cache_layout,container,false)
        // mView must be assigned before any of the view getters above are used.
        mView=view
        //当前mode
        isDarkMode=AppConfig.get().isDarkMode

        //文字变化
        hintText()
        //点击
        tvNotLogin.setOnClickListener {
           mContext.pushRouter("/login/LoginFragment")
        }
        //子fragment的切换
        initHeadScrollView()
        // Runs after the header is built, so the highlighted tab and the shown child agree on
        // currTypeIndex.
        setCurrentFragment()
        //tool内存更新
        updateMemorySize()
        //登陆视图刷新
        setLoginStatusUI()
        cacheBg.setBackgroundColor(if(isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        return view
    }
    private fun hintText(){
        tvNotLogin.setTextColor(if(isDarkMode) Color.WHITE else Color.BLACK)
        val spannableString = SpannableString("查看内容\n请  登录账号").apply {
            // The span covers indices 8 to 11: the string has four characters, a newline at 4, one
            // character at 5 and spaces at 6 and 7, so the last four characters get the accent
            // colour. Editing the text means moving these indices.
            setSpan(ForegroundColorSpan(Color.parseColor("#E0A100")), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        tvNotLogin.text=spannableString
    }
    private var isDarkMode=false
    /**
     * Only type 47 is handled, and its data is cast directly to Boolean; null events and other
     * types are ignored.
     */
    @Subscribe
    fun onEventMainThread(eventBean: MyEventBean?) {
        if(eventBean != null) {
            when (eventBean.type) {
                47 -> {
                    isDarkMode = eventBean.data as Boolean
                    darkModeUI()
                }
            }
        }
    }
    /**
     * Reapplies every colour that depends on isDarkMode, without rebuilding the tabs or the child
     * fragments.
     */
    private fun darkModeUI(){
        hintText()
        cacheBg.setBackgroundColor(if(isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        updateMemorySize()
        val drawableChoice = if(isDarkMode) R.drawable.bg_dark_collect_tag_choice else R.drawable.bg_collect_tag_choice
        // Only the tab at currTypeIndex gets the highlighted drawable; every other tab gets the
        // common one.
        viewArray.forEachIndexed{index,item->
            item.background= mContext.resources.getDrawable(if(index==currTypeIndex){
                drawableChoice
            }else{
                R.drawable.bg_collect_tag_common
            })
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    //设置页面
    private fun setCurrentFragment(){
        if(ListUtil.exist(list, currTypeIndex)){
            val target=list[currTypeIndex]
            val fragmentTransaction=childFragmentManager.beginTransaction()
            // Children are tagged with their class simple name, which differs for each of the
            // four, so a child that is already attached is removed and added back in the same
            // transaction instead of being added twice.
            if(childFragmentManager.findFragmentByTag(target.javaClass.simpleName)!==null){
                fragmentTransaction.remove(target)
            }
            fragmentTransaction.add(R.id.rl_container,target,target.javaClass.simpleName)
            // This is read before the commit, so it holds the children already attached, possibly
            // including target; show(target) comes after the hides, so target ends up visible.
            val fragments=childFragmentManager.fragments
            fragments.forEach {
                fragmentTransaction.hide(it)
            }
            fragmentTransaction.show(target)
            // Allows the switch after state has been saved, at the cost of the switch not being
            // restored with that state.
            fragmentTransaction.commitAllowingStateLoss()
            updateMemorySize()
        }
    }
    /**
     * Runs the interface's default refresh first, then refreshes only the visible child.
     */
    override fun refresh() {
        super<IMineContentFragment>.refresh()
        if(ListUtil.exist(list, currTypeIndex)){
            list[currTypeIndex].refresh()
        }

    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // The login state is checked again each time the fragment becomes visible, so a login made
        // elsewhere shows without recreating the view.
        if(isVisible){
            setLoginStatusUI()
        }
    }
    //登陆状态改变
    private fun setLoginStatusUI(){
        if(UserCenter.getInstance().isLogin){
            rlNotLogin.visibility=View.GONE
            rlLogin.visibility=View.VISIBLE
        }else{
            rlNotLogin.visibility=View.VISIBLE
            rlLogin.visibility=View.GONE
        }
    }

    //点击头部切换
    private fun clickTab(index: Int){
        // Tapping the selected tab does nothing: no re-add and no scroll to top.
        if(currTypeIndex==index) return
        currTypeIndex=index
        val drawableChoice = if(isDarkMode) R.drawable.bg_dark_collect_tag_choice else R.drawable.bg_collect_tag_choice
        // The lambda's index shadows the parameter; the comparison uses currTypeIndex, so it is
        // not affected.
        viewArray.forEachIndexed { index, textView ->
            textView.background=mContext.resources.getDrawable(if(index==currTypeIndex){
                drawableChoice
            }else{
                R.drawable.bg_collect_tag_common
            })
        }
        setCurrentFragment()
        // After the child is switched, it is scrolled back to the top.
        if(ListUtil.exist(list, currTypeIndex)){
            list[currTypeIndex].scrollToTop();
        }
    }
    //创建头部
    private fun initHeadScrollView(){
        // onCreateView inflates a fresh, empty ll_tag, while this list lives as long as the
        // fragment, so it is cleared to avoid keeping tabs from an earlier view.
        viewArray.clear()
        val drawableChoice = if(isDarkMode) R.drawable.bg_dark_collect_tag_choice else R.drawable.bg_collect_tag_choice
        titleArray.forEachIndexed{index,item->
            val view=TextView(mContext)
            view.setTextColor(mContext.resources.getColor(R.color.standard_2))
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
            view.gravity=Gravity.CENTER
            view.background=mContext.resources.getDrawable(if(index==currTypeIndex){
                drawableChoice
            }else{
                R.drawable.bg_collect_tag_common
            })
            view.text=item
            view.setOnClickListener {
                clickTab(index)
            }
            val layoutParams=LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.x_59_67),mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00))
            // The first tab has no left margin; every later tab is offset by x_10_00.
            layoutParams.leftMargin=if(index==0) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00 )
            llTag.addView(view,layoutParams)
            viewArray.add(view)
        }
    }

    //更新存储空间
    private fun updateMemorySize() {
        val  colTopcolor=if(isDarkMode) Color.WHITE else Color.parseColor("#333333")
        val colTxtbottomColor = Color.parseColor(if(isDarkMode) "#80ffffff" else "#7b333333")
        // The two spans split the text at this part's length; for example, if this part is 10
        // characters long, 0 to 10 gets colTopcolor and 10 to the end gets colTxtbottomColor.
        val mTotalMemorySize = "已占用" + NumberUtil.sizeExchange(mPresenter!!.getUsedMemorySize())
        val mAvailableMemorySize = " / 可用空间" + NumberUtil.sizeExchange(SDUtils.getAvailableSize())
        val spannableString = SpannableString(mTotalMemorySize + mAvailableMemorySize)
        spannableString.setSpan(ForegroundColorSpan(colTopcolor),
                0, mTotalMemorySize.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(colTxtbottomColor),
                mTotalMemorySize.length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvRemainedMemory.text = spannableString
        // The background also follows isDarkMode, which is why darkModeUI calls this method again.
        mTvRemainedMemory.setBackgroundColor(Color.parseColor(if (isDarkMode)  "#333333" else "#f3f3f3"))
    }
}
