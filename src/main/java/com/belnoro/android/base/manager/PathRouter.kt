/*
 * Defers ARouter injection until initialized is called. Objects passed to inject before then are
 * held only by weak references and injected at that point, and afterwards inject goes straight to
 * ARouter.
 */
package com.belnoro.android.base.manager

import com.belnoro.android.base.video.utils.L
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

object PathRouter {
    private var objRefList = ArrayList<WeakReference<Any>>()
    private var isInitialized = false

    /**
     * 当初始化完成后
     */
    fun initialized(){
        isInitialized = true;
        for (wr in objRefList){
            // Objects already garbage-collected are skipped and never injected.
            wr.get()?.let {
                inject(it)
            }
        }
        objRefList.clear()
    }

    /**
     * 协助注入
     */
    fun inject(obj: Any){
        if (isInitialized){
            ARouter.getInstance().inject(obj);
        }else{
            objRefList.add(WeakReference(obj))
            L.d("PathRouter:进入引用队列:"+objRefList.size)
        }

    }
}
