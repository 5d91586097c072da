package com.belnoro.android.support.frame.utils;

import android.widget.Toast;

/**
 * BadTokenException捕获
 */
public interface BadTokenListener {

    /**
     * 捕获BadToken异常
     * 
     * @param toast
     */
    void onBadTokenCaught(Toast toast);

}
