/*
 * Shows the downloaded audio of one album as a list, with header details, play-all and
 * download-more actions, and an edit mode for selecting and deleting rows. The album arrives as a
 * serialized argument read in onCreate, and views are bound lazily from mView, which onCreateView
 * assigns before initViews touches any of them. Each time the fragment becomes visible, initData
 * rebuilds mAudioBeans from the presenter and refreshUI recomputes totals and visibility; hiding
 * it leaves edit mode. The same mAudioBeans list is handed to DownloadedAdapter, and the fragment
 * changes that list and then notifies the adapter. Presenter status callbacks and player status
 * changes both trigger redraws.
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
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.download.audio.table.AlbumTable
import com.belnoro.android.base.download.audio.table.AudioTable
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
import java.util.HashMap

/**
 * Serves as the presenter's view and as the adapter's listener. It registers with the presenter in
 * onCreateView and with MediaManager in onViewCreated, so it receives both download status and
 * player status callbacks.
 */
class DownloadAlbumDetailFragment : BaseFragment<IAudioDownloadPresenter>(), DownloadedAdapter.AdapterListener, IDownloadView<AudioTable> {

    /**
     * Set only from the arguments in onCreate. Later code dereferences it with !!, so the fragment
     * must be created through newInstance with a non-null album.
     */
    private var mAlbumTable: AlbumTable? = null
    /**
     * Created in onCreate, before onCreateView builds the adapter around it. It is cleared and
     * refilled on every show.
     */
    private var mAudioBeans: ArrayList<AudioBean>? = null
    private var mAdapter: DownloadedAdapter? = null
    private var mDialogHelper: DialogHelper? = null

    /**
     * Decides what a row click and a long press do, and whether didStatusChanged may reset the
     * list padding.
     */
    private var mIsDeleting = false  //当前编辑模式

    /**
     * Each lazy lookup runs once, on first access, against mView. None of these views may be read
     * before onCreateView assigns mView.
     */
    private val mCustomToolBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }
    private val mLlProgram: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_program)
    }
    private val mAivProgram: AImageView by lazy {
        mView.findViewById<AImageView>(R.id.aiv_program)
    }
    private val mTvProgramName: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_program_name)
    }
    private val mTvTotalCount: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_total_count)
    }
    private val mTvUpdateTime: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_update_time)
    }
    private val mLlDownloadOperate: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_download_operate)
    }
    private val mLlLeftAll: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_left_all)
    }
    private val mIvLeft: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.iv_left)
    }
    private val mTvLeft: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_left)
    }
    private val mLlRightAll: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_right_all)
    }
    private val mIvRight: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.iv_right)
    }
    private val mTvRight: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_right)
    }
    private val mTvDelete: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_delete)
    }
    private val mCbChooseAll: CheckBox by lazy {
        mView.findViewById<CheckBox>(R.id.cb_choose_all)
    }
    private val mTvChooseAll: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_choose_all)
    }
    private val mRlBottom: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.rl_bottom)
    }
    private val mRecyclerView: AutoRecyclerView by lazy {
        mView.findViewById<AutoRecyclerView>(R.id.recycler_view)
    }
    private val mTvRemainedMemory: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_remained_memory)
    }

    companion object {
        @JvmStatic
        fun newInstance(albumTable: AlbumTable): DownloadAlbumDetailFragment {
            val fragment = DownloadAlbumDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("albumTable", albumTable)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAudioBeans = ArrayList()
        // The presenter is built here so that it exists before onCreateView registers this
        // listener and passes it to the adapter.
        mPresenter =
            IAudioDownloadPresenterImpl(mContext)
        mDialogHelper = DialogHelper(mContext)
        if (arguments != null) {
            // A missing value yields null, and initViews then fails on its first mAlbumTable!!.
            mAlbumTable = arguments!!.getSerializable("albumTable") as AlbumTable?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_download_detail, container, false)
        initViews()
        // Registered after the views are set up. onDestroyView removes the listener again.
        mPresenter!!.addListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
    }

    /**
     * Data is reloaded from the presenter on every show, so returning from another screen reflects
     * the current stored downloads. Hiding the fragment drops edit mode, which also re-enables the
     * player.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {
            initData()
            refreshUI()
        } else {
            toggleEditMode(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.removeListener()
    }

    private fun initViews() {
        // The right toolbar button flips edit mode. toggleEditMode sets its label to match the new
        // mode.
        mCustomToolBar.setLeftListener {
            popFragment()
        }.setRightListener {
            toggleEditMode(!mIsDeleting)
        }

        mAivProgram.showSmallImage(mAlbumTable!!.imgPath)
        mTvProgramName.text = mAlbumTable!!.subject

        // For example, an audioCount of "12" shows "共12个音频". A result of 0 or below hides the
        // label.
        val count = NumberUtil.stringToInt(mAlbumTable!!.audioCount)
        if (count > 0) {
            mTvTotalCount.visibility = View.VISIBLE
            mTvTotalCount.text = "共" + count + "个音频"
        } else {
            mTvTotalCount.visibility = View.GONE
        }

        mTvUpdateTime.text = TimeUtils.timeFromNowWithStringTime2(mAlbumTable!!.audioUpdateTime) + "更新"

        mLlProgram.setOnClickListener {
            // Passing topicType 10 selects the album detail route in jumpTopic. The album id goes
            // in as phId, and originAlbumPhId keeps its default of 0.
            jumpTopic(mAlbumTable!!.albumId, mAlbumTable!!.topicId, 10)
        }

        mIvLeft.setImageResource(R.mipmap.ic_download_play)
        mTvLeft.text = "全部播放"
        mIvRight.setImageResource(R.mipmap.ic_player_full_download)
        mTvRight.text = "缓存更多"

        mAdapter = DownloadedAdapter(mContext, mPresenter, mAudioBeans, this)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // Bottom padding starts at the player height. toggleEditMode and didStatusChanged switch
        // it between this value and the delete bar height.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        mAdapter!!.notifyDataSetChanged()

        mPresenter!!.updateTable(mAlbumTable)

        //全部播放
        mView.findViewById<View>(R.id.ll_left_all).setOnClickListener {
            // ll_left_all is the same view as mLlLeftAll. Edit mode disables that view, so
            // play-all cannot fire while rows are being selected.
            mPresenter!!.playAll(mAudioBeans)
        }
        //缓存更多
        mView.findViewById<View>(R.id.ll_right_all).setOnClickListener {
            pushFragment(DownloadAlbumMoreFragment.newInstance(mAlbumTable!!.albumId))
        }

        //全选or反选
        mView.findViewById<View>(R.id.rl_choose_all).setOnClickListener {
            // The adapter receives the current checked count and decides whether to select or
            // clear every row. updateChoiceStatus then re-reads the flags to update the bottom
            // bar.
            mAdapter!!.toggleChooseAll(getChoiceCount())
            updateChoiceStatus()
        }

        //删除
        mView.findViewById<View>(R.id.tv_delete).setOnClickListener { tryDelete() }
    }

    private fun initData() {
        // Clearing first keeps repeated shows from duplicating rows. Null entries from the
        // presenter's list are skipped by the ?.run.
        mAudioBeans!!.clear()
        val tables: List<AudioTable> = mPresenter!!.getAlbumAudioList(mAlbumTable!!.albumId)
        for (table in tables) {
            table?.run {
                mAudioBeans!!.add(AudioBean(this))
            }
        }
    }

    private fun refreshUI() {
        //统计已下载音频总空间
        var totalSize: Long = 0
        // Sums each row's stored size. For example, rows of 1, 2 and 3 MB give 6 MB, which is
        // passed to sizeExchange for display.
        for (i in 0 until mAudioBeans!!.size) {
            totalSize += mAudioBeans!![i].audioTable.totalSize
        }
        //更新下载数量和空间
        mTvRemainedMemory.text = "已下载 " + mAudioBeans!!.size + "个音频 " + NumberUtil.sizeExchange(totalSize)

        // An empty list disables and greys the Edit button and hides both the list and the
        // play/download bar. The adapter is notified only when there is something to show.
        if (ListUtil.exist(mAudioBeans)) { //有下载任务
            mCustomToolBar.rightText.isEnabled = true
            mCustomToolBar.rightText.setTextColor(resources.getColor(R.color.standard_2))
            mAdapter!!.notifyDataSetChanged()
            mRecyclerView.visibility = View.VISIBLE
            mLlDownloadOperate.visibility = View.VISIBLE
        } else {
            mCustomToolBar.rightText.isEnabled = false
            mCustomToolBar.rightText.setTextColor(resources.getColor(R.color.standard_3))
            mRecyclerView.visibility = View.GONE
            mLlDownloadOperate.visibility = View.GONE
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Only these three player states restore the bottom padding to the player height, and not
        // in edit mode, where it stays at the delete bar height. Every status change still redraws
        // the list so per-row play state stays current.
        if (!mIsDeleting && (mediaContext.mediaStatus.state == 4102 ||
                mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0)) {
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    //-------------------编辑模式----------------
    private fun toggleEditMode(isDeleting: Boolean) {
        // The flag is set first, so the adapter refresh below and any later player callbacks see
        // the new mode.
        mIsDeleting = isDeleting
        //刷新使Radio可见不可见
        mAdapter!!.notifyDataSetChanged(mIsDeleting)
        //改变播放器可点击状态
        InputMediaToggle.getInstance().setMediaEnabled(!mIsDeleting)
        if (mIsDeleting) {
            mCustomToolBar.setRightText("取消")
            mRlBottom.visibility = View.VISIBLE
            mLlLeftAll.isEnabled = false
            mLlRightAll.isEnabled = false
            mTvLeft.setTextColor(resources.getColor(R.color.standard_3))
            mTvRight.setTextColor(resources.getColor(R.color.standard_3))
            mIvLeft.alpha = 0.3f
            mIvRight.alpha = 0.3f
            // While the delete bar is visible, the padding uses the delete bar height. Leaving
            // edit mode restores the player height.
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

    //-------------------编辑模式----------------

    private fun getChoiceCount(): Int {
        // Counts rows whose isCheck is set. For example, 5 rows with 2 checked give 2.
        var num = 0
        for (i in 0 until mAudioBeans!!.size) {
            num += if (mAudioBeans!![i].isCheck) 1 else 0
        }
        return num
    }

    private fun updateChoiceStatus() {
        // With 4 rows, all 4 checked shows unchoice_all, a checked box and "删除(4)"; 2 checked
        // shows choice_all, an unchecked box and "删除(2)" on the active background.
        val choiceCount = getChoiceCount()
        // An empty list with nothing checked falls through to the greyed state below, as after a
        // batch delete of every item.
        if (choiceCount > 0 && choiceCount == mAudioBeans!!.size) { //全选
            mTvChooseAll.text = resources.getString(R.string.unchoice_all)
            mCbChooseAll.isChecked = true
            mTvDelete.text = "删除($choiceCount)"
            mTvDelete.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
            mTvDelete.setTextColor(resources.getColor(R.color.standard_1))
        } else if (choiceCount > 0) { //选了一部分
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

    //--------------------------删除交互-------------
    private fun tryDelete(audioBean: AudioBean) {
        mDialogHelper!!.showDeleteConfirmDialog("您确认要删除?", object : OnSelectListener {
            override fun onYes() {
                //如果要删除的在播放器中
                if (mPresenter!!.isExistInPlayList(audioBean.audioTable)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                    return
                }
                // The presenter deletes the stored task, and then the row is dropped from the
                // shared list so the adapter redraws without it.
                mPresenter!!.deleteTask(audioBean.audioTable)
                mAudioBeans!!.remove(audioBean)
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onNo() {}
        })
    }

    private fun tryDelete() {
        // Builds two parallel lists from the checked rows: tables go to the presenter, and beans
        // are used to remove the same rows locally.
        val tables = ArrayList<AudioTable>()
        val beans: MutableList<AudioBean> = ArrayList()
        for (i in 0 until mAudioBeans!!.size) {
            if (mAudioBeans!![i].isCheck) {
                tables.add(mAudioBeans!![i].audioTable)
                beans.add(mAudioBeans!![i])
            }
        }
        // With nothing checked, no dialog is shown.
        if (!ListUtil.exist(tables)) return
        mDialogHelper!!.showDeleteConfirmDialog("您确认要删除?", object : OnSelectListener {
            override fun onYes() {
                // When the presenter reports that the selection is in the play list, nothing is
                // deleted and edit mode stays on.
                if (mPresenter!!.isExistInPlayList(tables)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                    return
                }
                mPresenter!!.deleteDownloadedList(tables)

                //刷新
                mAudioBeans!!.removeAll(beans)
                mAdapter!!.notifyDataSetChanged()
                updateChoiceStatus()
                toggleEditMode(false)
            }

            override fun onNo() {}
        })
    }

    private fun jumpTopic(phId: Long, topicId: Long, topicType: Int, albumId: Long = 0) {
        // topicType 10 routes to the album detail; any other value routes to the audio detail. The
        // navigation result is pushed only when it is a Fragment.
        var path = "/app/toAudioDetailNew";
        if (topicType == 10) {
            path = "/content/toAudioAlbumDetail"
        }
        val navigation = ARouter.getInstance().build(path)
                .withString("phId", phId.toString())
                .withString("topicId", topicId.toString())
                .withString("topicType", topicType.toString())
                .withString("originAlbumPhId",albumId.toString())
                .navigation();
        if(navigation is Fragment){
            pushFragment(navigation)
        }

    }

    //-----------------------------DownloadedAdapter的监听--------------------------------------
    override fun onAdapterClickPlay(audioBean: AudioBean) {
        // The play button on a row goes straight to the presenter's toggleOne, whatever the mode.
        mPresenter!!.toggleOne(audioBean)
    }

    override fun onAdapterClickItem(audioBean: AudioBean) {
        if (mIsDeleting) { //删除模式
            // In edit mode, a row that is in the play list shows a toast and leaves the bottom bar
            // unchanged. Otherwise the bar is recounted from the rows' isCheck flags.
            if (mPresenter!!.isExistInPlayList(audioBean.audioTable)) {
                ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                return
            }
            updateChoiceStatus()
        } else { //播放模式
            // In normal mode a click plays the row, clears its check flag and opens its topic
            // using the audio's own topicType and album id.
            mPresenter!!.tryPlayOne(audioBean)
            audioBean.isCheck = false
            jumpTopic(audioBean.audioTable.phid,audioBean.audioTable.topicId,audioBean.audioTable.topicType,audioBean.audioTable.album.albumId)
        }
    }

    override fun onAdapterLongClickItem(audioBean: AudioBean): Boolean {
        // A long press starts a single-item delete only outside edit mode, and returns true to
        // consume the event. In edit mode it returns false.
        if (!mIsDeleting) {
            tryDelete(audioBean)
            return true
        }
        return false
    }

    override fun onStatusUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {
        // Any presenter status change recomputes totals and visibility from the current rows,
        // without reloading them from the presenter.
        refreshUI()
    }

    /**
     * Progress updates need no handling here, because this screen lists only downloaded items.
     */
    override fun onDownloadUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {

    }

    override fun isMediaEnabled(): Boolean {
        // Always reports media as enabled. Edit mode restricts the player through InputMediaToggle
        // instead.
        return true
    }


}
