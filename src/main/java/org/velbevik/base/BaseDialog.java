/*
 * Declares an abstract Android Dialog that also carries the BaseViewListener marker type.
 */
package org.velbevik.base;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog implements BaseViewListener {
    /**
     * Passes the theme resource id straight to Dialog, so subclasses choose the dialog style.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

}
