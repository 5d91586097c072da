/*
 * Shows a paid resource's HTML detail in a ContentWebView inside a NestedScrollView. The content
 * arrives through ldDetailSuccess on a PaidResourceViewModel shared with the parent. The view
 * model comes from newInstance, or after recreation from the parent fragment. Each emitted value
 * is stored in detail, and onRefreshSuccess loads it into the web view. Tapping an image in the
 * content opens an ImagePagerFragment on that single URL.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.h5.view.ContentWebView
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.android.support.frame.utils.StringUtils

import java.util.ArrayList

/**
 * The view model is a plain field, not an argument; if the system recreates the fragment, vm is
 * taken again from the parent fragment and the resource id from the arguments.
 */
open class PaidResourceDetailFragment : BaseFragment2() {

    private var vm: PaidResourceViewModel? = null

    private var resourceId: String? = null

    var detail: PaidResourceDetail? = null

    /**
     * This must be set before onCreateView, because it is attached only there.
     */
    var scrollListener: NestedScrollView.OnScrollChangeListener? = null

    /**
     * The view is resolved on first access after mView is inflated and then kept for the
     * fragment's lifetime.
     */
    private val contentWebView by lazy {
        mView.findViewById<ContentWebView>(R.id.detail_view)
    }

    private val scrollView by lazy {
        mView.findViewById<NestedScrollView>(R.id.scroll_view)
    }

    companion object {
        fun newInstance(vm: PaidResourceViewModel?, resourceId: String?): PaidResourceDetailFragment {
            val fragment = PaidResourceDetailFragment()
            fragment.vm = vm
            fragment.resourceId = resourceId
            // Only the id goes into the arguments, and vm stays a plain field.
            fragment.arguments = Bundle().apply { putString("resourceId", resourceId) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resourceId = arguments?.getString("resourceId")
        // If there is no parent fragment, vm stays null, no observer is registered, and the page
        // stays empty.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(PaidResourceViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the layout's root layout params are ignored.
        mView = inflater.inflate(R.layout.fragment_paid_resource_detail, null)

        scrollView.setOnScrollChangeListener(scrollListener)
        contentWebView.setCallback(object : ContentWebView.Callback {
            override fun onClickWebImage(url: String?) {
                val urls = ArrayList<String?>()
                urls.add(StringUtils.getStringData(url))
                // The pager gets a one-item list at position 0, so only the tapped image is shown.
                pushFragment(
                    ImagePagerFragment.Builder()
                    .setPagerPosition(0).setUrls(urls).create()
                )
            }

            override fun onGetContentHeight(webView: WebView?, height: Int) {

            }
        })

        initObserver()

        return mView
    }

    fun initObserver() {
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed.
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner, {
            // The cast needs the current value to be a non-null PaidResourceDetail.
            detail = vm?.ldDetailSuccess?.value as PaidResourceDetail
            onRefreshSuccess()
        })
    }

    fun onRefreshSuccess() {
        // Dark mode is applied before the content on each refresh, so every reload renders with
        // it.
        contentWebView.setIsShowDarkMode()
        contentWebView.setEncodeContent(detail?.content)
    }
}
