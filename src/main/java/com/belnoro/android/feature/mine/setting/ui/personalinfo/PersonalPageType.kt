/*
 * Destinations a detail row can open, dispatched in onClickJumpPage.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo

enum class PersonalPageType {
    THIRD_ACCOUNT, MY_FAVORITE, PLAY_HISTORY, SEARCH_HISTORY, PUBLISH_HISTORY, MESSAGE_HISTORY, COLLECT_HISTORY, MY_PROPERTY
}
