/*
 * Shows the radio assistant chat list by registering one item delegate per message kind on a
 * MultiItemTypeAdapter, passing the shared RadioAssistantInterface listener to every delegate
 * except AssistantServiceTextDelegate and ZisDefault. The companion's getDelegateClass maps a
 * RadioAssistantChatBean to a delegate class by chat_type. Type 8 is text split by sender. Type 9
 * is a group, drawn as its single inner item or as one multiple-item block. Every other code goes
 * through getDelegateFromChatType.
 */
package org.velbevik.main.ui.radioAssistant.adapter

import android.content.Context
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantAudioAlbumDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantExampleDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantFAQDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantHomePageDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantHotRadioDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantMultipleDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantPostDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantProgramDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantServiceTextDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantSingAudioDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantSpecialDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantTelPhoneDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantUserTextDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.AssistantVideoDelegate
import org.velbevik.main.ui.radioAssistant.adapter.delegate.ZisDefault
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

/**
 * MultiItemTypeAdapter picks the first registered delegate that accepts an item, so ZisDefault,
 * which getDelegateClass returns for null beans and unknown codes, is registered last.
 */
class RadioAssistantAdapter(context: Context?, datas: MutableList<RadioAssistantChatBean>?, listener: RadioAssistantInterface) : MultiItemTypeAdapter<RadioAssistantChatBean>(context, datas) {
    init {
        addItemViewDelegate(AssistantAudioAlbumDelegate(listener))
        addItemViewDelegate(AssistantExampleDelegate(listener))
        addItemViewDelegate(AssistantFAQDelegate(listener))
        addItemViewDelegate(AssistantHomePageDelegate(listener))
        addItemViewDelegate(AssistantMultipleDelegate(listener))
        addItemViewDelegate(AssistantPostDelegate(listener))
        addItemViewDelegate(AssistantProgramDelegate(listener))
        addItemViewDelegate(AssistantServiceTextDelegate())
        addItemViewDelegate(AssistantSingAudioDelegate(listener))
        addItemViewDelegate(AssistantTelPhoneDelegate(listener))
        addItemViewDelegate(AssistantUserTextDelegate(listener))
        addItemViewDelegate(AssistantVideoDelegate(listener))
        addItemViewDelegate(AssistantSpecialDelegate(listener))
        addItemViewDelegate(AssistantHotRadioDelegate(listener))
        addItemViewDelegate(ZisDefault())
    }

    companion object {
        /**
         * Example: chat_type 9 with a one-item list whose item has chat_type 5 gives
         * AssistantAudioAlbumDelegate, while the same bean with three items gives
         * AssistantMultipleDelegate. The result is null only for a type-9 bean whose list has
         * exactly one element and that element is null.
         */
        fun getDelegateClass(bean: RadioAssistantChatBean?) : Class<*>? {
            if (bean == null) return ZisDefault::class.java
            when (bean.chat_type) {
                8 -> {
                    // Chat type 8 is the only code split by sender: isCustomerService picks the
                    // service text delegate, otherwise the user text delegate.
                    return if (bean.isCustomerService) {
                        AssistantServiceTextDelegate::class.java
                    } else {
                        AssistantUserTextDelegate::class.java
                    }
                }

                9 -> {
                    // A null list makes this false, so a type-9 bean with no list, or with an
                    // empty list, maps to AssistantMultipleDelegate.
                    val isSingle = bean.list?.size == 1
                    if (isSingle) {
                        bean.list?.get(0)?.let {
                            // The single inner item's own chat_type decides; an inner 8 or 9 ends
                            // at ZisDefault because getDelegateFromChatType has no case for them.
                            return getDelegateFromChatType(it.chat_type)
                        } ?: run {
                            return null
                        }
                    } else {
                        return AssistantMultipleDelegate::class.java
                    }
                }
                else -> return getDelegateFromChatType(bean.chat_type)
            }
        }

        /**
         * Covers codes 0 to 7, 10, 11 and 12; 8 and 9 are resolved by getDelegateClass before
         * reaching here, and any other value, such as 13 or -1, gives ZisDefault.
         */
        private fun getDelegateFromChatType(chatTpe: Int): Class<*> {
            return when(chatTpe){
                0 -> AssistantFAQDelegate::class.java;
                1 -> AssistantTelPhoneDelegate::class.java;
                2 -> AssistantProgramDelegate::class.java;
                3 -> AssistantHomePageDelegate::class.java;
                4 -> AssistantPostDelegate::class.java;
                5 -> AssistantAudioAlbumDelegate::class.java;
                6 -> AssistantSingAudioDelegate::class.java;
                7 -> AssistantVideoDelegate::class.java;
                10 -> AssistantExampleDelegate::class.java;
                11->AssistantSpecialDelegate::class.java;
                12->AssistantHotRadioDelegate::class.java;
                else -> ZisDefault::class.java;
            }
        }
    }

}
