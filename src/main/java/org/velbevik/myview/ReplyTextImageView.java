/*
 * Shows a reply's content as a vertical list of views built from TextImage entries: text entries
 * become TextViews, from HTML or plain text, and image entries become AImageViews sized from
 * dimensions read off their URL. setList supplies the ImageOptions list that image taps use, so
 * that a tapped URL can be matched to a pager position. A tap opens ImagePagerFragment through the
 * context, which must be a NavigateCallback. A long press on an image is passed on to this
 * container's own long-click handling.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.ImageUrlHelper;
import org.velbevik.entity.TextImage;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * Implements OnLongClickListener for its child images, not for itself.
 */
public class ReplyTextImageView extends LinearLayout implements View.OnLongClickListener {
    public ReplyTextImageView(Context context) {
        super(context);
        init();
    }

    public ReplyTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * One LayoutParams instance shared by every text child: full width, height from content.
     */
    LayoutParams maLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    private ArrayList<TextImage> textImages;
    private ArrayList<ImageOptions> strings;
    /**
     * Largest image width in pixels, set once in init from the screen width minus a dimension.
     */
    private int maxSize;
    private void init() {
        textImages = new ArrayList<>();
        strings = new ArrayList<>();
        setOrientation(VERTICAL);
        maxSize = ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_77_00);
    }

    /**
     * Must be called with the list the image URLs come from; otherwise taps search the empty list
     * made in init and always open position 0.
     */
    public void setList(ArrayList<ImageOptions> strings) {
        this.strings = strings;
    }

    /**
     * Rebuilds all children from scratch in list order; an entry whose type is neither txt nor img
     * adds nothing.
     */
    public void setTexts(ArrayList<TextImage> textImages) {
        this.textImages = textImages;
        removeAllViews();
        for (int i = 0; i < this.textImages.size(); i++) {
            if (this.textImages.get(i).type.equals("txt")) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.standard_2));
                textView.setLineSpacing(0, 1.1f);
                textView.setIncludeFontPadding(false);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                // A textType other than html or txt leaves the TextView empty but still adds it.
                if (this.textImages.get(i).textType.equals("html")) {
                    textView.setText(Html.fromHtml(this.textImages.get(i).content));
                } else if (this.textImages.get(i).textType.equals("txt")) {
                    textView.setText(this.textImages.get(i).content);
                }
                addView(textView, maLayoutParams);
            } else if (this.textImages.get(i).type.equals("img")) {
                int width, height;
                int finalWidth, finalHeight;
                boolean isGif = false;
                // The size comes from the URL; without a two-part result both sides fall back to
                // 800 times ScreenSize.scale.
                String[] sizes = AvatarUrl.getPicSize(textImages.get(i).content);
                if (sizes != null && sizes.length == 2) {
                    width = NumberUtil.stringToInt(sizes[0]);
                    height = NumberUtil.stringToInt(sizes[1]);
                } else {
                    width = (int) (ScreenSize.scale * 800);
                    height = (int) (ScreenSize.scale * 800);
                }
                // GIFs take their size from ImageUrlHelper.getGifSize and show no placeholder
                // while loading.
                isGif = AvatarUrl.getOriginFormat(textImages.get(i).content).equals("gif");
                if (isGif) {
                    int[] gifSize = ImageUrlHelper.getGifSize(width, height);
                    finalWidth = gifSize[0];
                    finalHeight = gifSize[1];
                } else {
                    // shrink so the tripled width fits into maxSize
                    double scale = 1;
                    // Example with maxSize 1000: width 400 and height 300 give 1200, so scale is
                    // 1.2 and the view is 1000 by 750; width 200 gives 600, so scale stays 1 and
                    // the view is 600 wide.
                    if (width * 3 > maxSize) {
                        scale = width * 3 / (float) maxSize;
                    }
                    finalWidth = (int) (width * 3 / scale);
                    finalHeight = (int) (height * 3 / scale);
                }
                LayoutParams layoutParams = new LayoutParams(finalWidth, finalHeight);
                AImageView imageView = new AImageView(getContext());
                imageView.setLayoutParams(layoutParams);
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                if (isGif) {
                    imageView.getHierarchy().setPlaceholderImage(null);
                } else {
                    imageView.getHierarchy().setPlaceholderImage(getResources().getDrawable(R.mipmap.pic_default), ScalingUtils.ScaleType.CENTER_CROP);
                }
                imageView.getHierarchy().setFailureImage(getResources().getDrawable(R.mipmap.pic_default), ScalingUtils.ScaleType.CENTER_CROP);
                // Each image gets its own listener holding its URL, which is later matched against
                // the list from setList.
                imageView.setOnClickListener(new MyOnClickListener(this.textImages.get(i).content));
                imageView.setOnLongClickListener(this);
                imageView.setImageUrl(textImages.get(i).content, finalWidth, finalHeight, NetCheck.PIC_SIZE_WIFI, "");
                // Added without params, so the LayoutParams set above keep the computed size.
                addView(imageView);
            }
        }
    }

    /**
     * Returns whether the container takes long presses; when it does not, false lets the image's
     * normal click still run.
     */
    @Override
    public boolean onLongClick(View view) {
        // The long press is forwarded to this container, and the event is consumed when the
        // container takes long presses, so no image click follows its long-press action.
        if(view instanceof ImageView){
            performLongClick();
        }
        return isLongClickable();
    }


    class MyOnClickListener implements OnClickListener {

        private String url;

        MyOnClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);
            int pos = 0;
            // Matches URLs without regard to case; the last match wins, and with no match the
            // pager opens at position 0.
            for (int i = 0; i < strings.size(); i++) {
                if(strings.get(i).url.equalsIgnoreCase(url)){
                    pos = i;
                }
            }
            // Casts the context directly, so a host that is not a NavigateCallback throws
            // ClassCastException here.
            NavigateCallback navigateCallback = (NavigateCallback)getContext();
            navigateCallback.pushFragment(new ImagePagerFragment.Builder()
                    .setPagerPosition(pos).setUrls(strings).create(), "照片");
        }
    }
}
