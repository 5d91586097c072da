/*
 * Shows album videos in the bottom list dialog, starting from the list passed in and loading more
 * pages through NewVideoViewModel. newInstance packs the list, page, playing index and an
 * extraData JSON string into the arguments. onCreate unpacks them, reads mSort and topicId from
 * the JSON and hands the page to the view model. loadMoreData asks for the album by topic and
 * sort, and the observers turn each returned item into a Topic, append it and toggle the load-more
 * footer.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.content.newvideo.viewmodel.NewVideoViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import org.json.JSONObject

/**
 * 频道列表
 */
class NewVideoAlbumListFragment : NewVideoBaseListFragment() {
    /**
     * Page number handed to the view model in onCreate; it stays 0 unless the arguments carried
     * both a list and a page.
     */
    private var currentPage = 0
    private var mSort = 0
    private var topicId = ""
    private var vm: NewVideoViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Page, index and extraData are read only when this key holds an ArrayList<Topic>;
            // otherwise every field keeps its default.
            if (it.containsKey("videoList")) {
                (it.getSerializable("videoList") as? ArrayList<Topic>)?.let { list ->
                    videoList.addAll(list)
                    currentPage = it.getInt("currentPage", 0)
                    index = it.getInt("index", 0)
                    // A missing or malformed extraData string, or one lacking a key, ends up in
                    // the catch: fields set before the failure keep their new values and the rest
                    // keep 0 and "".
                    try {
                        it.getString("extraData", "").also { extr ->
                            val json = JSONObject(extr)
                            mSort = json.getInt("mSort")
                            topicId = json.getString("topicId")
                        }
                    } catch (e: Exception) {
                        // 解析 extraData  json 失败不做处理
                    }
                }
            }
        }
        vm = ViewModelProvider(this).get(NewVideoViewModel::class.java)
        vm?.setCurrentPage(currentPage)
    }

    override fun loadMoreData() {
        // Requests the next batch for this topic and sort; the page itself lives in the view
        // model, seeded in onCreate.
        vm?.getVideoAlbumList(NumberUtil.stringToLong(topicId), mSort)
    }

    override fun initObserver() {
        vm?.videoListSuccess?.observe(viewLifecycleOwner, Observer {
            // A null or empty batch leaves the list and the footer untouched.
            if (it.isNullOrEmpty()) return@Observer
            //联播先加载数据，然后创建topic
            val data = ArrayList<Topic>()
            for (i in it.indices) {
                val topic: Topic
                // Each item is wrapped in its own one-element list: when ListUtil.exist accepts
                // it, the item converts itself to a Topic, otherwise a blank Topic carries the
                // list as videoAttachList.
                val sa = arrayListOf(it[i])
                if (ListUtil.exist(sa)) {
                    topic = sa[0].convertToTopic()
                } else {
                    topic = Topic()
                    topic.videoAttachList = sa
                }
                data.add(topic)
            }
            // The listener gets only the new batch and the view model's page (0 if the view model
            // is null), while the adapter is reset with the whole accumulated list.
            videoListPlayListener?.videoListLoadMoreData(data, vm?.getCurrentPage() ?: 0)
            videoList.addAll(data)
            videoListAdapter?.setData(videoList)
            mMultiWrapperHelper?.wrapper?.notifyDataSetChanged()
        })

        vm?.videoListNoMore?.observe(viewLifecycleOwner, Observer {
            if (it) mMultiWrapperHelper?.hideLoadMore()
            else mMultiWrapperHelper?.showLoadMore()
        })

    }

    companion object {

        fun newInstance(videoList: ArrayList<Topic>, currentPage: Int?, index: Int, extraData: String): NewVideoAlbumListFragment {
            val args = Bundle()
            val fragment = NewVideoAlbumListFragment()
            args.putSerializable("videoList", videoList)
            // A null page leaves the key out, so onCreate falls back to 0.
            currentPage?.let { args.putInt("currentPage", currentPage) }
            args.putInt("index", index)
            args.putString("extraData", extraData)
            fragment.arguments = args
            return fragment
        }
    }
}
