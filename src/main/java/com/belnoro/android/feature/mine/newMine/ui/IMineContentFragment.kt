/*
 * Contract for mine-section content fragments; refresh defaults to doing nothing.
 */
package com.belnoro.android.feature.mine.newMine.ui

interface IMineContentFragment {

    /**
     * 刷新
     */
    fun refresh(){}
}
