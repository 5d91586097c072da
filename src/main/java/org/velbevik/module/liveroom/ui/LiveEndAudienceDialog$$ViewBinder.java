/*
 * Connects the dialog's seven view fields to the views in its layout. It looks up each id in the
 * source, casts the view to the field's type and assigns it. Three of those views also get a click
 * listener that logs the click and then calls the matching handler on the dialog. unbind sets the
 * same seven fields back to null so the dialog keeps no views after its view is torn down.
 */
package org.velbevik.module.liveroom.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class LiveEndAudienceDialog$$ViewBinder<T extends LiveEndAudienceDialog> implements ButterKnife.ViewBinder<T> {
	 @Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	    View view;
	    // findRequiredView fails if the id is absent from the layout, and the description string
	    // names the field and handler in that error message, so it should match the target's
	    // members.
	    view = finder.findRequiredView(source, R.id.tv_favorite_program, "field 'mTvFavoriteProgram' and method 'favoriteProgram'");
	    target.mTvFavoriteProgram = finder.castView(view, R.id.tv_favorite_program, "field 'mTvFavoriteProgram'");
	    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
	    // which keeps a fast double tap from following the program twice.
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(View p0) {

	        // The click is reported to ClickAgent before the handler runs, so it is logged even if
	        // the handler then dismisses the dialog.
	        ClickAgent.onClick(this, p0);// click tracking
	        target.favoriteProgram();
	      }
	    });
	    // TvEnd and the recommendation views below are bound without listeners; the dialog only
	    // sets their colors, visibility and adapter.
	    view = finder.findRequiredView(source, R.id.tv_end, "field 'TvEnd'");
	    target.TvEnd = finder.castView(view, R.id.tv_end, "field 'TvEnd'");
	    view = finder.findRequiredView(source, R.id.tv_enter_community, "field 'tvEnter' and method 'enterCommunity'");
	    target.tvEnter = finder.castView(view, R.id.tv_enter_community, "field 'tvEnter'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(View p0) {

	        ClickAgent.onClick(this, p0);// click tracking
	        target.enterCommunity();
	      }
	    });
	    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'");
	    target.tvRecommend = finder.castView(view, R.id.tv_recommend, "field 'tvRecommend'");
	    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'mLlRecommend'");
	    target.mLlRecommend = finder.castView(view, R.id.ll_recommend, "field 'mLlRecommend'");
	    view = finder.findRequiredView(source, R.id.rv_recommend, "field 'mRvRecommend'");
	    target.mRvRecommend = finder.castView(view, R.id.rv_recommend, "field 'mRvRecommend'");
	    // The close icon's listener calls closePage, which dismisses the dialog and pops the live
	    // room.
	    view = finder.findRequiredView(source, R.id.live_end_close, "field 'close' and method 'closePage'");
	    target.close = finder.castView(view, R.id.live_end_close, "field 'close'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
	      @Override
	      public void doClick(View p0) {

	        ClickAgent.onClick(this, p0);// click tracking
	        target.closePage();
	      }
	    });
	  }

	  @Override
	  public void unbind(T target) {
	    // Clears every field that bind assigned; any new binding added to bind needs a matching
	    // null here.
	    target.mTvFavoriteProgram = null;
	    target.TvEnd = null;
	    target.tvEnter = null;
	    target.tvRecommend = null;
	    target.mLlRecommend = null;
	    target.mRvRecommend = null;
	    target.close = null;
	  }
	}
