/*
 * Int codes for the chat_type field of RadioAssistantChatBean. None is -1 and the named kinds run
 * from 0 to 12 in steps of one, so a new kind should take the next unused number.
 */
package org.velbevik.main.ui.radioAssistant.bean

object RadioAssistantChatType {
    /**
     * -1 is the default chat_type of a new RadioAssistantChatBean, which marks a message with no
     * kind set.
     */
    const val RadioAssistantChatTypeNone: Int = -1
    const val RadioAssistantChatTypeFAQ: Int = 0
    const val RadioAssistantChatTypeTelPhone: Int = 1
    const val RadioAssistantChatTypeProgram: Int = 2
    const val RadioAssistantChatTypeHomePage: Int = 3
    const val RadioAssistantChatTypePost: Int = 4
    const val RadioAssistantChatTypeAudioAlbum: Int = 5
    const val RadioAssistantChatTypeSingleAudio: Int = 6
    const val RadioAssistantChatTypeVideo: Int = 7
    const val RadioAssistantChatTypeText: Int = 8
    const val RadioAssistantChatTypeResult: Int = 9
    const val RadioAssistantChatTypeExample: Int = 10
    const val RadioAssistantChatTypeSpecial: Int = 11
    const val RadioAssistantChatTypeHotRadio: Int = 12
}
