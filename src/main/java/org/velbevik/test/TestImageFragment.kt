/*
 * Builds a test screen that gives four image views the same 3:4 box, each half the screen width,
 * and loads pictures into them in different ways. The first drawee view gets a custom focus-crop
 * scale type and a URL with resize parameters. On each tap, the second view moves to another
 * Fresco scale type, driven by the position counter that the click listener advances and
 * resetImage reads and wraps. The fourth plain ImageView is filled by DownloadImagesTask, which
 * fetches and decodes a bitmap on a background thread and hands it to the main thread, once at
 * creation and again on every tap.
 */
package org.velbevik.test

import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.CustomScaleTypeFocusCrop
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.quick.qt.analytics.autotrack.ClickTracker
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.util.Locale
import org.velbevik.R

/**
 * Created through newInstance; all views are looked up and sized in onCreateView, so the view
 * fields stay null until then and the !! accesses in resetImage and the click listeners assume it
 * has run.
 */
class TestImageFragment : BaseFragment2() {
    private var aImageView: AImageView? = null
    private var aImageView2: AImageView? = null
    private var iv3: ImageView? = null
    private var iv4: ImageView? = null
    /**
     * Tap counter for aImageView2; values 0 to 10 each select one scale type in resetImage, and
     * any other value makes resetImage set it back to -1.
     */
    private var position: Int= 0;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is kept in mView and returned at the end; each findViewById below
        // relies on these ids existing in that layout.
        mView = inflater.inflate(R.layout.fragment_test_imageview, container, false)
        aImageView = mView!!.findViewById(R.id.aiv_image)
        aImageView2 = mView!!.findViewById(R.id.aiv_image2)
        iv3 = mView!!.findViewById(R.id.iv_3)
        iv4 = mView!!.findViewById(R.id.iv_4)

        // The cast assumes the view's parent is a RelativeLayout; the size is written into these
        // params before the view is first laid out.
        val params1 =aImageView?.layoutParams as RelativeLayout.LayoutParams
        val width = ScreenSize.width
        val widthPixelOffset = context?.resources?.getDimensionPixelOffset(R.dimen.x_26_00)
        // Half of the screen width minus the margin dimension, in whole pixels: a 1080 px screen
        // and a 40 px offset give (1080 - 40) / 2 = 520. The !! throws if the fragment has no
        // context.
        val specificWidth = (width - widthPixelOffset!!) / 2
        // Height is width / 0.75, truncated to an Int, so the box is 3 wide by 4 high; a width of
        // 520 gives 693.
        val specificHeight = (specificWidth / 0.75).toInt()
        params1.width = specificWidth
        params1.height = specificHeight
        val hierarchy = aImageView!!.hierarchy
        val mHierarchy = hierarchy as GenericDraweeHierarchy
        // The custom scale type receives the box size computed above; the focus point (0.5, 0.0)
        // is horizontally centred on the top edge.
        mHierarchy!!.actualImageScaleType =
            CustomScaleTypeFocusCrop(specificWidth, specificHeight, 0)
        mHierarchy!!.setActualImageFocusPoint(PointF(0.5f, 0.0f))
        aImageView!!.hierarchy = mHierarchy
        aImageView!!.setAllowAni(false)
        val urlSrc =
            "https://pictures-staging.example/upload/202407/08/p5Je3tDmiR17204273319221dfb6888"
        // Builds the request URL as the source plus resize parameters; with both sizes positive it
        // becomes urlSrc + "?x-oss-process=image/resize,m_pad,w_360,h_635,limit_0".
        var sb: StringBuilder = java.lang.StringBuilder(urlSrc)
        sb.append("?x-oss-process=image/resize,m_pad")
        if (specificWidth > 0) {
            // A fixed locale keeps the formatted number independent of the device locale.
            val widthStr = String.format(Locale.CHINA, ",w_%d", 360)
            sb.append(widthStr)
        }
        if (specificHeight.toDouble() > 0) {
            val heightStr = String.format(Locale.CHINA, ",h_%d", 635)
            sb.append(heightStr)
        }
        sb.append(",limit_0")
        aImageView!!.setImageUrl(sb.toString())


        val params2 =aImageView2?.layoutParams as RelativeLayout.LayoutParams
        val width2 = ScreenSize.width
        val widthPixelOffset2 = context?.resources?.getDimensionPixelOffset(R.dimen.x_26_00)
        val specificWidth2 = (width2 - widthPixelOffset2!!) / 2
        val specificHeight2 = (specificWidth2/0.75).toInt()
        params2.width = specificWidth2
        params2.height = specificHeight2
        val hierarchy2 = aImageView2!!.hierarchy
        val mHierarchy2 = hierarchy2 as GenericDraweeHierarchy
        // The second view starts with CENTER_CROP; taps then replace its scale type through
        // resetImage.
        mHierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        aImageView2!!.hierarchy = mHierarchy2
        aImageView2!!.setAllowAni(false)
        // position is incremented before resetImage reads it, so the first tap moves it from 0 to
        // 1 and shows CENTER_CROP, not the FOCUS_CROP case for 0.
        aImageView2!!.setOnClickListener { v ->
            position++
            resetImage()
            ClickTracker.trackViewOnClick(v)
        }


        // The third and fourth views reuse the second view's computed size, so all four views
        // share the same box.
        val params3 = iv3?.layoutParams as RelativeLayout.LayoutParams
        params3.width = specificWidth2
        params3.height = specificHeight2

        val params4 = iv4?.layoutParams as RelativeLayout.LayoutParams
        params4.width = specificWidth2
        params4.height = specificHeight2

        val imageUrls = arrayOf(
            "https://example.com/image1.jpg",
            "https://example.com/image2.jpg",
            "https://example.com/image3.jpg"
        )
        // Starts one download as soon as the view is created; each tap on iv4 starts a fresh task
        // for the same picture over https, and every task that finishes replaces the bitmap the
        // view shows.
        DownloadImagesTask(iv4!!).execute("http://pictures-staging.example/upload/202407/11/j2DX3Rd7S517206761488286d8be568")
        iv4?.setOnClickListener { v ->
            DownloadImagesTask(iv4!!).execute("https://pictures-staging.example/upload/202407/11/j2DX3Rd7S517206761488286d8be568")
            ClickTracker.trackViewOnClick(v)
        }
        return mView
    }

    // Applies the scale type for the current position; past the last one it resets to -1
    private fun resetImage() {
        aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202407/05/0-25268419-66875c79322c1_720x1568.jpg")
        ToastUtil.showToast(mContext, "positioon = $position")
        // Each branch fetches the hierarchy, sets one scale type, writes the hierarchy back and
        // reloads the same picture URL.
        if (position == 0) {
            val hierarchy2 = aImageView2!!.hierarchy
            val mHierarchy2 = hierarchy2 as GenericDraweeHierarchy
            mHierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
            // Only the FOCUS_CROP case sets a focus point, top centre as on the first view.
            mHierarchy2.setActualImageFocusPoint(PointF(0.5f, 0.0f))
            aImageView2!!.hierarchy = mHierarchy2
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 1) {
            val hierarchy2 = aImageView2!!.hierarchy
            val mHierarchy2 = hierarchy2 as GenericDraweeHierarchy
            mHierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            aImageView2!!.hierarchy = mHierarchy2
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")

        } else if (position == 2) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 3) {
            val hierarchy2 = aImageView2!!.hierarchy
            val mHierarchy2 = hierarchy2 as GenericDraweeHierarchy
            mHierarchy2.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            aImageView2!!.hierarchy = mHierarchy2
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 4) {
            val hierarchy41 = aImageView2!!.hierarchy
            val mHierarchy = hierarchy41 as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 5) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 6) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_X)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 7) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_Y)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 8) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_START)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 9) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_END)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else if (position == 10) {
            val hierarchy = aImageView2!!.hierarchy
            val mHierarchy = hierarchy as GenericDraweeHierarchy
            mHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_BOTTOM_START)
            aImageView2!!.hierarchy = mHierarchy
            aImageView2!!.setImageUrl("https://pictures-cdn.example/upload/202403/23/EyKP4Dm2dt1711157277911956514b8")
        } else {
            position = -1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Downloads each URL passed to execute in turn and shows each decoded bitmap in the given
     * ImageView; with several URLs the view ends up with the last one that decoded.
     */
    private class DownloadImagesTask(val imageView: ImageView) :
        AsyncTask<String, Void, Void>() {
        /**
         * Runs on AsyncTask's worker thread, so network and decode work stay off the main thread.
         * The bitmap reaches the view through runOnUiThread on the activity that AppManager
         * reports as current, because views may only be touched on the main thread. The method
         * returns null because the result type is Void.
         */
        override fun doInBackground(vararg params: String): Void? {
            for (urlString in params) {
                try {
                    val url = URL(urlString)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.setRequestProperty("Content-Type", "image/jpeg")
                    // The host is resolved only to log its address and is not used for the
                    // connection. A failed lookup throws UnknownHostException, an IOException, so
                    // this URL is skipped.
                    val hostname = connection.url.host
                    val inetAddress = InetAddress.getByName(hostname)
                    val ipAddress = inetAddress.hostAddress
                    LogUtils.e("TestImageFragment  doInBackground hostname = $hostname inetAddress =  $inetAddress  ipAddress = $ipAddress")
                    connection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0"
                    ) // 模拟浏览器UA
                    // connect and the inputStream access below send the request; an HTTP error
                    // status makes inputStream throw an IOException, which the catch handles.
                    connection.connect()
                    val options = BitmapFactory.Options()

                    val inputStream = connection.inputStream

                    // 解码图像
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    // decodeStream returns null when the body cannot be decoded as an image; the
                    // stream is closed and the loop moves to the next URL.
                    if (bitmap == null) {
                        inputStream.close()
                        LogUtils.e("TestImageFragment  doInBackground decode failed url = $urlString")
                        continue
                    }
                    LogUtils.e("TestImageFragment  doInBackground bitmap width2 = " + bitmap.width + " bitmap height2 =  " + bitmap.height + "  size = " + bitmap.byteCount)

                    // 关闭输入流
                    inputStream.close()

                    // 在主线程中设置图像到ImageView
                    AppManager.getInstance().currentActivity
                        .runOnUiThread { imageView.setImageBitmap(bitmap) }
                } catch (e: IOException) {
                    // An IOException for one URL is logged and the loop continues with the next
                    // URL, so one failure does not stop the others.
                    e.printStackTrace()
                    LogUtils.e("TestImageFragment  " + e.message)
                }
            }
            return null
        }
    }

    companion object {
        /**
         * Plain factory with no arguments or bundle; the fragment does all its setup in
         * onCreateView.
         */
        fun newInstance(): TestImageFragment {
            return TestImageFragment()
        }
    }
}
