/*
 * Shows one calendar card. The constructor inflates a layout holding an image, a close icon, a
 * title and a subtitle, adds it as the only child, and setData fills those views from a Plugin.
 * Sizing starts from a 1080 by 735 design frame that onMeasure scales to the space given, and
 * onLayout then places the card by the scaled child layout. A tap on the close icon sends an
 * onOpen event with code 41 to the listener set through setEventListener, then reports the click
 * to ClickTracker.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.bean.Plugin;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class CalendarView extends ViewGroup {

    /**
     * Design frame of 1080 by 735 units; every onMeasure rescales it to the real bounds before the
     * child is sized.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735,
            1080, 735, 0, 0, ViewLayout.CW);

    private ViewLayout itemLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.CW | ViewLayout.SAM);

    private View itemView;
    private AImageView imageView;
    private ImageView closeView;
    private TextView titleView;
    private TextView subTitleView;
    private Plugin mPlugin;

    /**
     * Holds the listener given to setEventListener, which clears earlier ones before adding.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    public CalendarView(Context context) {
        super(context);

        // Inflated with no parent, so the card joins this view only through the addView call at
        // the end of the constructor.
        itemView = LayoutInflater.from(context).inflate(R.layout.post_calendar_layout,
                null);
        imageView = (AImageView) itemView.findViewById(R.id.calendar_image);
        closeView = (ImageView) itemView.findViewById(R.id.calendar_close);
        titleView = (TextView)itemView.findViewById(R.id.calendar_title);
        subTitleView = (TextView)itemView.findViewById(R.id.calendar_sub_title);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 关闭日历
                    listener.dispatchEvent("onOpen", new OpenEvent(CalendarView.this, 41, 0, 0));
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        addView(itemView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are read, not their modes, so the measured size follows
        // whatever bounds the parent passes.
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(contentWidth, contentHeight)
                .scaleChildLayouts(itemLayout);

        // Measuring has to come after the scaling so the card gets the scaled size rather than the
        // 1080 by 735 design size.
        itemLayout.measureView(itemView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are not used; the position comes from itemLayout as scaled in the last
        // onMeasure, so this relies on a measure pass having run first.
        itemLayout.layoutView(itemView);
    }

    /**
     * plugin must be non-null, since its getters are called directly; the image path goes to
     * showSmallImage and the calendar date string becomes the subtitle.
     */
    public void setData(Plugin plugin){
        mPlugin = plugin;
        imageView.showSmallImage(mPlugin.getImgPath());
        titleView.setText(mPlugin.getSubject());
        subTitleView.setText(mPlugin.getCalendarDate());
    }

    public void setEventListener(OnOpenListener listener) {
        // Clearing first means a second call replaces the earlier listener instead of adding a
        // second one that would also get the close event.
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }
}
