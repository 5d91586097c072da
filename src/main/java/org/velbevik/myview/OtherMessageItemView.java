/*
 * List row for a private message from someone else: an avatar on the left, the message text beside
 * it, and a relative send time below. setMessage binds a PrivateMessage and requests layout,
 * because new text changes the heights that onMeasure derives. onMeasure rescales a 1080×320
 * design grid, measures the three children, places the time row under the content's measured
 * height, and takes the row height from the content alone. setEventListener replaces any earlier
 * listener with the one given.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.PrivateMessage;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;

//别人的消息

public class OtherMessageItemView extends ViewGroup {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 320, 1080, 320, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The content box starts at x=175; the 130-unit avatar box at x=30 ends at 160, leaving a
     * 15-unit gap.
     */
    private ViewLayout contentLayout = standardLayout.createChildLT(750, 150, 175, 67, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout timeLayout = standardLayout.createChildLT(840, 50, 240, 255, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout iconLayout = standardLayout.createChildLT(130, 130, 30, 67, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private TextView contentView;
    private TextView timeView;
    private ImageView avatarView;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    private PrivateMessage privateMessage;

    public OtherMessageItemView(Context context) {
        super(context);

        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.text_colors2));
        contentView.setLineSpacing(0, 1.1f);
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);

        timeView = new TextView(context);
        timeView.setTextColor(getResources().getColor(R.color.text_colors2));
        timeView.setSingleLine();
        timeView.setIncludeFontPadding(false);
        timeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        timeView.setEllipsize(TextUtils.TruncateAt.END);

        addView(timeView);

        avatarView = new ImageView(context);
        avatarView.setImageResource(R.mipmap.face130);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView);

    }

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    public void setMessage(PrivateMessage privateMessage) {
        this.privateMessage = privateMessage;
        // The default face is set before any remote load, so a message without imgPath shows it
        // rather than whatever image the view held before.
        avatarView.setImageResource(R.mipmap.face130);
        // privateMessage must be non-null, since its fields are read at once.
        contentView.setText(privateMessage.content);
        timeView.setText(TimeUtils.timeFromNowWithStringTime(this.privateMessage.send_time));

        // The avatar is fetched only for a non-empty imgPath. The options skip the memory cache
        // but use the disk cache, and RoundedBitmapDisplayer(90) rounds the image with a 90-pixel
        // corner radius.
        if (privateMessage.imgPath != null && !privateMessage.imgPath.equalsIgnoreCase("")) {
            String avatar = AvatarUrl.avatarUrlBuild(privateMessage.imgPath, 131, 131, 70, "jpg");
            // 头像圆形
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                    .considerExifParams(true).displayer(new RoundedBitmapDisplayer(90)).build();
            ImageLoader.getInstance().displayImage(avatar, avatarView, options);

        }

        // Both text views ask for a new layout pass because their measured heights feed the row
        // height in onMeasure.
        timeView.requestLayout();
        contentView.requestLayout();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(contentLayout, iconLayout, timeLayout);
        iconLayout.measureView(avatarView);
        contentLayout.measureView(contentView, 0, 0).saveMeasureSize(contentView);
        timeLayout.measureView(timeView, 0, 0).saveMeasureSize(timeView);
        // The time row's top follows the content's measured height, so longer text pushes the time
        // down.
        timeLayout.topOffset = contentLayout.heightOffset;
        // The row height is copied from the content box alone; the design height of 320 is
        // overwritten on every measure.
        standardLayout.heightOffset = contentLayout.heightOffset;

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, not only when this view's bounds change: new
        // text can change their measured sizes while the bounds stay the same.
        iconLayout.layoutView(avatarView);
        contentLayout.layoutView(contentView);
        timeLayout.layoutView(timeView);
    }

}
