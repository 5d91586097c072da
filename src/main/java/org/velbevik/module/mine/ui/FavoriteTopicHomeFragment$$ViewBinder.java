/*
 * ButterKnife binder that connects FavoriteTopicHomeFragment's annotated fields and its onClick
 * handler to views in the inflated layout. bind finds each required view, casts it into the
 * target's field, and gives the right button and the back view a debouncing listener. That
 * listener reports the click to ClickAgent first and then calls target.onClick. unbind clears the
 * three view fields but leaves the listeners attached.
 */
package org.velbevik.module.mine.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.ATextView;

import org.velbevik.R;

public class FavoriteTopicHomeFragment$$ViewBinder<T extends FavoriteTopicHomeFragment> implements ButterKnife.ViewBinder<T> {
    public FavoriteTopicHomeFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the layout, and the description text
        // names the field and method in that error.
        View view = (View) finder.findRequiredView(source, R.id.tv_right_btn, "field 'rightButton' and method 'onClick'");
        target.rightButton = (ATextView) finder.castView(view, R.id.tv_right_btn, "field 'rightButton'");
        // The debouncing listener drops rapid repeat clicks, so a double tap does not toggle the
        // continuity flag twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ClickAgent.onClick(this, clicked);
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.favorite_topic_tabs, "field 'favoriteTopicTabs'");
        target.favoriteTopicTabs = (TabLayout) finder.castView(view, R.id.favorite_topic_tabs, "field 'favoriteTopicTabs'");
        view = (View) finder.findRequiredView(source, R.id.my_favorite_result_viewpager, "field 'myFavoriteResultViewpager'");
        target.myFavoriteResultViewpager = (ViewPager) finder.castView(view, R.id.my_favorite_result_viewpager, "field 'myFavoriteResultViewpager'");
        // The back view has no field; it is looked up only to attach the listener, so unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.mytopics_home_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ClickAgent.onClick(this, clicked);
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rightButton = null;
        target.favoriteTopicTabs = null;
        target.myFavoriteResultViewpager = null;
    }
}
