/*
 * Shows up to three images of a community post in one of three fixed layouts, and opens an image
 * pager when a tile is tapped. Each setPhotoLine overload turns its input into a list of
 * ImageOptions and passes it to set. set picks the layout by list size, loads each image, toggles
 * a GIF hint based on the URL, and attaches a click listener that carries the whole list and a
 * start position. Null or empty input hides the whole view.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.retrofit.module.home.bean.ContentAttachItem;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.image.ImagePagerFragment;

public class CommunityPhotoLine extends RelativeLayout {
    /**
     * Above this count, the total-count label is shown.
     */
    private static final int MAX_SIZE = 3;
    /**
     * A list of exactly this size uses the two-photo row.
     */
    private static final int MIDDLE_SIZE = 2;

    /**
     * ButterKnife fills these in from init. The digits name the row and the tile, so photo32 is
     * the second tile of the three-photo row.
     */
    @Bind(R.id.photo_view_11)
    RelativeLayout photo11;
    @Bind(R.id.aiv_photo_11)
    AImageView aivPhoto11;
    @Bind(R.id.tv_gif_hint_11)
    TextView tvGifHint11;
    @Bind(R.id.ll_photo_2)
    LinearLayout llPhoto2;
    @Bind(R.id.photo_view_21)
    RelativeLayout photo21;
    @Bind(R.id.aiv_photo_21)
    AImageView aivPhoto21;
    @Bind(R.id.tv_gif_hint_21)
    TextView tvGifHint21;
    @Bind(R.id.photo_view_22)
    RelativeLayout photo22;
    @Bind(R.id.aiv_photo_22)
    AImageView aivPhoto22;
    @Bind(R.id.tv_gif_hint_22)
    TextView tvGifHint22;
    @Bind(R.id.ll_photo_3)
    LinearLayout llPhoto3;
    @Bind(R.id.photo_view_31)
    RelativeLayout photo31;
    @Bind(R.id.aiv_photo_31)
    AImageView aivPhoto31;
    @Bind(R.id.tv_gif_hint_31)
    TextView tvGifHint31;
    @Bind(R.id.photo_view_32)
    RelativeLayout photo32;
    @Bind(R.id.aiv_photo_32)
    AImageView aivPhoto32;
    @Bind(R.id.tv_gif_hint_32)
    TextView tvGifHint32;
    @Bind(R.id.photo_view_33)
    RelativeLayout photo33;
    @Bind(R.id.aiv_photo_33)
    AImageView aivPhoto33;
    @Bind(R.id.tv_gif_hint_33)
    TextView tvGifHint33;
    @Bind(R.id.tv_photo_more)
    TextView tvPhotoMore;

    public CommunityPhotoLine(Context context) {
        super(context);
        init();
    }

    public CommunityPhotoLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityPhotoLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view first, because ButterKnife.bind looks the annotated
     * ids up in it.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.line_community_topic_photo, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Only each item's URL is carried over, wrapped in a new ImageOptions, in list order.
     */
    public void setPhotoLine(ArrayList<ContentAttachItem> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        ArrayList<ImageOptions> imgList = new ArrayList<>();
        for (ContentAttachItem contentAttachItem : list) {
            imgList.add(new ImageOptions(contentAttachItem.getUrl()));
        }
        set(imgList);
    }

    /**
     * An item that reports itself empty hides the view without reaching set.
     */
    public void setPhotoLine(ContentAttach item) {
        if (item == null || item.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        set(item.files);
    }

    /**
     * Repeats the null and empty check, since item.files arrives here unchecked by this class. By
     * size: 1 uses the single tile, 2 the two-photo row, and 3 or more the three-photo row.
     */
    private void set(ArrayList<ImageOptions> imgList) {
        if (imgList == null || imgList.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        if (imgList.size() == 1) {
            photo11.setVisibility(VISIBLE);
            llPhoto2.setVisibility(GONE);
            llPhoto3.setVisibility(GONE);
            aivPhoto11.setImageUrl(imgList.get(0).url, 800, 100, "jpg");
            tvGifHint11.setVisibility(ImageUtils.isGifTypeByUrl(imgList.get(0).url) ? VISIBLE : GONE);
            photo11.setOnClickListener(getOnClickPhotoListener(imgList, 0));

        } else if (imgList.size() == MIDDLE_SIZE) {
            // Two images: the other layouts are hidden, and each tile opens the pager at its own
            // index.
            photo11.setVisibility(GONE);
            llPhoto2.setVisibility(VISIBLE);
            llPhoto3.setVisibility(GONE);
            aivPhoto21.setImageUrl(imgList.get(0).url, 800, 100, "jpg");
            tvGifHint21.setVisibility(ImageUtils.isGifTypeByUrl(imgList.get(0).url) ? VISIBLE : GONE);
            photo21.setOnClickListener(getOnClickPhotoListener(imgList, 0));

            aivPhoto22.setImageUrl(imgList.get(1).url, 800, 100, "jpg");
            tvGifHint22.setVisibility(ImageUtils.isGifTypeByUrl(imgList.get(1).url) ? VISIBLE : GONE);
            photo22.setOnClickListener(getOnClickPhotoListener(imgList, 1));

        } else {
            // Three or more images: only indexes 0 to 2 are loaded, but every listener receives
            // the full list.
            photo11.setVisibility(GONE);
            llPhoto2.setVisibility(GONE);
            llPhoto3.setVisibility(VISIBLE);
            aivPhoto31.setImageUrl(imgList.get(0).url, 800, 100, "jpg");
            tvGifHint31.setVisibility(ImageUtils.isGifTypeByUrl(imgList.get(0).url) ? VISIBLE : GONE);
            photo31.setOnClickListener(getOnClickPhotoListener(imgList, 0));

            aivPhoto32.setImageUrl(imgList.get(1).url, 800, 100, "jpg");
            tvGifHint32.setVisibility(ImageUtils.isGifTypeByUrl(imgList.get(1).url) ? VISIBLE : GONE);
            photo32.setOnClickListener(getOnClickPhotoListener(imgList, 1));

            aivPhoto33.setImageUrl(imgList.get(2).url, 800, 100, "jpg");
            tvGifHint33.setVisibility(ImageUtils.isGifTypeByUrl(imgList.get(2).url) ? VISIBLE : GONE);
            photo33.setOnClickListener(getOnClickPhotoListener(imgList, 2));

            // With more than three images, the label shows the total (for example 5), and the
            // third tile's listener starts at position 0 instead of 2. With exactly three, it
            // starts at 2 and the label is hidden.
            if (imgList.size() > MAX_SIZE) {
                tvPhotoMore.setVisibility(VISIBLE);
                tvPhotoMore.setText("共" + imgList.size() + "张");
                // The underline flag is added to the existing paint flags, keeping the others.
                tvPhotoMore.getPaint().setFlags(tvPhotoMore.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                photo33.setOnClickListener(getOnClickPhotoListener(imgList, 0));

            } else {
                tvPhotoMore.setVisibility(GONE);
                photo33.setOnClickListener(getOnClickPhotoListener(imgList, 2));
            }
        }

        // Made visible last, because an earlier call with empty input may have set the view to
        // GONE.
        setVisibility(VISIBLE);
    }

    /**
     * Each listener captures the list and a start position. A tap is reported to ClickAgent. An
     * ImagePagerFragment built from that position and list is pushed only when the context
     * implements NavigateCallback; in any other context the tap does nothing more.
     */
    private OnClickListener getOnClickPhotoListener(final ArrayList<ImageOptions> imageList, final int pos) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (getContext() instanceof NavigateCallback) {
                    ((NavigateCallback) getContext()).pushFragment(new ImagePagerFragment.Builder()
                            .setPagerPosition(pos)
                            .setUrls(imageList)
                            .create(), "照片");
                }
            }
        };
    }
}
