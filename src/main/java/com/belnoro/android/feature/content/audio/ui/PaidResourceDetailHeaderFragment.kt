/*
 * Shows the header of a paid resource detail page: cover image, name, intro, a state badge and a
 * type icon. The view model comes from newInstance or, after recreation, from the parent fragment
 * in onCreate. onCreateView inflates the layout and registers an observer on ldDetailSuccess. Each
 * emission stores the detail and calls onRefreshSuccess to fill the views. A posted step then
 * aligns the text block against the image once both are measured.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView

class PaidResourceDetailHeaderFragment : BaseFragment2() {

    /**
     * Set only by the observer; onRefreshSuccess does nothing while it is null.
     */
    var detail: PaidResourceDetail? = null   //详情数据
    var vm: PaidResourceViewModel? = null
    override val isSupportAnalysys: Boolean get() {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A header recreated by the system takes the view model of the page it sits in.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(PaidResourceViewModel::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater!!.inflate(R.layout.fragment_paid_resource_header, container, false)
        // Colours come from the skin current at view creation, so a later skin change does not
        // recolour these texts until the view is rebuilt.
        tvName.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        tvIntro.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        tvName.paint.isFakeBoldText = true
        // Must run after mView is assigned, since binding reaches the lazy view fields.
        initObserver()
        return mView
    }

    companion object {
        fun newInstance(vm: PaidResourceViewModel, resourceId: String): PaidResourceDetailHeaderFragment {
            return PaidResourceDetailHeaderFragment().apply {
                // Set before the fragment is attached, so onCreate keeps this instance instead of
                // asking the parent.
                this.vm = vm
            }
        }
    }

    /**
     * Each lookup runs on first access, so none of these may be touched before onCreateView sets
     * mView.
     */
    private val aImageView by lazy {
        mView.findViewById<AImageView>(R.id.aiv_image)
    }
    private val tvName by lazy {
        mView.findViewById<TextView>(R.id.tv_name)
    }
    private val tvIntro by lazy {
        mView.findViewById<TextView>(R.id.tv_intro)
    }
    private val ivType by lazy {
        mView.findViewById<ImageView>(R.id.iv_type)
    }

    private val ivState by lazy {
        mView.findViewById<ImageView>(R.id.iv_state)
    }
    private val llSubject by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_subject)
    }


    /**
     * 详情
     */
    fun initObserver() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed; a value already
        // held is delivered when observation starts.
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner, {
            detail = vm?.ldDetailSuccess?.value as PaidResourceDetail
            onRefreshSuccess()
        })
    }


    /**
     * 数据请求成功
     */
    fun onRefreshSuccess() {
        detail?.let { detail ->
            val imgUrl = OssUtil.build(detail.imgPath, ScreenSize.width / 3, 0, 80, "webp")

            aImageView.setImageUrl(imgUrl)
            aImageView.setAllowAni(false)

            tvName.text = detail?.name ?: ""
            tvIntro.text = detail?.intro ?: ""
            // Only the exact string "1" shows the badge; any other value, null included, hides it.
            ivState.visibility = if ("1" == detail.resourceState) View.VISIBLE else View.GONE
            // "1" picks the audio icon; every other value, null included, falls to the video icon.
            ivType.setImageResource((if (detail.resourceType.equals("1")) R.mipmap.ic_mine_paid_audio else R.mipmap.ic_mine_paid_video))

            //内容比图片矮时相对图片垂直居中，否则贴顶
            mView.post {
                LogUtils.e("aImageView.height = ${aImageView.height}  llSubject.height = ${llSubject.height}")
                // Example: image 300 and block 200 give a top margin of (300 - 200) / 2 = 50; a
                // block of 350 gives 0.
                if (llSubject.height <= aImageView.height) {
                    (llSubject.layoutParams as ConstraintLayout.LayoutParams).topMargin = (aImageView.height - llSubject.height) / 2
                } else {
                    (llSubject.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
                }
                // Changing the margin field alone does not trigger a new layout, so it is
                // requested here.
                llSubject.requestLayout()
            }

        }
    }
}
