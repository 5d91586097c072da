package org.velbevik.test

import com.belnoro.android.base.stat.quicktracking.QtArticleContext

/**
 * QuickTracking 文章上下文的测试样例。
 */
class TestFragmentTestQuickTrackingClickArticleClosure1x1 internal constructor() : QtArticleContext {

    /**
     * All values are fixed except the create date, which is read at each call.
     */
    override fun isNews(): Int = 1

    override fun articleCreateDateMs(): Long = System.currentTimeMillis()

    override fun articleAuthor(): String = "测试作者"

    override fun articleId(): String = "qt_test_topic_id"

    override fun articleName(): String = "QuickTracking测试稿件"

    override fun articleType(): String = "topic"
}
