/*
 * Binds six view fields of the left new-program holder to left_new_programs ids and nulls them on
 * unbind. The right-side binder repeats the same six lookups with right_ ids and fields. The two
 * holders differ only in which ids and fields they touch.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$NewprogramLeftViewHolder$$ViewBinder<T extends HomeUtils.NewprogramLeftViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each id is looked up, then cast to the declared type of the field it fills. A wrong view
        // type fails here with the quoted field description.
        view = finder.findRequiredView(source, R.id.left_new_programs_item, "field 'leftNewProgramItem'");
        target.leftNewProgramItem = finder.castView(view, R.id.left_new_programs_item, "field 'leftNewProgramItem'");
        view = finder.findRequiredView(source, R.id.left_new_programs_image, "field 'leftNewProgramImage'");
        target.leftNewProgramImage = finder.castView(view, R.id.left_new_programs_image, "field 'leftNewProgramImage'");
        // Names such as leftNewPorgramIntro are spelled as declared on the holder. The description
        // strings repeat that spelling, so renaming a field means updating both the assignment and
        // its quoted text.
        view = finder.findRequiredView(source, R.id.left_new_programs_intro, "field 'leftNewPorgramIntro'");
        target.leftNewPorgramIntro = finder.castView(view, R.id.left_new_programs_intro, "field 'leftNewPorgramIntro'");
        view = finder.findRequiredView(source, R.id.left_new_programs_name, "field 'leftNewPorgramName'");
        target.leftNewPorgramName = finder.castView(view, R.id.left_new_programs_name, "field 'leftNewPorgramName'");
        view = finder.findRequiredView(source, R.id.left_new_programs_tags, "field 'leftNewPorgramTags'");
        target.leftNewPorgramTags = finder.castView(view, R.id.left_new_programs_tags, "field 'leftNewPorgramTags'");
        view = finder.findRequiredView(source, R.id.left_new_programs_time, "field 'leftNewPorgramTime'");
        target.leftNewPorgramTime = finder.castView(view, R.id.left_new_programs_time, "field 'leftNewPorgramTime'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the six fields bind set, in the same order.
        target.leftNewProgramItem = null;
        target.leftNewProgramImage = null;
        target.leftNewPorgramIntro = null;
        target.leftNewPorgramName = null;
        target.leftNewPorgramTags = null;
        target.leftNewPorgramTime = null;
    }
}
