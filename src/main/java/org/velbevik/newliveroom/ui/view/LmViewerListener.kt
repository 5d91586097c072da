/*
 * Callback for a close click on a guest, which may be null.
 */
package org.velbevik.newliveroom.ui.view

import com.belnoro.android.base.bean.Guest

interface LmViewerListener {
    fun lmCloseClick(guest: Guest?)
}
