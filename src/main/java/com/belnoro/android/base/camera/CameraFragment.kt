/*
 * Hosts a CameraView in this fragment's layout once the needed permissions are granted, and passes
 * its capture, record, close and lock events to the Callback given to newInstance. The state
 * argument, read in onCreateView, decides which permissions are requested and which features the
 * CameraView gets. Setup is lazy: tryRequestPermission checks permissions, asks PermissionManager
 * when any are missing, and it or permissionGranted ends in init, which builds and attaches the
 * view. Lifecycle calls reach the CameraView only after it exists.
 */
package com.belnoro.android.base.camera

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belnoro.android.base.R
import com.velbevik.camera.listener.AjCameraListener as CameraListener
import com.belnoro.android.base.camera.view.CameraView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.CameraUtils
import com.belnoro.android.base.utils.FileUtils
import com.belnoro.android.base.utils.PhotoUtil
import com.belnoro.media.MediaManager

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CameraFragment : BaseFragment2(), CameraListener, PermissionManager.PermissionFeedBackListener {

    private var mCallback: Callback? = null
    private var mCameraView: CameraView? = null
    /**
     * Feature state, 257 unless the arguments supply another value; 258 also pauses MediaManager
     * in init and asks for the microphone.
     */
    private var state = 257
    /**
     * When true before onCreateView runs, the permission check starts as soon as the view is
     * inflated; otherwise a caller must invoke tryRequestPermission later.
     */
    var isSelect = false

    /**
     * Set by the first accepted call of tryRequestPermission and never cleared in this class, so
     * later calls do nothing, even after a denied request.
     */
    private var isRequestCamera = false

    /**
     * 点击回调
     */
    interface Callback {
        fun onTakePhoto(path: String)

        fun onTakeVideo(url: String, recordTime: Long, firstFramePath: String)

        fun onPopFragment()

        fun onLockCamera()

        fun onReleaseCamera()
    }

    companion object {
        @JvmStatic
        fun newInstance(state: Int, callback: Callback): CameraFragment {
            val cameraFragment = CameraFragment()
            // The callback is kept only on this instance, not in the bundle. A fragment the system
            // rebuilds from its arguments keeps state but has a null callback, and every use of
            // mCallback is null-safe.
            cameraFragment.setCallback(callback)

            val bundle = Bundle()
            bundle.putInt("state", state)
            cameraFragment.arguments = bundle
            return cameraFragment
        }

        /**
         * 将bitmap储存到到dcim
         */
        fun saveBitmap(b: Bitmap): String {
            val path = FileUtils.getDefaultDir(Environment.DIRECTORY_DCIM).absolutePath
            val timestamp = System.currentTimeMillis()
            // Produces a name like picture_<currentTimeMillis>.jpg in the DCIM default directory;
            // two saves in the same millisecond target the same file.
            val photoPath = path + File.separator + "picture" + "_" + timestamp + ".jpg"
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(photoPath)
                val bos = BufferedOutputStream(fos)
                // Quality 100 is the highest JPEG setting; the Boolean result of compress is not
                // checked, so only an IOException leads to the empty return.
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // On failure the underlying stream is closed directly; fos is still null if the
                // FileOutputStream constructor itself threw.
                try { fos?.close() } catch (ignored: IOException) { }
                return ""
            }

            return photoPath
        }

    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_camera, container, false
        )
        mView = view

        state = arguments?.getInt("state", 257) ?: 257

        if(isSelect) {
            tryRequestPermission()
        }
        return mView
    }

    private fun init(){
        if(mCameraView == null) {
            mCameraView = CameraView(mContext)
            (mView as ViewGroup).addView(
                mCameraView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            mCameraView?.setSaveVideoPath(FileUtils.getDefaultDir(Environment.DIRECTORY_DCIM).absolutePath)
            mCameraView?.setFeatures(state)
            if (state == 258) {
                MediaManager.sharedInstance().pause()
            }
            mCameraView?.setHasFrontFacingCamera(CameraUtils.hasBackFrontCamera())
            mCameraView?.setMediaQuality(2 * 1000 * 1000)
            mCameraView?.setCameraListener(this)
            // If the fragment was already resumed, onResume ran while mCameraView was still null,
            // so the new view has to be resumed here.
            if(isResumed){
                mCameraView?.onResume()
            }
        }
    }

    fun tryRequestPermission(){

        if(isViewInitialized() && !isRequestCamera){
            isRequestCamera = true

            // state 258 also needs the microphone
            val hasPermission = if(state == 258){
                PermissionManager.getInstance().hasPermission(PermissionDialog.AJPermissionType.AJCameraPermission)
                        && PermissionManager.getInstance().hasPermission(PermissionDialog.AJPermissionType.AJMicrophonePermission)
            }else{
                PermissionManager.getInstance()
                    .hasPermission(PermissionDialog.AJPermissionType.AJCameraPermission)
            }

            if(!hasPermission){

                PermissionManager.getInstance()
                    .setContext(AppManager.getInstance().currentActivity)
                // The request always starts with the camera permission, even for 258 when only the
                // microphone is missing; permissionGranted then chains the microphone request.
                PermissionManager.getInstance()
                    .hasOperationPermisson(PermissionDialog.AJPermissionType.AJCameraPermission,this)
            }else{
                init()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mCameraView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mCameraView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCameraView?.onDestroy()
    }

    private fun setCallback(callback: Callback) {
        this.mCallback = callback
    }

    override fun captureSuccess(bitmap: Bitmap) {
        // saveBitmap returns "" on an IOException, and in that case nothing is broadcast or
        // reported to the callback.
        val file = saveBitmap(bitmap)
        if (TextUtils.isEmpty(file)) {
            return
        }
        PhotoUtil.sendBoardCast(mContext, File(file))
        mCallback?.onTakePhoto(file)
    }

    override fun recordSuccess(url: String, recordTime: Long, firstFrame: Bitmap) {
        if (!TextUtils.isEmpty(url)) {
            // The first frame is saved through saveBitmap, so firstFramePath can be an empty
            // string if that save fails, while the video is still broadcast and reported.
            val file = saveBitmap(firstFrame)
            PhotoUtil.sendBoardCast(mContext, File(url))
            mCallback?.onTakeVideo(url, recordTime, file)
        }
    }

    override fun onError(errorMsg: String) {
        mCallback?.onReleaseCamera()
        mCameraView?.disableAction()
    }

    override fun onClose() {
        mCallback?.onPopFragment()
        popFragment()
    }

    override fun onLockCamera() {
        mCallback?.onLockCamera()
    }

    override fun onReleaseCamera() {
        mCallback?.onReleaseCamera()
    }

    override fun onStartRecord() {
        mCameraView?.startRecordTimer()
    }

    override fun onStopRecord() {
        mCameraView?.stopRecordTimer()
    }

    override fun permissionGranted(
        permissionType: PermissionDialog.AJPermissionType?,
        isGranted: Boolean
    ) {
        // Grants arrive one type at a time. For 258 a camera grant triggers the microphone request
        // and only a microphone grant calls init; for other states a camera grant calls init
        // directly. A denial of either leaves the CameraView uncreated.
        if(isGranted && permissionType == PermissionDialog.AJPermissionType.AJCameraPermission){
            if(state == 258){
                PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission,this)
            }else{
                init()
            }
        }else if(isGranted && permissionType == PermissionDialog.AJPermissionType.AJMicrophonePermission){
            init()
        }
    }

}
