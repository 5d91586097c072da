/*
 * Shows the audio downloads that have not finished, one row each, with controls to pause or start
 * all, delete all, or toggle and delete a single download. The presenter supplies the rows and
 * calls back on progress and status changes. Each change either rebinds one row through the holder
 * recorded for its index, or reloads the whole list into the shared list the adapter reads. The
 * presenter is made in onCreate and must exist before the view is built, which registers the
 * fragment with it. The listener is removed when the view is destroyed.
 */
package com.belnoro.android.feature.mine.download.ui

import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.download.presenter.IDownloadView
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList
import java.util.HashMap
import android.content.Context

/**
 * Row status codes handled in updateCell: 1, 4, 2 and 3, 8, and 5, with any other value drawn like
 * 4.
 */
class DownloadingListFragment : DownLoadBaseFragment(), IDownloadView<AudioTable> {
    companion object {
        @JvmStatic
        fun newInstance(listener: MyDownloadListener?): DownloadingListFragment {
            val fragment = DownloadingListFragment()
            fragment.setListener(listener)
            return fragment
        }

        /**
         * Stores the refresh flag in the arguments bundle, where onCreate reads it back under the
         * "isRefresh" key.
         */
        @JvmStatic
        fun newInstance(
            listener: MyDownloadListener?,
            isRefresh: Boolean,
        ): DownloadingListFragment {
            val fragment = DownloadingListFragment()
            fragment.setListener(listener)
            val bundle = Bundle()
            bundle.putBoolean("isRefresh", isRefresh)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The listener is told after every status change, once the list has been reloaded.
     */
    fun setListener(listener: MyDownloadListener?) {
        mListener = listener
    }

    private var mListener: MyDownloadListener? = null
    private var mDialogHelper: DialogHelper? = null
    /**
     * The same list object is handed to the adapter in initViews, so refreshUI fills it in place
     * and never replaces it.
     */
    private var mAudioTables: ArrayList<AudioTable>? = null
    private var adapter: CommonAdapter<*>? = null
    private var isRefresh = false
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Maps an audio's index to the row holder last bound for it. It is public so the adapter can
     * write to it, and onDownloadUpdate reads it to redraw a single row.
     */
    @JvmField
    var viewHolderArray: SparseArray<ViewHolder>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isRefresh = it.getBoolean("isRefresh")
        }
        // The presenter is made here, before onCreateView calls it with non-null assertions.
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        mAudioTables = ArrayList()
        mDialogHelper = DialogHelper(mContext)
        viewHolderArray = SparseArray()
    }

    /**
     * Each of these getters calls findViewById on mView every time it is read. None caches the
     * view, so all of them need mView to be set.
     */
    private val mLlDownloadOperate get() = run {
        mView.findViewById<LinearLayout>(R.id.ll_download_operate)
    }
    private val mIvLeft get() = run {
        mView.findViewById<ImageView>(R.id.iv_left)
    }
    private val mTvLeft get() = run {
        mView.findViewById<TextView>(R.id.tv_left)
    }
    private val mIvRight get() = run {
        mView.findViewById<ImageView>(R.id.iv_right)
    }
    private val mTvRight get() = run {
        mView.findViewById<TextView>(R.id.tv_right)
    }
    private val mLineView get() = run {
        mView.findViewById<View>(R.id.line_view)
    }
    private val mLineView1 get() = run {
        mView.findViewById<View>(R.id.line_view1)
    }

    private val refreshLayout get() = run {
        mView.findViewById<AjSwipeRefreshLayout>(R.id.refresh_layout)
    }
    private val mRecyclerView get() = run {
        mView.findViewById<AutoRecyclerView>(R.id.recycler_view)
    }
    private val mIvEmptyTips get() = run {
        mView.findViewById<NestedScrollView>(R.id.iv_empty_tips)
    }
    private val emptyImgView get() = run {
        mView.findViewById<ImageView>(R.id.empty_img_view)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // mView must be set before initViews, because the view lookups all read mView.
        mView = inflater.inflate(R.layout.fragment_downloading_list, container, false)
        initViews(inflater)
        // Registers this fragment for onDownloadUpdate and onStatusUpdate; onDestroyView removes
        // it.
        mPresenter!!.addListener(this)
        initViewUI()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for player status changes, which reach didStatusChanged.
        MediaManager.sharedInstance().addListener(this);
    }

    private fun initViewUI() {
        mLineView.setBackgroundColor(if (isDarkMode) Color.parseColor("#333333") else Color.parseColor(
            "#eaeaea"))
        mLineView1.setBackgroundColor(if (isDarkMode) Color.parseColor("#333333") else Color.parseColor(
            "#eaeaea"))
        mTvRight.setTextColor(if (isDarkMode) Color.WHITE else Color.parseColor("#333333"))
        mTvLeft.setTextColor(if (isDarkMode) Color.WHITE else Color.parseColor("#333333"))
        mIvRight.setImageResource(if (isDarkMode) R.mipmap.dark_download_del else R.mipmap.download_del_new)
    }

    /**
     * Besides the fixed views, this redraws the left button and rebinds every row, because
     * updateCell reads isDarkMode on each bind.
     */
    override fun darkModeUI() {
        super.darkModeUI()
        initViewUI()
        updateDownload()
        mMultiWrapperHelper?.notifyDataSetChanged()

    }

    private fun initViews(inflater: LayoutInflater) {
        mTvRight.text = "一键删除"

        mRecyclerView.run {
            layoutManager = LinearLayoutManager(this@DownloadingListFragment.context)
        }
        // A new adapter binds new holders, so any entries left from an earlier view are dropped.
        viewHolderArray?.clear()
        adapter = DownloadingListFragmentInitViewsClosure(this, context, R.layout.item_downloading, mAudioTables)
        // The recycler shows the wrapper, not the bare adapter, so list changes are announced
        // through mMultiWrapperHelper.
        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, refreshLayout)
        // Pull-to-refresh reloads from the presenter only when the fragment was built with
        // isRefresh true. Otherwise the layout's gesture is disabled.
        if(isRefresh) {
            mMultiWrapperHelper?.setOnRefreshListener {
                refreshUI()
            }
        }else{
            refreshLayout.isEnabled = false

        }
        mRecyclerView.run {
            adapter = mMultiWrapperHelper?.wrapper

        }
        mView.findViewById<View>(R.id.ll_left_all).setOnClickListener {
            // The left button's label is not changed here. It follows the resulting status
            // callback, which reloads the list and calls updateDownload.
            mPresenter!!.toggleTaskAll()
            ClickTracker.trackViewOnClick(it)
        }

        mView.findViewById<View>(R.id.ll_right_all).setOnClickListener {
            deleteAll()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // The guard avoids reading mView before onCreateView has set it.
        if (isViewInitialized()){
            mRecyclerView.scrollToPosition(0)
        }
    }

    override fun refresh() {
        super.refresh()
        refreshUI()
    }

    /**
     * Binds one row from its audio record. It runs from the adapter on every bind and from
     * onDownloadUpdate on progress ticks, so it resets all the row's views and listeners each
     * time. A null holder fails at the first line.
     */
    fun updateCell(holder: ViewHolder?, audioTable: AudioTable) {
        holder!!.setText(R.id.tv_subject, audioTable.subject)
        holder.setText(R.id.tv_name, TimeUtils.exChangeTime(audioTable.musicTime))
        var drawSize = holder.getView<AImageView>(R.id.aiv_image);
        drawSize.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
        holder.setTextColor(R.id.tv_subject, if (isDarkMode) Color.WHITE else Color.parseColor("#333333"))
        holder.setImageResource(R.id.iv_delete, if (isDarkMode) R.mipmap.dark_download_del else R.mipmap.download_del_new)
        drawSize.showSmallImage(audioTable.imageUrl)
        drawSize.setOnClickListener {
            mPresenter!!.toggleTask(audioTable)
            ClickTracker.trackViewOnClick(it)
        }
        // The padding is set again on each bind because the status 2 and 3 branch clears it and
        // holders are reused.
        val padding = mContext.resources.getDimensionPixelOffset(R.dimen.x_2_00)
        holder.getView<ImageView>(R.id.iv_download).setPadding(padding, padding, padding, padding)
        val stringBuilder = StringBuilder()
        // Example: status 2 clears the padding, shows the pause picture and, below, the pause
        // word. Status 5 hides both the picture and the word.
        when (audioTable.downloadStatus) {
            1 -> {
                holder.setImageResource(
                    R.id.iv_download,
                    R.mipmap.download_download_u_new)
                holder.setVisible(R.id.iv_download, true)
                stringBuilder.append("待下载")
            }

            4 -> {
                holder.setImageResource(
                    R.id.iv_download,
                    R.mipmap.download_download_u_new)
                holder.setVisible(
                    R.id.iv_download,
                    true)
                stringBuilder.append("已暂停")
            }

            2, 3 -> {
                holder.getView<ImageView>(R.id.iv_download).setPadding(0, 0, 0, 0)
                holder.setImageResource(
                    R.id.iv_download,
                    R.mipmap.download_download_p_new)
                holder.setVisible(
                    R.id.iv_download,
                    true)
                stringBuilder.append("下载中")
            }

            8 -> {
                holder.setImageResource(
                    R.id.iv_download,
                    R.mipmap.download_download_u_new)
                holder.setVisible(
                    R.id.iv_download,
                    true)
                stringBuilder.append("下载失败")
            }

            5 -> {
                holder.setVisible(
                    R.id.iv_download,
                    false)
                stringBuilder.append("已完成")
            }

            else -> {
                holder.setImageResource(
                    R.id.iv_download,
                    R.mipmap.download_download_u_new)
                holder.setVisible(
                    R.id.iv_download,
                    true)
                stringBuilder.append("已暂停")
            }
        }
        // Gives the status text, three spaces, then downloaded size " / " total size. Both sizes
        // go through NumberUtil.sizeExchange.
        stringBuilder.append("   ").append(NumberUtil.sizeExchange(audioTable.size)).append(" / ")
            .append(NumberUtil.sizeExchange(audioTable.totalSize)).append(" ")
        holder.setText(R.id.tv_info, stringBuilder.toString())
        // The word beside the download picture names what the cover's tap does now, and takes that tap.
        holder.setText(R.id.iv_download_word, mContext.getString(if (audioTable.downloadStatus == 2 || audioTable.downloadStatus == 3) R.string.tb_pause else R.string.player_list_download))
        holder.setVisible(R.id.iv_download_word, audioTable.downloadStatus != 5)
        (holder.getView<View>(R.id.iv_download).parent as View).setOnClickListener { drawSize.performClick() }
        // Tapping the delete icon or its parent asks for confirmation through deleteAudio.
        holder.setOnClickListener(R.id.iv_delete) {
            deleteAudio(audioTable)
            ClickTracker.trackViewOnClick(it)
        }
        (holder.getView<View>(R.id.iv_delete).parent as View).setOnClickListener { holder.getView<View>(R.id.iv_delete).performClick() }
        //progressbar
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)

        // The drawable is rebuilt on each bind so that its track color follows the current mode.
        // The two layer ids let the ProgressBar find its track and the clipped fill, which is cut
        // from the left according to the progress.
        val background = GradientDrawable()
        background.setColor(
            Color.parseColor(
                if (isDarkMode) "#3D3D4D"
                else "#EEEEEE"
            )
        )
        val progress = GradientDrawable()
        progress.setColor(Color.parseColor("#E0A100"))
        val clipDrawable = ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        val layerDrawable =
            LayerDrawable(arrayOf<Drawable>(background, clipDrawable))
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        progressBar.progressDrawable = layerDrawable


        progressBar.progress =
            audioTable.progress.toInt()

    }

    /**
     * Reloads the unfinished audios from the presenter into the list the adapter shares. It then
     * switches between the list and the empty view. The early return covers calls made before
     * onCreate has made the list.
     */
    private fun refreshUI() {

        if (mAudioTables == null) return
        mAudioTables!!.clear()
        mAudioTables!!.addAll(mPresenter!!.notFinishedAudios)
        // The left button is redrawn only when rows exist, because the whole operation bar is
        // hidden otherwise.
        if (mAudioTables!!.size > 0) {
            mLlDownloadOperate.visibility = View.VISIBLE
            refreshLayout.visibility = View.VISIBLE
            mIvEmptyTips.visibility = View.GONE
            mMultiWrapperHelper?.notifyDataSetChanged()
            updateDownload()
        } else {
            // The empty image is chosen again on each empty reload so it matches the current mode.
            val imgRes = if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty
            emptyImgView.setImageResource(imgRes)
            mLlDownloadOperate.visibility = View.GONE
            refreshLayout.visibility = View.GONE
            mIvEmptyTips.visibility = View.VISIBLE
        }
        // This stops the refresh spinner in both branches, including after a pull-to-refresh.
        refreshLayout.setRefreshing(false)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        // The list is reloaded every time the fragment becomes visible again.
        if (isVisible) {
            refreshUI()
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.removeListener()
    }

    /**
     * Takes a fast path: if a holder is recorded for the audio's index, only that row is redrawn.
     * A null audio or an unknown index reloads the whole list instead.
     */
    override fun onDownloadUpdate(audioTable: AudioTable?, map: HashMap<String, AudioTable>) {
        //update progress
        if (audioTable != null) {
            if (viewHolderArray!!.get(audioTable.index) != null) {
                updateCell(viewHolderArray!!.get(audioTable.index), audioTable)
                return
            }
        }
        refreshUI()
    }

    /**
     * Status changes can add or remove unfinished rows, so the whole list is reloaded before the
     * outer listener is told.
     */
    override fun onStatusUpdate(audioTable: AudioTable?, map: HashMap<String, AudioTable>) {
        refreshUI()
        mListener?.onDownloadUpdate()

    }

    private fun updateDownload() {
        // While any task is downloading, the left button offers to pause all. Otherwise it offers
        // to start all.
        if (mPresenter!!.existDownloadTask()) {
            mTvLeft.text = "全部暂停"
            mIvLeft.setImageResource(if (isDarkMode) R.mipmap.download_download_p_new else R.mipmap.ic_download_pause_new)
        } else {
            mTvLeft.text = "全部开始"
            mIvLeft.setImageResource(if (isDarkMode) R.mipmap.dark_player_full_download else R.mipmap.ic_player_full_download_new)

        }
    }

    /**
     * Tapping outside the dialog does not close it. Each button calls its matching listener method
     * and records the click.
     */
    private fun showDeleteDialog(title: String, listener: OnSelectListener?) {
        DialogBuilder.create(mContext).setMessageText(title).setConfirmText("确认")
            .setOnConfirmListener {
                listener?.onYes()
                ClickTracker.trackViewOnClick(it)
            }.setOnCancelListener {
                listener?.onNo()
                ClickTracker.trackViewOnClick(it)
            }.setCancelText("取消").setCanceledOnTouchOutside(false).buildNormal()
            .show()
    }

    private fun deleteAll() {
        // The progress dialog opens before the confirmation dialog. Both the yes and the no branch
        // close it.
        mDialogHelper!!.showProgressDialog("删除中")
        showDeleteDialog("您确认要全部删除?", object : OnSelectListener {
            override fun onYes() {
                // If the presenter reports any listed audio as being in the play list, nothing is
                // deleted and only the progress dialog closes.
                if (!mPresenter!!.isExistInPlayList(mAudioTables)) {
                    mPresenter!!.deleteAllDownloading()
                    refreshUI()
                }
                mDialogHelper!!.dismissProgressDialog()
            }

            override fun onNo() {
                mDialogHelper!!.dismissProgressDialog()
            }
        })

    }

    private fun deleteAudio(audioTable: AudioTable) {
        showDeleteDialog("您确认要删除?", object : OnSelectListener {
            override fun onYes() {
                // An audio in the play list is kept and a warning toast is shown. Otherwise the
                // task is deleted and the list is reloaded.
                if (mPresenter!!.isExistInPlayList(audioTable)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint)
                    return
                }
                mPresenter!!.deleteTask(audioTable)
                refreshUI()
            }

            override fun onNo() {

            }
        })
    }

    /**
     * For the three player states listed, the refresh layout gets bottom padding equal to
     * ScreenSize.playerHeight. Other states leave the padding as it is.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        if (mediaContext.mediaStatus.state == 4102 ||
            mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0)  {
            refreshLayout.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
    }


}

/**
 * 下载中界面adapter
 */
class DownloadingListFragmentInitViewsClosure(
        private val fragment: DownloadingListFragment,
        context: Context?,
        layoutId: Int,
        list: ArrayList<AudioTable>?
) : CommonAdapter<AudioTable>(context, layoutId, list) {

    /**
     * Records the holder under the audio's index before binding it, so that onDownloadUpdate can
     * later redraw this row alone.
     */
    override fun convert(
            holder: ViewHolder, audioTable: AudioTable, pos: Int
    ) {
        // Fails if viewHolderArray is still null when a row is bound. A recycled holder's old
        // entry is dropped first, so progress for the audio it showed before reloads the list.
        val old = fragment.viewHolderArray!!.indexOfValue(holder)
        // SparseArray.indexOfValue compares by identity, so only this exact holder's earlier entry
        // is removed.
        if (old >= 0) fragment.viewHolderArray!!.removeAt(old)
        fragment.viewHolderArray!!.put(audioTable.index, holder)
        fragment.updateCell(holder, audioTable)
    }

}
