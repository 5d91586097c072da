/*
 * Shows an album's audio tracks in a paged, pull-to-refresh list where the user picks tracks and
 * queues them for offline download. Each page is fetched through the presenter and appended both
 * to mData and to the adapter, and download() relies on adapter row i matching mData[i]. Checkbox
 * changes come back through onChoiceChange to restyle the select-all row and the download button.
 * Status callbacks from the presenter update each row's downStatus by matching shareUrl. A
 * download first fetches the album detail, builds AudioTable entries for the chosen tracks that
 * are not yet downloaded, and asks for mobile-data consent when needed before adding the tasks and
 * closing the page.
 */
package com.belnoro.android.feature.mine.download.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.AudioDetail
import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.PlayList
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.download.audio.Status
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.download.presenter.IDownloadView
import com.belnoro.android.base.mediaplugin.NetWatchPlugin
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.adapter.DownloadMoreAdapter
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback

/**
 * 专辑音频的批量选择下载页面
 */
class DownloadAlbumMoreFragment : BaseFragment<IAudioDownloadPresenter>(), ChoiceChange,
    IDownloadView<AudioTable> {
    /**
     * Read from the "albumId" argument in onCreate and sent with every list and detail request;
     * stays 0 when no argument was given.
     */
    private var mAlbumId = 0L
    /**
     * Next page to request: a refresh sets it back to 0, and addData advances it only after a
     * non-empty page.
     */
    private var currentPage = 0
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private lateinit var mAdapter: DownloadMoreAdapter

    /**
     * Owns the progress dialog shown during download(); onDestroyView dismisses everything it
     * shows.
     */
    private lateinit var mDialogHelper: DialogHelper
    //网络提示框
    private var mNetDialog: Dialog? = null

    private val mCustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }
    private val mRefreshLayout by lazy { mView.findViewById<AjSwipeRefreshLayout>(R.id.refresh_layout) }
    private val mRecyclerView by lazy { mView.findViewById<AutoRecyclerView>(R.id.recycler_view) }
    private val cbChooseAll by lazy { mView.findViewById<CheckBox>(R.id.cb_choose_all) }
    private val tvDownload by lazy { mView.findViewById<TextView>(R.id.tv_download) }
    private val tvChooseAll by lazy { mView.findViewById<TextView>(R.id.tv_choose_all) }


    /**
     * Raw items in the same order as the adapter rows; download() looks them up by adapter
     * position to build AudioTable entries.
     */
    private val mData = ArrayList<AudioLibraryItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onCreateView, which passes it to the adapter and
        // registers with it through non-null assertions.
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        arguments?.apply {
            mAlbumId = getLong("albumId", 0)
        }
        mDialogHelper = DialogHelper(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mView must be assigned before any lazy view is touched, because each lazy delegate reads
        // mView on first access and then keeps that view.
        mView = inflater.inflate(R.layout.fragment_download_more, container, false)

        mCustomToolBar.setLeftListener {
            popFragment()
        }

        mAdapter = DownloadMoreAdapter(mContext, mPresenter)
        mAdapter.setChoiceChange(this)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // Load-more requests currentPage as it stands; refresh resets it to 0 first, so the
        // response replaces the list instead of appending to it.
        mMultiWrapperHelper = RecyclerWrapper(mAdapter, inflater, mRefreshLayout).apply {
            setOnLoadMoreListener {
                getAlbumAudioList()
            }
            setOnRefreshListener {
                currentPage = 0
                getAlbumAudioList()
            }
        }
        mRecyclerView.adapter = mMultiWrapperHelper!!.wrapper

        // Registers this fragment as the download view so that onStatusUpdate receives status maps
        // from the presenter.
        mPresenter!!.addListener(this)
        mView.apply {
            findViewById<View>(R.id.rl_choose_all).setOnClickListener {
                choiceAll()
            }
            findViewById<View>(R.id.tv_download).setOnClickListener {
                download()
            }
        }
        return mView
    }

    /**
     * Asks the refresh layout to refresh each time the fragment becomes visible, not only on the
     * first show.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {
            mRefreshLayout.autoRefresh()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mDialogHelper.dismissAll()
        mNetDialog?.dismiss()
    }

    private fun getAlbumAudioList() {
        // The load-more footer is shown again at the start of a fresh load, because an earlier
        // empty page may have hidden it.
        if (currentPage == 0) {
            mMultiWrapperHelper?.showLoadMore()
        }
        val page = currentPage
        mPresenter?.getAlbumAudioList(
            mAlbumId,
            page,
            0,
            object :
                AjCallback<ArrayList<AudioLibraryItem>>() {
                override fun onResponse(data: ArrayList<AudioLibraryItem>?) {
                    // The page is captured when the request is sent; a response whose page no
                    // longer matches currentPage belongs to an earlier request and is dropped.
                    if (page == currentPage) addData(data, page)
                    // The refresh spinner stops even when a stale response is dropped.
                    mRefreshLayout.isRefreshing = false
                }

                // Errors only show a toast; currentPage is left unchanged, so the next load-more
                // retries the same page.
                override fun onError(code: String?, msg: String?) {
                    ToastUtil.showToast(mContext, msg)
                    mRefreshLayout.isRefreshing = false
                }
            })

    }


    private fun addData(data: ArrayList<AudioLibraryItem>?, page: Int) {
        if (data == null) return

        // Example: page 0 returns 20 items, so mData is cleared and refilled with 20, the adapter
        // rows are replaced (append false), and currentPage becomes 1; page 1 then returns 15
        // items, which are appended and currentPage becomes 2.
        val isNeedAddData = page != 0
        if (page == 0) {
            mData.clear()
        }
        mData.addAll(data)

        val items: ArrayList<PlayList> = ArrayList()
        data.indices.forEach {
            items.add(PlayList(data[it]))
        }

        // An empty page stops paging: load-more is hidden and currentPage is not advanced, so the
        // next load-more asks for the same page again. On page 0 the adapter's rows are cleared
        // along with mData.
        if (items.size <= 0) {
            if (page == 0) {
                mAdapter.setData(items, false)
                mMultiWrapperHelper!!.notifyDataSetChanged()
            }
            mMultiWrapperHelper!!.hideLoadMore()
            return
        }
        currentPage++
        mMultiWrapperHelper!!.showLoadMore()
        mAdapter.setData(items, isNeedAddData)
        mMultiWrapperHelper!!.notifyDataSetChanged()
    }

    fun choiceAll() {
        // The checkbox is flipped here, and then the adapter toggles the selection of the rows.
        cbChooseAll.isChecked = !cbChooseAll.isChecked
        mAdapter.toggleChooseAll()
        mMultiWrapperHelper!!.notifyDataSetChanged()
    }

    fun download() {
        // Returns before any dialog or request when no chosen row is still undownloaded.
        if (!isNeedDownload()) return
        mDialogHelper.showProgressDialog("准备开始下载")
        // The detail response is passed to getAudioTable for every chosen row, so each queued
        // AudioTable is built with the same AudioDetail.
        mPresenter!!.getAudioDetail(mAlbumId, 0, 10, object : AjCallback<AudioDetail>() {
            override fun onResponse(t: AudioDetail?) {
                super.onResponse(t)
                val audios = ArrayList<AudioTable>()
                for (i in mAdapter.getDatas().indices) {
                    val item = mAdapter.getDatas()[i]
                    // Same filter as isNeedDownload: the row is non-null, chosen and undownloaded.
                    // The index i selects the matching raw item in mData.
                    if (item != null && item.isChoiceDown && Status.isUndownload(item.downStatus)) {
                        audios.add(mPresenter!!.getAudioTable(mData[i], t))
                    }
                }
                doDownload(audios)
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                mDialogHelper.dismissProgressDialog()
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    /**
     * Stops at the first eligible row; the result only decides whether download() goes ahead.
     */
    private fun isNeedDownload(): Boolean {
        for (i in mAdapter.getDatas().indices) {
            val item = mAdapter.getDatas()[i]
            if (item != null && item.isChoiceDown && Status.isUndownload(item.downStatus)) {
                return true
            }
        }
        return false
    }


    private fun doDownload(audios: java.util.ArrayList<AudioTable>) {
        //需要流量确认时先弹窗提示，否则直接加入下载
        if (NetCheck.isNetNormal(mContext) && !NetWatchPlugin.sharedInstance().isAllowDownload) {
            warningNetwork({
                NetWatchPlugin.sharedInstance().isAllowDownload = true
                mPresenter!!.addTaskAll(audios)
                mDialogHelper.dismissProgressDialog()
                popFragment()
            }, {
                mDialogHelper.dismissProgressDialog()
            })
        } else {
            mPresenter!!.addTaskAll(audios)
            mDialogHelper.dismissProgressDialog()
            popFragment()
        }
    }

    /**
     * While a dialog is still showing, no second one is built.
     */
    private fun warningNetwork(onConfirmListener: View.OnClickListener, onCancelListener: View.OnClickListener) {
        if (mContext == null) {
            return
        }
        if (mNetDialog != null) {
            if (mNetDialog!!.isShowing) {
                return
            }
        }
        // A new dialog replaces the stored reference each time, and onDestroyView dismisses only
        // the latest one.
        mNetDialog = DialogBuilder.create(mContext)
            .setMessageText("当前无WIFI，是否允许使用流量继续离线缓存")
            .setConfirmText("允许")
            .setOnConfirmListener(onConfirmListener)
            .setCancelText("取消")
            .setOnCancelListener(onCancelListener)
            .buildNormal()
        mNetDialog?.show()
    }


    /**
     * State 1 greys the button and drops the count. States 0 and 2 use the active style and show
     * getChoiceCount(). Only state 2 checks the select-all box and switches its label to
     * unchoice_all.
     */
    override fun onChoiceChange(choiceState: Int) {
        when (choiceState) {
            0 -> {
                cbChooseAll.isChecked = false
                tvChooseAll.setText(resources.getString(R.string.choice_all))
                tvDownload.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
                tvDownload.setTextColor(resources.getColor(R.color.standard_1))
                tvDownload.setText("确定缓存(" + mAdapter.getChoiceCount() + ")")
            }
            1 -> {
                cbChooseAll.isChecked = false
                tvChooseAll.setText(resources.getString(R.string.choice_all))
                tvDownload.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_gray))
                tvDownload.setTextColor(resources.getColor(R.color.standard_gray))
                tvDownload.setText("确定缓存")
            }
            2 -> {
                cbChooseAll.isChecked = true
                tvChooseAll.setText(resources.getString(R.string.unchoice_all))
                tvDownload.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
                tvDownload.setTextColor(resources.getColor(R.color.standard_1))
                tvDownload.setText("确定缓存(" + mAdapter.getChoiceCount() + ")")
            }
        }
    }

    /**
     * The single item is ignored; the whole status map is applied to every row.
     */
    override fun onStatusUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {
        initDataDownStatus(map)
    }

    /**
     * Progress updates are ignored on this page.
     */
    override fun onDownloadUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {

    }

    /**
     * The map is keyed by shareUrl; rows with no entry keep their current downStatus. The inner
     * adapter is notified directly rather than through the wrapper.
     */
    private fun initDataDownStatus(map: HashMap<String, AudioTable>) {
        if (mAdapter.getDatas() == null)
            return
        for (i in mAdapter.getDatas().indices) {
            val album = mAdapter.getDatas()[i]
            if (album != null) {
                val table = map.get(album.shareUrl)
                if (table != null) {
                    album.downStatus = table.downloadStatus
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * newInstance stores albumId under the same "albumId" key that onCreate reads.
     */
    companion object {
        @JvmStatic
        fun newInstance(albumId: Long): DownloadAlbumMoreFragment =
            DownloadAlbumMoreFragment().apply {
                arguments = Bundle().apply {
                    putLong("albumId", albumId)
                }
            }
    }
}
