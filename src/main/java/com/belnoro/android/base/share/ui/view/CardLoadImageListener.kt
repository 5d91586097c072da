/*
 * Callbacks a share card uses to report how its image loading ended.
 */
package com.belnoro.android.base.share.ui.view

interface CardLoadImageListener {
    fun onLoadFailure()
    fun onLoadImageCorrect()
    fun onLoadImageCorrectFinal()
}
