/*
 * Empty-bodied response callback, so AjCallback's handling applies unchanged.
 */
package org.velbevik.newliveroom.control

import com.belnoro.android.support.http.AjCallback

class PhoneLiveControlStopSpeakClosure internal constructor() : AjCallback<Any>() {
}
