/*
 * Static data-binding adapters, each tied to layout attributes by its BindingAdapter annotation.
 * They cover submitting lists to a DataBindingAdapter, wrapping clicks in OnFastClickListener,
 * visibility and selection, bold text, and loading images through AImageView and
 * CrownPortraitView. Each method runs on its own when its attribute is bound, and none of them
 * share state.
 */
package com.belnoro.android.base.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.base.widget.recycler.SuperRecyclerView;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ExpandTextView;

import java.util.List;

/**
 * @Description: 通用的dataBinding adapter
 */
public class CommonDataBinding {


    /**
     * 将数据提交给RecyclerView的DataBindingAdapter
     * @param view      必须为{@link SuperRecyclerView} 或{@link RecyclerView}
     * @param items      列表数据
     */
    @BindingAdapter("items")
    public static void setItems(View view, List<?> items) {
        // For a SuperRecyclerView the inner RecyclerView's adapter receives the list only if it is
        // a DataBindingAdapter. setStatusComplete runs whatever the adapter type.
        if (view instanceof SuperRecyclerView) {
            SuperRecyclerView srv = (SuperRecyclerView) view;
            RecyclerView.Adapter adapter = srv.getRecyclerView().getAdapter();
            if (adapter instanceof DataBindingAdapter) {
                ((DataBindingAdapter) adapter).submitList(items);
            }
            srv.setStatusComplete();
        } else if (view instanceof RecyclerView) {
            // A plain RecyclerView gets no status call, and any other view type is ignored.
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter instanceof DataBindingAdapter) {
                ((DataBindingAdapter) adapter).submitList(items);
            }
        }
    }

    /**
     * 快速点击,避免重复发请求等操作
     * @param v
     * @param listener
     */
    @BindingAdapter("onFastClick")
    public static void onFastClick(View v, View.OnClickListener listener) {
        // The bound listener is called from OnFastClickListener's callback. A null listener
        // therefore fails when a click gets through.
        v.setOnClickListener(new OnFastClickListener() {
            @Override
            public void onFastClickListener(View v) {
                listener.onClick(v);
            }
        });
    }

    @BindingAdapter({"textBold"})
    public static void isBold(TextView view, boolean isBold) {
        // Fake bold thickens the strokes on the view's Paint instead of switching to a bold
        // typeface.
        view.getPaint().setFakeBoldText(isBold);
    }

    @BindingAdapter({"setVisible"})
    public static void setVisible(View view, boolean visible) {
        // GONE frees the view's layout space; setInVisible below uses INVISIBLE, which keeps the
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter({"setInvisible"})
    public static void setInVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    //设置是否被选中
    @BindingAdapter({"set:selected"})
    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * 文本为空时隐藏
     * @param view  文本view
     * @param text  显示文本信息
     */
    @BindingAdapter(value = {"setTextOrHide"})
    public static void setTextOrHide(TextView view, String text) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the view. An
        // ExpandTextView receives the text through setExpendText instead of setText.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (view instanceof ExpandTextView) {
                ((ExpandTextView) view).setExpendText(text);
            } else {
                view.setText(text);
            }
        }
    }

    @BindingAdapter(value = {"setIsCommentPoint"})
    public static void setIsCommentPoint(TextView view, boolean isCommentPoint) {
        // Does nothing for a TextView that is not an ExpandTextView.
        if (view instanceof ExpandTextView) {
            ((ExpandTextView) view).setIsCommentPoint(isCommentPoint);
        }
    }

    /**
     * With two attribute names, both must be present for this adapter to apply. When hideIfEmpty
     * is false the url is passed on even if it is empty; when it is true, a null or empty url
     * hides the view.
     */
    @BindingAdapter(value = {"setImageUrlOrHide", "hideIfEmpty"})
    public static void setImageUrlOrHide(AImageView aImageView, String url, boolean hideIfEmpty) {
        if (hideIfEmpty == false) {
            aImageView.setAutoImageUrl(url);
        } else {
            if (TextUtils.isEmpty(url)) {
                aImageView.setVisibility(View.GONE);
            } else {
                aImageView.setVisibility(View.VISIBLE);
                aImageView.setAutoImageUrl(url);
            }
        }
    }

    @BindingAdapter("setBigImageUrl")
    public static void setBigImageUrl(AImageView aImageView, String url) {
        // A null or empty url leaves the current image in place.
        if (!TextUtils.isEmpty(url)) {
            aImageView.showBigImage(url);
        }
    }

    @BindingAdapter(value = {"setUserImage", "showVipBorder", "showVipImg"})
    public static void setUserImage(CrownPortraitView view, String url, boolean showVipBorder, boolean showVipImg) {
        // Passes the url and both VIP flags straight through to showMiddleImage.
        view.showMiddleImage(url, showVipBorder, showVipImg);
    }

    @BindingAdapter("setSexRes")
    public static void setSexRes(AImageView aImageView, int sex) {
        // 0 shows the male icon and 1 the female icon; any other value hides the view.
        if (sex == 0) {
            aImageView.setVisibility(View.VISIBLE);
            aImageView.setLocalRes(R.mipmap.pic_sex_male);
        } else if (sex == 1) {
            aImageView.setVisibility(View.VISIBLE);
            aImageView.setLocalRes(R.mipmap.pic_sex_female);
        } else {
            aImageView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("setLocalRes")
    public static void setLocalRes(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @BindingAdapter(value = {"setBlur", "blur"})
    public static void setBlur(AImageView aImageView, String url, int blur) {
        // Requests a blurred image at the current screen width, passing 80 and "png" as fixed
        // arguments. Both attributes must be bound together.
        aImageView.setBlurImageUrl(url, blur, ScreenUtils.getScreenWidth(aImageView.getContext()), 80, "png");
    }
}
