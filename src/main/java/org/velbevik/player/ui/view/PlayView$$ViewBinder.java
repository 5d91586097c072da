/*
 * Binds four views from the player layout into the package-visible fields of a PlayView by
 * resource id and clears those fields again on unbind. bind looks each view up as required, casts
 * it to the field's type and assigns it. The quoted field names are used in the binder's error
 * messages.
 */
package org.velbevik.player.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlayView$$ViewBinder<T extends PlayView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.play_bar_view, "field 'mPlayBarView'");
        target.mPlayBarView = (PlayBarView) finder.castView(view, R.id.play_bar_view, "field 'mPlayBarView'");
        view = (View) finder.findRequiredView(source, R.id.rl_player_bar_guide, "field 'rlPlayerBarGuide'");
        target.rlPlayerBarGuide = (RelativeLayout) finder.castView(view, R.id.rl_player_bar_guide, "field 'rlPlayerBarGuide'");
        view = (View) finder.findRequiredView(source, R.id.iv_player_bar_image, "field 'ivPlayerBarImage'");
        target.ivPlayerBarImage = (ImageView) finder.castView(view, R.id.iv_player_bar_image, "field 'ivPlayerBarImage'");
        view = (View) finder.findRequiredView(source, R.id.iv_player_bar_ani, "field 'ivPlayerBarAni'");
        target.ivPlayerBarAni = (ImageView) finder.castView(view, R.id.iv_player_bar_ani, "field 'ivPlayerBarAni'");
    }

    /**
     * Nulls every field bind set. PlayView's guide animation listener checks ivPlayerBarAni for
     * null because of this.
     */
    @Override public void unbind(T target) {
        target.mPlayBarView = null;
        target.rlPlayerBarGuide = null;
        target.ivPlayerBarImage = null;
        target.ivPlayerBarAni = null;
    }
}
