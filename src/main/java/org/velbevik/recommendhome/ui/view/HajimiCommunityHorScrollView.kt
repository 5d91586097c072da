/*
 * Shows a horizontal row of five community tabs and marks which one is selected. Each tab has a
 * clickable container, a label and an indicator view, all looked up once in init after the layout
 * is inflated into this scroll view. A tap only reports its HajimiCommunityType to the listener
 * and to ClickTracker; it does not change the highlight. The owner must call setSelectPage to
 * restyle the tabs and may call safeScrollTo to move the row horizontally.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiCommunityType

class HajimiCommunityHorScrollView : HorizontalScrollView {

    /**
     * Implemented by the owner to react to a tab tap; this view keeps no selected state of its
     * own.
     */
    interface HajimiCommunityChangeListener {
        fun onClickCommunityChange(type: HajimiCommunityType)
    }

    /**
     * Clickable tab containers; each one's click handler sends one fixed type.
     */
    private var llMyFavorite: LinearLayout? = null
    private var llAll: LinearLayout? = null
    private var llPresenter: LinearLayout? = null
    private var llViewer: LinearLayout? = null
    private var llReview: LinearLayout? = null

    /**
     * Tab labels whose boldness, text size and color setSelectPage switches between the unselected
     * and selected styles.
     */
    private var tvMyFavorite: TextView? = null
    private var tvAll: TextView? = null
    private var tvPresenter: TextView? = null
    private var tvViewer: TextView? = null
    private var tvReview: TextView? = null

    /**
     * Indicator views, shown only for the selected tab. They are set to INVISIBLE rather than
     * GONE, so they keep their space and the row layout does not shift.
     */
    private var ivMyFavorite: View? = null
    private var ivAll: View? = null
    private var ivPresenter: View? = null
    private var ivViewer: View? = null
    private var ivReview: View? = null

    /**
     * Null until setListener is called; taps before that are only reported to ClickTracker.
     */
    private var listener: HajimiCommunityChangeListener? = null

    /**
     * Every constructor runs init after super, so all three creation paths end up with the same
     * child views and click handlers.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Scrolls only horizontally; the y offset is always 0. When smooth is true the scroll is
     * animated; otherwise it jumps at once.
     */
    fun safeScrollTo(x: Int, smooth: Boolean = false) {
        if (smooth) {
            smoothScrollTo(x, 0)
        } else {
            scrollTo(x, 0)
        }
    }

    fun setListener(listener: HajimiCommunityChangeListener) {
        this.listener = listener
    }

    private fun init(context: Context) {
        // Inflates with this view as parent, so the layout's views become children of the scroll
        // view and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_home_hajimi_hor, this)
        tvMyFavorite = findViewById(R.id.tv_my_favorite)
        tvAll = findViewById(R.id.tv_all)
        tvPresenter = findViewById(R.id.tv_presenter)
        tvViewer = findViewById(R.id.tv_viewer)
        tvReview = findViewById(R.id.tv_review)
        llMyFavorite = findViewById(R.id.ll_my_favorite)
        llAll = findViewById(R.id.ll_all)
        llPresenter = findViewById(R.id.ll_presenter)
        llViewer = findViewById(R.id.ll_viewer)
        llReview = findViewById(R.id.ll_review)
        ivMyFavorite = findViewById(R.id.iv_my_favorite)
        ivAll = findViewById(R.id.iv_all)
        ivPresenter = findViewById(R.id.iv_presenter)
        ivViewer = findViewById(R.id.iv_viewer)
        ivReview = findViewById(R.id.iv_review)
        // Each handler calls the listener first and then the tracker. The nullable references mean
        // that if a layout lacks one of these ids, that tab simply gets no handler.
        llMyFavorite?.setOnClickListener { v ->
            listener?.onClickCommunityChange(HajimiCommunityType.MY_FAVORITE)
            ClickTracker.trackViewOnClick(v)
        }
        llAll?.setOnClickListener { v ->
            listener?.onClickCommunityChange(HajimiCommunityType.ALL)
            ClickTracker.trackViewOnClick(v)
        }
        llReview?.setOnClickListener { v ->
            listener?.onClickCommunityChange(HajimiCommunityType.REVIEW)
            ClickTracker.trackViewOnClick(v)
        }
        llPresenter?.setOnClickListener { v ->
            listener?.onClickCommunityChange(HajimiCommunityType.PRESENTER)
            ClickTracker.trackViewOnClick(v)
        }
        llViewer?.setOnClickListener { v ->
            listener?.onClickCommunityChange(HajimiCommunityType.VIEWER)
            ClickTracker.trackViewOnClick(v)
        }
    }

    /**
     * Resets all five tabs to the unselected style first, then restyles at most one. A null type,
     * or any type not matched below, leaves every tab unselected.
     */
    fun setSelectPage(t: HajimiCommunityType?) {
        // Unselected style: not bold, the x_13_33 dimension converted to pixels as the text size,
        // and the color #999999.
        tvMyFavorite?.paint?.isFakeBoldText = false
        tvMyFavorite?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_13_33).toFloat())
        tvMyFavorite?.setTextColor(Color.parseColor("#999999"))
        tvAll?.paint?.isFakeBoldText = false
        tvAll?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_13_33).toFloat())
        tvAll?.setTextColor(Color.parseColor("#999999"))
        tvPresenter?.paint?.isFakeBoldText = false
        tvPresenter?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_13_33).toFloat())
        tvPresenter?.setTextColor(Color.parseColor("#999999"))
        tvViewer?.paint?.isFakeBoldText = false
        tvViewer?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_13_33).toFloat())
        tvViewer?.setTextColor(Color.parseColor("#999999"))
        tvReview?.paint?.isFakeBoldText = false
        tvReview?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_13_33).toFloat())
        tvReview?.setTextColor(Color.parseColor("#999999"))
        // Hiding every indicator here ensures only one stays visible when the selection moves from
        // one tab to another.
        ivMyFavorite?.visibility = View.INVISIBLE
        ivAll?.visibility = View.INVISIBLE
        ivPresenter?.visibility = View.INVISIBLE
        ivViewer?.visibility = View.INVISIBLE
        ivReview?.visibility = View.INVISIBLE
        // Selected style: bold, the color #3B9EDD, the x_14_33 text size and a visible indicator.
        // For example, setSelectPage(REVIEW) leaves four tabs in the unselected style and
        // highlights only the review tab.
        if (t == HajimiCommunityType.ALL) {
            tvAll?.paint?.isFakeBoldText = true
            tvAll?.setTextColor(Color.parseColor("#3B9EDD"))
            tvAll?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_14_33).toFloat())
            ivAll?.visibility = View.VISIBLE
        } else if (t == HajimiCommunityType.MY_FAVORITE) {
            tvMyFavorite?.paint?.isFakeBoldText = true
            tvMyFavorite?.setTextColor(Color.parseColor("#3B9EDD"))
            tvMyFavorite?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_14_33).toFloat())
            ivMyFavorite?.visibility = View.VISIBLE
        } else if (t == HajimiCommunityType.REVIEW) {
            tvReview?.paint?.isFakeBoldText = true
            tvReview?.setTextColor(Color.parseColor("#3B9EDD"))
            tvReview?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_14_33).toFloat())
            ivReview?.visibility = View.VISIBLE
        } else if (t == HajimiCommunityType.PRESENTER) {
            tvPresenter?.paint?.isFakeBoldText = true
            tvPresenter?.setTextColor(Color.parseColor("#3B9EDD"))
            tvPresenter?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_14_33).toFloat())
            ivPresenter?.visibility = View.VISIBLE
        } else if (t == HajimiCommunityType.VIEWER) {
            tvViewer?.paint?.isFakeBoldText = true
            tvViewer?.setTextColor(Color.parseColor("#3B9EDD"))
            tvViewer?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.x_14_33).toFloat())
            ivViewer?.visibility = View.VISIBLE
        }
    }
}
