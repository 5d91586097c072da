/*
 * Abstract header fragment for content pages that binds the title, info, detail, like and comment
 * views to a view model of type T. onCreate runs initData before any view exists. onViewCreated
 * then runs initObserver, attaches the view listeners and calls onRefreshSuccess once. Comment
 * taps and collapse clicks are passed on by setting true on fields of vm.
 */
package com.belnoro.android.feature.content.base.ui

import android.os.Bundle
import android.view.View

import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.feature.content.common.ui.ContentDetailView
import com.belnoro.android.feature.content.common.ui.ContentInfoView
import com.belnoro.android.support.frame.listener.OnFastClickListener
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * desc   : 内容Header的基类 专辑/视频基类
 */
abstract class BaseContentHeaderFragment<T : BaseViewModel> : BaseFragment2(), IBaseContentFragment, ContentInfoView.Listener, ContentDetailView.Listener {
    /**
     * Must be assigned before the user taps; while it is null, collapse and comment clicks do
     * nothing.
     */
    var vm: T? = null
    /**
     * Each view is looked up in mView on first access and then cached by lazy, so it must not be
     * read before the view is created.
     */
    protected val atvTitle: ATextView by lazy { mView.findViewById<ATextView>(R.id.atv_title) }
    protected val contentInfoView: ContentInfoView by lazy { mView.findViewById<ContentInfoView>(R.id.view_content_info) }
    protected val contentDetailView: ContentDetailView by lazy { mView.findViewById<ContentDetailView>(R.id.view_content_detail) }
    protected val atvLike: ATextView by lazy { mView.findViewById<ATextView>(R.id.atv_like) }
    protected val atvComment: ATextView by lazy { mView.findViewById<ATextView>(R.id.atv_comment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the listeners below are attached and before onRefreshSuccess.
        initObserver()
        contentInfoView.listener = this
        contentDetailView.setCanCollapse(true)
        contentDetailView.listener = this
        // like() runs only through the onFastClickListener callback of a listener built with 3000.
        atvLike.setOnClickListener(object : OnFastClickListener(3000) {
            override fun onFastClickListener(view: View) {
                like()
            }
        })
        atvComment.setOnClickListener {
            onClickComment()
            // Tracking is recorded after the comment action has been passed to vm.
            ClickTracker.trackViewOnClick(it)
        }
        onRefreshSuccess()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The detail view is destroyed together with the fragment's view.
        contentDetailView.destroy()
    }

    override fun onRefreshSuccess() {}

    override fun onClickFocus() {}

    override fun onClickBrand(schema: String) {
        SchemaPath.schemaResponse(context, schema)
    }

    override fun onClickCollapse() {
        vm?.ldOnClickContentCollapsed?.value = true
    }

    override fun onClickWebImage(url: String?) {
        var data: ArrayList<String> = ArrayList()
        // Wraps the single url in a one-item list and opens the pager at index 0.
        data.add(StringUtils.getStringData(url))
        pushFragment(ImagePagerFragment
                .Builder()
                .setPagerPosition(0)
                .setUrls(data)
                .create())
    }

    private fun onClickComment() {
        vm?.ldOnClickScrollToComment?.value = true
    }
}
