/*
 * Lists the albums that have downloaded audio, with each row's size and program name worked out
 * from the presenter's stored album and audio tables. refreshData is the single reload path, and
 * it runs when the fragment becomes visible, when refresh() is called, and on pull-to-refresh when
 * that is enabled. It rebuilds mAlbumList in place, shows the list or the empty view, and then
 * asks the presenter for the latest update times, which it merges into the same rows by position.
 * mAlbumList is shared by the adapter, refreshData and delete, so each change is followed by
 * notifyDataSetChanged on the wrapper. onCreate must run before onCreateView, because the adapter
 * is built around the presenter and the list that onCreate creates.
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
import com.belnoro.android.base.download.audio.table.AlbumTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.model.AlbumBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DownloadAlbumFragment : DownLoadBaseFragment() {

    /**
     * Created once in onCreate and handed to the adapter in initView; refreshData and delete
     * change this same instance and then notify the wrapper instead of assigning a new list.
     */
    private var mAlbumList: ArrayList<AlbumBean>? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var mDialogHelper: DialogHelper? = null
    /**
     * Read from the arguments in onCreate; when it is false, which includes the no-argument
     * newInstance, pull-to-refresh is turned off in initView.
     */
    private var isRefresh: Boolean = false

    /**
     * These getters call findViewById on every access, so they need mView to be inflated and must
     * not be used before onCreateView has run.
     */
    private val refreshLayout: AjSwipeRefreshLayout get() = mView.findViewById(R.id.refresh_layout)
    private val mRecyclerView: AutoRecyclerView get() = mView.findViewById(R.id.recycler_view)
    private val mIvEmptyTips: NestedScrollView get() = mView.findViewById(R.id.iv_empty_tips)
    private val emptyImgView: ImageView get() = mView.findViewById(R.id.empty_img_view)

    private var adapter: CommonAdapter<*>? = null

    companion object {
        @JvmStatic
        fun newInstance(isRefresh: Boolean): DownloadAlbumFragment {
            val downloadFragment = DownloadAlbumFragment()
            val bundle = Bundle()
            // Stored under the key that onCreate reads back into isRefresh.
            bundle.putBoolean("isRefresh",isRefresh)
            downloadFragment.arguments = bundle
            return downloadFragment
        }

        @JvmStatic
        fun newInstance(): DownloadAlbumFragment {
            return DownloadAlbumFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments!=null) {
            isRefresh = arguments!!.getBoolean("isRefresh")
        }
        // The presenter must exist before the adapter's convert and refreshData cast and call it.
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        mAlbumList = ArrayList<AlbumBean>()
        mDialogHelper = DialogHelper(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_download_album, container, false)
        initView(inflater)
        return mView
    }

    private fun initView(inflater: LayoutInflater) {
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        adapter = object : CommonAdapter<AlbumBean>(context, R.layout.item_download_album, mAlbumList) {
            override fun convert(viewHolder: ViewHolder, albumBean: AlbumBean, pos: Int) {
                val album = albumBean.albumTable
                val tvAlbumName = viewHolder.getView<TextView>(R.id.tv_album_name)
                tvAlbumName.text = album.subject
                val aivAlbumIcon: AImageView = viewHolder.getView<AImageView>(R.id.aiv_album_image)
                aivAlbumIcon.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
                tvAlbumName.setTextColor(if(isDarkMode) Color.WHITE else Color.BLACK)
                viewHolder.setBackgroundColor(R.id.line_view,Color.parseColor(if(isDarkMode) "#333333" else "#eaeaea"))
                viewHolder.setImageResource(R.id.iv_arrow,if(isDarkMode) R.mipmap.dark_download_arrow else R.mipmap.ic_download_arrow)
                aivAlbumIcon.showSmallImage(album.imgPath)
                val tvAlbumCount = viewHolder.getView<TextView>(R.id.tv_album_count)
                // The presenter is queried on every bind, so the count and size reflect the audio
                // table at the time the row is drawn rather than at load time.
                val allCount = (mPresenter as IAudioDownloadPresenter).getAlbumAudioList(album.albumId)
                // total size of the downloaded audios in this album
                var tmpSize = 0L
                // Only positive sizes are summed; for example, audios of 1000, 0 and 2500 bytes
                // give tmpSize 3500. A null or empty list leaves tmpSize at 0.
                if (allCount != null && allCount.size > 0) {
                    val local = allCount.size
                    for (i in 0 until local) {
                        if (allCount[i].size > 0) {
                            tmpSize += allCount[i].size
                        }
                    }
                    tvAlbumCount.text = "${allCount.size + 0}个音频"
                }
                viewHolder.setText(R.id.tv_album_producer_size,
                        NumberUtil.sizeExchange(tmpSize) + "  " + albumBean.programName)
                viewHolder.getConvertView().setOnClickListener { view ->
                    album.audioUpdateTime = albumBean.audioUpdateTime
                    pushFragment(DownloadAlbumDetailFragment.newInstance(album))
                    ClickTracker.trackViewOnClick(view)
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                viewHolder.getConvertView().setOnLongClickListener {
                    delete(albumBean)
                    true
                }
            }
        }

        // All later notifications go through this wrapper, which is what the RecyclerView actually
        // displays, rather than through the inner adapter.
        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, refreshLayout)
        // The unbraced if/else attaches the refresh listener only when isRefresh is true;
        // otherwise the swipe layout is disabled.
        if (isRefresh)
        mMultiWrapperHelper?.setOnRefreshListener {
            refreshData()
        }
        else {
            refreshLayout.isEnabled = false
        }
        mRecyclerView.adapter = mMultiWrapperHelper?.wrapper
    }

    override fun darkModeUI() {
        super.darkModeUI()
        // Rebinding every row makes convert reapply the colors and images chosen by isDarkMode.
        mMultiWrapperHelper?.notifyDataSetChanged()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment so that didStatusChanged receives media status changes.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {
            // Reloads from the presenter each time the fragment becomes visible, so downloads
            // finished elsewhere appear here.
            refreshData()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // For these three state values, the bottom padding is set to ScreenSize.playerHeight; any
        // other state leaves the padding unchanged.
        if (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0) {
            refreshLayout.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // Scrolling is skipped until the view exists, since the view lookup needs the inflated
        // layout.
        if (isViewInitialized()) {
            mRecyclerView.scrollToPosition(0)
        }
    }

    override fun refresh() {
        super.refresh()
        refreshData()
    }

    private fun refreshData() {
        val albumIds = StringBuilder()
        // The list is emptied first, so albums whose audios are all gone disappear on reload.
        mAlbumList!!.clear()
        val tmpAlbum: List<AlbumTable> = (mPresenter as IAudioDownloadPresenter).albumList
        for (index in tmpAlbum.indices) {
            val allCount = (mPresenter as IAudioDownloadPresenter).getAlbumAudioList(tmpAlbum[index].albumId)
            // Albums with no downloaded audio are skipped. For example, albums 5, 7 and 9 with 2,
            // 0 and 1 audios give rows for 5 and 9, and albumIds becomes "5,9,".
            if (ListUtil.exist(allCount)) {
                // The program name shown in the row is taken from the first audio of the album.
                mAlbumList!!.add(AlbumBean(tmpAlbum[index], allCount[0].program.name))
                albumIds.append(tmpAlbum[index].albumId).append(",")
            }
        }

        // The request is made only when at least one album was kept; with no albums, the
        // refreshing indicator is not reset inside this method.
        if (!TextUtils.isEmpty(albumIds)) {
            // Drops the trailing comma, so "5,9," becomes "5,9".
            val strIds = albumIds.substring(0, albumIds.length - 1)
            (mPresenter as IAudioDownloadPresenter).getAudioLasttimeByIds(strIds, 10, object : AjCallback<ArrayList<AudioUpdateInfo>>() {
                override fun onResponse(t: ArrayList<AudioUpdateInfo>?) {
                    super.onResponse(t)
                    refreshLayout.isRefreshing = false
                    if (t != null) {
                        val local = t.size
                        for (i in 0 until local) {
                            // Response entries are matched to rows by index, not by album id, and
                            // both bounds are checked, so surplus entries on either side are
                            // ignored.
                            if (ListUtil.exist(t, i)
                                    && ListUtil.exist(mAlbumList, i)) {
                                val album = mAlbumList!![i]
                                // The row is flagged as updated only when the server's update time
                                // is strictly later than the one stored in the album table.
                                album.hasAudioUpdate = TimeUtils.getLongTime(album.albumTable.audioUpdateTime) < TimeUtils.getLongTime(t[i].audioUpdateTime)
                                album.albumTable.audioCount = t[i].audioCount
                                album.audioUpdateTime = t[i].audioUpdateTime
                            }
                        }
                        mMultiWrapperHelper?.notifyDataSetChanged()
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    refreshLayout.isRefreshing = false
                }
            })
        }

        // This runs right after the request is sent, before the callback, so the list shows at
        // once and is notified again when the update times arrive.
        if (ListUtil.exist(mAlbumList)) {
            mIvEmptyTips.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            mMultiWrapperHelper?.notifyDataSetChanged()
        } else {
            // The same empty-state switch is repeated in delete after the last row is removed.
            emptyImgView.setImageResource(if(isDarkMode)R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
            refreshLayout.visibility = View.GONE
            mIvEmptyTips.visibility = View.VISIBLE
        }
    }

    fun delete(albumBean: AlbumBean) {
        mDialogHelper?.showDeleteConfirmDialog("您确认要删除?", object : OnSelectListener{
            override fun onYes() {
                // The audios are looked up again when the user confirms, rather than reusing the
                // list from when the row was bound.
                val audios = (mPresenter as IAudioDownloadPresenter).getAlbumAudioList(albumBean.albumTable.albumId)
                // If any of the album's audios is in the play list, a toast is shown and nothing
                // is deleted or removed.
                if ((mPresenter as IAudioDownloadPresenter).isExistInPlayList(audios)) {
                    ToastUtil.showToast(mContext, R.string.delete_list_warning_hint)
                    return
                }

                (mPresenter as IAudioDownloadPresenter)
                        .deleteDownloadedList(audios)
                // The row is removed locally after the files are deleted, so the list updates
                // without reloading from the presenter; the empty view is shown once no rows remain.
                mAlbumList!!.remove(albumBean)
                // The change is shown by notifying the wrapper; refreshData is not called, so the
                // presenter is not queried again.
                mMultiWrapperHelper?.notifyDataSetChanged()
                if (!ListUtil.exist(mAlbumList)) {
                    emptyImgView.setImageResource(if(isDarkMode)R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
                    refreshLayout.visibility = View.GONE
                    mIvEmptyTips.visibility = View.VISIBLE
                }
            }

            // Declining the dialog leaves the album and the list unchanged.
            override fun onNo() {

            }

        })

    }
}
