/*
 * Shows one plugin as a card with an image, a title, a date line and a close button. The card is
 * inflated once in the constructor and filled by setData. onMeasure scales a 1080×735 reference
 * layout to the space offered, and onLayout places the card from the same child layout. Tapping
 * close sends an "onOpen" OpenEvent to the listener registered through setEventListener.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;

import org.velbevik.R;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

public class CalendarView extends ViewGroup {
    private Plugin mPlugin;

    private View itemView;
    private AImageView imageView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView closeView;

    /**
     * Reference bounds of 1080 by 735. itemLayout is created from this layout as its child, so
     * this field must be declared first because field initializers run in order.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0, ViewLayout.CW);
    private ViewLayout itemLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.CW|ViewLayout.SAM);
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();

    public CalendarView(Context context) {
        super(context);
        // With a null root the inflated card stays detached until the addView call at the end of
        // the constructor.
        InflateAgent.beginInflate(LayoutInflater.from(context),R.layout.post_calendar_layout,null);
        itemView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        imageView = (AImageView)itemView.findViewById(R.id.calendar_image);
        closeView = (ImageView)itemView.findViewById(R.id.calendar_close);
        titleView = (TextView)itemView.findViewById(R.id.calendar_title);
        subTitleView = (TextView)itemView.findViewById(R.id.calendar_sub_title);

        // The click is reported to ClickAgent before the event is dispatched to the listeners held
        // by the manager.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this,v);
                if (listener != null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(CalendarView.this,41,0,0));
                }
            }
        });

        addView(itemView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes feed the scaling; the spec modes are not consulted.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 标准布局根据实际布局调整
        standardLayout.scaleToBounds(specWidth, specHeight).scaleChildLayouts(itemLayout);
        // 调整尺寸
        itemLayout.measureView(itemView);
        // The reported size is the scaled reference size, not the raw spec size.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are ignored, so the placement depends on onMeasure having
        // scaled itemLayout first.
        itemLayout.layoutView(itemView);
    }

    public void setData(Plugin plugin) {
        this.mPlugin = plugin;
        // The image URL is built from the plugin's image path with the arguments 200, 200, 70 and
        // "jpg". Passing a null plugin fails here with a NullPointerException.
        imageView.setImageUrl(AvatarUrl.avatarUrlBuild(plugin.getImgPath(), 200, 200, 70, "jpg"));
        titleView.setText(plugin.getSubject());
        subTitleView.setText(plugin.getCalendarDate());
    }

    public void setEventListener(OnOpenListener listener) {
        // Clearing before adding keeps at most one listener, so each call replaces the previous
        // one.
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }
}
