/*
 * Shows downloaded programs that contain review-type audio not tied to an album, backed by the
 * download presenter. refreshData rebuilds mProgramList from the presenter's program table, shows
 * either the list or the empty view, and then asks the server for update info for the kept program
 * ids, marking rows whose server time is newer. The adapter's convert queries the presenter again
 * for each row to compute its audio count and downloaded size. All view getters read mView, so
 * they only work after onCreateView has run. A long press opens a confirmation dialog; confirming
 * deletes the program's downloads unless any of them are in the play list.
 */
package com.belnoro.android.feature.mine.download.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.AudioUpdateInfo
import com.belnoro.android.base.bean.TopicType
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.model.ProgramBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DownloadReviewFragment : DownLoadBaseFragment() {

    /**
     * Each access runs findViewById on mView again and caches nothing, so these properties are
     * only usable once onCreateView has assigned mView.
     */
    private val refreshLayout get() = run {
        mView.findViewById<AjSwipeRefreshLayout>(R.id.refresh_layout)
    }

    private val mRecyclerView get() = run {
        mView.findViewById<AutoRecyclerView>(R.id.recycler_view)
    }

    private val mIvEmptyTips get() = run {
        mView.findViewById<NestedScrollView>(R.id.iv_empty_tips)
    }

    private val emptyImgView: ImageView get() = run {
        mView.findViewById<ImageView>(R.id.empty_img_view)
    }

    /**
     * The adapter built in initView holds this same list by reference; refreshData and delete
     * change it in place and then notify the wrapper, so it must never be reassigned after
     * onCreate.
     */
    private lateinit var mProgramList: ArrayList<ProgramBean>
    private var adapter: CommonAdapter<*>? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var mDialogHelper: DialogHelper? = null
    /**
     * Set from the "isRefresh" argument in onCreate; initView uses it to choose between wiring
     * pull-to-refresh and disabling the refresh layout.
     */
    private var isRefresh = false

    companion object {
        @JvmStatic
        fun newInstance(): DownloadReviewFragment {
            return DownloadReviewFragment()
        }

        /**
         * The flag goes into the arguments bundle so it survives fragment recreation; the
         * no-argument factory leaves isRefresh false.
         */
        @JvmStatic
        fun newInstance(isRefresh: Boolean): DownloadReviewFragment {
            val fragment = DownloadReviewFragment()
            val bundle = Bundle()
            bundle.putBoolean("isRefresh", isRefresh)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isRefresh = it.getBoolean("isRefresh")
        }
        // The presenter and the list must exist before onCreateView, because initView hands
        // mProgramList to the adapter and convert calls the presenter.
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        mProgramList = ArrayList()
        mDialogHelper = DialogHelper(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // mView is assigned before initView because every view getter reads from it.
        mView = inflater.inflate(R.layout.fragment_download_review, container, false)
        initView(inflater)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for media status callbacks, which arrive in didStatusChanged.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun darkModeUI() {
        super.darkModeUI()
        // Rebinding every row makes convert pick colors and icons again from the current
        // isDarkMode.
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    private fun initView(inflater: LayoutInflater) {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object :
            CommonAdapter<ProgramBean>(context, R.layout.item_download_program, mProgramList) {
            // Each bind queries the presenter for the program's audio. Only entries with no album
            // and a review topic are counted, and only those with doneTs > 0 add to the size. For
            // example, three matching audios where two have finished at 2 MB and 3 MB give a count
            // of 3 and a size of 5 MB.
            override fun convert(holder: ViewHolder, programBean: ProgramBean, pos: Int) {

                val programTable = programBean.programTable
                val tvAudioName = holder.getView<TextView>(R.id.tv_audio_name)
                tvAudioName.text = programTable.name
                val aivAudioImage = holder.getView<AImageView>(R.id.aiv_audio_image)
                val placeHolderId = if (isDarkMode)
                    R.mipmap.dark_default_icon
                else
                    R.mipmap.pic_default
                aivAudioImage.setPlaceholderImage(placeHolderId)
                tvAudioName.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
                holder.setBackgroundColor(R.id.line_view,
                    if (isDarkMode) Color.parseColor("#333333") else Color.parseColor("#eaeaea"))
                holder.setImageResource(R.id.iv_arrow,
                    if (isDarkMode) R.mipmap.dark_download_arrow else R.mipmap.ic_download_arrow)
                val image = programTable.imgPath
                aivAudioImage.showSmallImage(image)
                val audioList = ArrayList<AudioTable>()
                val tempProgramAudioList =
                    (mPresenter as IAudioDownloadPresenter).getProgramAudioList(programTable.programId.toInt())
                var downloadSize = 0L
                if (ListUtil.exist(tempProgramAudioList)) {
                    // 对得到的列表进行过滤
                    for (audioTable in tempProgramAudioList) {
                        if (!audioTable.hasAlbum() && TopicType.isReview(audioTable.topicType)) {
                            if (audioTable.doneTs > 0) {
                                downloadSize += audioTable.size
                            }
                            audioList.add(audioTable)
                        }
                    }
                    holder.setText(R.id.tv_audio_count, "${audioList.size}个音频")
                }
                holder.setText(R.id.tv_audio_producer_size,
                    "${NumberUtil.sizeExchange(downloadSize)}  ${programTable.producer}")
                holder.convertView.setOnClickListener {
                    // Copies the update time that the refreshData callback stored on the bean into
                    // the table, so the detail fragment receives it.
                    programTable.audioUpdateTime = programBean.audioUpdateTime
                    pushFragment(DownloadReviewDetailFragment.newInstance(programTable))
                }
                holder.convertView.setOnLongClickListener {
                    delete(programBean)
                    true
                }
            }
        }

        // The RecyclerView is given the wrapper rather than the raw adapter, so all change
        // notifications go through mMultiWrapperHelper.
        mMultiWrapperHelper = RecyclerWrapper(adapter!!, inflater, refreshLayout)
        if (isRefresh) {
            mMultiWrapperHelper!!.setOnRefreshListener { refreshData() }
        } else {
            refreshLayout.isEnabled = false
        }
        mRecyclerView.adapter = mMultiWrapperHelper!!.wrapper
    }

    /**
     * The list is rebuilt from the presenter every time the page becomes visible again.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {
            refreshData()
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        if (isViewInitialized()) {
            mRecyclerView.scrollToPosition(0)
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // For state 0 and the two listed state codes, bottom padding equal to
        // ScreenSize.playerHeight is added; nothing here removes it again.
        if (mediaContext.mediaStatus.state == 4102 ||
            mediaContext.mediaStatus.state == 4096 ||
            mediaContext.mediaStatus.state == 0) {
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
    }

    override fun refresh() {
        super.refresh()
        refreshData()
    }

    /**
     * A program is kept when at least one of its audio entries is non-null, has no album and is a
     * review. The break stops after the first match, so each program is added once and its id
     * appended once, in the same order as the list. For example, qualifying programs 12 and 40
     * produce "12,40,".
     */
    private fun refreshData() {
        mProgramList.clear()
        val ids = StringBuilder()
        val mProgramTableList = (mPresenter as IAudioDownloadPresenter).getProgramList()
        for (k in mProgramTableList.indices) {
            val tempProgramAudioList =
                (mPresenter as IAudioDownloadPresenter).getProgramAudioList(mProgramTableList[k].programId.toInt())
            for (i in tempProgramAudioList.indices) {
                val audioTable = tempProgramAudioList[i]
                if (audioTable != null) {
                    if (!audioTable.hasAlbum() && TopicType.isReview(audioTable.topicType)) {
                        mProgramList.add(ProgramBean(mProgramTableList[k]))
                        ids.append(mProgramTableList[k].programId).append(",")
                        break
                    }
                }
            }
        }
        // The trailing comma is cut off, so "12,40," is sent as "12,40". The response is matched
        // to rows by index, which relies on the server returning items in the same order as the
        // ids. Items beyond either list's length are skipped by the ListUtil.exist check.
        if (!TextUtils.isEmpty(ids)) {
            (mPresenter as? IAudioDownloadPresenter)?.getAudioLasttimeByIds(
                ids.substring(0, ids.length - 1), 7,
                object : AjCallback<ArrayList<AudioUpdateInfo>>() {
                    override fun onResponse(audios: ArrayList<AudioUpdateInfo>?) {
                        super.onResponse(audios)
                        if (refreshLayout != null) {
                            refreshLayout.isRefreshing = false
                        }
                        if (audios != null) {
                            for (i in audios.indices) {
                                val netDate = audios[i].audioUpdateTime
                                if (ListUtil.exist(audios, i) && ListUtil.exist(mProgramList, i)) {
                                    val programBean = mProgramList[i]
                                    val localDate = programBean.programTable.audioUpdateTime
                                    // True only when the server's update time is later than the
                                    // time stored locally; the server time is then kept on the
                                    // bean for the click handler in convert.
                                    programBean.hasAudioUpdate =
                                        TimeUtils.getLongTime(localDate) < TimeUtils.getLongTime(
                                            netDate)
                                    programBean.programTable.audioCount = audios[i].audioCount
                                    programBean.audioUpdateTime = audios[i].audioUpdateTime
                                }
                            }
                            // Notifies only when a response body arrived; a null list just stops
                            // the spinner.
                            mMultiWrapperHelper?.notifyDataSetChanged()
                        }
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        if (refreshLayout != null) {
                            refreshLayout.isRefreshing = false
                        }
                    }
                })
        } else {
            // No ids means no request is sent and no callback will run, so the spinner is stopped
            // here.
            refreshLayout.isRefreshing = false
        }
        // This runs right after the request is started, so rows appear before the server data
        // arrives; the callback notifies a second time once update flags are filled in.
        if (ListUtil.exist(mProgramList)) {
            mIvEmptyTips.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            mMultiWrapperHelper?.notifyDataSetChanged()
        } else {
            emptyImgView.setImageResource(if (isDarkMode)
                R.mipmap.pic_default_empty_dark
            else
                R.mipmap.pic_default_empty)
            refreshLayout.visibility = View.GONE
            mIvEmptyTips.visibility = View.VISIBLE
        }
    }

    /**
     * Fetches the program's audio through the presenter with the extra argument 7. If any of it is
     * in the play list, a toast is shown and nothing is deleted; otherwise the downloads are
     * deleted and the row is removed.
     */
    fun delete(programBean: ProgramBean) {
        mDialogHelper?.showDeleteConfirmDialog("您确认要删除?", object : OnSelectListener {
            override fun onYes() {
                val downloadPresenter = mPresenter as IAudioDownloadPresenter
                val programAudioList = downloadPresenter
                    .getProgramAudioList(programBean.programTable.programId.toInt(), 7)

                if (downloadPresenter.isExistInPlayList(programAudioList)) {
                    ToastUtil.showToast(mContext, R.string.delete_list_warning_hint)
                    return
                }
                downloadPresenter.deleteDownloadedList(programAudioList)
                // Only the in-memory row is removed; the empty view is shown once no rows remain.
                mProgramList.remove(programBean)
                mMultiWrapperHelper?.notifyDataSetChanged()
                // Uses the same empty-state switch as refreshData, so deleting the last row shows
                // the empty image that matches the current mode.
                if (!ListUtil.exist(mProgramList)) {
                    emptyImgView.setImageResource(if (isDarkMode)
                        R.mipmap.pic_default_empty_dark
                    else
                        R.mipmap.pic_default_empty)
                    refreshLayout.visibility = View.GONE
                    mIvEmptyTips.visibility = View.VISIBLE
                }
            }

            override fun onNo() {
            }
        })
    }
}
