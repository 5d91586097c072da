/*
 * Callback contract that download list pages use to tell their host about edit-mode changes and
 * updated download data.
 */
package com.belnoro.android.feature.mine.download.ui

import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView

interface MyDownloadListener {

    /**
     * 状态由只读变为编辑或由编辑变为只读
     *
     * @param isEditMode false只读状态，否则编辑状态
     */
    fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView)

    /**
     * 下载信息已更新
     */
    fun onDownloadUpdate()

}
