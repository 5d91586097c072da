/*
 * Shows audio recommended for a topic and handles taps on its rows. refresh asks the
 * AudioViewModel for related data and stores the answer in recommendDetail, and onRefreshSuccess
 * turns it into rows and toggles the empty image. While the fragment is visible it listens to
 * MediaManager and redraws the rows on play list or status changes. A tap plays through the view
 * model, opens an album or audio page through ARouter, or pushes a "more" page.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.alibaba.android.arouter.launcher.ARouter

class AudioDetailRecommendFragment : BaseFragment2(), IBaseContentFragment,RecommendListAdapter.Listener{

    /**
     * topicId and phId are reread from arguments in onCreate, so the values passed to newInstance
     * survive recreation.
     */
    var topicId: String? = null
    var phId: String? = null
    private var rvList: RecyclerView? = null
    private var ivEmpty: ImageView? = null
    private var listAdapter: RecommendListAdapter? = null
    private var vm: AudioViewModel? = null
    /**
     * Holds the last successful response; each refresh replaces it, and a failed refresh leaves it
     * unchanged.
     */
    private var recommendDetail: AudioDetail? = null
    /**
     * Only read here, by onClickAudioItemMore, for the clip list.
     */
    var audioDetail: AudioDetail? = null


    companion object{
        /**
         * vm is held as a plain field; a fragment recreated by the system takes it again from its
         * parent fragment, and topicId and phId from its arguments.
         */
        fun newInstance(vm: AudioViewModel?,topicId: String?,phId:String?) = AudioDetailRecommendFragment().apply {
            this.vm=vm
            this.topicId= topicId
            this.phId=phId
            // The arguments repeat topicId and phId because onCreate overwrites the fields from
            // them.
            arguments = Bundle().apply {
                putString("topicId", topicId)
                putString("phId", phId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicId = arguments?.getString("topicId")
        phId = arguments?.getString("phId")
        // Taking the provider from the parent shares the parent's AudioViewModel. With no parent,
        // vm stays null, and refresh and play taps then do nothing.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(AudioViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null root means the layout's own root layout params are not resolved against
        // container.
        mView = inflater.inflate(R.layout.fragment_audio_recommend_list, null)
        rvList = mView.findViewById(R.id.rv_list)
        ivEmpty = mView.findViewById(R.id.iv_empty_tips)
        listAdapter = RecommendListAdapter(mContext,ArrayList(),this)
        rvList?.layoutManager = LinearLayoutManager(mContext)
        rvList?.setNestedScrollingEnabled(true);
        rvList?.adapter = listAdapter
        // Refills rows from an already loaded recommendDetail, so a view recreated from the back
        // stack shows data without a new request. If nothing has been loaded, this does nothing.
        onRefreshSuccess()
        return mView
    }

    /**
     * Listening follows visibility, so media callbacks reach this fragment only while it is shown.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        if(visible){
            MediaManager.sharedInstance().addListener(this)
        }else{
            MediaManager.sharedInstance().removeListener(this)
        }
    }

    override fun refresh() {
        vm?.getTopicRelatedData(topicId, phId, object : AjCallback<AudioDetail>() {
            override fun onResponse(result: AudioDetail?) {
                super.onResponse(result)
                recommendDetail = result
                onRefreshSuccess()
            }
            override fun onError(result: Result<AudioDetail>?) {
                super.onError(result)
                // An error only shows the empty image; rows already shown stay in the adapter.
                ivEmpty?.visibility=View.VISIBLE
            }
        })
    }

    /**
     * With no recommendDetail nothing changes and pageLoaded is not reported. Otherwise it is
     * reported after every conversion, including one that yields no rows.
     */
    override fun onRefreshSuccess() {
        recommendDetail?.let {
            val recommendList = ConvertHelper.convertToRecommendList(it)
            if (ListUtil.exist(recommendList)) {
                listAdapter?.setData(recommendList)
                listAdapter?.notifyDataSetChanged()
                ivEmpty?.visibility = View.GONE
            } else {
                ivEmpty?.visibility = View.VISIBLE
            }
            this.pageLoaded()
        }
    }

    override fun didPlayListChanged(mediaContext: MediaContext) {
        listAdapter?.notifyDataSetChanged()
        // Keeps a bottom gap of ScreenSize.playerHeight under the list; the same is done on status
        // changes.
        rvList?.setPadding(0,0,0, ScreenSize.playerHeight)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        listAdapter?.notifyDataSetChanged()
        rvList?.setPadding(0,0,0, ScreenSize.playerHeight)
    }

    override fun onClickAudioPlay(detail: AudioDetail?) {
        // The tapped item goes with recommendDetail's recommendAudio list, which is null when
        // nothing has been loaded.
        vm?.playAudio(detail,recommendDetail?.recommendAudio?.list)
    }

    override fun onClickAudioItem(detail: AudioDetail?) {
            if (detail != null) {
                // topicType 10 opens the album route, and any other value opens the audio detail
                // route, both with the same three strings. The navigation result is pushed only
                // when it is a Fragment.
                when(NumberUtil.stoi(detail.topicType)){
                    10->{
                        val fragment = ARouter.getInstance().build("/content/toAudioAlbumDetail")
                            .withString("phId", detail.phId)
                            .withString("topicId", detail.topicId)
                            .withString("topicType", detail.topicType)
                            .navigation()
                        if (fragment is Fragment) {
                            pushFragment(fragment)
                        }

                    }
                    else->{
                        val fragment = ARouter.getInstance().build("/app/toAudioDetailNew")
                            .withString("phId", detail.phId)
                            .withString("topicId", detail.topicId)
                            .withString("topicType", detail.topicType)
                            .navigation()
                        if (fragment is Fragment) {
                            pushFragment(fragment)
                        }

                    }
                }
            }
    }

    override fun onClickAudioItemMore(detail: AudioDetail?) {
        if(detail!=null) {
            // RELATE_ALBUM lists recommendDetail's related albums, and any other showType opens
            // the clip list for audioDetail.
            if (detail.showType == SHOW_TYPE.RELATE_ALBUM) {
                pushFragment(RelateMoreAlbumFragment.newInstance(recommendDetail?.relatedAlbum?.list))
            } else {
                pushFragment(RelateMoreClipFragment.newInstance(audioDetail))
            }
        }
    }

}
