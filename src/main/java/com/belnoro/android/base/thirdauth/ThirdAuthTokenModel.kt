/*
 * Holds a returned token; its getter turns null into empty text.
 */
package com.belnoro.android.base.thirdauth

import java.io.Serializable

class ThirdAuthTokenModel : Serializable {
    var token: String? = null
        get() = if (field == null) "" else field
}
