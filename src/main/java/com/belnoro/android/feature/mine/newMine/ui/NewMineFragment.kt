/*
 * The standard personal-centre page: a header fragment above five tab fragments, with bar buttons
 * for back, messages, more, and switching to the elder version. initView hands the header, the tab
 * fragments and their titles to MineTabFragment, and onViewCreated wires the buttons. The cache
 * tab gets this page as its listener, so entering or leaving edit mode attaches its bottom bar to
 * this page's root layout or detaches it.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belnoro.android.base.dialog.ElderVersionDialog
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineFragment

/**
 * 个人中心: header plus the tabs 关注/历史/收藏/创作/缓存; newInstance's tab name picks the tab it
 * opens on.
 */
class NewMineFragment : MineTabFragment(), MineCacheFragment.MineCacheListener {

    /**
     * This key must stay equal to the one ElderMineFragment writes, because the two pages switch
     * the same stored flag.
     */
    companion object {
        private const val ELDER_VERSION_FLAG = "ELDER_VERSION_FLAG"

        @JvmStatic
        fun newInstance(tabName: String): NewMineFragment {
            return NewMineFragment().apply {
                // The tab name is kept in the arguments under TAB_NAME, so it survives recreation
                // of the fragment.
                arguments = Bundle().apply { putString(TAB_NAME, tabName) }
            }
        }
    }

    override fun initView() {
        // A pull's header goes back up once the head's refresh is over.
        setHeaderFragment(MineHeaderFragment.newInstance().apply { onRefreshed = { refreshLayout.isRefreshing = false } })
        // Titles pair with the fragments by index.
        setBottomFragmentsAndTitles(
            listOf(
                MineAttentionFragment.newInstance(),
                MineHistoryFragment.newInstance(),
                MineCollectionFragment.newInstance(),
                MineCreationFragment.newInstance(),
                MineCacheFragment.newInstance(this)
            ),
            listOf("关注", "历史", "收藏", "创作", "缓存")
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backImgView.setOnClickListener { popFragment() }
        mailImgView.setOnClickListener { mContext.pushRouter("/mine/toMessageGroup") }
        moreImgView.setOnClickListener { pushFragment(MineMoreFragment.newInstance()) }
        // Switching to the elder version needs the dialog confirmed; the flag is written before
        // this page is replaced by the elder one.
        elderImgView.setOnClickListener {
            val dialog = ElderVersionDialog.newInstance(context)
            dialog.setOnConfirmListener {
                SPUtil.write(ELDER_VERSION_FLAG, true)
                popAndPushFragment(ElderMineFragment.newInstance())
            }
            dialog.show()
        }
    }

    override fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView?) {
        // Without a bar there is nothing to attach or detach.
        if (downLoadVoiceBottomView == null) {
            return
        }
        if (isEditMode) {
            // In edit mode the bar is added full width at the bottom of the root. mView must be a
            // RelativeLayout for the cast below to succeed.
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (mView as RelativeLayout).addView(downLoadVoiceBottomView, layoutParams)
        } else if (downLoadVoiceBottomView.parent is ViewGroup) {
            (downLoadVoiceBottomView.parent as ViewGroup).removeView(downLoadVoiceBottomView)
        }
    }
}
