/*
 * Takes one page of comments into the view model. It sets the comment count and permission flag
 * from the response meta, appends the page to commentDataSource, advances currentReplyPage while
 * more remain, and then notifies mlistener with the whole list.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import com.belnoro.android.base.bean.Reply
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoViewModelLoadCommentDataClosure(
    private val viewModel: NewVideoViewModel
) : AjCallback<ArrayList<Reply>>() {

    override fun onResponse(result: Result<ArrayList<Reply>>?) {
        super.onResponse(result)
        if (result!!.meta["replyCount"] != null) {
            val replyCount = result.meta["replyCount"].toString()
            viewModel.commentCountData.setValue(NumberUtil.stoi(replyCount))
        }
        if (result.meta["hasPermission"] != null) {
            val hasPermission = result.meta["hasPermission"].toString()
            // Permission is granted only when the meta value's string form is exactly "1.0"; a
            // value that prints as "1" or "true" leaves hasPermission false.
            viewModel.hasPermission = StringUtils.equals(hasPermission, "1.0")
        }

        var replyLeftCount: String? = null
        if (result.meta["replyLeftCount"] != null) {
            replyLeftCount = result.meta["replyLeftCount"].toString()
        }


        val data = result.data
        // When replyLeftCount parses to 0, hasLoadAll becomes true and currentReplyPage stays put;
        // for example, a value of 3 leaves hasLoadAll false and raises the page by one.
        viewModel.hasLoadAll = NumberUtil.stof(replyLeftCount) == 0.0f
        viewModel.commentDataSource.addAll(data!!)
        if (!viewModel.hasLoadAll) {
            viewModel.currentReplyPage++
        }

        if (viewModel.mlistener != null) {
            // The second argument is true only while currentReplyPage is still 0, and the third
            // argument is true here and false in onError.
            viewModel.mlistener?.newVideoCommentLoadData(viewModel.commentDataSource, viewModel.currentReplyPage == 0, true)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        if (viewModel.mlistener != null) {
            viewModel.mlistener?.newVideoCommentLoadData(viewModel.commentDataSource, viewModel.currentReplyPage == 0, false)
        }
    }
}
