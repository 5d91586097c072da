/*
 * Binds the selection fragment's view fields and click handlers by looking up each required view
 * by id in the inflated layout, casting it to the field's type and storing it on the target. Four
 * views (the right button, the back icon and the male and female rows) get debouncing click
 * listeners that forward to the target's single onClick, which tells them apart by id. bind must
 * run after the layout is inflated, since every lookup is required. unbind only nulls the ten
 * fields; the listeners stay on their views.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class SelectSexFragment$$ViewBinder<T extends SelectSexFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The right button is both a field and a click source, so it is fetched once into view and
        // reused for the cast and the listener.
        view = (View) finder.findRequiredView(source, R.id.common_right_button, "field \'commonRightButton\' and method \'onClick\'");
        target.commonRightButton = (TextView) finder.castView(view, R.id.common_right_button, "field \'commonRightButton\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        // Views that only need a field are found and cast in one expression.
        target.commonTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_title, "field \'commonTitle\'"), R.id.common_title, "field \'commonTitle\'");
        target.maleImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sex_select_male, "field \'maleImageView\'"), R.id.sex_select_male, "field \'maleImageView\'");
        target.femaleImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sex_select_female, "field \'femaleImageView\'"), R.id.sex_select_female, "field \'femaleImageView\'");
        target.rlBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bar, "field \'rlBar\'"), R.id.rl_bar, "field \'rlBar\'");
        // The back icon follows the same pattern as the right button: one lookup shared by the
        // field and the listener.
        view = (View) finder.findRequiredView(source, R.id.common_back, "field \'backImgView\' and method \'onClick\'");
        target.backImgView = (ImageView) finder.castView(view, R.id.common_back, "field \'backImgView\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        target.manText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.man_text, "field \'manText\'"), R.id.man_text, "field \'manText\'");
        // manLine is kept as a plain View, so no cast is needed; only its background colour is
        // used.
        target.manLine = (View) finder.findRequiredView(source, R.id.man_line, "field \'manLine\'");
        target.femaleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.female_text, "field \'femaleText\'"), R.id.female_text, "field \'femaleText\'");
        target.femaleLine = (View) finder.findRequiredView(source, R.id.female_line, "field \'femaleLine\'");
        ((View) finder.findRequiredView(source, R.id.male, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            // The male and female rows are looked up only to attach listeners; no field keeps
            // them, and unbind has nothing to clear for them.
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        ((View) finder.findRequiredView(source, R.id.female, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are reset here; the listeners set in bind keep referencing target until
        // their views are dropped.
        target.commonRightButton = null;
        target.commonTitle = null;
        target.maleImageView = null;
        target.femaleImageView = null;
        target.rlBar = null;
        target.backImgView = null;
        target.manText = null;
        target.manLine = null;
        target.femaleText = null;
        target.femaleLine = null;
    }
}
