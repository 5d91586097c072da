/*
 * Copies views out of an inflated layout into the fields of a HomeUtils.RecommendViewHolder, and
 * later clears them again. ButterKnife calls bind with a Finder and a source object. For each
 * resource id from R.id, bind looks up the view with findRequiredView and then narrows it to the
 * field's declared type with castView before storing it. The holder is the only shared state: bind
 * writes 91 fields in a fixed order, and unbind sets those same 91 fields back to null. Calls are
 * expected to run bind first and unbind once the holder's views are no longer needed, after which
 * every one of these fields reads null.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

/**
 * Implements ButterKnife.ViewBinder for any subtype T of HomeUtils.RecommendViewHolder, so a
 * subclass of the holder gets the same assignments. Every access is a direct field write on
 * target, so each of these fields must be visible from package org.velbevik.adapter; making one of
 * them private stops this class from compiling.
 */
public class HomeUtils$RecommendViewHolder$$ViewBinder<T extends HomeUtils.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused by every lookup, and each value is consumed by the
        // castView on the following line, so no view is kept here past its own pair of calls.
        View view;
        // Header views come first. For example, if the layout lacks find_hot_recommend_title,
        // findRequiredView throws on this first call and no field of target is written at all.
        view = finder.findRequiredView(source, R.id.find_hot_recommend_title, "field 'hotProgramTitle'");
        // The cast target type comes from the declared type of hotProgramTitle through castView's
        // generic return. Changing that field's type in the holder changes what this line checks,
        // without any edit here.
        target.hotProgramTitle = finder.castView(view, R.id.find_hot_recommend_title, "field 'hotProgramTitle'");
        // allLayout and localLayout, and further down allLabel and localLabel, form two parallel
        // groups. The same all/local split repeats in the per-slot blocks below.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout, "field 'allLayout'");
        target.allLayout = finder.castView(view, R.id.hot_recommend_all_layout, "field 'allLayout'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout, "field 'localLayout'");
        target.localLayout = finder.castView(view, R.id.hot_recommend_local_layout, "field 'localLayout'");
        // The parent layout is bound after the group layouts. Finder searches from source rather
        // than from an already bound field, so the order of these lookups does not depend on how
        // the views are nested.
        view = finder.findRequiredView(source, R.id.hot_program_parent_layout, "field 'hotProgramParentLayout'");
        target.hotProgramParentLayout = finder.castView(view, R.id.hot_program_parent_layout, "field 'hotProgramParentLayout'");
        // Labels are bound separately from their layouts, so the holder can reach the label view
        // and its surrounding layout as two distinct objects.
        view = finder.findRequiredView(source, R.id.hot_recommend_all, "field 'allLabel'");
        target.allLabel = finder.castView(view, R.id.hot_recommend_all, "field 'allLabel'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local, "field 'localLabel'");
        target.localLabel = finder.castView(view, R.id.hot_recommend_local, "field 'localLabel'");
        // The id new_tuijian_line is stored in newTuijianLinearLayout. The id and the field name
        // differ, so searching the project for one will not find the other.
        view = finder.findRequiredView(source, R.id.new_tuijian_line, "field 'newTuijianLinearLayout'");
        target.newTuijianLinearLayout = finder.castView(view, R.id.new_tuijian_line, "field 'newTuijianLinearLayout'");
        // Start of six 'all' slots, numbered 1 to 6. Each slot binds seven views in the same
        // order: layout, image, status layout, status, title, content and time. Field names mix
        // two styles, allLayout1 without an underscore and allImage_1 with one, while every id
        // uses the underscore form.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout_1, "field 'allLayout1'");
        target.allLayout1 = finder.castView(view, R.id.hot_recommend_all_layout_1, "field 'allLayout1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_image_1, "field 'allImage_1'");
        target.allImage_1 = finder.castView(view, R.id.hot_recommend_all_image_1, "field 'allImage_1'");
        // allStatusLayout_1 and allStatus_1 come from two distinct ids. Each gets its own field,
        // so either view can be reached without going through the other.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_layout_1, "field 'allStatusLayout_1'");
        target.allStatusLayout_1 = finder.castView(view, R.id.hot_recommend_all_status_layout_1, "field 'allStatusLayout_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_1, "field 'allStatus_1'");
        target.allStatus_1 = finder.castView(view, R.id.hot_recommend_all_status_1, "field 'allStatus_1'");
        // Title, content and time follow in that order in every slot. If the layout has one of
        // these ids on a view whose class does not match the field, castView throws here rather
        // than at first use.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_title_1, "field 'allTitle_1'");
        target.allTitle_1 = finder.castView(view, R.id.hot_recommend_all_title_1, "field 'allTitle_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_content_1, "field 'allContent_1'");
        target.allContent_1 = finder.castView(view, R.id.hot_recommend_all_content_1, "field 'allContent_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_time_1, "field 'allTime_1'");
        target.allTime_1 = finder.castView(view, R.id.hot_recommend_all_time_1, "field 'allTime_1'");
        // Slot 2 repeats slot 1 with every id and field suffix changed from 1 to 2. The suffix
        // must match per line: pairing a slot 2 field with a slot 1 id would bind it to the slot 1
        // view without any error.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout_2, "field 'allLayout2'");
        target.allLayout2 = finder.castView(view, R.id.hot_recommend_all_layout_2, "field 'allLayout2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_image_2, "field 'allImage_2'");
        target.allImage_2 = finder.castView(view, R.id.hot_recommend_all_image_2, "field 'allImage_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_layout_2, "field 'allStatusLayout_2'");
        target.allStatusLayout_2 = finder.castView(view, R.id.hot_recommend_all_status_layout_2, "field 'allStatusLayout_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_2, "field 'allStatus_2'");
        target.allStatus_2 = finder.castView(view, R.id.hot_recommend_all_status_2, "field 'allStatus_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_title_2, "field 'allTitle_2'");
        target.allTitle_2 = finder.castView(view, R.id.hot_recommend_all_title_2, "field 'allTitle_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_content_2, "field 'allContent_2'");
        target.allContent_2 = finder.castView(view, R.id.hot_recommend_all_content_2, "field 'allContent_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_time_2, "field 'allTime_2'");
        target.allTime_2 = finder.castView(view, R.id.hot_recommend_all_time_2, "field 'allTime_2'");
        // Slot 3 uses the same seven lookups. Ids are plain ints from R.id, and nothing here
        // checks that two fields get different ids.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout_3, "field 'allLayout3'");
        target.allLayout3 = finder.castView(view, R.id.hot_recommend_all_layout_3, "field 'allLayout3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_image_3, "field 'allImage_3'");
        target.allImage_3 = finder.castView(view, R.id.hot_recommend_all_image_3, "field 'allImage_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_layout_3, "field 'allStatusLayout_3'");
        target.allStatusLayout_3 = finder.castView(view, R.id.hot_recommend_all_status_layout_3, "field 'allStatusLayout_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_3, "field 'allStatus_3'");
        target.allStatus_3 = finder.castView(view, R.id.hot_recommend_all_status_3, "field 'allStatus_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_title_3, "field 'allTitle_3'");
        target.allTitle_3 = finder.castView(view, R.id.hot_recommend_all_title_3, "field 'allTitle_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_content_3, "field 'allContent_3'");
        target.allContent_3 = finder.castView(view, R.id.hot_recommend_all_content_3, "field 'allContent_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_time_3, "field 'allTime_3'");
        target.allTime_3 = finder.castView(view, R.id.hot_recommend_all_time_3, "field 'allTime_3'");
        // Slot 4. All of these lookups are required, so a layout that shows fewer items, say only
        // three, must still contain the ids for slots 4 to 6. Otherwise bind throws at the first
        // missing one.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout_4, "field 'allLayout4'");
        target.allLayout4 = finder.castView(view, R.id.hot_recommend_all_layout_4, "field 'allLayout4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_image_4, "field 'allImage_4'");
        target.allImage_4 = finder.castView(view, R.id.hot_recommend_all_image_4, "field 'allImage_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_layout_4, "field 'allStatusLayout_4'");
        target.allStatusLayout_4 = finder.castView(view, R.id.hot_recommend_all_status_layout_4, "field 'allStatusLayout_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_4, "field 'allStatus_4'");
        target.allStatus_4 = finder.castView(view, R.id.hot_recommend_all_status_4, "field 'allStatus_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_title_4, "field 'allTitle_4'");
        target.allTitle_4 = finder.castView(view, R.id.hot_recommend_all_title_4, "field 'allTitle_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_content_4, "field 'allContent_4'");
        target.allContent_4 = finder.castView(view, R.id.hot_recommend_all_content_4, "field 'allContent_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_time_4, "field 'allTime_4'");
        target.allTime_4 = finder.castView(view, R.id.hot_recommend_all_time_4, "field 'allTime_4'");
        // Slot 5 uses the same seven ids with suffix 5. Its fields are filled only if every lookup
        // above it succeeded.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout_5, "field 'allLayout5'");
        target.allLayout5 = finder.castView(view, R.id.hot_recommend_all_layout_5, "field 'allLayout5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_image_5, "field 'allImage_5'");
        target.allImage_5 = finder.castView(view, R.id.hot_recommend_all_image_5, "field 'allImage_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_layout_5, "field 'allStatusLayout_5'");
        target.allStatusLayout_5 = finder.castView(view, R.id.hot_recommend_all_status_layout_5, "field 'allStatusLayout_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_5, "field 'allStatus_5'");
        target.allStatus_5 = finder.castView(view, R.id.hot_recommend_all_status_5, "field 'allStatus_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_title_5, "field 'allTitle_5'");
        target.allTitle_5 = finder.castView(view, R.id.hot_recommend_all_title_5, "field 'allTitle_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_content_5, "field 'allContent_5'");
        target.allContent_5 = finder.castView(view, R.id.hot_recommend_all_content_5, "field 'allContent_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_time_5, "field 'allTime_5'");
        target.allTime_5 = finder.castView(view, R.id.hot_recommend_all_time_5, "field 'allTime_5'");
        // Slot 6, the last 'all' slot. After its seventh lookup the 'all' group has bound 6 × 7 =
        // 42 fields.
        view = finder.findRequiredView(source, R.id.hot_recommend_all_layout_6, "field 'allLayout6'");
        target.allLayout6 = finder.castView(view, R.id.hot_recommend_all_layout_6, "field 'allLayout6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_image_6, "field 'allImage_6'");
        target.allImage_6 = finder.castView(view, R.id.hot_recommend_all_image_6, "field 'allImage_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_layout_6, "field 'allStatusLayout_6'");
        target.allStatusLayout_6 = finder.castView(view, R.id.hot_recommend_all_status_layout_6, "field 'allStatusLayout_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_status_6, "field 'allStatus_6'");
        target.allStatus_6 = finder.castView(view, R.id.hot_recommend_all_status_6, "field 'allStatus_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_title_6, "field 'allTitle_6'");
        target.allTitle_6 = finder.castView(view, R.id.hot_recommend_all_title_6, "field 'allTitle_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_content_6, "field 'allContent_6'");
        target.allContent_6 = finder.castView(view, R.id.hot_recommend_all_content_6, "field 'allContent_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_all_time_6, "field 'allTime_6'");
        target.allTime_6 = finder.castView(view, R.id.hot_recommend_all_time_6, "field 'allTime_6'");
        // Start of six 'local' slots, built like the 'all' slots with the prefix
        // hot_recommend_local_ on ids and local on fields. Together with the seven header views
        // and the 42 'all' fields, this gives 7 + 42 + 42 = 91 bound fields.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout_1, "field 'localLayout1'");
        target.localLayout1 = finder.castView(view, R.id.hot_recommend_local_layout_1, "field 'localLayout1'");
        // The local fields use the same mixed naming as the all fields, localLayout1 beside
        // localImage_1. A new field's label string should copy its exact name so error messages
        // stay accurate.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_image_1, "field 'localImage_1'");
        target.localImage_1 = finder.castView(view, R.id.hot_recommend_local_image_1, "field 'localImage_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_layout_1, "field 'localStatusLayout_1'");
        target.localStatusLayout_1 = finder.castView(view, R.id.hot_recommend_local_status_layout_1, "field 'localStatusLayout_1'");
        // As in the 'all' group, the status view and its status layout are separate lookups from
        // separate ids.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_1, "field 'localStatus_1'");
        target.localStatus_1 = finder.castView(view, R.id.hot_recommend_local_status_1, "field 'localStatus_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_title_1, "field 'localTitle_1'");
        target.localTitle_1 = finder.castView(view, R.id.hot_recommend_local_title_1, "field 'localTitle_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_content_1, "field 'localContent_1'");
        target.localContent_1 = finder.castView(view, R.id.hot_recommend_local_content_1, "field 'localContent_1'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_time_1, "field 'localTime_1'");
        target.localTime_1 = finder.castView(view, R.id.hot_recommend_local_time_1, "field 'localTime_1'");
        // Local slot 2 repeats local slot 1 with suffix 2 on every id and field.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout_2, "field 'localLayout2'");
        target.localLayout2 = finder.castView(view, R.id.hot_recommend_local_layout_2, "field 'localLayout2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_image_2, "field 'localImage_2'");
        target.localImage_2 = finder.castView(view, R.id.hot_recommend_local_image_2, "field 'localImage_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_layout_2, "field 'localStatusLayout_2'");
        target.localStatusLayout_2 = finder.castView(view, R.id.hot_recommend_local_status_layout_2, "field 'localStatusLayout_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_2, "field 'localStatus_2'");
        target.localStatus_2 = finder.castView(view, R.id.hot_recommend_local_status_2, "field 'localStatus_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_title_2, "field 'localTitle_2'");
        target.localTitle_2 = finder.castView(view, R.id.hot_recommend_local_title_2, "field 'localTitle_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_content_2, "field 'localContent_2'");
        target.localContent_2 = finder.castView(view, R.id.hot_recommend_local_content_2, "field 'localContent_2'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_time_2, "field 'localTime_2'");
        target.localTime_2 = finder.castView(view, R.id.hot_recommend_local_time_2, "field 'localTime_2'");
        // Local slot 3 uses the same seven lookups with suffix 3.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout_3, "field 'localLayout3'");
        target.localLayout3 = finder.castView(view, R.id.hot_recommend_local_layout_3, "field 'localLayout3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_image_3, "field 'localImage_3'");
        target.localImage_3 = finder.castView(view, R.id.hot_recommend_local_image_3, "field 'localImage_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_layout_3, "field 'localStatusLayout_3'");
        target.localStatusLayout_3 = finder.castView(view, R.id.hot_recommend_local_status_layout_3, "field 'localStatusLayout_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_3, "field 'localStatus_3'");
        target.localStatus_3 = finder.castView(view, R.id.hot_recommend_local_status_3, "field 'localStatus_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_title_3, "field 'localTitle_3'");
        target.localTitle_3 = finder.castView(view, R.id.hot_recommend_local_title_3, "field 'localTitle_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_content_3, "field 'localContent_3'");
        target.localContent_3 = finder.castView(view, R.id.hot_recommend_local_content_3, "field 'localContent_3'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_time_3, "field 'localTime_3'");
        target.localTime_3 = finder.castView(view, R.id.hot_recommend_local_time_3, "field 'localTime_3'");
        // Local slot 4 uses the same seven lookups with suffix 4. These ids must exist in the
        // layout just like their 'all' counterparts.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout_4, "field 'localLayout4'");
        target.localLayout4 = finder.castView(view, R.id.hot_recommend_local_layout_4, "field 'localLayout4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_image_4, "field 'localImage_4'");
        target.localImage_4 = finder.castView(view, R.id.hot_recommend_local_image_4, "field 'localImage_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_layout_4, "field 'localStatusLayout_4'");
        target.localStatusLayout_4 = finder.castView(view, R.id.hot_recommend_local_status_layout_4, "field 'localStatusLayout_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_4, "field 'localStatus_4'");
        target.localStatus_4 = finder.castView(view, R.id.hot_recommend_local_status_4, "field 'localStatus_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_title_4, "field 'localTitle_4'");
        target.localTitle_4 = finder.castView(view, R.id.hot_recommend_local_title_4, "field 'localTitle_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_content_4, "field 'localContent_4'");
        target.localContent_4 = finder.castView(view, R.id.hot_recommend_local_content_4, "field 'localContent_4'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_time_4, "field 'localTime_4'");
        target.localTime_4 = finder.castView(view, R.id.hot_recommend_local_time_4, "field 'localTime_4'");
        // Local slot 5 uses the same seven lookups with suffix 5.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout_5, "field 'localLayout5'");
        target.localLayout5 = finder.castView(view, R.id.hot_recommend_local_layout_5, "field 'localLayout5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_image_5, "field 'localImage_5'");
        target.localImage_5 = finder.castView(view, R.id.hot_recommend_local_image_5, "field 'localImage_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_layout_5, "field 'localStatusLayout_5'");
        target.localStatusLayout_5 = finder.castView(view, R.id.hot_recommend_local_status_layout_5, "field 'localStatusLayout_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_5, "field 'localStatus_5'");
        target.localStatus_5 = finder.castView(view, R.id.hot_recommend_local_status_5, "field 'localStatus_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_title_5, "field 'localTitle_5'");
        target.localTitle_5 = finder.castView(view, R.id.hot_recommend_local_title_5, "field 'localTitle_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_content_5, "field 'localContent_5'");
        target.localContent_5 = finder.castView(view, R.id.hot_recommend_local_content_5, "field 'localContent_5'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_time_5, "field 'localTime_5'");
        target.localTime_5 = finder.castView(view, R.id.hot_recommend_local_time_5, "field 'localTime_5'");
        // Local slot 6. localTime_6 below is the last field written, so when bind returns normally
        // each of the 91 fields holds a view of its declared type.
        view = finder.findRequiredView(source, R.id.hot_recommend_local_layout_6, "field 'localLayout6'");
        target.localLayout6 = finder.castView(view, R.id.hot_recommend_local_layout_6, "field 'localLayout6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_image_6, "field 'localImage_6'");
        target.localImage_6 = finder.castView(view, R.id.hot_recommend_local_image_6, "field 'localImage_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_layout_6, "field 'localStatusLayout_6'");
        target.localStatusLayout_6 = finder.castView(view, R.id.hot_recommend_local_status_layout_6, "field 'localStatusLayout_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_status_6, "field 'localStatus_6'");
        target.localStatus_6 = finder.castView(view, R.id.hot_recommend_local_status_6, "field 'localStatus_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_title_6, "field 'localTitle_6'");
        target.localTitle_6 = finder.castView(view, R.id.hot_recommend_local_title_6, "field 'localTitle_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_content_6, "field 'localContent_6'");
        target.localContent_6 = finder.castView(view, R.id.hot_recommend_local_content_6, "field 'localContent_6'");
        view = finder.findRequiredView(source, R.id.hot_recommend_local_time_6, "field 'localTime_6'");
        target.localTime_6 = finder.castView(view, R.id.hot_recommend_local_time_6, "field 'localTime_6'");
    }

    /**
     * Drops the holder's references by nulling the same 91 fields bind set, in the same order. It
     * does no lookups, so a missing view cannot make it throw; after a bind that failed partway,
     * it simply nulls fields that were never set. The views themselves are not touched, and only
     * the holder stops referring to them.
     */
    @Override
    public void unbind(T target) {
        // Header fields are cleared first, in the same order as at the start of bind.
        target.hotProgramTitle = null;
        target.allLayout = null;
        target.localLayout = null;
        target.hotProgramParentLayout = null;
        target.allLabel = null;
        target.localLabel = null;
        target.newTuijianLinearLayout = null;
        // Next come the six 'all' slots, seven fields each.
        target.allLayout1 = null;
        target.allImage_1 = null;
        target.allStatusLayout_1 = null;
        target.allStatus_1 = null;
        target.allTitle_1 = null;
        target.allContent_1 = null;
        target.allTime_1 = null;
        target.allLayout2 = null;
        target.allImage_2 = null;
        target.allStatusLayout_2 = null;
        target.allStatus_2 = null;
        target.allTitle_2 = null;
        target.allContent_2 = null;
        target.allTime_2 = null;
        target.allLayout3 = null;
        target.allImage_3 = null;
        target.allStatusLayout_3 = null;
        target.allStatus_3 = null;
        target.allTitle_3 = null;
        target.allContent_3 = null;
        target.allTime_3 = null;
        target.allLayout4 = null;
        target.allImage_4 = null;
        target.allStatusLayout_4 = null;
        target.allStatus_4 = null;
        target.allTitle_4 = null;
        target.allContent_4 = null;
        target.allTime_4 = null;
        target.allLayout5 = null;
        target.allImage_5 = null;
        target.allStatusLayout_5 = null;
        target.allStatus_5 = null;
        target.allTitle_5 = null;
        target.allContent_5 = null;
        target.allTime_5 = null;
        target.allLayout6 = null;
        target.allImage_6 = null;
        target.allStatusLayout_6 = null;
        target.allStatus_6 = null;
        target.allTitle_6 = null;
        target.allContent_6 = null;
        target.allTime_6 = null;
        // Then the six 'local' slots. Each field bound in bind appears here once, so a field added
        // to bind needs a matching line here, or it keeps its view after unbind.
        target.localLayout1 = null;
        target.localImage_1 = null;
        target.localStatusLayout_1 = null;
        target.localStatus_1 = null;
        target.localTitle_1 = null;
        target.localContent_1 = null;
        target.localTime_1 = null;
        target.localLayout2 = null;
        target.localImage_2 = null;
        target.localStatusLayout_2 = null;
        target.localStatus_2 = null;
        target.localTitle_2 = null;
        target.localContent_2 = null;
        target.localTime_2 = null;
        target.localLayout3 = null;
        target.localImage_3 = null;
        target.localStatusLayout_3 = null;
        target.localStatus_3 = null;
        target.localTitle_3 = null;
        target.localContent_3 = null;
        target.localTime_3 = null;
        target.localLayout4 = null;
        target.localImage_4 = null;
        target.localStatusLayout_4 = null;
        target.localStatus_4 = null;
        target.localTitle_4 = null;
        target.localContent_4 = null;
        target.localTime_4 = null;
        target.localLayout5 = null;
        target.localImage_5 = null;
        target.localStatusLayout_5 = null;
        target.localStatus_5 = null;
        target.localTitle_5 = null;
        target.localContent_5 = null;
        target.localTime_5 = null;
        target.localLayout6 = null;
        target.localImage_6 = null;
        target.localStatusLayout_6 = null;
        target.localStatus_6 = null;
        target.localTitle_6 = null;
        target.localContent_6 = null;
        // Last field cleared, matching the last assignment in bind.
        target.localTime_6 = null;
    }
}
