/*
 * Gives list fragments a shared base that handles adapter callbacks, mostly by forwarding them to
 * a BrandViewModel. Clicks pass the schema to the view model for navigation. They then look up the
 * topic in brandTopics to log reads or resource actions. Subclasses supply refresh and
 * refreshItem, which do nothing here. viewModel is assigned in onCreate, so callbacks must not run
 * before it.
 */
package org.velbevik.brand.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.StringUtils

import java.util.Locale

import org.velbevik.brand.ui.adapter.BrandHomeListAdapter
import org.velbevik.brand.viewmodel.BrandViewModel
import org.greenrobot.eventbus.Subscribe

abstract class BaseListFragment: BaseFragment2(), BrandHomeListAdapter.Listener {

    lateinit var viewModel: BrandViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The owner comes from getParentFragmentOrSelf, so every fragment resolving to the same
        // owner gets the same BrandViewModel instance.
        viewModel = ViewModelProvider(getParentFragmentOrSelf()).get(BrandViewModel::class.java)
    }

    override fun onJumpSchema(schema: String?, position: Int) {
        // Navigation happens before any lookup, so the schema is opened even when the list is
        // missing or the position is out of range.
        viewModel.onJumpSchema(mContext, schema)
        var list = viewModel.brandTopics.value
        // A position counts only if the list holds at least position + 1 items; for example,
        // position 3 needs a size of 4 or more.
        if (list==null || list.size < position + 1) {
            return
        }
        val item = list[position]
        var resourceId = ""
        if (item.isContentSelectionBlock()) {
            val subjectBlockArray = item.getSubjectBlock()?.subjectBlockArray
            // the first block with a matching schema supplies the resource id
            val block = subjectBlockArray?.firstOrNull { it.schema == schema }
            if (block != null) {
                // A matching block with a null resource_id leaves the resource id empty.
                resourceId = block.resource_id ?: ""
            }
        }
        // Only a non-blank resource id is logged, so topics that are not content-selection blocks
        // and unmatched schemas log nothing.
        if (!StringUtils.isBlank(resourceId)) {
            viewModel.actionLog(resourceId)
        }
    }

    override fun onDataViewMapUpdate(topic: BrandTopic, view: RecyclerView) {
    }

    override fun onClickPlayAudio(item: BrandTopic?) {
        viewModel.onClickPlayAudio(item)
    }

    override fun onClickPlayAudioList(item: BrandTopic?) {

    }

    override fun onClickPlayAlbum(item: BrandTopic?) {
        viewModel.onClickPlayAlbum(item)
    }

    override fun onClickPlayVideo(videoAttaches: java.util.ArrayList<VideoAttach>?, position: Int) {
        viewModel.onClickPlayVideo(videoAttaches, position)
    }

    override fun onClickComment(brandTopic: BrandTopic?) {

    }

    override fun onClickLike(brandTopic: BrandTopic?) {

    }

    override fun onClickMore(item: BrandTopic?) {
        viewModel.onClickMore(item)
    }

    override fun onClickUser(userId: Long) {

    }

    override fun onAdapterClickCalendar(url: String?) {
        viewModel.onAdapterClickCalendar(url)
    }

    override fun onClickItem(item: BrandTopic?, position: Int) {
        if (position < 0) {
            return
        }
        // A positive topicId is stored as read under a key such as READ_TOPIC_LOG:42, and then the
        // subclass redraws that row.
        if (item != null && item!!.topicId > 0) {
            var readtag = String.format(Locale.CHINA, "READ_TOPIC_LOG:%d", item.topicId)
            SPUtil.write(readtag, true)
            refreshItem(position)
        }
        // A null item or schema evaluates to false and goes to the else branch, which navigates
        // with that null schema.
        if (item?.schema?.contains("belnoro://wireless/toPaidResource") ?: false) {
            var params = HashMap<String, Any>()
            params.put("referrer_scene", "app_brandhome_banner")
            // location joins this runtime class's simple name with the item's trace location, for
            // example Foo-top. location_num_1 is one-based, so position 0 reports 1.
            var location = String.format(Locale.CHINA, "%s-%s",this::class.java.simpleName, item!!.clickTraceInfo.get("location"))
            params.put("location", location)
            params.put("location_num_1", position + 1)
            val finalSchema = StringUtils.appendUrlParam(item.schema, params)
            viewModel.onJumpSchema(mContext, finalSchema)
        } else {
            viewModel.onJumpSchema(mContext, item?.schema)
        }
    }

    override fun showMultiSubjectBoard(topic: BrandTopic, position: Int) {

    }

    override fun onChangeItemBackground(view: View, topic: BrandTopic?, position: Int) {
        super.onChangeItemBackground(view, topic, position)
    }

    /**
     * The base hooks are empty, so a subclass that does not override them ignores read marks and
     * refresh events.
     */
    open fun refresh() {

    }

    open fun refreshItem(position: Int) {

    }

    override fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {
        viewModel.onClickPlaySpeech(topic)
    }

    override fun didClickSubjectBlockMore(topic: BrandTopic?) {
    }

    @Subscribe
    open fun onEventMainThread(event: MyEventBean) {
        when (event.type) {

            15 -> {
                refresh()
            }
        }
    }

}
