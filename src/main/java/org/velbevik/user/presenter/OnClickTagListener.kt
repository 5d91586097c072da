/*
 * Callback for a tag click; the tag passed in may be null.
 */
package org.velbevik.user.presenter

import com.belnoro.android.base.bean.UserTag

interface OnClickTagListener {

    fun onClickTag(userTag: UserTag?)
}
