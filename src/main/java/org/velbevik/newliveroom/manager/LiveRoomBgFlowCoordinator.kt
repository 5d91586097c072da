/*
 * Decides which live-room background dialog to show when live info updates, and runs the flows for
 * claiming a trial and picking a background. onLiveInfoUpdated is the entry point: it stops for
 * fixed backgrounds, phone presenter rooms, an already open background dialog or a logged-out
 * user, then picks exactly one of the VIP upgrade, trial expired or trial promo dialogs. Dialogs
 * are looked up and dismissed by fragment tag in the fragment's childFragmentManager. The only
 * in-memory state is claimingTrialInProgress, which guards the asynchronous applyBgTry call, while
 * LiveRoomBgPreference flags limit the upgrade and expired dialogs to once.
 */
package org.velbevik.newliveroom.manager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

import org.velbevik.R
import org.velbevik.newliveroom.ui.BaseLiveRoomFragment
import org.velbevik.newliveroom.ui.LiveRoomType
import org.velbevik.newliveroom.ui.trackClick
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgTrialExpiredDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgTrialPromoDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgVipUpgradeDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomChangeSkinDialogFragment

/**
 * 直播间背景弹窗流程协调器。
 * 不依赖任何 View 绘制，专注于处理用户的 VIP 升级、试用领取、背景选择等决策过程。
 */
class LiveRoomBgFlowCoordinator(
    private val bgManager: LiveRoomBgManager,
) {
    /**
     * Set while applyBgTry is pending so repeated taps or info updates neither send a second claim
     * nor reopen the promo; cleared in both callbacks and by resetFlowState.
     */
    private var claimingTrialInProgress: Boolean = false

    /**
     * Clears only the claim guard; preference flags and any open dialogs are left untouched.
     */
    fun resetFlowState() {
        claimingTrialInProgress = false
    }

    fun onLiveInfoUpdated(fragment: BaseLiveRoomFragment) {
        // 1. 如果拥有固定背景，关闭背景相关弹窗并结束流程
        if (fragment.hasFixedLiveroomBg()) {
            // Dismissing a missing tag does nothing; the picker dialog is not in this set and
            // stays open.
            dismissDialog(fragment.childFragmentManager, "LiveRoomBgTrialPromoDialogFragment")
            dismissDialog(fragment.childFragmentManager, "LiveRoomBgVipUpgradeDialogFragment")
            dismissDialog(fragment.childFragmentManager, "LiveRoomBgTrialExpiredDialogFragment")
            return
        }
        // 2. 如果是手机主播直播间，重置流程状态并返回
        if (fragment.liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
            // Only the claim guard is reset here; no dialogs are dismissed for this room type.
            resetFlowState()
            return
        }
        // 3. 判断是否已经有弹窗在显示，如果有阻塞型弹窗，则不进行后续调度
        if (hasBlockingBgDialog(fragment.childFragmentManager)) {
            return
        }
        // 4. 未登录状态下，不展示背景引流、试用过期等关联弹窗
        if (!UserCenter.getInstance().isLogin) {
            return
        }
        // 5. 按照优先级触发相关弹窗：VIP用户 -> 试用过期 -> 尚未领取试用
        if (bgManager.isUserVip()) {
            showVipUpgradeIfNeeded(fragment)
        } else if (bgManager.isTrialExpired()) {
            handleTrialExpired(fragment)
        } else if (!bgManager.hasClaimedTrial()) {
            showTrialPromoIfNeeded(fragment)
        }
    }

    private fun handleTrialExpired(fragment: BaseLiveRoomFragment) {
        // The flag is set right after scheduling, even if showTrialExpiredDialog returned early,
        // so the dialog appears once per preference state.
        if (!LiveRoomBgPreference.isTrialExpiredShown()) {
            showTrialExpiredDialog(fragment)
            LiveRoomBgPreference.markTrialExpiredShown()
        }
        // Runs on every update in the expired state, whether or not the dialog was shown.
        fragment.applyEffectiveRoomBg()
    }

    fun onVipPurchaseMaybeSuccess(fragment: BaseLiveRoomFragment) {
        // Reads VIP rights from UserCenter, not bgManager; if the purchase has not granted VIP
        // yet, nothing happens and the expired dialog stays.
        if (UserCenter.getInstance().isLogin && UserCenter.getInstance().user.isVipRight) {
            dismissDialog(fragment.childFragmentManager, "LiveRoomBgTrialExpiredDialogFragment")
            fragment.mViewModel.reloadLiveInfo()
        }
    }

    fun openBgPicker(fragment: BaseLiveRoomFragment, mode: Int) {
        // The fixed-background check comes before login, so logged-out users still get the fixed
        // toast; a false checkLogin ends the call.
        if (fragment.hasFixedLiveroomBg()) {
            ToastUtil.showToast(fragment.mContext, fragment.getString(R.string.live_room_bg_fixed))
            return
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        // mode is passed to the picker unchanged: 0 from the VIP upgrade dialog, 1 after a
        // successful trial claim.
        LiveRoomChangeSkinDialogFragment.newInstance(
            mode,
            bgManager.getEffectiveBgId(),
            bgManager,
            object : LiveRoomChangeSkinDialogFragment.OnBgPickerListener {
                override fun onBgConfirmed(bgId: String, onComplete: (Boolean) -> Unit) {
                    // onComplete goes to the fragment, which reports the selection result back to
                    // the picker.
                    fragment.selectRoomBg(bgId, onComplete)
                }

                override fun onOpenVip() {
                    fragment.openVipPurchasePage()
                }

                override fun onBgSkinSeen() {
                    updateBgRedDots(fragment)
                }
            },
        ).showAllowingStateLoss(fragment.childFragmentManager, "LiveRoomChangeSkinDialogFragment")
    }

    fun updateBgRedDots(fragment: BaseLiveRoomFragment) {
        // The dot shows only when there is no fixed background and the manager reports changed
        // skins.
        fragment.updateBgSkinRedDot(!fragment.hasFixedLiveroomBg() && bgManager.hasBgSkinChanged())
    }

    private fun showTrialPromoIfNeeded(fragment: BaseLiveRoomFragment) {
        // A pending claim keeps the promo from reopening between the tap and the server response.
        if (claimingTrialInProgress || isDialogShowing(
                fragment.childFragmentManager,
                "LiveRoomBgTrialPromoDialogFragment",
            )
        ) {
            return
        }
        LiveRoomBgTrialPromoDialogFragment.newInstance(
            object : LiveRoomBgTrialPromoDialogFragment.Listener {
                override fun onClaim() {
                    fragment.trackClick(
                        hashMapOf(
                            "location" to "直播间页-背景升级福利 ",
                            "btn_name" to "立即领取体验",
                        ),
                    )
                    onTrialPromoClaimClick(fragment)
                }
            },
        ).showAllowingStateLoss(
            fragment.childFragmentManager,
            "LiveRoomBgTrialPromoDialogFragment",
        )
    }

    private fun showVipUpgradeIfNeeded(fragment: BaseLiveRoomFragment) {
        if (LiveRoomBgPreference.isVipUpgradeShown() || isDialogShowing(
                fragment.childFragmentManager,
                "LiveRoomBgVipUpgradeDialogFragment",
            )
        ) {
            return
        }
        // Marked before showing, so the upgrade dialog is offered at most once per preference
        // state even if it is dismissed without a tap.
        LiveRoomBgPreference.markVipUpgradeShown()
        LiveRoomBgVipUpgradeDialogFragment.newInstance(
            object : LiveRoomBgVipUpgradeDialogFragment.Listener {
                override fun onExperience() {
                    openBgPicker(fragment, 0)
                }
            },
        ).showAllowingStateLoss(
            fragment.childFragmentManager,
            "LiveRoomBgVipUpgradeDialogFragment",
        )
    }

    private fun showTrialExpiredDialog(fragment: BaseLiveRoomFragment) {
        if (isDialogShowing(fragment.childFragmentManager, "LiveRoomBgTrialExpiredDialogFragment")) {
            return
        }
        LiveRoomBgTrialExpiredDialogFragment.newInstance(
            object : LiveRoomBgTrialExpiredDialogFragment.Listener {
                override fun onOpenVip() {
                    fragment.trackClick(
                        hashMapOf(
                            "location" to "背景体验结束 ",
                            "btn_name" to "立即开通VIP",
                        ),
                    )
                    // Called before leaving for the purchase page.
                    fragment.markJumpVipBuy()
                    fragment.openVipPurchasePage()
                }
            },
        ).showAllowingStateLoss(
            fragment.childFragmentManager,
            "LiveRoomBgTrialExpiredDialogFragment",
        )
    }

    private fun onTrialPromoClaimClick(fragment: BaseLiveRoomFragment) {
        // Either a pending request or an already claimed trial makes the tap a no-op.
        if (claimingTrialInProgress || bgManager.hasClaimedTrial()) {
            return
        }
        claimingTrialInProgress = true
        bgManager.applyBgTry(object : AjCallback<Any?>() {
            override fun onResponse(t: Any?) {
                super.onResponse(t)
                // Cleared first in both callbacks so the guard cannot stay stuck and block later
                // claims.
                claimingTrialInProgress = false
                // The promo is dismissed only on success; after an error it stays open for another
                // tap.
                dismissDialog(fragment.childFragmentManager, "LiveRoomBgTrialPromoDialogFragment")
                openBgPicker(fragment, 1)
                // Reloads live info so the claimed-trial state is fetched again.
                fragment.mViewModel.reloadLiveInfo()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                claimingTrialInProgress = false
                // Falls back to the fixed failure text when msg is null or empty.
                ToastUtil.showToast(
                    fragment.mContext,
                    if (msg.isNullOrEmpty()) "领取失败" else msg,
                )
            }
        })
    }

    private fun hasBlockingBgDialog(fm: FragmentManager): Boolean {
        return BLOCKING_DIALOG_TAGS.any { isDialogShowing(fm, it) }
    }

    /**
     * Any fragment under the tag counts as showing, regardless of whether its dialog is visible.
     */
    private fun isDialogShowing(fm: FragmentManager, tag: String): Boolean =
        fm.findFragmentByTag(tag) != null

    private fun dismissDialog(fm: FragmentManager, tag: String) {
        (fm.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    companion object {
        /**
         * These tags must match the ones used when showing each dialog; a dialog shown under
         * another tag would not block scheduling.
         */
        private val BLOCKING_DIALOG_TAGS = listOf(
            "LiveRoomBgTrialPromoDialogFragment",
            "LiveRoomBgVipUpgradeDialogFragment",
            "LiveRoomBgTrialExpiredDialogFragment",
            "LiveRoomChangeSkinDialogFragment",
        )
    }
}
