/*
 * Connects the end-of-live audience dialog to its inflated layout. `bind` looks up ten views by
 * id, casts each to its field's type and stores it on the target. It also puts debouncing click
 * listeners on three of them, which call `favoriteProgram`, `enterCommunity` and `closePage`.
 * `unbind` clears those same fields after the view is destroyed.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class LiveEndAudienceDialog$$ViewBinder<T extends LiveEndAudienceDialog> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The view is fetched once into a local, so the same instance fills the field and receives
        // the click listener. The text argument names the field and method in the error raised
        // when the id is missing from the layout.
        View view = (View) finder.findRequiredView(source, R.id.tv_favorite_program, "field 'mTvFavoriteProgram' and method 'favoriteProgram'");
        target.mTvFavoriteProgram = (TextView) finder.castView(view, R.id.tv_favorite_program, "field 'mTvFavoriteProgram'");
        // The debouncing listener ignores a second click that comes before the first one is
        // handled, so a quick double tap sends one follow request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.favoriteProgram();
            }
        });
        target.TvEnd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end, "field 'TvEnd'"), R.id.tv_end, "field 'TvEnd'");
        // The local is reused for the next field that also has a handler. The listener set earlier
        // stays on its own view.
        view = (View) finder.findRequiredView(source, R.id.tv_enter_community, "field 'tvEnter' and method 'enterCommunity'");
        target.tvEnter = (TextView) finder.castView(view, R.id.tv_enter_community, "field 'tvEnter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.enterCommunity();
            }
        });
        target.tvRecommend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'"), R.id.tv_recommend, "field 'tvRecommend'");
        target.mLlRecommend = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_recommend, "field 'mLlRecommend'"), R.id.ll_recommend, "field 'mLlRecommend'");
        target.mRvRecommend = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recommend, "field 'mRvRecommend'"), R.id.rv_recommend, "field 'mRvRecommend'");
        view = (View) finder.findRequiredView(source, R.id.live_end_close, "field 'close' and method 'closePage'");
        target.close = (ImageView) finder.castView(view, R.id.live_end_close, "field 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.closePage();
            }
        });
        target.nextTimeLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.live_room_next_time_layout, "field 'nextTimeLayout'"), R.id.live_room_next_time_layout, "field 'nextTimeLayout'");
        target.timeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_text, "field 'timeText'"), R.id.time_text, "field 'timeText'");
        target.nextProgramName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.next_program_name_text, "field 'nextProgramName'"), R.id.next_program_name_text, "field 'nextProgramName'");
    }

    /**
     * Sets the ten fields that `bind` filled back to null, so the dialog keeps no view references
     * once its view is gone. The click listeners stay attached to the views themselves.
     */
    public void unbind(T target) {
        target.mTvFavoriteProgram = null;
        target.TvEnd = null;
        target.tvEnter = null;
        target.tvRecommend = null;
        target.mLlRecommend = null;
        target.mRvRecommend = null;
        target.close = null;
        target.nextTimeLayout = null;
        target.timeText = null;
        target.nextProgramName = null;
    }
}
