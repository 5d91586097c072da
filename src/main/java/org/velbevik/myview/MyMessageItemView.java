/*
 * Shows one private message from a 1080-by-320 design size: the message text, its relative send
 * time, and the sender's avatar. The avatar's left is at 923, right of the text at 175. setMessage
 * fills the views and starts an asynchronous avatar load through Universal Image Loader. onMeasure
 * lets the text take its own height and then moves the time row down and grows the item by that
 * measured height. Because of this, setMessage requests layout so the height is recomputed.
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

public class MyMessageItemView extends ViewGroup {
    private ViewLayout standardLayout;
    private ViewLayout contentLayout;
    private ViewLayout timeLayout;
    private ViewLayout iconLayout;
    private ImageView avatarView;
    private TextView contentView;
    private TextView timeView;
    private PrivateMessage privateMessage;
    /**
     * Holds the registered OnOpenListener. setEventListener clears it before adding, so repeated
     * calls replace the listener rather than add more.
     */
    private EventListenerManager<OnOpenListener> listener;
    public MyMessageItemView(Context context) {
        super(context);
        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 320,
                1080, 320, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        contentLayout = standardLayout.createChildLT(750, 150,
                175, 67, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        timeLayout = standardLayout.createChildLT(843, 50,
                0, 255, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
        iconLayout = standardLayout.createChildLT(130, 130,
                923, 67, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        listener = new EventListenerManager<OnOpenListener>();
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.text_colors2));
        contentView.setLineSpacing(0, 1.1f);
        contentView.setGravity(Gravity.RIGHT | Gravity.CENTER);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);
        timeView = new TextView(context);
        timeView.setTextColor(getResources().getColor(R.color.text_colors2));
        timeView.setSingleLine();
        timeView.setIncludeFontPadding(false);
        timeView.setGravity(Gravity.RIGHT | Gravity.CENTER);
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
    /**
     * privateMessage must be non-null, since its content and send_time are read unconditionally.
     */
    public void setMessage(PrivateMessage privateMessage) {
        this.privateMessage = privateMessage;
        // The default avatar is restored first, so a reused row does not keep the previous
        // sender's picture while the new one loads or when there is none.
        avatarView.setImageResource(R.mipmap.face130);
        contentView.setText(privateMessage.content);
        // The two trailing spaces become part of the right-aligned time text.
        timeView.setText(TimeUtils.timeFromNowWithStringTime(this.privateMessage.send_time) + "  ");
        // A null or empty imgPath skips loading, leaving the default avatar just set.
        if (privateMessage.imgPath != null && !privateMessage.imgPath.equalsIgnoreCase("")) {
            String photoUrl = AvatarUrl.avatarUrlBuild(privateMessage.imgPath, 131, 131, 70, "jpg");
            // Built on each call: no memory cache, disk cache on, EXIF orientation honoured, and
            // corners rounded with a radius of 90 pixels.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                    .cacheOnDisk(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(90)).build();
            // The load is asynchronous, so the picture replaces the default only after it arrives.
            ImageLoader.getInstance().displayImage(photoUrl, avatarView, options);
        }
        // Both texts request layout because new content can change the measured height that
        // onMeasure turns into the item height.
        timeView.requestLayout();
        contentView.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // The parent is scaled first, then the three child layouts in one call, before anything is
        // measured.
        standardLayout.scaleToBounds(w, h).scaleChildLayouts(contentLayout, iconLayout, timeLayout);
        iconLayout.measureView(avatarView);
        // Unspecified modes let the text take its own size. saveMeasureSize then keeps that size
        // in contentLayout for the offsets read below.
        contentLayout.measureView(contentView, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                .saveMeasureSize(contentView);
        timeLayout.measureView(timeView);
        // the time line and the item height follow the measured content height
        timeLayout.topOffset = contentLayout.heightOffset;
        // Taken after timeLayout has been measured, so the content uses the time row's computed
        // right margin.
        contentLayout.rightMargin = timeLayout.rightMargin;
        standardLayout.heightOffset = contentLayout.heightOffset;
        // This must follow the offset assignment, because getHeight is read after standardLayout's
        // heightOffset has changed.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, not only when the bounds change: new content of
        // the same height can still change the content's width.
        iconLayout.layoutView(avatarView);
        contentLayout.layoutView(contentView);
        timeLayout.layoutView(timeView);
    }
}
