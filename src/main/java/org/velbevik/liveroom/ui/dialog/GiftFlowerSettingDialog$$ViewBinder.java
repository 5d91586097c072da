/*
 * Connects the dialog's layout to its view fields. bind looks each of ten views up by id in the
 * source and casts it to the field's type, and unbind sets the same ten fields back to null. The
 * dialog's ButterKnife.bind and ButterKnife.unbind calls drive these two methods, at view creation
 * and at view destruction.
 */
package org.velbevik.liveroom.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftFlowerSettingDialog$$ViewBinder<T extends GiftFlowerSettingDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent from the inflated layout, and the quoted
        // field description is what that error names; castView then checks the view against the
        // field's type.
        target.recy = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recy, "field 'recy'"), R.id.recy, "field 'recy'");
        target.send = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.send, "field 'send'"), R.id.send, "field 'send'");
        target.linearLayout2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'"), R.id.linearLayout2, "field 'linearLayout2'");
        // line1 and line2 are declared as plain View, so no cast step is needed.
        target.line1 = (View) finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = (View) finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.save = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.save, "field 'save'"), R.id.save, "field 'save'");
        target.nosave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nosave, "field 'nosave'"), R.id.nosave, "field 'nosave'");
        target.mianlayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mianlayout, "field 'mianlayout'"), R.id.mianlayout, "field 'mianlayout'");
        target.buttomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.buttom_layout, "field 'buttomLayout'"), R.id.buttom_layout, "field 'buttomLayout'");
        target.topLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'"), R.id.top_layout, "field 'topLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the view references when ButterKnife.unbind runs in
        // onDestroyView, so a late network callback then sees recy as null.
        target.recy = null;
        target.send = null;
        target.linearLayout2 = null;
        target.line1 = null;
        target.line2 = null;
        target.save = null;
        target.nosave = null;
        target.mianlayout = null;
        target.buttomLayout = null;
        target.topLayout = null;
    }
}
