/*
 * Builds a RecyclerView adapter that shows several kinds of BrandTopic rows. The constructor
 * registers seven row delegates, and all of them share one ChoicenessListener. setData appends
 * topics to the inherited mDatas list. The companion's getShowType maps a topic to one of those
 * delegate classes by checking its flags in a fixed order.
 */
package org.velbevik.brand.ui.adapter

import android.content.Context
import com.belnoro.android.base.bean.BrandTopic
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import java.util.ArrayList
import java.util.HashMap
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ChoicenessItemDelegateAudio
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ChoicenessItemDelegateAudioAlbum
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ChoicenessItemDelegateBrand
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ChoicenessItemDelegateSpecial
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ChoicenessItemDelegateVideo
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ChoicenessItemDelegateVideoAlbum
import org.velbevik.brand.ui.adapter.delegate.Choiceness.ZisDefault

class ChoicenessListAdapter(context: Context?, listener: ChoicenessListener?) : MultiItemTypeAdapter<BrandTopic>(context, ArrayList()) {
    /**
     * Adds to the existing rows instead of replacing them and ignores null or empty input; nothing
     * is refreshed here, so the caller must notify the adapter afterwards.
     */
    fun setData(data: List<BrandTopic?>?) {
        if (data == null || data.isEmpty()) {
            return
        }
        mDatas.addAll(data)
    }

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface ChoicenessListener {
        fun onClickItem(item: BrandTopic?, position: Int, hashMap: HashMap<String, Any?>) {}
        fun onClickPlayAudio(item: BrandTopic?, position: Int, hashMap: HashMap<String, Any?>) {}
        fun onClickPlayAlbum(item: BrandTopic?, position: Int, hashMap: HashMap<String, Any?>) {}
        fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {}
    }

    init {
        // Each delegate gets the same listener, which may be null, and they are registered in this
        // fixed order.
        addItemViewDelegate(ZisDefault(listener))
        addItemViewDelegate(ChoicenessItemDelegateBrand(listener))
        addItemViewDelegate(ChoicenessItemDelegateAudio(listener))
        addItemViewDelegate(ChoicenessItemDelegateAudioAlbum(listener))
        addItemViewDelegate(ChoicenessItemDelegateVideoAlbum(listener))
        addItemViewDelegate(ChoicenessItemDelegateVideo(listener))
        addItemViewDelegate(ChoicenessItemDelegateSpecial(listener))
    }

    companion object {
        @JvmStatic
        fun getShowType(topic: BrandTopic?): Class<*> {
            // A null topic gets style -1, which matches no numbered branch below, so it ends at
            // ZisDefault.
            val style = if (topic != null) topic.showType else -1
            // Branches are tried top to bottom, so a content brand wins over any showType. For
            // example, a non-brand topic with showType 4 and topicType 7 gets the audio delegate,
            // while showType 2 without isPlugin falls through to ZisDefault.
            return if (topic != null && topic.isContentBrand) {
                ChoicenessItemDelegateBrand::class.java
            } else if (style == 2 && topic?.isPlugin == true) {
                ChoicenessItemDelegateSpecial::class.java
            } else if (style == 4 && (topic != null && topic.topicType == 8 || topic != null && topic.topicType == 7)) {
                ChoicenessItemDelegateAudio::class.java
            } else if (style == 7 && topic != null && topic.topicType == 10) {
                ChoicenessItemDelegateAudioAlbum::class.java
            } else if (style == 5) {
                ChoicenessItemDelegateVideo::class.java
            } else if (style == 8) {
                ChoicenessItemDelegateVideoAlbum::class.java
            } else {
                ZisDefault::class.java
            }
        }
    }
}
