/*
 * Shows a static screen whose back button pops this fragment and whose info button pushes a web
 * page fragment for a fixed address. It also moves the top bar down by the status bar height. The
 * views are looked up lazily from mView, so they may only be used after onCreateView has inflated
 * it.
 */
package org.velbevik.newliveroom.ui.openLive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.h5.ExhibitionFragment

class AJOpenLiveUnUseFragment : BaseFragment2() {

    /**
     * Lazy lookups depend on mView, so these must not be touched before the inflate in
     * onCreateView.
     */
    private val backOperation by lazy { mView.findViewById<ImageView>(R.id.open_live_back) }
    private val introOperation by lazy { mView.findViewById<ImageView>(R.id.open_live_intro_info) }
    private val rlBar by lazy { mView.findViewById<RelativeLayout>(R.id.open_live_barView) }

    companion object{
        @JvmStatic
        fun newInstance(): AJOpenLiveUnUseFragment {
            return AJOpenLiveUnUseFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.open_live_unuse_fragment_layout, container, false)

        backOperation.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        introOperation.setOnClickListener {
            pushFragment(ExhibitionFragment.newInstance("https://m.radio-app.example/wireless/member/live/note.htm") as Fragment)
            ClickTracker.trackViewOnClick(it)
        }

        // The cast requires the bar's parent in the layout to be a LinearLayout; adding the status
        // bar height to the top margin keeps the bar below the status bar.
        val layoutParams = rlBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext)

        return mView
    }
}
