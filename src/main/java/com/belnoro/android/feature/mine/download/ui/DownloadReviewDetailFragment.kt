/*
 * Shows the downloaded replay audios of one program. The header comes from the ProgramTable in the
 * arguments, and the list holds only audios of that program that have no album and whose topic
 * type passes TopicType.isReview. Each time the fragment becomes visible it rebuilds mAudioBeans
 * from the presenter and refreshes the count, size and toolbar state; hiding it leaves edit mode.
 * Edit mode, toggled from the toolbar, disables play-all and cache-more, shows the select and
 * delete bar, and switches media input off. The isCheck flags on the beans, shared with the
 * adapter, drive the choice count and what gets deleted.
 */
package com.belnoro.android.feature.mine.download.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.AudioBean
import com.belnoro.android.base.bean.TopicType
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.audio.table.ProgramTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.download.presenter.IDownloadView
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.adapter.DownloadedAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 重播下载详情
 */
class DownloadReviewDetailFragment : BaseFragment<IAudioDownloadPresenter>(), DownloadedAdapter.AdapterListener, IDownloadView<AudioTable> {
    /**
     * Stores the program in the arguments under the "programTable" key, which onCreate reads back;
     * the fragment must be built this way because the views dereference that table with !!.
     */
    companion object {
        @JvmStatic
        fun newInstance(programTable: ProgramTable): DownloadReviewDetailFragment {
            return DownloadReviewDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("programTable", programTable)
                }
            }
        }
    }

    /**
     * Restored in onCreate and dereferenced with !! in initViews, initData and the click handlers,
     * so it must be present before onCreateView runs.
     */
    private var mProgramTable: ProgramTable? = null
    /**
     * The same list instance is handed to the adapter in initViews, so initData clears and refills
     * it in place; a new list assigned here would not reach the adapter.
     */
    private var mAudioBeans: ArrayList<AudioBean>? = null
    private var mAdapter: DownloadedAdapter? = null
    /**
     * True while in edit (delete) mode and set only by toggleEditMode. It decides whether a row
     * click selects or plays, whether a long press deletes, and whether a media status change may
     * reset the list padding.
     */
    private var mIsDeleting = false
    private var mDialogHelper: DialogHelper? = null

    /**
     * Each view is looked up lazily from mView, so none of them may be read before onCreateView
     * assigns mView.
     */
    private val mCustomToolBar: CustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }//标题栏
    private val mLlProgram: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.ll_program) }//节目信息布局
    private val mAivProgram: AImageView by lazy { mView.findViewById<AImageView>(R.id.aiv_program) }//图片
    private val mTvProgramName: TextView by lazy { mView.findViewById<TextView>(R.id.tv_program_name) }//节目名
    private val mTvTotalCount: TextView by lazy { mView.findViewById<TextView>(R.id.tv_total_count) }//节目总共多少个音频
    private val mTvUpdateTime: TextView by lazy { mView.findViewById<TextView>(R.id.tv_update_time) }//更新时间

    private val mLlDownloadOperate: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.ll_download_operate) }//播放，缓存更多按钮布局
    private val mLlLeftAll: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.ll_left_all) }//播放全部
    private val mIvLeft: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_left) }//播放全部图标
    private val mTvLeft: TextView by lazy { mView.findViewById<TextView>(R.id.tv_left) }//播放全部文字
    private val mLlRightAll: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.ll_right_all) }//缓存更多
    private val mIvRight: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_right) }//缓存更多的图标
    private val mTvRight: TextView by lazy { mView.findViewById<TextView>(R.id.tv_right) }//缓存更多的文字

    private val mCbChooseAll: CheckBox by lazy { mView.findViewById<CheckBox>(R.id.cb_choose_all) }//全选按钮
    private val mTvDelete: TextView by lazy { mView.findViewById<TextView>(R.id.tv_delete) }//删除
    private val mTvChooseAll: TextView by lazy { mView.findViewById<TextView>(R.id.tv_choose_all) }//全选文字
    private val mRlBottom: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_bottom) }//底部的布局

    private val mRecyclerView: AutoRecyclerView by lazy { mView.findViewById<AutoRecyclerView>(R.id.recycler_view) }//音频列表

    private val mTvRemainedMemory: TextView by lazy { mView.findViewById<TextView>(R.id.tv_remained_memory) }//已下载音频数量及大小

    /**
     * The list, presenter and dialog helper are created here because onCreateView's initViews
     * passes all of them to the adapter and click handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAudioBeans = ArrayList()
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        mDialogHelper = DialogHelper(mContext)
        arguments?.let {
            mProgramTable = it.getSerializable("programTable") as ProgramTable?
        }
    }

    /**
     * mView is assigned before initViews because every lazy view reads it. The presenter listener
     * is registered so onStatusUpdate can refresh totals.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_download_detail, container, false)
        initViews()
        mPresenter.addListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
    }

    /**
     * Data is reloaded on every show rather than once, so changes made on pages pushed from here,
     * such as cache-more, appear on return. Hiding the fragment turns edit mode off, which also
     * re-enables media input.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {//当前Fragment显示时
            initData()
            refreshUI()

        } else {
            toggleEditMode(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the presenter listener registered in onCreateView.
        mPresenter?.removeListener()//清空所有对象和监听
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        mCustomToolBar.setLeftListener {
            popFragment()
        }.setRightListener {
            toggleEditMode(!mIsDeleting)
        }

        // The image, name, total count and update time are set once from the arguments; later
        // refreshes only touch the list and the size line.
        mAivProgram.showSmallImage(mProgramTable!!.imgPath)
        mTvProgramName.text = mProgramTable!!.name

        // audioCount is kept as a string. For example, "12" shows 共12个音频, while 0 or less hides
        // the line. The header total can differ from the list size because initData filters the
        // list.
        val audioCount = NumberUtil.stringToInt(mProgramTable!!.audioCount)
        if (audioCount > 0) {
            mTvTotalCount.visibility = View.VISIBLE
            mTvTotalCount.text = "共${audioCount}个音频"
        } else {
            mTvTotalCount.visibility = View.GONE
        }

        mTvUpdateTime.text = TimeUtils.timeFromNowWithStringTime2(mProgramTable!!.audioUpdateTime) + "更新"

        mLlProgram.setOnClickListener {
            // Opens the program home through ARouter with programId passed as a string.
            // navigation() is not guaranteed to return a Fragment, so the result is pushed only
            // when it is one.
            val fragment = ARouter.getInstance()
                    .build("/brand/ParentBrandHomeFragment")
                    .withString("programId", mProgramTable!!.programId.toString())
                    .navigation()
            if (fragment is Fragment) pushFragment(fragment)
        }
        mIvLeft.setImageResource(R.mipmap.ic_download_play)
        mTvLeft.text = "全部播放"
        mIvRight.setImageResource(R.mipmap.ic_player_full_download)
        mTvRight.text = "缓存更多"

        // The adapter shares mAudioBeans and the presenter with this fragment and reports play,
        // click and long-click back through the AdapterListener overrides below.
        mAdapter = DownloadedAdapter(mContext, mPresenter,
                mAudioBeans, this)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // Bottom padding equal to the player height keeps the last row clear of the player bar;
        // toggleEditMode and didStatusChanged adjust it later.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        mAdapter!!.notifyDataSetChanged()

        mPresenter.updateTable(mProgramTable)

        // Plays the filtered list as it stands, so non-review and album audios of the program are
        // not included.
        mView.findViewById<View>(R.id.ll_left_all).setOnClickListener { mPresenter.playAll(mAudioBeans) }//全部播放
        mView.findViewById<View>(R.id.ll_right_all).setOnClickListener { pushFragment(DownloadReviewMoreFragment.newInstance(mProgramTable!!.programId)) }//缓存更多

        // Hands the current choice count to the adapter's toggle, then recomputes the bottom bar
        // from the resulting isCheck flags.
        mView.findViewById<View>(R.id.rl_choose_all).setOnClickListener {//全选
            mAdapter!!.toggleChooseAll(getChoiceCount())
            updateChoiceStatus()
        }

        mView.findViewById<View>(R.id.tv_delete).setOnClickListener {//删除
            tryDelete()
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // programId is narrowed to Int for the query. Null entries, audios with an album and
        // non-review topic types are skipped.
        mAudioBeans!!.clear()
        val tables = mPresenter.getProgramAudioList(mProgramTable!!.programId.toInt())

        for (table in tables) {
            if (table != null && !table.hasAlbum() && TopicType.isReview(table.topicType)
            ) {//只加非专辑的重播类型的节目到集合中
                mAudioBeans!!.add(AudioBean(table))
            }
        }
    }

    /**
     * 刷新UI
     */
    private fun refreshUI() {
        // Sums totalSize over the listed audios. For example, files of 1,048,576 and 524,288 bytes
        // give 1,572,864, which sizeExchange formats for the line.
        var totalSize = 0L
        for (bean in mAudioBeans!!) {
            totalSize += bean.audioTable.totalSize
        }
        mTvRemainedMemory.text = "已下载 ${mAudioBeans!!.size}个音频 ${NumberUtil.sizeExchange(totalSize)}"

        // With no audios, the Edit action is disabled and greyed, and the list and play-all row
        // are hidden; the adapter is notified only when there are rows to show.
        if (ListUtil.exist(mAudioBeans)) {
            mCustomToolBar.rightText.setEnabled(true)
            mCustomToolBar.rightText.setTextColor(resources.getColor(R.color.standard_2))
            mAdapter!!.notifyDataSetChanged()
            mRecyclerView.visibility = View.VISIBLE//有音频时,显示音频选项
            mLlDownloadOperate.visibility = View.VISIBLE//显示全部播放选项
        } else {
            mCustomToolBar.rightText.setEnabled(false)
            mCustomToolBar.rightText.setTextColor(resources.getColor(R.color.standard_3))
            mRecyclerView.visibility = View.GONE//没有音频时,隐藏音频选项
            mLlDownloadOperate.visibility = View.GONE//隐藏全部播放选项

        }
    }

    /**
     * Only the three listed state codes reset the padding, and only outside edit mode. Any other
     * state leaves it as it is. The adapter is redrawn on every status change whatever the state
     * or mode.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        //处于这几种播放状态时为播放条留出底部空间（编辑模式下保留删除栏的空间）
        if (!mIsDeleting && (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0)) {
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        if (mAdapter != null) mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 切换编辑模式
     */
    private fun toggleEditMode(isEdit: Boolean) {
        // The adapter receives the mode through its notifyDataSetChanged(Boolean) overload. In
        // edit mode, play-all and cache-more are disabled, their icons drop to 0.3 alpha, and the
        // padding shrinks to the delete bar height x_48_00. Leaving edit mode restores these and
        // the player-height padding. Calling it twice with the same value just reapplies the
        // state.
        mIsDeleting = isEdit
        mAdapter?.notifyDataSetChanged(isEdit)

        //操作输入媒体开关,如果删除状态不能播放
        InputMediaToggle.getInstance().mediaEnabled = !mIsDeleting

        if (mIsDeleting) {
            mCustomToolBar.setRightText("取消")
            mRlBottom.visibility = View.VISIBLE
            mLlLeftAll.isEnabled = false
            mLlRightAll.isEnabled = false
            mTvLeft.setTextColor(resources.getColor(R.color.standard_3))
            mTvRight.setTextColor(resources.getColor(R.color.standard_3))
            mIvLeft.alpha = 0.3f
            mIvRight.alpha = 0.3f
            mRecyclerView.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.x_48_00))
        } else {
            mCustomToolBar.setRightText("编辑")
            mRlBottom.visibility = View.GONE
            mLlLeftAll.isEnabled = true
            mLlRightAll.isEnabled = true
            mTvLeft.setTextColor(resources.getColor(R.color.standard_2))
            mTvRight.setTextColor(resources.getColor(R.color.standard_2))
            mIvLeft.alpha = 1f
            mIvRight.alpha = 1f
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
    }

    /**
     * Counts the beans whose isCheck is set. For example, 5 beans with 2 checked give 2, and an
     * empty list gives 0.
     */
    private fun getChoiceCount(): Int {
        var choiceCount = 0
        for (i in mAudioBeans!!.indices) {
            val bean = mAudioBeans!![i]
            choiceCount += if (bean.isCheck) 1 else 0
        }
        return choiceCount
    }

    /**
     * Three cases. All checked shows unchoose-all with the box ticked; some checked shows
     * choose-all with an active 删除(n); none checked greys the button. The choiceCount > 0 test
     * keeps an empty list, where 0 equals the size 0, out of the all-checked case. For example, 3
     * of 3 gives 删除(3) ticked, and 1 of 3 gives 删除(1) unticked.
     */
    private fun updateChoiceStatus() {
        val choiceCount = getChoiceCount()
        if (choiceCount > 0 && choiceCount == mAudioBeans!!.size) {
            mTvChooseAll.text = resources.getString(R.string.unchoice_all)
            mCbChooseAll.isChecked = true
            mTvDelete.text = "删除($choiceCount)"
            mTvDelete.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
            mTvDelete.setTextColor(resources.getColor(R.color.standard_1))
        } else if (choiceCount > 0) {
            mTvChooseAll.text = resources.getString(R.string.choice_all)
            mTvDelete.text = "删除($choiceCount)"
            mTvDelete.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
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
     * 尝试删除一个节目
     */
    private fun tryDelete(audioBean: AudioBean) {
        // Used for a long press on one row. After confirmation, an audio the presenter reports as
        // in the play list is refused with a toast. Otherwise its task is deleted and the bean is
        // removed from the shared list before the adapter redraws.
        mDialogHelper!!.showDeleteConfirmDialog("您确认要删除?", object : OnSelectListener {
            override fun onYes() {
                if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                } else {
                    mPresenter.deleteTask(audioBean.audioTable)
                    mAudioBeans!!.remove(audioBean)
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onNo() {}
        })
    }

    /**
     * 尝试删除
     */
    private fun tryDelete() {
        // Gathers the checked beans twice: as AudioTables for the presenter and as beans to remove
        // from mAudioBeans. It returns before any dialog when nothing is checked.
        val choiceAudios = ArrayList<AudioTable>()
        val waitDeletes = ArrayList<AudioBean>()
        for (i in mAudioBeans!!.indices) {
            val bean = mAudioBeans!![i]
            if (bean.isCheck) {
                choiceAudios.add(bean.audioTable)
                waitDeletes.add(bean)
            }
        }

        if (!ListUtil.exist(choiceAudios)) {
            return
        }

        mDialogHelper?.showDeleteConfirmDialog("您确认要删除?", object : OnSelectListener {
            override fun onYes() {
                // If the presenter reports the chosen tables as in the play list, nothing is
                // deleted. Otherwise deletion is followed by resetting the bottom bar and leaving
                // edit mode, which restores the toolbar text and the player padding.
                if (mPresenter.isExistInPlayList(choiceAudios)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                } else {
                    mPresenter.deleteDownloadedList(choiceAudios)
                    mAudioBeans!!.removeAll(waitDeletes)
                    mAdapter!!.notifyDataSetChanged()
                    updateChoiceStatus()
                    toggleEditMode(false)
                }
            }

            override fun onNo() {}
        })
    }

    /**
     * 适配器回调
     */
    override fun onAdapterClickPlay(audioBean: AudioBean) {
        mPresenter.toggleOne(audioBean)
    }

    /**
     * 点击事件
     */
    override fun onAdapterClickItem(audioBean: AudioBean) {
        //判断当前是否是编辑状态，如果是则标记选中的播放节目，如果是播放状态则直接播放当前点击的那一个
        if (mIsDeleting) {
            // In edit mode, an audio in the play list gets the warning toast. Otherwise only the
            // bottom bar is recomputed from the isCheck values as they stand.
            if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                ToastUtil.showToast(mContext, R.string.delete_warning_hint)
            } else {
                updateChoiceStatus()
            }
        } else {
            // Outside edit mode, the audio goes to the presenter to play and its check flag is
            // cleared. A detail page is then opened with phId, topicId, topicType and the album's
            // albumId passed as strings.
            mPresenter.tryPlayOne(audioBean)
            audioBean.isCheck = false
            val audioTable = audioBean.audioTable
            //topicType为10时进入专辑详情
            val fragment = ARouter.getInstance()
                    .build(if (audioTable.topicType == 10) "/content/toAudioAlbumDetail" else "/app/toAudioDetailNew")
                    .withString("phId", audioTable.phid.toString())
                    .withString("topicId", audioTable.topicId.toString())
                    .withString("topicType", audioTable.topicType.toString())
                    .withString("originAlbumPhId", audioTable.album.albumId.toString())
                    .navigation()
            if (fragment is Fragment) pushFragment(fragment)
        }
    }

    /**
     * A long press deletes a single item only outside edit mode and returns true to consume the
     * event; in edit mode it returns false.
     */
    override fun onAdapterLongClickItem(audioBean: AudioBean): Boolean {
        if (!mIsDeleting) {
            tryDelete(audioBean)
            return true
        }
        return false
    }

    /**
     * 状态更新时刷新UI
     */
    override fun onStatusUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {
        // Each status update recomputes the totals and visibility from the current mAudioBeans;
        // the list is not reloaded from the presenter here.
        refreshUI()
    }

    /**
     * Returns true in every mode.
     */
    override fun isMediaEnabled(): Boolean {
        return true
    }

    /**
     * Download progress updates change nothing on this screen; only onStatusUpdate refreshes it.
     */
    override fun onDownloadUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {}

}
