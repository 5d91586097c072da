/*
 * A hint bar that the user can dismiss. It inflates a layout holding an "open" image and a "close"
 * image, and either tap hides the whole view with GONE. Tapping "open" also posts a MyEventBean
 * built with code 49 on the default EventBus, so subscribers elsewhere react. Both taps set the
 * public hasClick flag. Every click, on the root or on an image, is reported to ClickTracker.
 */
package org.velbevik.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.android.base.event.MyEventBean;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.greenrobot.eventbus.EventBus;

public class LocationHintView extends RelativeLayout {
    private ImageView ivOpen;
    private ImageView ivClose;
    private LocationHintListener listener;

    public LocationHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LocationHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocationHintView(Context context) {
        super(context);
        init(context);
    }

    public void setListener(LocationHintListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Passing attachToRoot true adds the inflated children under this RelativeLayout, so the
        // findViewById calls below can find both images.
        LayoutInflater.from(context).inflate(R.layout.layout_location_hint, this, true);
        ivOpen = (ImageView) findViewById(R.id.iv_image_open);
        ivClose = (ImageView) findViewById(R.id.iv_image_close);
        // A tap on the bar itself only reports to the tracker. Only the two images hide the view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });
        ivOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick = true;
                // The event is posted before the view hides, so it goes out whatever state the
                // view ends in.
                EventBus.getDefault().post(new MyEventBean(49));
                setVisibility(GONE);
                ClickTracker.trackViewOnClick(v);
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick = true;
                setVisibility(GONE);
                ClickTracker.trackViewOnClick(v);
            }
        });
    }

    /**
     * Set to true by either image tap and never reset in this class, so callers can tell that the
     * user already dismissed the hint.
     */
    public boolean hasClick;

    public interface LocationHintListener {
        void onClickOpen();

        void onClickClose();
    }

}
