/*
 * A vertical LinearLayout that builds one child per TextImage entry: a styled TextView for "txt"
 * entries and an AImageView sized from its URL for "img" entries. setTexts discards and rebuilds
 * all children on each call. setList supplies the image list that a tap opens in a full-screen
 * pager, positioned at the index of the tapped URL. Long presses on images are re-fired as long
 * presses of this layout. maxSize caps the width of images that are not gifs.
 */
package org.velbevik.comment.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.TextImage;
import com.belnoro.android.base.utils.ImageHelper;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;

public class ReplyTextImageView extends LinearLayout implements View.OnLongClickListener {
    /**
     * One params object shared by every text child, so all text spans the full width.
     */
    LinearLayout.LayoutParams maLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    private ArrayList<TextImage> textImages;
    private ArrayList<ImageOptions> imageOptions;
    private int maxSize;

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

    private void init() {
        textImages = new ArrayList<>();
        imageOptions = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
        // Screen width minus a fixed margin. setMaxSize can override it, but only before setTexts,
        // which is the one place it is read.
        maxSize = ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_77_00);

    }

    public void setList(ArrayList<ImageOptions> ao){
        this.imageOptions = ao;
    }

    public void setMaxSize(int max){
        this.maxSize = max;
    }

    /**
     * Keeps a reference to the caller's list. Entries whose type is neither "txt" nor "img" add
     * nothing. A text entry whose textType is neither "html" nor "txt" gets an empty TextView.
     */
    public void setTexts(ArrayList<TextImage> textImages) {
        this.textImages = textImages;
        removeAllViews();
        for (int i = 0; i < this.textImages.size(); i++) {
            if (this.textImages.get(i).type.equals("txt")) {
                TextView tv = new TextView(getContext());
                tv.setTextColor(getResources().getColor(R.color.standard_2));
                tv.setLineSpacing(0f, 1.1f);
                tv.setIncludeFontPadding(false);
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(R.dimen.text_size_14));
                if (this.textImages.get(i).textType.equals("html")) {
                    tv.setText(Html.fromHtml(this.textImages.get(i).content));
                } else if (this.textImages.get(i).textType.equals("txt")) {
                    tv.setText(this.textImages.get(i).content);
                }
                addView(tv, maLayoutParams);
            } else if (this.textImages.get(i).type.equals("img")) {
                // Width and height come from the URL. If they cannot be read, a square of 800
                // times the screen scale is used.
                String[] sizes = OssUtil.getPicSize(this.textImages.get(i).content);
                float imgW, imgH;
                if (sizes == null || sizes.length != 2){
                    imgW = imgH = (int)(ScreenSize.scale * 800.0);
                }else{
                    imgW = NumberUtil.stringToInt(sizes[0]);
                    imgH = NumberUtil.stringToInt(sizes[1]);
                }

                String format = OssUtil.getOriginFormat(this.textImages.get(i).content);

                int width;
                int height;
                if (format.equals("gif")) {
                    int[] size = ImageHelper.getGifSize((int) imgW, (int) imgH);
                    width = size[0];
                    height = size[1];
                } else {
                    // scale up three times, then shrink to fit maxSize
                    double scaleSize = 1;
                    // Example with maxSize 900: an image of 200 by 100 triples to 600, which fits,
                    // so it is drawn at 600 by 300. An image of 400 by 300 triples to 1200, which
                    // exceeds 900, so the scale is 1200/900 and the result is 900 by 675.
                    if ((imgW * 3.0F) > maxSize) {
                        scaleSize = (imgW * 3.0F) / maxSize;
                    }
                    width = (int) ((imgW * 3.0F) / scaleSize);
                    height = (int) ((imgH * 3.0F) / scaleSize);
                }

                android.widget.LinearLayout.LayoutParams originalCoverViewParams = new android.widget.LinearLayout.LayoutParams(
                        width, height);
                
                AImageView imageView = new AImageView(getContext());
                imageView.setLayoutParams(originalCoverViewParams);

                // CENTER_CROP fills the computed box and crops whatever part of the image has a
                // different aspect ratio.
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                // Gifs get no placeholder; other images show the default picture while loading.
                // Both kinds use the same failure image.
                if (format.equals("gif")) {
                    imageView.getHierarchy().setPlaceholderImage(null
                    );
                } else {
                    imageView.getHierarchy().setPlaceholderImage(
                            getResources().getDrawable(R.mipmap.pic_default),
                            ScalingUtils.ScaleType.CENTER_CROP
                    );
                }

                imageView.getHierarchy().setFailureImage(
                        getResources().getDrawable(R.mipmap.pic_default),
                        ScalingUtils.ScaleType.CENTER_CROP

                );

                imageView.setOnClickListener(new MyOnClickListener(this.textImages.get(i).content));
                imageView.setOnLongClickListener(this);
                // Requests the image at the box size computed above.
                imageView.setImageUrl(this.textImages.get(i).content,width,height,
                        80,
                        "");
                // Added without params, so the params set on the view above apply.
                addView(imageView);
            }
        }
    }

    /**
     * Re-fires a long press on an image as a long click of this layout, so a long-click listener
     * set on this layout also handles image presses. Returning false leaves the press unhandled by
     * the image itself.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof ImageView) {
            performLongClick();
        }
        return false;
    }

    class MyOnClickListener implements OnClickListener {
        private String url;

        MyOnClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Matches by URL, ignoring case. The last match wins and no match gives 0; for
            // example, with the list [a, b, a] a tap on a opens at index 2. Because the search is
            // by URL, the reversed view order from ReplyItemView still opens the right page.
            int index = 0;
            for (int i = 0; i < imageOptions.size(); i++) {
                if (imageOptions.get(i).url.equalsIgnoreCase(url)) {
                    index = i;
                }
            }
            // When the context has no NavigationStack, the tap is only tracked and no pager opens.
            if (NavigationStack.hasInstance(getContext())) {
                NavigationStack manager = NavigationStack.getInstance(getContext());
                ImagePagerFragment fragment = new ImagePagerFragment.Builder()
                        .setPagerPosition(index)
                        .setUrls(imageOptions).create();
                manager.pushFragment(fragment);
            }
            ClickTracker.trackViewOnClick(v);
        }
    }
}
