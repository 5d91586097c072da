/*
 * Holds one radio assistant chat message and is Serializable, so AssistantStorageUtils.save
 * accepts it; chat_type holds a RadioAssistantChatType constant and defaults to None.
 */
package org.velbevik.main.ui.radioAssistant.bean

import java.io.Serializable

data class RadioAssistantChatBean(
    var isCustomerService: Boolean = false,
    var chat_type: Int = RadioAssistantChatType.RadioAssistantChatTypeNone,
    var isLoading: Boolean = false,
    var isResend: Boolean = false,
    var message: String = "",
    var chat_id: String = "",
    var input_type: String = "",
    var keyword: String = "",
    var slotValue: String = "",
    var orginIintent:String = "",
    var list: ArrayList<RadioAssistantResultBean>? = null,
    var finish: Boolean = false,
) : Serializable
