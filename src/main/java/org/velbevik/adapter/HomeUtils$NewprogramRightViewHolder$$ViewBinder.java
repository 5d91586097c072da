/*
 * Binds six view fields of the right new-program holder from right_new_programs ids and releases
 * them on unbind. It follows the same item, image, intro, name, tags and time order as the left
 * binder. bind must run before the holder reads these fields, and after unbind they are null.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$NewprogramRightViewHolder$$ViewBinder<T extends HomeUtils.NewprogramRightViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // If a required id is missing, findRequiredView throws at that step. Fields assigned
        // earlier in the sequence keep their views, and later ones stay unset.
        view = finder.findRequiredView(source, R.id.right_new_programs_item, "field 'rightNewProgramItem'");
        target.rightNewProgramItem = finder.castView(view, R.id.right_new_programs_item, "field 'rightNewProgramItem'");
        view = finder.findRequiredView(source, R.id.right_new_programs_image, "field 'rightNewProgramImage'");
        target.rightNewProgramImage = finder.castView(view, R.id.right_new_programs_image, "field 'rightNewProgramImage'");
        // The intro, name, tags and time fields keep the Porgram spelling of the holder's
        // declarations. The quoted descriptions match those names exactly.
        view = finder.findRequiredView(source, R.id.right_new_programs_intro, "field 'rightNewPorgramIntro'");
        target.rightNewPorgramIntro = finder.castView(view, R.id.right_new_programs_intro, "field 'rightNewPorgramIntro'");
        view = finder.findRequiredView(source, R.id.right_new_programs_name, "field 'rightNewPorgramName'");
        target.rightNewPorgramName = finder.castView(view, R.id.right_new_programs_name, "field 'rightNewPorgramName'");
        view = finder.findRequiredView(source, R.id.right_new_programs_tags, "field 'rightNewPorgramTags'");
        target.rightNewPorgramTags = finder.castView(view, R.id.right_new_programs_tags, "field 'rightNewPorgramTags'");
        view = finder.findRequiredView(source, R.id.right_new_programs_time, "field 'rightNewPorgramTime'");
        target.rightNewPorgramTime = finder.castView(view, R.id.right_new_programs_time, "field 'rightNewPorgramTime'");
    }

    @Override
    public void unbind(T target) {
        // Sets back to null each field bind assigned, so the holder drops its view references.
        target.rightNewProgramItem = null;
        target.rightNewProgramImage = null;
        target.rightNewPorgramIntro = null;
        target.rightNewPorgramName = null;
        target.rightNewPorgramTags = null;
        target.rightNewPorgramTime = null;
    }
}
