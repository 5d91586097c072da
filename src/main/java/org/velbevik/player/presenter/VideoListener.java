/*
 * Callback a video row uses to ask for the full-screen player.
 */
package org.velbevik.player.presenter;

import com.belnoro.android.base.bean.VideoAttach;

public interface VideoListener {

     void onClickEnterFull(VideoAttach video) ;
}
