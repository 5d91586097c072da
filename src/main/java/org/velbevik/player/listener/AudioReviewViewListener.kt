package org.velbevik.player.listener

/**
 * AudioReviewView 监听接口
 */
interface AudioReviewViewListener : AudioViewListener {
    /**
     * 点击Bar点赞
     */
    fun onClickBarLike()

    /**
     * 点击Bar收藏
     */
    fun onClickBarCollect()

    /**
     * 点击Bar评论
     */
    fun onClickBarComment()

    /**
     * 点击Bar输入
     */
    fun onClickBarInput()

    /**
     * 点击重新加载
     */
    fun onClickReload()
}
