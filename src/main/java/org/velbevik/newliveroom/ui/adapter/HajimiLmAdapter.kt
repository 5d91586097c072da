/*
 * Binds a list of PresenterGuestBean items into a RecyclerView, with one ItemViewDelegate for
 * presenter items and one for guest items, picked by isPresenter. setData replaces the whole list
 * and redraws every row. Each delegate's convert sizes the cell from getSize, fills in the name,
 * portrait, voice icon and badges, and passes taps to the AdapterHajimiLmListener. Speaking rings
 * run on two infinite ValueAnimators stored in the ring views' tags. startAni reuses them when
 * both are running, stopAni ends them, and RingAttachListener pauses and resumes them as the views
 * leave and rejoin the window.
 */
package org.velbevik.newliveroom.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.animation.ValueAnimator
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.Presenter
import com.belnoro.android.base.bean.PresenterGuestBean
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale
import org.velbevik.R

/**
 * The adapter starts with an empty list, so rows appear only after setData is called. A null item
 * matches neither delegate, because both isForViewType checks need a non-null item.
 */
class HajimiLmAdapter(context: Context, listener: AdapterHajimiLmListener?) : MultiItemTypeAdapter<PresenterGuestBean>(context, ArrayList()) {
    init {
        addItemViewDelegate(PresenterDelegate(listener))
        addItemViewDelegate(GuestDelegate(listener))
    }

    /**
     * Clears mDatas before copying, so the adapter never keeps a reference to the caller's list.
     * notifyDataSetChanged rebinds every visible row, which also restarts or stops their ring
     * animations.
     */
    fun setData(arrayList: ArrayList<PresenterGuestBean>) {
        mDatas.clear()
        mDatas.addAll(arrayList)
        notifyDataSetChanged()
    }

    /**
     * Receives row taps; either argument can be null when the bean has no presenter or guest.
     */
    interface AdapterHajimiLmListener {
        fun onClickPresenter(presenter: Presenter?)
        fun onClickGuest(guest: Guest?)
    }

    /**
     * A single instance serves every presenter row, so the view fields below point to the most
     * recently bound row's views.
     */
    class PresenterDelegate(private val listener: AdapterHajimiLmListener?) : ItemViewDelegate<PresenterGuestBean> {
        /**
         * Reassigned at the start of each convert, so setMute, setConnected and setSpeakingStatus
         * act on the row being bound.
         */
        var rlHeader: RelativeLayout? = null
        var aivPor: AImageView? = null
        var ivLoading: ImageView? = null
        var ivVoice: ImageView? = null
        var tvName: TextView? = null
        var presenter: Presenter? = null
        @SuppressLint("ResourceType")
        override fun convert(holder: ViewHolder, t: PresenterGuestBean?, position: Int) {
            // Cell width is set again on every bind because recycled holders can move between
            // lists of different sizes: a size of 1 gives the x_120_00 width, and any other size
            // gives x_88_00.
            holder.convertView.layoutParams.width = if (t?.getSize() == 1) holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_120_00) else holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_88_00)
            presenter = t?.getPresenter()

            holder.convertView.setOnClickListener(View.OnClickListener { v ->
                listener?.onClickPresenter(presenter)
                ClickTracker.trackViewOnClick(v)
            })
            // The negative bottom margin applied next pushes the voice icon down by x_1_33 past
            // its anchor, so it overlaps the portrait's lower edge.
            ivVoice = holder.getView(R.id.iv_voice)
            (ivVoice?.layoutParams as RelativeLayout.LayoutParams).bottomMargin = -holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_1_33)
            tvName = holder.getView(R.id.tv_username)
            tvName?.applyHajimiNameShadow()
            rlHeader = holder.getView(R.id.rl_header_container)
            aivPor = holder.getView(R.id.aiv_presenter_portrait)
            ivLoading = holder.getView(R.id.iv_loading)

            val circle1: ImageView = holder.getView(R.id.circle1)
            val circle2: ImageView = holder.getView(R.id.circle2)

            // The portrait container stays square: more than 2 items gives x_50_00 on each side,
            // and 1 or 2 items give x_64_00.
            var w = if (t!!.getSize() > 2) holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_50_00) else holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_64_00)
            rlHeader?.layoutParams?.width = w
            rlHeader?.layoutParams?.height = w

            // setMute always starts the rings, and setSpeakingStatus further down decides whether
            // they keep running, so this order leaves the rings showing only for an unmuted
            // speaker.
            setMute(presenter?.isMute ?: false, circle1, circle2)
            // Connection is read as a string and only "1" counts as connected; any other value,
            // including null, shows the spinner.
            setConnected(StringUtils.getStringData(presenter?.isConnect()) == "1")
            tvName?.text = presenter?.name
            aivPor?.setImageUrl(presenter?.imgPath, object : OnResponse<ImageInfo?>() {
                override fun onFailure() {
                    super.onFailure()
                    aivPor?.setActualImageResource(R.mipmap.pic_default_face_circle)
                }
            })
            // 主播开始说话，出特效
            presenter?.let {
                setSpeakingStatus(it.isSpeaking, circle1, circle2)
            }
        }

        /**
         * Rings run only while the presenter is speaking and isMute is exactly false; a null
         * presenter also makes the comparison false and stops them.
         */
        private fun setSpeakingStatus(isSpeaking: Boolean, circle1: ImageView?, circle2: ImageView?) {
            if (isSpeaking && presenter?.isMute == false) {
                startAni(circle1, circle2)
            } else {
                stopAni(circle1, circle2)
            }

        }

        override fun getItemViewLayoutId() = R.layout.item_phone_presenter_header
        /**
         * Presenter rows are the non-null items whose isPresenter is true; GuestDelegate takes the
         * rest.
         */
        override fun isForViewType(item: PresenterGuestBean?, position: Int) = item != null && item.isPresenter()

        /**
         * Swaps the voice icon between the silent and speaking images, then starts the rings.
         */
        private fun setMute(isMute: Boolean, circle1: ImageView?, circle2: ImageView?) {
            if (isMute) {
                ivVoice?.setImageResource(R.mipmap.ic_live_room_presenter_header_slience)
            } else {
                ivVoice?.setImageResource(R.mipmap.ic_live_room_presenter_header_speak)
            }

            startAni(circle1, circle2)
        }

        private fun startAni(circle1: ImageView?, circle2: ImageView?) {
            // 已经开始播放动画则不重复创建
            val circle1Animator = circle1?.tag as? ValueAnimator
            val circle2Animator = circle2?.tag as? ValueAnimator
            // Returns early only when both tagged animators are running; otherwise new animators
            // are created and replace the tags.
            if (circle1Animator?.isRunning == true && circle2Animator?.isRunning == true) return

            circle1?.visibility = View.VISIBLE
            circle2?.visibility = View.VISIBLE
            // With ofFloat(0.4, 1, 0.4) over 1200 ms, circle1's alpha climbs to 1 by 600 ms and
            // falls back to 0.4 by 1200 ms, so it loops without a visible jump.
            val alphaAnimator1 = ValueAnimator.ofFloat(0.4f, 1f, 0.4f)?.apply {
                duration = 1200
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    circle1?.alpha = value
                }
            }

            // circle2 grows from scale 1.00 to 1.10 each cycle while its alpha rises and then
            // falls.
            val scaleAnimator = ValueAnimator.ofFloat(100f, 110f)?.apply {
                duration = 1200
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    // The alpha peaks at the midpoint. For example, 102.5 gives (2.5 / 5) * 0.4 =
                    // 0.2, 105 gives 0.4, and 110 gives 0.4 - 0.4 = 0, so the ring fades out at
                    // full size just before the scale resets to 1.00.
                    val alpha: Float = if (value <= 105) {
                        (value - 100) / 5 * 0.4f
                    } else {
                        0.4f - ((value - 105) / 5 * 0.4f)
                    }
                    circle2?.scaleX = value / 100
                    circle2?.scaleY = value / 100
                    circle2?.alpha = alpha
                }
            }
            // The listener is bound before the animators are tagged, and it reads the tag only
            // when an attach or detach event arrives.
            bindRingToWindow(circle1)
            bindRingToWindow(circle2)
            // Tags keep the animators with the views, so a later bind of the same recycled holder
            // can find them and check or end them.
            circle1?.tag = alphaAnimator1
            circle2?.tag = scaleAnimator

            alphaAnimator1?.start()
            scaleAnimator?.start()
        }

        /**
         * INVISIBLE keeps the rings' layout space, so the portrait does not shift when speaking
         * stops.
         */
        private fun stopAni(circle1: ImageView?, circle2: ImageView?) {
            circle1?.visibility = View.INVISIBLE
            circle2?.visibility = View.INVISIBLE
            val circle1Animator = circle1?.tag as? ValueAnimator
            val circle2Animator = circle2?.tag as? ValueAnimator
            // end() jumps each animator to its final value and stops it; the views are already
            // hidden, so that final frame is not seen.
            if (circle1Animator?.isRunning == true) {
                circle1Animator?.end()
            }
            if (circle2Animator?.isRunning == true) {
                circle2Animator?.end()
            }
        }

        /**
         * Connected shows the voice icon and removes the spinner; disconnected does the reverse
         * and restarts the spin.
         */
        private fun setConnected(isConnected: Boolean) {
            if (isConnected) {
                ivVoice?.visibility = View.VISIBLE
                // Cancels any spin left from an earlier bind of this recycled view.
                ivLoading?.animation?.cancel()
                ivLoading?.visibility = View.GONE
            } else {
                ivLoading?.visibility = View.VISIBLE
                ivLoading?.animation?.cancel()
                // A full turn around the view's center every 500 ms. ValueAnimator.INFINITE and
                // RESTART have the same values as Animation's constants, so the rotation repeats
                // from 0 indefinitely.
                val ra = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                ra.duration = 500
                ra.interpolator = LinearInterpolator()
                ra.repeatCount = ValueAnimator.INFINITE
                ra.repeatMode = ValueAnimator.RESTART
                ivLoading?.startAnimation(ra)
                ivVoice?.visibility = View.GONE
            }
        }
    }


    /**
     * Like PresenterDelegate, a single instance binds every guest row, so the view fields hold the
     * last bound row.
     */
    class GuestDelegate(private val listener: AdapterHajimiLmListener?) : ItemViewDelegate<PresenterGuestBean> {
        private var ivVoice: ImageView? = null
        private var tvName: TextView? = null
        private var aivLevel: AImageView? = null
        private var aivVip: AImageView? = null
        private var aivMedal: AImageView? = null
        private var tvWarnCount: TextView? = null
        var rlHeader: RelativeLayout? = null

        var aivPor: AImageView? = null

        @SuppressLint("ResourceType")
        override fun convert(holder: ViewHolder, t: PresenterGuestBean?, position: Int) {
            // Same width rule as presenter cells: size 1 gives x_120_00, and any other size gives
            // x_88_00.
            holder.convertView.layoutParams.width = if (t?.getSize() == 1) holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_120_00) else holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_88_00)

            val guest = t?.getGuest()
            tvWarnCount = holder.getView(R.id.tv_warn_count)

            // The warning label appears only when the bean asks for it and the guest has at least
            // one warning; in every other case it is GONE, so a recycled row never keeps an old
            // count.
            if (t != null && t.isShowWarn()) {
                val warnCount = guest!!.warnCount
                if (warnCount > 0) {
                    tvWarnCount?.visibility = View.VISIBLE
                    tvWarnCount?.text = String.format(Locale.CHINA, "警告%d次", guest.warnCount)
                } else {
                    tvWarnCount?.visibility = View.GONE
                }
            } else {
                tvWarnCount?.visibility = View.GONE
            }

            LogUtils.e("tvWarnCount = " + guest)


            // The lambda captures this bind's t, so a tap reports the guest of the row that was
            // tapped.
            holder.convertView.setOnClickListener(View.OnClickListener { v ->
                listener?.onClickGuest(t?.getGuest())
                ClickTracker.trackViewOnClick(v)
            })
            rlHeader = holder.getView(R.id.rl_header_container)
            // Square portrait container: x_50_00 when there are more than 2 items, otherwise
            // x_64_00.
            val w = if (t!!.getSize() > 2) holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_50_00) else holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_64_00)
            rlHeader?.layoutParams?.width = w
            rlHeader?.layoutParams?.height = w

            aivPor = holder.getView(R.id.aiv_viewer_portrait)
            ivVoice = holder.getView(R.id.iv_viewer_voice)
            (ivVoice?.layoutParams as RelativeLayout.LayoutParams).bottomMargin = -holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_1_33)
            tvName = holder.getView(R.id.tv_username)
            tvName?.applyHajimiNameShadow()  // 使用扩展函数统一设置阴影

            aivLevel = holder.getView<AImageView>(R.id.aiv_level)
            aivVip = holder.getView<AImageView>(R.id.aiv_vip)
            aivMedal = holder.getView<AImageView>(R.id.aiv_medal)

            val circle1: ImageView = holder.getView(R.id.circle1)
            val circle2: ImageView = holder.getView(R.id.circle2)

            tvName?.text = guest?.nickname
            val guestPor = aivPor
            // guestPor holds this row's view, so a late load failure still sets the fallback image
            // on the right portrait even if aivPor has since been reassigned to another row.
            guestPor?.setImageUrl(guest?.imgPath, object : OnResponse<ImageInfo?>() {
                override fun onFailure() {
                    super.onFailure()
                    guestPor?.setActualImageResource(R.mipmap.pic_default_face_circle)
                }
            })

            aivLevel?.setImageUrl(guest?.rankPath)
            // The VIP badge is hidden whenever viprightsImg is empty according to
            // StringUtils.isEmptyData, and no image request is made in that case.
            if (StringUtils.isEmptyData(guest?.viprightsImg)) {
                aivVip?.visibility = View.GONE
            } else {
                aivVip?.visibility = View.VISIBLE
                aivVip?.setImageUrl(guest?.viprightsImg)
            }

            // Only the first medal is shown, and only when the size is below 2; wider lists hide
            // medals to save space.
            if (ListUtil.exist(guest?.medalList) && t!!.getSize() < 2) {
                val medal = guest?.medalList!![0]
                aivMedal?.visibility = View.VISIBLE
                aivMedal?.updateMedalLayoutWidth(medal)
                aivMedal?.setMedalImageUrl(medal)
            } else {
                aivMedal?.visibility = View.GONE
            }

            // A null guest shows the speaking icon, because only a non-null guest with isMute set
            // shows the silent one.
            if (guest != null && guest.isMute) {
                ivVoice?.setImageResource(R.mipmap.ic_live_room_presenter_header_slience)
            } else {
                ivVoice?.setImageResource(R.mipmap.ic_live_room_presenter_header_speak)
            }

            // Unlike PresenterDelegate, the mute and speaking checks are combined into one branch,
            // so the rings start only for a non-null, unmuted, speaking guest.
            if (guest != null && guest.isSpeaking && !guest.isMute) {
                startAni(circle1, circle2)
            } else {
                stopAni(circle1, circle2)
            }
        }

        override fun getItemViewLayoutId() = R.layout.item_phone_viewer_header

        override fun isForViewType(item: PresenterGuestBean?, position: Int) = item != null && !item.isPresenter()

        /**
         * Identical to PresenterDelegate.startAni: it reuses the animators when both tags are
         * running, and otherwise builds new ones on the same 0.4–1–0.4 alpha and 1.00–1.10 scale
         * timing.
         */
        private fun startAni(circle1: ImageView?, circle2: ImageView?) {
            // 已经开始播放动画则不重复创建
            val circle1Animator = circle1?.tag as? ValueAnimator
            val circle2Animator = circle2?.tag as? ValueAnimator
            if (circle1Animator?.isRunning == true && circle2Animator?.isRunning == true) return

            circle1?.visibility = View.VISIBLE
            circle2?.visibility = View.VISIBLE
            val alphaAnimator1 = ValueAnimator.ofFloat(0.4f, 1f, 0.4f)?.apply {
                duration = 1200
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    circle1?.alpha = value
                }
            }

            val scaleAnimator = ValueAnimator.ofFloat(100f, 110f)?.apply {
                duration = 1200
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    val alpha: Float = if (value <= 105) {
                        (value - 100) / 5 * 0.4f
                    } else {
                        0.4f - ((value - 105) / 5 * 0.4f)
                    }
                    circle2?.scaleX = value / 100
                    circle2?.scaleY = value / 100
                    circle2?.alpha = alpha
                }
            }
            bindRingToWindow(circle1)
            bindRingToWindow(circle2)
            circle1?.tag = alphaAnimator1
            circle2?.tag = scaleAnimator

            alphaAnimator1?.start()
            scaleAnimator?.start()
        }

        /**
         * Hides both rings and ends whichever tagged animators are still running.
         */
        private fun stopAni(circle1: ImageView?, circle2: ImageView?) {
            circle1?.visibility = View.INVISIBLE
            circle2?.visibility = View.INVISIBLE
            val circle1Animator = circle1?.tag as? ValueAnimator
            val circle2Animator = circle2?.tag as? ValueAnimator
            if (circle1Animator?.isRunning == true) {
                circle1Animator?.end()
            }
            if (circle2Animator?.isRunning == true) {
                circle2Animator?.end()
            }
        }

    }
}

/**
 * Applied on every bind, so recycled name views always carry the same shadow.
 */
fun TextView.applyHajimiNameShadow() {
    val radius = resources.getDimension(R.dimen.x_2_00)
    // A zero-offset shadow spreads evenly around the text as a soft halo; the ARGB color is black
    // at 0x47 alpha, about 28% opacity.
    setShadowLayer(radius, 0f, 0f, Color.parseColor("#47000000"))
}

/**
 * Pauses a ring's tagged animator while its view is off the window and resumes it on return.
 */
private object RingAttachListener : View.OnAttachStateChangeListener {
    /**
     * Resumes whatever animator the view is tagged with when the event fires, so replacing the tag
     * needs no re-registration.
     */
    override fun onViewAttachedToWindow(v: View) {
        (v.tag as? ValueAnimator)?.resume()
    }

    /**
     * Pausing keeps the current fraction, so the ring carries on from the same point when the view
     * comes back.
     */
    override fun onViewDetachedFromWindow(v: View) {
        (v.tag as? ValueAnimator)?.pause()
    }
}

/**
 * The listener is a single shared object that holds no state, so one registration can serve any
 * number of ring views.
 */
private fun bindRingToWindow(view: View?) {
    // Removing before adding keeps exactly one registration per view, however many times a
    // recycled row is rebound.
    view?.removeOnAttachStateChangeListener(RingAttachListener)
    view?.addOnAttachStateChangeListener(RingAttachListener)
}
