/*
 * A search-result bar that shows how many matches were found and lets the user step through them.
 * setData loads a list of int values, resets to the first one and chooses the controls to show:
 * previous/next arrows with a 1-based counter when there are several results, or a single control
 * otherwise. Arrow clicks move currentIndex and report the stored value at that index, not the
 * index itself, to the listener. Arrows dim to 0.3 alpha at either end. tryChangeSeachtextView
 * moves the index to match a value from outside, and every click is also passed to ClickTracker.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.support.frame.utils.ListUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale
import org.velbevik.R

class AudioTextSearchResultView : RelativeLayout {

    private var tvClose: TextView? = null
    private var tvTotalResult: TextView? = null
    private var llResultControls: LinearLayout? = null
    private var llResultSingleControl: LinearLayout? = null
    private var ivPrevious: ImageView? = null
    private var ivNext: ImageView? = null
    private var ivSingleResult: ImageView? = null
    private var tvCurrentResult: TextView? = null
    /**
     * Zero-based index into arrayList; the counter text shows it plus one.
     */
    private var currentIndex = 0
    private var listener: OnSearchResultListener? = null
    /**
     * Holds a copy of the values from setData; listeners receive these values, and
     * tryChangeSeachtextView searches by value.
     */
    private val arrayList = ArrayList<Int>()


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Inflates the layout into this view before looking up children, so a lookup that finds
     * nothing leaves that field null and its `?.` calls do nothing.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_audio_text_search_result, this)
        tvClose = findViewById(R.id.tv_close)
        tvTotalResult = findViewById(R.id.tv_total_result)
        llResultControls = findViewById(R.id.ll_result_controls)
        llResultSingleControl = findViewById(R.id.ll_result_single_control)
        ivPrevious = findViewById(R.id.iv_previous)
        ivNext = findViewById(R.id.iv_next)
        ivSingleResult = findViewById(R.id.iv_single_result)
        tvCurrentResult = findViewById(R.id.tv_current_result)

        // Acts only when not on the first entry. With size 3 and index 2, the index becomes 1:
        // next is restored to full alpha, and previous stays full because 1 > 0. Reaching index 0
        // dims previous to 0.3.
        ivPrevious?.setOnClickListener {
            if (currentIndex > 0) {
                currentIndex--
                listener?.onClickChangeIndex(arrayList[currentIndex])
                ivPrevious?.alpha = 1f
                if ((currentIndex + 1) < arrayList.size) {
                    ivNext?.alpha = 1f
                }
                if (currentIndex > 0) {
                    ivPrevious?.alpha = 1f
                } else {
                    ivPrevious?.alpha = 0.3f
                }
                tvCurrentResult?.text = String.format(Locale.CHINA, "%d", currentIndex + 1)
            }
            // Tracking runs even when the click changes nothing, for example on the first entry.
            ClickTracker.trackViewOnClick(it)
        }
        // The word under the picture is part of the control.
        (ivPrevious?.parent as? View)?.setOnClickListener { ivPrevious?.performClick() }

        // Mirrors previous. With size 3 and index 1, the index becomes 2; 2 + 1 < 3 is false, so
        // next dims to 0.3.
        ivNext?.setOnClickListener {
            if ((currentIndex + 1) < arrayList.size) {
                currentIndex++
                listener?.onClickChangeIndex(arrayList[currentIndex])
                ivNext?.alpha = 1f
                if (currentIndex > 0) {
                    ivPrevious?.alpha = 1f
                }
                if ((currentIndex + 1) < arrayList.size) {
                    ivNext?.alpha = 1f
                } else {
                    ivNext?.alpha = 0.3f
                }
                tvCurrentResult?.text = String.format(Locale.CHINA, "%d", currentIndex + 1)
            }
            ClickTracker.trackViewOnClick(it)
        }

        // With more than one result, this re-syncs the index by value first; indexOf returns the
        // first match, so duplicate values move the index to the first copy before the listener is
        // told.
        llResultSingleControl?.setOnClickListener {
            if (arrayList.size > 1) {
                tryChangeSeachtextView(arrayList[currentIndex])
            }
            // Reports nothing while the list is empty.
            arrayList.getOrNull(currentIndex)?.let { listener?.onClickChangeIndex(it) }
            ClickTracker.trackViewOnClick(it)
        }
        tvClose?.setOnClickListener {
            listener?.onClickClose()
            ClickTracker.trackViewOnClick(it)
        }
        // Consumes clicks so they don't reach views underneath
        setOnClickListener { ClickTracker.trackViewOnClick(it) }
    }

    fun setListener(listener: OnSearchResultListener?) {
        this.listener = listener
    }

    /**
     * Replaces the list rather than appending, shows the view and restarts at the first entry. The
     * controls are refreshed before the total text is set.
     */
    fun setData(res: ArrayList<Int>) {
        arrayList.clear()
        arrayList.addAll(res)
        visibility = VISIBLE
        currentIndex = 0
        setControlState()
        // More than 999 entries, such as 1500, gives a fixed capped label; 12 entries formats 12
        // into the label.
        if (arrayList.size > 999) {
            tvTotalResult?.text = "共999+个结果"
        } else {
            tvTotalResult?.text =
                String.format(Locale.CHINA, "共%d个结果", arrayList.size)
        }

    }

    /**
     * Takes a value, not an index. It does nothing when ListUtil.exist rejects the list. If the
     * value is missing, the index falls back to 0 and the single control is shown even when there
     * are many results. If it is found, setControlState redraws the counter and arrows for the new
     * index.
     */
    fun tryChangeSeachtextView(position: Int) {
        if (!ListUtil.exist(arrayList)) return
        val index = arrayList.indexOf(position)
        if (index == -1) {
            currentIndex = 0
            llResultControls?.visibility = INVISIBLE
            llResultSingleControl?.visibility = VISIBLE
        } else {
            currentIndex = index
            setControlState()
        }
    }


    /**
     * Two or more entries show the counter and arrows, with each arrow dimmed when it can't move
     * further. One entry, or none, shows only the single control.
     */
    private fun setControlState() {
        if (ListUtil.size(arrayList) > 1) {
            tvCurrentResult?.text = String.format(Locale.CHINA, "%d", currentIndex + 1)
            llResultControls?.visibility = VISIBLE
            llResultSingleControl?.visibility = INVISIBLE
            if (currentIndex > 0) {
                ivPrevious?.alpha = 1f
            } else {
                ivPrevious?.alpha = 0.3f
            }
            if ((currentIndex + 1) < arrayList.size) {
                ivNext?.alpha = 1f
            } else {
                ivNext?.alpha = 0.3f
            }
        } else {
            llResultControls?.visibility = INVISIBLE
            llResultSingleControl?.visibility = VISIBLE
        }
    }

    /**
     * onClickChangeIndex receives the stored list value at the current index, not the index.
     */
    interface OnSearchResultListener {
        fun onClickChangeIndex(currentIndex: Int)
        fun onClickClose()
    }
}
