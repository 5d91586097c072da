/*
 * Shows a program's audio items page by page, lets the user choose some of them and queues the
 * chosen ones for download. Pages come from the presenter's getAudioLibrary into addData, which
 * tracks the last page in mPage and feeds the adapter through a RecyclerWrapper that owns refresh
 * and load-more. On download, the chosen ids are sent to getPlayList, and each returned item is
 * turned into an AudioTable and handed to addTaskAll. The progress dialog shown first is closed in
 * the error branches and in doDownload. Status pushes from the presenter rewrite the rows'
 * download status.
 */
package com.belnoro.android.feature.mine.download.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.PlayList
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.localbean.LocalAudioLibrary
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
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback

/**
 * The adapter reports selection changes through ChoiceChange to onChoiceChange, and the presenter
 * calls back through IDownloadView once addListener has registered this fragment.
 */
class DownloadReviewMoreFragment : BaseFragment<IAudioDownloadPresenter>(), ChoiceChange, IDownloadView<AudioTable> {
    private var mAdapter: DownloadMoreAdapter? = null
    private var mNetDialog: Dialog? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Index of the last page whose response reached addData; load-more asks for mPage + 1, so
     * after pages 0 and 1 it requests page 2, and a failed request leaves it unchanged.
     */
    private var mPage = 0
    /**
     * Stays 0 when there are no arguments or the "programId" key is absent.
     */
    private var mProgramId: Long = 0
    private var mDialogHelper: DialogHelper? = null

    /**
     * These lazy lookups read mView, so none may be touched before onCreateView assigns it on its
     * first line.
     */
    private val mCustomToolBar: CustomToolBar by lazy { mView.findViewById(R.id.custom_bar) }
    private val mRefreshLayout: AjSwipeRefreshLayout by lazy { mView.findViewById(R.id.refresh_layout) }
    private val mRecyclerView: AutoRecyclerView by lazy { mView.findViewById(R.id.recycler_view) }
    private val cbChooseAll: CheckBox by lazy { mView.findViewById(R.id.cb_choose_all) }
    private val tvDownload: TextView by lazy { mView.findViewById(R.id.tv_download) }
    private val tvChooseAll: TextView by lazy { mView.findViewById(R.id.tv_choose_all) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here because onCreateView passes it to the adapter and
        // registers this fragment with it.
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        if (arguments != null) {
            mProgramId = requireArguments().getLong("programId", 0L)
        }
        mDialogHelper = DialogHelper(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_download_more, container, false)
        mCustomToolBar.setLeftListener { popFragment() }
        mAdapter = DownloadMoreAdapter(mContext, mPresenter).also { it.setChoiceChange(this) }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // The recycler is given the wrapper's adapter, so list changes are announced through the
        // wrapper rather than through mAdapter.
        mMultiWrapperHelper = RecyclerWrapper(mAdapter, inflater, mRefreshLayout)
        mMultiWrapperHelper?.setOnLoadMoreListener { getAudioLibrary(mProgramId, mPage + 1) }
        mMultiWrapperHelper?.setOnRefreshListener { getAudioLibrary(mProgramId, 0) }
        mRecyclerView.adapter = mMultiWrapperHelper?.wrapper
        mPresenter.addListener(this)
        mView.findViewById<View>(R.id.rl_choose_all).setOnClickListener { choiceAll() }
        mView.findViewById<View>(R.id.tv_download).setOnClickListener { download() }
        return mView
    }

    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {
            // Requests a refresh every time the fragment becomes visible, not only the first time.
            mRefreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Created in onCreate, so it is set by the time the view is destroyed.
        mDialogHelper!!.dismissAll()
        mNetDialog?.dismiss()
    }

    private fun getAudioLibrary(programId: Long, page: Int) {
        // A refresh shows the footer again, so paging can resume after an earlier empty page hid
        // it.
        if (page == 0) {
            mMultiWrapperHelper?.showLoadMore()
        }
        mPresenter.getAudioLibrary(programId, DEFAULT_LOAD_AUDIO_COUNT, page, object : AjCallback<LocalAudioLibrary>() {
            override fun onResponse(playList: LocalAudioLibrary?) {
                addData(playList, page)
                // The refresh indicator is cleared on both success and error.
                mRefreshLayout.isRefreshing = false
            }

            override fun onError(code: String?, msg: String?) {
                ToastUtil.showToast(mContext, msg)
                mRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun addData(audioLibrary: LocalAudioLibrary?, page: Int) {
        if (audioLibrary == null) return
        // mPage moves even when the page turns out empty, so an empty page 3 leaves mPage at 3.
        mPage = page
        val addMore = page != 0
        // A missing list returns with mPage already updated and the rows and footer left as they
        // were.
        val playList = audioLibrary.getPlayList() ?: return
        // An empty page means there is no more to load, so the footer is hidden; on a refresh the
        // adapter is emptied, otherwise it keeps its current rows.
        if (playList.size <= 0) {
            mMultiWrapperHelper?.hideLoadMore()
            if (!addMore) {
                mAdapter?.setData(playList, false)
                mMultiWrapperHelper?.notifyDataSetChanged()
            }
            return
        }
        mMultiWrapperHelper?.showLoadMore()
        // Page 0 passes false and later pages pass true, which decides whether the adapter
        // replaces or extends its rows.
        mAdapter?.setData(playList, addMore)
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    fun choiceAll() {
        // The checkbox and the adapter's selection are flipped separately, and the wrapper is then
        // told to redraw the rows.
        cbChooseAll.isChecked = !cbChooseAll.isChecked
        mAdapter?.toggleChooseAll()
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    fun download() {
        // Comma-separated ids of rows that are chosen and still undownloaded; if there are none,
        // nothing happens and no dialog is shown.
        val topicIds = getTopicIds()
        if (TextUtils.isEmpty(topicIds)) {
            return
        }
        // This dialog is dismissed in the null-response and error branches below and in each
        // branch of doDownload.
        mDialogHelper?.showProgressDialog("准备开始下载")
        if (mPresenter != null) {
            mPresenter.getPlayList(topicIds, object : AjCallback<ArrayList<PlayListItem>>() {
                override fun onResponse(playLists: ArrayList<PlayListItem>?) {
                    super.onResponse(playLists)
                    if (playLists == null) {
                        mDialogHelper!!.dismissProgressDialog()
                        ToastUtil.showToast(activity, R.string.download_error_hint)
                        return
                    }
                    playLists?.let {
                        val downloadList = ArrayList<AudioTable>()
                        for (i in playLists.indices) {
                            val playList = playLists[i] ?: continue
                            // When the first entry of liveUrlList has a non-empty url, it replaces
                            // liveUrl before the item is converted.
                            if (ListUtil.exist(playList.liveUrlList)) {
                                val url = playList.liveUrlList[0].getUrl()
                                if (!StringUtils.isEmptyData(url)) {
                                    playList.liveUrl = url
                                }
                            }
                            // downloadList keeps the order of the response, and null entries are
                            // skipped.
                            val audioTable: AudioTable = mPresenter.getAudioTable(playList)
                            downloadList.add(audioTable)
                        }
                        // This runs only when the response is non-null. A null response is
                        // handled above.
                        doDownload(downloadList)
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    mDialogHelper!!.dismissProgressDialog()
                    ToastUtil.showToast(
                        activity, R.string.download_error_hint)
                }
            })
        }
    }

    /**
     * For rows A (chosen, undownloaded, id 5), B (chosen, already downloaded) and C (chosen,
     * undownloaded, id 9), the result is "5,9".
     */
    private fun getTopicIds(): String {
        return try {
            val sb = StringBuilder()
            for (i in mAdapter!!.getDatas().indices) {
                // The separator is added before every id except the first one appended; any
                // exception while building the ids yields "" and download() then does nothing.
                val playList = mAdapter!!.getDatas()[i] as PlayList? ?: continue
                // Both tests must pass: the row is chosen and Status.isUndownload accepts its
                // downStatus.
                if (playList.isChoiceDown && Status.isUndownload(playList.downStatus)) {
                    if (sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append(playList.topic.getTopicId())
                }
            }
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }

    private fun doDownload(list: ArrayList<AudioTable>) {
        // The dialog appears only when isNetNormal is true and the shared isAllowDownload flag is
        // false; confirming sets the flag, so later calls that see it set skip the dialog.
        if (NetCheck.isNetNormal(mContext) && !NetWatchPlugin.sharedInstance().isAllowDownload) {
            warningNetwork({
                NetWatchPlugin.sharedInstance().isAllowDownload = true
                mPresenter.addTaskAll(list)
                mDialogHelper!!.dismissProgressDialog()
                popFragment()
            }) { mDialogHelper!!.dismissProgressDialog() }
        } else {
            mPresenter.addTaskAll(list)
            mDialogHelper!!.dismissProgressDialog()
            popFragment()
        }
    }

    private fun warningNetwork(onConfirmListener: View.OnClickListener, onCancelListener: View.OnClickListener) {
        if (mContext == null) return
        // While a network dialog is already showing, no second one is built.
        if (mNetDialog != null && mNetDialog!!.isShowing) return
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
     * State 0 shows the count with the active style and an unchecked box; state 1 shows the grey
     * style with no count; state 2 checks the box, shows the count and switches the label to the
     * unchoice_all text.
     */
    override fun onChoiceChange(choiceState: Int) {
        when (choiceState) {
            0 -> {
                cbChooseAll.isChecked = false
                tvChooseAll.text = resources.getString(R.string.choice_all)
                tvDownload.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
                tvDownload.setTextColor(resources.getColor(R.color.standard_1))
                // The number comes from the adapter at the moment the callback arrives.
                tvDownload.text = "确定缓存(" + mAdapter!!.getChoiceCount() + ")"
            }
            1 -> {
                cbChooseAll.isChecked = false
                tvChooseAll.text = resources.getString(R.string.choice_all)
                tvDownload.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_gray))
                tvDownload.setTextColor(resources.getColor(R.color.standard_gray))
                tvDownload.text = "确定缓存"
            }
            2 -> {
                cbChooseAll.isChecked = true
                tvChooseAll.text = resources.getString(R.string.unchoice_all)
                tvDownload.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_standard_1))
                tvDownload.setTextColor(resources.getColor(R.color.standard_1))
                tvDownload.text = "确定缓存(" + mAdapter!!.getChoiceCount() + ")"
            }
        }
    }

    override fun onStatusUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {
        initDataDownStatus(map)
    }

    /**
     * Matches each row to the presenter's map by its shareUrl; rows without an entry keep their
     * current status.
     */
    private fun initDataDownStatus(map: HashMap<String, AudioTable>) {
        if (mAdapter == null || mAdapter!!.getDatas() == null) {
            return
        }
        for (i in mAdapter!!.getDatas().indices) {
            val playList = mAdapter!!.getDatas()[i] as PlayList? ?: continue
            val audio = map[playList.shareUrl]
            audio?.run { playList.downStatus = getDownloadStatus() }
        }
        // The adapter is notified directly here, unlike the paging paths, which go through the
        // wrapper.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Progress updates are ignored; only status changes redraw the rows.
     */
    override fun onDownloadUpdate(item: AudioTable, map: HashMap<String, AudioTable>) {}
    companion object {
        /**
         * Page size passed to the presenter on every page request.
         */
        const val DEFAULT_LOAD_AUDIO_COUNT = 20
        /**
         * Stores programId under the same key that onCreate reads back.
         */
        fun newInstance(programId: Long): DownloadReviewMoreFragment {
            val fragment = DownloadReviewMoreFragment()
            val bundle = Bundle()
            bundle.putLong("programId", programId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
