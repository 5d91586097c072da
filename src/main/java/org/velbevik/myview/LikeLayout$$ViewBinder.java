/*
 * Wires the three child views of a LikeLayout by id. bind looks each one up through the finder,
 * which requires the view to exist, casts it to the field's type and stores it on the target.
 * unbind sets the same three fields back to null. The quoted field names label any lookup or cast
 * failure.
 */
package org.velbevik.myview;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class LikeLayout$$ViewBinder<T extends LikeLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hsv_like_list, "field 'mHsvLikeList'");
        target.mHsvLikeList = finder.castView(view, R.id.hsv_like_list, "field 'mHsvLikeList'");
        view = finder.findRequiredView(source, R.id.ll_like_list, "field 'mLlLikeList'");
        target.mLlLikeList = finder.castView(view, R.id.ll_like_list, "field 'mLlLikeList'");
        view = finder.findRequiredView(source, R.id.tv_like_info, "field 'mTvLikeInfo'");
        target.mTvLikeInfo = finder.castView(view, R.id.tv_like_info, "field 'mTvLikeInfo'");
    }

    @Override
    public void unbind(T target) {
        target.mHsvLikeList = null;
        target.mLlLikeList = null;
        target.mTvLikeInfo = null;
    }
}
