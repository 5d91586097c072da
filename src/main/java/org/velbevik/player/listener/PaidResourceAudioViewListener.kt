package org.velbevik.player.listener

import com.belnoro.android.base.bean.PlayListItem

/**
 * AudioView 监听接口
 */
interface PaidResourceAudioViewListener {

    /**
     * 点击缩小
     */
    fun onClickCollapse()

    /**
     * 点击上一个
     */
    fun onClickLast()

    /**
     * 点击下一个
     */
    fun onClickNext()

    /**
     * 点击播放
     * @param item 播放列表里的item
     */
    fun onClickPlay(item:PlayListItem? = null)

    /**
     * 点击速度倍率
     */
    fun onClickSpeed()

    /**
     * 点击定时暂停
     */
    fun onClickTimeOff()

    /**
     * 点击分享
     */
    fun onClickShare()

    /**
     * seekBar seekTo
     */
    fun onSeek(seekTime:Double)

}
