/*
 * Lets a user type an image URL, load it into an image view and then paint each of seven buttons
 * with one swatch that the Palette library extracts from the loaded bitmap. Control starts at the
 * get-image button: it stores the typed URL in url and starts the load. On success it fills the
 * shared bitmap field, which every color button reads. Until a load has succeeded and bitmap is
 * non-null, the color buttons change nothing; only their click tracking runs.
 */
package org.velbevik.test

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.palette.graphics.Palette
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import kotlin.jvm.JvmStatic
import org.velbevik.R

/**
 * 测试获色
 */
class TestPaletteFragment : BaseFragment2() {

    /**
     * These lazy lookups resolve against mView on first access, so mView must be inflated before
     * any of them is touched.
     */
    private val ettext: EditText by lazy { mView.findViewById(R.id.et_text) }
    private val aivImage : AImageView by lazy { mView.findViewById(R.id.aiv_image) }

    /**
     * Shared between the load callback, which writes it, and the seven color handlers, which read
     * it; null means no image is available yet.
     */
    var bitmap: Bitmap? = null
    private val getImage : Button by lazy { mView.findViewById(R.id.get_image) }

    private val get_dominant_color : Button by lazy { mView.findViewById(R.id.get_dominant_color) }
    private val get_muted_color : Button by lazy { mView.findViewById(R.id.get_muted_color) }
    private val get_dark_muted_color : Button by lazy { mView.findViewById(R.id.get_dark_muted_color) }
    private val get_light_muted_color : Button by lazy { mView.findViewById(R.id.get_light_muted_color) }

    private val get_vibrant_color : Button by lazy { mView.findViewById(R.id.get_vibrant_color) }
    private val get_dark_vibrant_color : Button by lazy { mView.findViewById(R.id.get_dark_vibrant_color) }
    private val get_light_vibrant_color : Button by lazy { mView.findViewById(R.id.get_light_vibrant_color) }

    /**
     * Default value prefilled into the text field; each get-image click replaces it with whatever
     * the field holds.
     */
    var url = "https://upload.media.example/image/2023/02/22/1eb5ec436ba17204b39e9098416f457c.jpg@360w_80Q_1l.webp"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before the ettext access below, because that first access triggers the lazy
        // findViewById on mView.
        mView = inflater.inflate(R.layout.fragment_test_palette,null)

        ettext.setText(url)
        getImage.setOnClickListener {
            url = ettext.text.toString()
            aivImage.setImageUrl(url,object :OnResponse<ImageInfo?>(){
                override fun onSuccess(data: ImageInfo?) {
                    super.onSuccess(data)
                    // url is read when the callback fires, not when the load started, so a second
                    // click with a new address before the first load finishes makes this read the
                    // newer url.
                    bitmap = ImageUtils.readFromCacheSync(url)
                }
            })
            // Tracking is recorded on every click, whether or not the load later succeeds.
            ClickTracker.trackViewOnClick(it)
        }

        // Each color handler repeats this pattern with a different swatch getter and only recolors
        // its own button.
        get_dominant_color.setOnClickListener {
            if (bitmap != null){
                // The palette is generated again on every click rather than cached, so each button
                // pays the full extraction cost.
                val palette = Palette.from(bitmap!!).generate()
                // A swatch can be absent for a given image; in that case the button keeps its
                // current background.
                palette.dominantSwatch?.let {
                    get_dominant_color.setBackgroundColor(it.rgb)
                }
            }
            // Tracked even when bitmap is null and nothing was recolored.
            ClickTracker.trackViewOnClick(it)
        }

        get_muted_color.setOnClickListener {
            if (bitmap != null){
                val palette = Palette.from(bitmap!!).generate()
                palette.mutedSwatch?.let {
                    get_muted_color.setBackgroundColor(it.rgb)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        get_dark_muted_color.setOnClickListener {
            if (bitmap != null){
                val palette = Palette.from(bitmap!!).generate()
                palette.darkMutedSwatch?.let {
                    get_dark_muted_color.setBackgroundColor(it.rgb)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        get_light_muted_color.setOnClickListener {
            if (bitmap != null){
                val palette = Palette.from(bitmap!!).generate()
                palette.lightMutedSwatch?.let {
                    get_light_muted_color.setBackgroundColor(it.rgb)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        get_vibrant_color.setOnClickListener {
            if (bitmap != null){
                val palette = Palette.from(bitmap!!).generate()
                palette.vibrantSwatch?.let {
                    get_vibrant_color.setBackgroundColor(it.rgb)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        get_dark_vibrant_color.setOnClickListener {
            if (bitmap != null){
                val palette = Palette.from(bitmap!!).generate()
                palette.darkVibrantSwatch?.let {
                    get_dark_vibrant_color.setBackgroundColor(it.rgb)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        get_light_vibrant_color.setOnClickListener {
            if (bitmap != null){
                val palette = Palette.from(bitmap!!).generate()
                palette.lightVibrantSwatch?.let {
                    get_light_vibrant_color.setBackgroundColor(it.rgb)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        return mView
    }



    /**
     * Factory with no arguments; the fragment carries no bundle state, so url and bitmap always
     * start from their defaults.
     */
    companion object {
        @JvmStatic
        fun newInstance() = TestPaletteFragment()
    }
}
