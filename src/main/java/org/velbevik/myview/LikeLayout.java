/*
 * Shows a row made of a like-count text and a horizontally scrolling strip of round user avatars.
 * init inflates the layout into this horizontal LinearLayout and binds the three child fields, so
 * they are ready once a constructor returns; after unbind clears them, setLikeInfo can no longer
 * use them. setLikeInfo hides the whole row when there is no info or the count is zero. Otherwise
 * it rebuilds the avatars and sizes the scroll strip to fit beside the text.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.LikeInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class LikeLayout extends LinearLayout {

    @Bind(R.id.tv_like_info) TextView mTvLikeInfo;
    @Bind(R.id.hsv_like_list) HorizontalScrollView mHsvLikeList;
    @Bind(R.id.ll_like_list)
    LinearLayout mLlLikeList;

    /**
     * Used only to size the strip in limited mode; every user still gets an avatar, and any beyond
     * the visible width are reached by scrolling.
     */
    private static int MAX_LIMIT_COUNT = 5;

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        View view = inflate(getContext(), R.layout.line_topic_detail_header_like, this);
        ButterKnife.bind(this, view);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setLikeInfo(LikeInfo likeInfo, boolean isLimited) {
        if (likeInfo != null && likeInfo.getCount() > 0) {
            setVisibility(View.VISIBLE);
            mTvLikeInfo.setText(NumberUtil.parseTheNumber(likeInfo.getCount()) + "人觉得很赞");
            // Clearing first keeps repeated calls from stacking avatars on top of the previous
            // ones.
            mLlLikeList.removeAllViews();
            int portraitSize = getResources().getDimensionPixelOffset(R.dimen.x_24_00);
            int portraitMargin = getResources().getDimensionPixelOffset(R.dimen.x_5_00);
            // One params object is shared by all avatars: each is a square of portraitSize with
            // portraitMargin on its right.
            LayoutParams params = new LayoutParams(portraitSize, portraitSize);
            params.rightMargin = portraitMargin;

            //统计赞数，判断是否显示省略号
            int tempMaxSize = 0;
            if (ListUtil.exist(likeInfo.getUserList())) {

                // tempMaxSize is the user count, capped at MAX_LIMIT_COUNT only in limited mode;
                // for example, 8 users give 5 when limited and 8 when not.
                if (isLimited && likeInfo.getUserList().size() > MAX_LIMIT_COUNT) {
                    tempMaxSize = MAX_LIMIT_COUNT;
                } else {
                    tempMaxSize = likeInfo.getUserList().size();
                }

                // Loops over the whole list, not just tempMaxSize, so the cap changes only the
                // strip width below.
                for (int i = 0; i < likeInfo.getUserList().size(); i ++) {
                    LikeInfo.UserListBean bean = likeInfo.getUserList().get(i);
                    AImageView imageView = new AImageView(getContext());
                    imageView.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
                    imageView.getHierarchy().setPlaceholderImage(R.mipmap.face110);
                    imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    imageView.setImageUrl(bean.getImgPath(), portraitSize, 60, "jpg");
                    mLlLikeList.addView(imageView, params);
                }
            }

            // Unspecified specs measure the text and the strip at their natural widths, since this
            // can run before any layout pass.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mTvLikeInfo.measure(w, h);
            int width = mTvLikeInfo.getMeasuredWidth();
            mHsvLikeList.measure(w,h);
            int scrollWidth = mHsvLikeList.getMeasuredWidth();
            // Both casts require MarginLayoutParams on this view and on the text view.
            int selfLeftMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin;
            int textLeftMargin = ((ViewGroup.MarginLayoutParams) mTvLikeInfo.getLayoutParams()).leftMargin;
            // Room left for the strip: screen width minus the text width, one avatar margin, this
            // view's left margin counted for both sides, and the text's left margin.
            int maxScrollWidth = ScreenSize.width - width - portraitMargin - selfLeftMargin * 2 - textLeftMargin;
            ViewGroup.LayoutParams scrollParams = mHsvLikeList.getLayoutParams();
            // With more than five users in limited mode, the strip shows four and a half avatars
            // to hint at more; for example, a 24 px avatar and a 5 px margin give (24 + 5) × 4.5 =
            // 130.5, truncated to 130.
            if (isLimited && tempMaxSize >= MAX_LIMIT_COUNT && likeInfo.getUserList().size() > MAX_LIMIT_COUNT) {
                scrollParams.width = (int) ((portraitSize + portraitMargin) * (tempMaxSize - 0.5));
            } else if (scrollWidth > maxScrollWidth) {
                scrollParams.width = maxScrollWidth;
            } else {
                scrollParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        } else {
            setVisibility(View.GONE);
        }
    }
}
