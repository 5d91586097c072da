/*
 * Renders BrandTopic items in a RecyclerView by matching each topic to one of many item delegates.
 * getShowType maps a topic to a delegate class: it checks brand, live and header flags first, then
 * the numeric show type. canPlay reuses that mapping to spot playable audio items. The constructor
 * registers the delegates with a shared listener and dark mode flag, and addHeader registers the
 * header delegate. setData stamps each topic with isNetWorkSKin, hides dividers between adjacent
 * subject blocks and then stores the list.
 */
package org.velbevik.brand.ui.adapter

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.stat.business.Business
import com.belnoro.android.stat.business.IBusiness
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.brand.ui.adapter.delegate.AudioAlbumDelegate
import org.velbevik.brand.ui.adapter.delegate.AudioDelegate
import org.velbevik.brand.ui.adapter.delegate.AudioSingleDelegate
import org.velbevik.brand.ui.adapter.delegate.BigImageDelegate
import org.velbevik.brand.ui.adapter.delegate.BrandDelegate
import org.velbevik.brand.ui.adapter.delegate.BrandVideoDelegate
import org.velbevik.brand.ui.adapter.delegate.ContentBrandDelegate
import org.velbevik.brand.ui.adapter.delegate.HeaderDelegate
import org.velbevik.brand.ui.adapter.delegate.LiveDelegate
import org.velbevik.brand.ui.adapter.delegate.LiveTopicDelegate
import org.velbevik.brand.ui.adapter.delegate.NetWorkAudioDelegate
import org.velbevik.brand.ui.adapter.delegate.PluginDelegate
import org.velbevik.brand.ui.adapter.delegate.SingleImageDelegate
import org.velbevik.brand.ui.adapter.delegate.SubjectBlockMultipleDelegate
import org.velbevik.brand.ui.adapter.delegate.SubjectBlockSingleDelegate
import org.velbevik.brand.ui.adapter.delegate.TextDelegate
import org.velbevik.brand.ui.adapter.delegate.ThreeImageDelegate
import org.velbevik.brand.ui.adapter.delegate.VideoAlbumDelegate
import org.velbevik.brand.ui.adapter.delegate.VideoDelegate
import org.velbevik.brand.ui.adapter.delegate.VoteDelegate
import org.velbevik.brand.ui.adapter.delegate.ZisDefault

class BrandHomeListAdapter(context: Context?, listener: Listener?, isShowDarkMode: Boolean, isUploadVideoLog: Boolean) :
    MultiItemTypeAdapter<BrandTopic>(context, mutableListOf()), IBusiness {
    /**
     * 传给每条数据的网络皮肤标记
     */
    var isNetWorkSKin = false

    var sort = 0

    companion object {
        @JvmStatic
        fun canPlay(topic: BrandTopic?): Boolean {
            val showType = getShowType(topic)
            return showType == AudioDelegate::class.java
                    || showType == AudioAlbumDelegate::class.java
                    || showType == AudioSingleDelegate::class.java
                    || showType == NetWorkAudioDelegate::class.java
                    || topic?.hasSpeechAttach() == true
        }

        @JvmStatic
        fun getShowType(topic: BrandTopic?): Class<*> {
            // A null topic gets -1, which matches no numeric branch and ends at ZisDefault.
            val showType = topic?.getShowType() ?: -1
            // Branches are tested in order, so flags win over the numeric show type: a content
            // brand topic always gets ContentBrandDelegate, and a topic with contentType "2" and
            // show type 5 still gets LiveDelegate.
            return when {
                topic?.isContentBrand() == true -> {
                    ContentBrandDelegate::class.java
                }
                topic?.isBrand() == true -> {
                    BrandDelegate::class.java
                }
                "2" == topic?.contentType -> {
                    // 直播
                    LiveDelegate::class.java
                }
                // The tag comparison ignores case, and it only applies to topics whose contentType
                // is not "2".
                topic?.getTopicTag().equals("直播", true) -> {
                    LiveTopicDelegate::class.java
                }
                topic?.isHeader == true -> {
                    HeaderDelegate::class.java
                }
                else -> when (showType) {
                    0 -> TextDelegate::class.java
                    1 -> {
                        // 图文
                        return if (topic?.isFromClient() == true) {
                            BigImageDelegate::class.java
                        } else {
                            SingleImageDelegate::class.java
                        }
                    }
                    2 -> {
                        return if (topic?.isPlugin() == true) {
                            PluginDelegate::class.java
                        } else {
                            BigImageDelegate::class.java
                        }
                    }
                    3 -> ThreeImageDelegate::class.java
                    // isNetWorkSKin is checked before isAudio. A show type 4 topic with both flags
                    // set therefore gets NetWorkAudioDelegate. The flag is normally stamped by
                    // setData, so a topic shown before setData keeps whatever value it already
                    // had.
                    4 -> {
                        // 音频
                        return when {
                            topic?.isNetWorkSKin == true -> NetWorkAudioDelegate::class.java
                            topic?.isAudio() == true -> AudioSingleDelegate::class.java
                            else -> AudioDelegate::class.java
                        }
                    }
                    5 -> {
                        // 视频
                        return when {
                            // As with audio, the skin flag alone decides between the branded and
                            // the plain video delegate.
                            topic?.isNetWorkSKin == true -> BrandVideoDelegate::class.java
                            else -> VideoDelegate::class.java
                        }
                    }
                    6 -> VoteDelegate::class.java
                    // Show type 7 splits on isAudio the same way as type 4 but has no network skin
                    // branch.
                    7 -> {
                        return when {
                            topic?.isAudio() == true -> AudioSingleDelegate::class.java
                            else -> AudioAlbumDelegate::class.java
                        }
                    }
                    8 -> VideoAlbumDelegate::class.java
                    9 -> PluginDelegate::class.java
                    // Any entries in subjectBlockArray give SubjectBlockMultipleDelegate, whatever
                    // the cover. An empty or null array with a non-blank cover gives
                    // SubjectBlockSingleDelegate. An empty array with a blank cover gives
                    // ZisDefault.
                    10 -> {
                        return if (topic?.getSubjectBlock()?.subjectBlockArray.isNullOrEmpty())
                            if (topic?.getSubjectBlock()?.subjectBlockCover.isNullOrBlank())
                                ZisDefault::class.java
                            else SubjectBlockSingleDelegate::class.java
                        else SubjectBlockMultipleDelegate::class.java
                    }
                    // Type 11 has no single-cover form; without array entries it falls back to
                    // ZisDefault.
                    11 -> {
                        return if (topic?.getSubjectBlock()?.subjectBlockArray.isNullOrEmpty())
                            ZisDefault::class.java
                        else SubjectBlockMultipleDelegate::class.java
                    }
                    else -> ZisDefault::class.java
                }
            }
        }
    }

    /**
     * Registers every delegate class that getShowType can return except HeaderDelegate, which
     * needs a FragmentManager and is added by addHeader. Only the three video delegates also
     * receive isUploadVideoLog.
     */
    init {
        addItemViewDelegate(ZisDefault(listener, isShowDarkMode))
        addItemViewDelegate(TextDelegate(listener, isShowDarkMode))
        addItemViewDelegate(LiveDelegate(listener, isShowDarkMode))
        addItemViewDelegate(LiveTopicDelegate(listener, isShowDarkMode))
        addItemViewDelegate(SingleImageDelegate(listener, isShowDarkMode))
        addItemViewDelegate(ThreeImageDelegate(listener, isShowDarkMode))
        addItemViewDelegate(BigImageDelegate(listener, isShowDarkMode))
        addItemViewDelegate(AudioDelegate(listener, isShowDarkMode))
        addItemViewDelegate(AudioAlbumDelegate(listener, isShowDarkMode))
        addItemViewDelegate(AudioSingleDelegate(listener, isShowDarkMode))
        addItemViewDelegate(VoteDelegate(listener, isShowDarkMode))
        addItemViewDelegate(PluginDelegate(listener, isShowDarkMode))
        addItemViewDelegate(SubjectBlockMultipleDelegate(listener, isShowDarkMode))
        addItemViewDelegate(SubjectBlockSingleDelegate(listener, isShowDarkMode))
        addItemViewDelegate(BrandDelegate(listener, isShowDarkMode))
        addItemViewDelegate(ContentBrandDelegate(listener, isShowDarkMode))
        addItemViewDelegate(NetWorkAudioDelegate(listener, isShowDarkMode))
        addItemViewDelegate(VideoDelegate(listener, isShowDarkMode, isUploadVideoLog))
        addItemViewDelegate(VideoAlbumDelegate(listener, isShowDarkMode, isUploadVideoLog))
        addItemViewDelegate(BrandVideoDelegate(listener, isShowDarkMode, isUploadVideoLog))


    }


    /**
     * HeaderDelegate takes the fragment manager and header fragment instead of the listener and
     * dark mode flag used by the other delegates.
     */
    fun addHeader(fragmentManager: FragmentManager?, headFragment: Fragment?) {
        addItemViewDelegate(HeaderDelegate(fragmentManager, headFragment))
    }

    /**
     * Null or empty input clears the current list and returns. No notify call is made here, so
     * refreshing the view is left to the caller.
     */
    fun setData(data: List<BrandTopic>?) {
        if (data == null || data.isEmpty()) {
            mDatas?.clear()
            return
        }
        for (index in data.indices) {
            val topic = data[index]
            // Copies the adapter-wide skin flag onto each topic so that getShowType can read it
            // for show types 4 and 5. Changing isNetWorkSKin later does not reach topics that are
            // already stored until setData runs again.
            topic.setNetWorkSKin(isNetWorkSKin)
            // 连续的专题板块，前一条隐藏分割线
            if (topic.getShowType() == 10 && index - 1 >= 0) {
                data[index - 1].isHideLine = data[index - 1].getShowType() == 10
            }
        }
        // The caller's list object is stored as is, and its topics have been changed in place
        // above.
        mDatas = data
    }

    /**
     * Only onClickItem, onClickComment, onClickLike, onClickUser and showMultiSubjectBoard must be
     * implemented; every other callback has an empty default body.
     */
    interface Listener {
        /**
         * 点击列表中的某一item
         */
        fun onClickItem(item: BrandTopic?, position: Int)


        /**
         * 点击专辑的播放
         */
        fun onClickPlayAlbum(item: BrandTopic?) {}

        /**
         * 点击音频的播放
         */
        fun onClickPlayAudio(item: BrandTopic?) {}

        /**
         * 点击音频的播放
         */
        fun onClickPlayAudioList(item: BrandTopic?) {}


        /**
         * 点击视频的播放
         */
        fun onClickPlayVideo(videoAttaches: ArrayList<VideoAttach>?, position: Int) {}

        /**
         * 点击评论
         */
        fun onClickComment(brandTopic: BrandTopic?)

        /**
         * 点击赞
         */
        fun onClickLike(brandTopic: BrandTopic?)


        /**
         * 点击用户
         */
        fun onClickUser(userId: Long)


        /**
         * 更多
         */
        fun onClickMore(item: BrandTopic?) {}

        /**
         * 点击白话音频
         */
        fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {}

        /**
         * 直播日历点击事件
         */
        fun onAdapterClickCalendar(url: String?) {}

        /**
         * 点击专题板块
         */
        fun didClickSubjectBlockMore(topic: BrandTopic?) {}

        /**
         * 跳转到目标地址
         */
        fun onJumpSchema(schema: String?, position: Int) {}

        fun showMultiSubjectBoard(topic: BrandTopic, position: Int)

        fun onChangeItemBackground(itemView: View, topic: BrandTopic?, position: Int) {}

        fun onDataViewMapUpdate(topic: BrandTopic, view: RecyclerView) {}
    }

    /**
     * Returns the topic's business for a valid position, otherwise null.
     */
    override fun getSerializableBusiness(sort: Int, ints: IntArray): Business? {
        // The sort parameter is used as the list index and shadows the sort property. A valid
        // position hands the call on to that topic's own getSerializableBusiness with the same
        // arguments.
        if (ListUtil.exist(mDatas, sort)) {
            return this.mDatas.get(sort)?.getSerializableBusiness(sort, ints)
        }
        return null
    }

    fun getBusinessArray(): ArrayList<IBusiness> {
        val list = arrayListOf<IBusiness>()
        // Builds a new list each call holding every BrandTopic in the current data, so callers can
        // change it without touching the adapter's list.
        datas.filterIsInstance<BrandTopic>().forEach {
            list.add(it)
        }
        return list
    }
}
