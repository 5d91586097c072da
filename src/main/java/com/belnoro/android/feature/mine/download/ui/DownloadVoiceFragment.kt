/*
 * Shows downloaded voice items that do not belong to an album and lets the user play them all,
 * open one, or delete them one at a time or in a batch. onCreate builds the presenter and the
 * shared mAudioBeans list. onCreateView inflates the layout and the separate bottom delete bar and
 * wires the click handlers. refreshUI then refills the list from the presenter's finished
 * downloads whenever the page becomes visible or is refreshed. The adapter and this fragment share
 * mAudioBeans and each bean's isCheck flag, so selection counts and deletions read the same
 * objects the rows draw. mIsDeleting switches between play mode and edit mode, which changes what
 * a row click does, the bottom bar and the list's bottom padding.
 */
package com.belnoro.android.feature.mine.download.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.AudioBean
import com.belnoro.android.base.bean.TopicType
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.adapter.DownloadedAdapterNew
import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class DownloadVoiceFragment:DownLoadBaseFragment(), DownloadedAdapterNew.AdapterListener {
    /**
     * Created in onCreate and handed to the adapter in initView; refreshUI and both delete paths
     * change it in place rather than replacing it, so the adapter keeps pointing at the same list.
     */
    private var mAudioBeans: ArrayList<AudioBean>? = null
    /**
     * Read from the arguments in onCreate; true turns on pull-to-refresh, false disables the
     * refresh layout in initView.
     */
    private var isRefresh = false
    companion object {
        @JvmStatic
        fun newInstance(listener: MyDownloadListener?): DownloadVoiceFragment {
            val fragment = DownloadVoiceFragment()
            fragment.setListener(listener)
            return fragment
        }

        @JvmStatic
        fun newInstance(listener: MyDownloadListener?,isRefresh:Boolean): DownloadVoiceFragment {
            val fragment = DownloadVoiceFragment()
            fragment.setListener(listener)
            val data = Bundle()
            data.putBoolean("isRefresh",isRefresh)
            fragment.setArguments(data)
            return fragment
        }
    }
    /**
     * Told about every edit-mode change together with bottomView, so the host receives the delete
     * bar to show.
     */
    private var mListener:MyDownloadListener? = null
    fun setListener(listener: MyDownloadListener?) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isRefresh = it.getBoolean("isRefresh")
        }
        // Both the presenter and the list must exist before onCreateView, because initView passes
        // them to the adapter.
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        mAudioBeans = ArrayList()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_download_voice, container, false)
        // bottomView is a separate view, not part of mView; it must be built before initView,
        // which looks up its children and sets their click handlers.
        bottomView = DownLoadVoiceBottomView(mContext)
        initView(inflater)
        initViewUI()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering with MediaManager is what routes player status changes to didStatusChanged.
        MediaManager.sharedInstance().addListener(this)
    }
    /**
     * Each of these getters calls findViewById on every access, so they only work after
     * onCreateView has assigned mView.
     */
    private val mLlDownloadOperate: LinearLayout get() = mView.findViewById(R.id.ll_download_operate)
    private val mLlLeftAll: LinearLayout get() = mView.findViewById(R.id.ll_left_all)
    private val mIvLeft: ImageView get() = mView.findViewById(R.id.iv_left)
    private val mTvLeft: TextView get() = mView.findViewById(R.id.tv_left)
    private val mIvRight: ImageView get() = mView.findViewById(R.id.iv_right)
    private val mTvRight: TextView get() = mView.findViewById(R.id.tv_right)
    private val mLineView: View get() = mView.findViewById(R.id.line_view)
    private val mLineView1: View get() = mView.findViewById(R.id.line_view1)
    private val refreshLayout: AjSwipeRefreshLayout get() = mView.findViewById(R.id.refresh_layout)
    private val mRecyclerView: AutoRecyclerView get() = mView.findViewById(R.id.recycler_view)
    private var mAdapter: DownloadedAdapterNew? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var bottomView : DownLoadVoiceBottomView? = null
    /**
     * These look inside bottomView rather than mView and throw if bottomView is still null.
     */
    private val mCbChooseAll: CheckBox get() = bottomView!!.findViewById<CheckBox>(R.id.cb_choose_all)
    private val mTvDelete : TextView get() = bottomView!!.findViewById(R.id.tv_delete)
    private val mTvChooseAll : TextView get() = bottomView!!.findViewById(R.id.tv_choose_all)
    private val mRlBottom : RelativeLayout get() = bottomView!!.findViewById(R.id.rl_bottom)

    private val mIvEmptyTips: NestedScrollView get() = mView.findViewById(R.id.iv_empty_tips)
    private val emptyImgView: ImageView get() = mView.findViewById(R.id.empty_img_view)
    /**
     * True means edit mode: row clicks select instead of play, play-all is disabled, and the
     * delete bar is shown.
     */
    private var mIsDeleting = false
    private fun initView(inflater: LayoutInflater) {
        mTvLeft.setText("全部播放")
        mTvRight.setText("批量删除")
        mAdapter = DownloadedAdapterNew(mContext, mPresenter, mAudioBeans, this)
        mRecyclerView.setLayoutManager(LinearLayoutManager(context))
        // The recycler gets the wrapper rather than the adapter itself, so list redraws elsewhere
        // go through mMultiWrapperHelper.
        mMultiWrapperHelper = RecyclerWrapper(mAdapter, inflater, refreshLayout)
        if (isRefresh){
            mMultiWrapperHelper?.setOnRefreshListener {
                refreshUI()
            }
        }else{
            refreshLayout.setEnabled(false)
        }
        mRecyclerView.setAdapter(mMultiWrapperHelper?.wrapper)
        mView.findViewById<View>(R.id.ll_left_all)
            .setOnClickListener{view: View? ->  (mPresenter as IAudioDownloadPresenter).playAll(mAudioBeans)
                ClickTracker.trackViewOnClick(view)
            }
        mView.findViewById<View>(R.id.ll_right_all)
            .setOnClickListener {view: View? -> toggleEditMode(!mIsDeleting)
                ClickTracker.trackViewOnClick(view)
            }
        bottomView!!.findViewById<View>(R.id.rl_choose_all)
            .setOnClickListener { view: View? ->
                mAdapter!!.toggleChooseAll(choiceCount)
                updateChoiceStatus()
                ClickTracker.trackViewOnClick(view)
            }
        bottomView!!.findViewById<View>(R.id.tv_delete)
            .setOnClickListener { view: View? ->
                tryDelete()
                ClickTracker.trackViewOnClick(view)
            }

    }

    /**
     * Called on creation and again from darkModeUI, so a theme switch recolors the header without
     * inflating again.
     */
    private fun initViewUI(){
        mLineView.setBackgroundColor(if (isDarkMode) Color.parseColor("#333333") else Color.parseColor("#eaeaea"))
        mLineView1.setBackgroundColor(if (isDarkMode) Color.parseColor("#333333") else Color.parseColor("#eaeaea"))
        mTvRight.setTextColor(if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#333333"))
        mTvLeft.setTextColor(if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#333333"))
        mIvLeft.setImageResource(if (isDarkMode) R.mipmap.dark_download_play else R.mipmap.ic_download_play_new)
        mIvRight.setImageResource(if (isDarkMode) R.mipmap.dark_download_delete_voice else R.mipmap.ic_download_delete_voice_new)
    }

    override fun darkModeUI() {
        super.darkModeUI()
        initViewUI()
        // Rebinding the rows lets them pick up the new theme as well.
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        // Becoming visible reloads from the presenter; being hidden always drops edit mode, so the
        // delete bar is not left open.
        if(isVisible) {
            refreshUI()
        } else {
            toggleEditMode(false)
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // Guards the getter, which would fail before mView exists.
        if (isViewInitialized()) {
            mRecyclerView.scrollToPosition(0)
        }
    }

    override fun refresh() {
        super.refresh()
        refreshUI()
    }

    /**
     * 刷新下载数据
     */
    private fun refreshUI() {
        // Cleared in place and refilled, so a reload fully replaces the previous contents.
        mAudioBeans!!.clear()
        val audioTables = (mPresenter as IAudioDownloadPresenter).finishedAudios
        for (audioTable in audioTables) {
            // 不要专辑的音频
            if (audioTable != null && !audioTable.hasAlbum() && TopicType.isVoice(audioTable.topicType)) {
                mAudioBeans!!.add(AudioBean(audioTable))
            }
        }
        // A non-empty list shows the rows and the operate row; an empty one hides both and shows
        // the empty tips with the image for the current theme.
        if (ListUtil.exist(mAudioBeans)) {
            mMultiWrapperHelper?.notifyDataSetChanged()
            mIvEmptyTips.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            mLlDownloadOperate.visibility = View.VISIBLE
        } else {
            emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
            refreshLayout.visibility = View.GONE
            mLlDownloadOperate.visibility = View.GONE
            mIvEmptyTips.visibility = View.VISIBLE
        }
        // The spinner is stopped in both branches, whether the reload came from the gesture or
        // from visibility or refresh.
        refreshLayout.setRefreshing(false)
    }

    /**
     * The state values 4102, 4096 and 0 are the only ones that reset the bottom padding to the
     * player height, and only outside edit mode, where the padding stays at the delete bar height;
     * any other state leaves the padding as it was and only redraws the rows.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        if (!mIsDeleting && (mediaContext.mediaStatus.state == 4102
            || mediaContext.mediaStatus.state == 4096
            || mediaContext.mediaStatus.state == 0)) {
            refreshLayout.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        // Rows are rebound on every status callback, whatever the state or mode.
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    /**
     * 获取当前选中多少个
     */
    private val choiceCount: Int
        private get() {
            // Counts isCheck across the whole shared list on every access; with 3 of 5 beans
            // checked it returns 3.
            var choiceCount = 0
            for (audioBean in mAudioBeans!!) {
                if (audioBean.isCheck) {
                    choiceCount++
                }
            }
            return choiceCount
        }

    /**
     * 同步删除状态
     */
    private fun toggleEditMode(isDeleting: Boolean) {
        mIsDeleting = isDeleting
        // The listener gets the new mode and the bottom view before the header controls are dimmed
        // or restored.
        mListener?.onToggleEditMode(mIsDeleting,bottomView!!)
        if (mIsDeleting) {
            mLlLeftAll.setEnabled(false)
            mIvLeft.setAlpha(0.5f)
            mTvLeft.setAlpha(0.5f)
            mTvRight.setText("取消删除")
            mRlBottom.setVisibility(View.VISIBLE)
            // In edit mode the bottom padding becomes the R.dimen.x_70_00 size instead of the
            // player height; leaving edit mode puts the player height back.
            refreshLayout.setPadding(0,0,0, resources.getDimensionPixelOffset(R.dimen.x_70_00))
        } else {
            mLlLeftAll.setEnabled(true)
            mIvLeft.setAlpha(1f)
            mTvLeft.setAlpha(1f)
            mTvRight.setText("批量删除")
            mRlBottom.setVisibility(View.GONE)
            refreshLayout.setPadding(0,0,0, ScreenSize.playerHeight)
        }
        // The mode is passed to the adapter so the rows can be drawn for selection or for play.
        mAdapter?.notifyDataSetChanged(mIsDeleting)
    }

    /**
     * 更新选中状态
     */
    private fun updateChoiceStatus() {
        // Three outcomes: 5 of 5 chosen shows the unchoice_all label with the box checked; 2 of 5
        // shows choice_all, an unchecked box and a delete label with count 2 in the standard
        // style; 0 shows the plain gray delete label.
        val choiceCount = choiceCount
        // An empty list with nothing chosen falls through to the idle gray state below.
        if (choiceCount > 0 && choiceCount == mAudioBeans!!.size) {
            mTvChooseAll.text = resources.getString(R.string.unchoice_all)
            mCbChooseAll.isChecked = true
            mTvDelete.text = "删除($choiceCount)"
            mTvDelete.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_new))
            mTvDelete.setTextColor(resources.getColor(R.color.standard_1))
        } else if (choiceCount > 0) {
            mTvChooseAll.text = resources.getString(R.string.choice_all)
            mTvDelete.text = "删除($choiceCount)"
            mTvDelete.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_new))
            mTvDelete.setTextColor(resources.getColor(R.color.standard_1))
            mCbChooseAll.isChecked = false
        } else {
            mTvChooseAll.text = resources.getString(R.string.choice_all)
            mCbChooseAll.isChecked = false
            mTvDelete.text = "删除"
            mTvDelete.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_gray))
            mTvDelete.setTextColor(resources.getColor(R.color.standard_gray))
        }
    }

    /**
     * Used for the long-press path outside edit mode. On confirm, an item the presenter reports as
     * in the play list only gets a toast; otherwise its task is deleted and the bean is removed.
     * Edit mode is not touched.
     */
    private fun tryDelete(audioBean: AudioBean) {
        DialogBuilder.create(mContext)
            .setMessageText("您确认要删除?")
            .setConfirmText("确认")
            .setOnConfirmListener {
                view->
                if ((mPresenter as IAudioDownloadPresenter).isExistInPlayList(
                        audioBean.audioTable
                    )
                ) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                } else {
                    (mPresenter as IAudioDownloadPresenter).deleteTask(audioBean.audioTable)
                    // The removal uses the bean passed in by the adapter; if the list becomes
                    // empty, the empty state is shown below.
                    mAudioBeans!!.remove(audioBean)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                    if (!ListUtil.exist(mAudioBeans)) {
                        emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
                        refreshLayout.visibility = View.GONE
                        mLlDownloadOperate.visibility = View.GONE
                        mIvEmptyTips.visibility = View.VISIBLE
                    }
                }
                ClickTracker.trackViewOnClick(view)
            }
            .setCancelText("取消")
            .setCanceledOnTouchOutside(false)
            .buildNormal().show()
    }

    /**
     * 尝试删除
     */
    private fun tryDelete() {
        // Collects the checked tables and their beans side by side; with nothing checked it
        // returns before any dialog is shown.
        val audioTables: ArrayList<AudioTable> =
            ArrayList()
        val beans: ArrayList<AudioBean> =
            ArrayList()
        for (audioBean in mAudioBeans!!) {
            if (audioBean.isCheck) {
                audioTables.add(audioBean.audioTable)
                beans.add(audioBean)
            }
        }
        if (!ListUtil.exist(audioTables)) {
            return
        }
        DialogBuilder.create(mContext)
            .setMessageText("您确认要删除?")
            .setConfirmText("确认")
            .setOnConfirmListener {
                view ->
                if ((mPresenter as IAudioDownloadPresenter).isExistInPlayList(
                        audioTables
                    )
                ) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                } else {
                    (mPresenter as IAudioDownloadPresenter).deleteDownloadedList(
                        audioTables
                    )
                    // Removes the same bean objects gathered above, so the list matches what the
                    // presenter was told to delete.
                    mAudioBeans!!.removeAll(beans)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                    if (!ListUtil.exist(mAudioBeans)) {
                        emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
                        refreshLayout.visibility = View.GONE
                        mLlDownloadOperate.visibility = View.GONE
                        mIvEmptyTips.visibility = View.VISIBLE
                    }
                    // Every checked bean has just been removed, so the count is 0 and the delete
                    // label returns to gray before edit mode is closed.
                    updateChoiceStatus()
                    toggleEditMode(false)
                }
                ClickTracker.trackViewOnClick(view)
            }
            .setCancelText("取消")
            .setCanceledOnTouchOutside(false)
            .buildNormal().show()
    }

    override fun onAdapterClickPlay(audioBean: AudioBean) {
        (mPresenter as IAudioDownloadPresenter).toggleOne(audioBean)
    }

    override fun onAdapterClickItem(audioBean: AudioBean) {
        // In edit mode a bean the presenter reports as in the play list only gets a toast;
        // otherwise updateChoiceStatus recounts isCheck, so it reflects whatever the adapter set
        // on the bean.
        if (mIsDeleting) {
            if ((mPresenter  as IAudioDownloadPresenter).isExistInPlayList(audioBean.audioTable)) {
                ToastUtil.showToast(mContext, R.string.delete_warning_hint)
            } else {
                updateChoiceStatus()
            }
        } else {
            (mPresenter as IAudioDownloadPresenter).tryPlayOne(audioBean)
            // Outside edit mode the bean is played, its check flag is cleared, and a detail page
            // is opened; the route depends on whether topicType equals 10.
            audioBean.isCheck = false
            val audioTable = audioBean.audioTable
            val fragment = ARouter.getInstance()
                .build(if (audioTable.topicType == 10) "/content/toAudioAlbumDetail" else "/app/toAudioDetailNew")
                .withString("phId", audioTable.phid.toString())
                .withString("topicId", audioTable.topicId.toString())
                .withString("topicType", audioTable.topicType.toString())
                .withString("originAlbumPhId", audioTable.album.albumId.toString())
                .navigation()
            // The navigation result is pushed only when it is a Fragment; anything else is
            // ignored.
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        }
    }

    override fun onAdapterLongClickItem(audioBean: AudioBean): Boolean {
        // Returns true to consume the long press only outside edit mode; in edit mode it returns
        // false and starts no delete dialog.
        if (!mIsDeleting) {
            tryDelete(audioBean)
            return true
        }
        return false
    }
}
