/*
 * Holds, in one shared instance, the play records attached to a feedback upload, and builds a
 * snapshot of app and device details. setUploadInfo keeps at most the two most recently added
 * records with distinct "playUrl" values and drops a record whose URL is already held.
 * getUploadInfo hands back that list itself, or null when it is empty.
 */
package com.belnoro.android.base.utils

import android.os.Build
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.StringUtils

/**
 *
 * 用于记录反馈时上传app信息的工具类
 */
class AJFeedbackUploadInfo {

    private val arrayList = ArrayList<HashMap<String,Any?>>()

    companion object{

        private val INSTANCE = AJFeedbackUploadInfo()

        @JvmStatic
        fun getInstance(): AJFeedbackUploadInfo {
            return INSTANCE
        }

    }

    /**
     * 获取上传信息
     */
    fun getUploadInfo(): ArrayList<HashMap<String,Any?>>?{
        return if (arrayList.size > 0) arrayList else null
    }

    /**
     * 用于添加上传信息
     */
    fun setUploadInfo(hashMap: HashMap<String,Any?>){
        // Set when a held record already has the same playUrl, in which case the new map is not
        // added.
        var mandatoryAdditionFlag = false
        val playUrlOld = hashMap["playUrl"] as String
        for (map in arrayList){
            val playUrlNew = map["playUrl"] as String
            if(StringUtils.equals(playUrlOld,playUrlNew)){
                mandatoryAdditionFlag = true
                break
            }
        }

        // For example, after adding A and B, adding C evicts A to give [B, C]. Adding B again
        // leaves the list unchanged.
        if (!mandatoryAdditionFlag){
            if (arrayList.size >= 2) {
                arrayList.removeAt(0)
                arrayList.add(hashMap)
            } else {
                arrayList.add(hashMap)
            }
        }
    }

    /**
     * 获取app信息
     */
    fun getAppInfo(): HashMap<String,String>{
        val hashMap = HashMap<String,String>()
        hashMap["appVersion"] = AppManager.INSTANCE.version
        hashMap["phoneModel"] = Build.MODEL
        hashMap["os"] = "android ${Build.VERSION.RELEASE}"
        return hashMap
    }



}
