/*
 * Shows the inner items of a grouped assistant message, using a separate set of sub-delegates, one
 * per result kind. Each sub-delegate gets the shared listener and the parentPosition of the
 * enclosing chat row. An isInConversation flag is computed once at construction, true when any
 * item has chat_type 2 or 3, and is passed to the album, post, single audio and hot radio
 * delegates. The companion's getDelegateClass maps a RadioAssistantResultBean's chat_type to its
 * sub-delegate class and never returns null.
 */
package org.velbevik.main.ui.radioAssistant.adapter

import android.content.Context
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubAudioAlbumDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubHomePageDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubHotRadioDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubPostDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubProgramDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubSingAudioDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubSpecialDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.AssistantSubVideoDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate.ZisDefault
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

/**
 * parentPosition is not used by the adapter itself; it is only forwarded to the sub-delegates
 * along with the listener.
 */
class RadioAssistantSubAdapter(context: Context?,
                               datas: MutableList<RadioAssistantResultBean>?,
                               parentPosition: Int,
                               listener: RadioAssistantInterface) :
    MultiItemTypeAdapter<RadioAssistantResultBean>(context, datas) {
    init {
        // Evaluated once from the list given to the constructor, so items added to datas later do
        // not change it. A null list gives null before the comparison with true, and that null
        // counts as false.
        val isInConversation = datas?.any {//是否会话
            it?.chat_type == 2 || it?.chat_type == 3
        } == true
        addItemViewDelegate(AssistantSubAudioAlbumDelegate(listener, isInConversation, parentPosition))
        addItemViewDelegate(AssistantSubHomePageDelegate(listener, parentPosition))
        addItemViewDelegate(AssistantSubPostDelegate(listener, isInConversation, parentPosition))
        addItemViewDelegate(AssistantSubProgramDelegate(listener, parentPosition))
        addItemViewDelegate(AssistantSubSingAudioDelegate(listener, isInConversation, parentPosition))
        addItemViewDelegate(AssistantSubVideoDelegate(listener, parentPosition))
        addItemViewDelegate(AssistantSubSpecialDelegate(listener, parentPosition))
        addItemViewDelegate(AssistantSubHotRadioDelegate(listener, isInConversation, parentPosition))
        // Registered last so that it catches items no other sub-delegate accepts.
        addItemViewDelegate(ZisDefault())
    }

    companion object {
            /**
             * Codes 2 to 7, 11 and 12 match the outer adapter's mapping, but 0, 1 and 10 have no
             * sub-delegate here and map to ZisDefault, like null beans. This ZisDefault is the
             * subDelegate package's class, not the outer adapter's.
             */
            fun getDelegateClass(bean: RadioAssistantResultBean?) : Class<*> {
                if (bean == null) return ZisDefault::class.java
                return when (bean.chat_type) {
                    2 -> AssistantSubProgramDelegate::class.java;
                    3 -> AssistantSubHomePageDelegate::class.java;
                    4 -> AssistantSubPostDelegate::class.java;
                    5 -> AssistantSubAudioAlbumDelegate::class.java;
                    6 -> AssistantSubSingAudioDelegate::class.java;
                    7 -> AssistantSubVideoDelegate::class.java;
                    11->AssistantSubSpecialDelegate::class.java;
                    12-> AssistantSubHotRadioDelegate::class.java
                    else -> ZisDefault::class.java;
                }
            }
        }

}
