/*
 * Binds the views of a ResultFragment layout to the fragment's fields and wires its four radio
 * buttons to the fragment's click handler. bind looks up each id in the source with
 * findRequiredView, casts it to the field's type and stores it on the target. unbind clears the
 * same seven fields, so the fragment holds no views between an unbind and the next bind.
 */
package org.velbevik.module.search.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class ResultFragment$$ViewBinder<T extends ResultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error, so a layout missing any of these ids cannot bind.
        view = (View) finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
        view = (View) finder.findRequiredView(source, R.id.rbt_1, "field 'mRbt1' and method 'clickRbt'");
        target.mRbt1 = finder.castView(view, R.id.rbt_1, "field 'mRbt1'");
        // Each button gets its own listener that reports the click to ClickAgent and then hands
        // the view to clickRbt, which tells the buttons apart by id; the debouncing base class
        // drops clicks that follow one another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.clickRbt(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rbt_2, "field 'mRbt2' and method 'clickRbt'");
        target.mRbt2 = finder.castView(view, R.id.rbt_2, "field 'mRbt2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.clickRbt(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rbt_3, "field 'mRbt3' and method 'clickRbt'");
        target.mRbt3 = finder.castView(view, R.id.rbt_3, "field 'mRbt3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.clickRbt(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rbt_4, "field 'mRbt4' and method 'clickRbt'");
        target.mRbt4 = finder.castView(view, R.id.rbt_4, "field 'mRbt4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.clickRbt(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.arv_audio, "field 'mArvAudio'");
        target.mArvAudio = finder.castView(view, R.id.arv_audio, "field 'mArvAudio'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind are left on the views.
        target.mRadioGroup = null;
        target.mRbt1 = null;
        target.mRbt2 = null;
        target.mRbt3 = null;
        target.mRbt4 = null;
        target.mRefreshLayout = null;
        target.mArvAudio = null;
    }
}
