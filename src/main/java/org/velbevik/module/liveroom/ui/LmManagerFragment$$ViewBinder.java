/*
 * Connects LmManagerFragment's @Bind fields and its @OnClick method to the views of the inflated
 * layout. bind looks up each id with findRequiredView, casts the view to the field's type and
 * stores it on the target. The two radio buttons also get a click listener that records the click
 * with ClickAgent and then calls target.onClick. unbind sets the same nine fields back to null but
 * leaves the listeners on the views.
 */
package org.velbevik.module.liveroom.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.ATextView;

import org.velbevik.R;

public class LmManagerFragment$$ViewBinder<T extends LmManagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws, naming this description string, when the id is missing from the
        // layout, so every one of these views must exist.
        view = (View)finder.findRequiredView(source, R.id.ll_manager, "field 'mLlManager'");
        target.mLlManager = (LinearLayout)finder.castView(view, R.id.ll_manager, "field 'mLlManager'");
        view = (View)finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
        // mLine1 is a plain View, so it is stored without a cast.
        target.mLine1 = view;
        view = (View)finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
        target.mRadioGroup = (RadioGroup)finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
        view = (View)finder.findRequiredView(source, R.id.rbt_apply, "field 'mRbtApply' and method 'onClick'");
        target.mRbtApply = (RadioButton)finder.castView(view, R.id.rbt_apply, "field 'mRbtApply'");
        // DebouncingOnClickListener drops further clicks that arrive before the first one has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View v) {
                ClickAgent.onClick(this, v);
				target.onClick(v);
             }
        });
        view = (View)finder.findRequiredView(source, R.id.rbt_lm, "field 'mRbtLm' and method 'onClick'");
        target.mRbtLm = (RadioButton)finder.castView(view, R.id.rbt_lm, "field 'mRbtLm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View v) {
                ClickAgent.onClick(this, v);
				target.onClick(v);
             }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_lm, "field 'mLlLm'");
        target.mLlLm = (LinearLayout)finder.castView(view, R.id.ll_lm, "field 'mLlLm'");
        view = (View)finder.findRequiredView(source, R.id.atv_lm, "field 'mATvLm'");
        target.mATvLm = (ATextView)finder.castView(view, R.id.atv_lm, "field 'mATvLm'");
        view = (View)finder.findRequiredView(source, R.id.rv_guests, "field 'mRvGuests'");
        target.mRvGuests = (RecyclerView)finder.castView(view, R.id.rv_guests, "field 'mRvGuests'");
        view = (View)finder.findRequiredView(source, R.id.tv_empty_tip, "field 'mTvEmptyTip'");
        target.mTvEmptyTip = (TextView)finder.castView(view, R.id.tv_empty_tip, "field 'mTvEmptyTip'");
    }

    /**
     * Clears only the field references; ButterKnife.unbind in the fragment's onDestroyView calls
     * this.
     */
    @Override
    public void unbind(T target) {
        target.mLlManager = null;
        target.mLine1 = null;
        target.mRadioGroup = null;
        target.mRbtApply = null;
        target.mRbtLm = null;
        target.mLlLm = null;
        target.mATvLm = null;
        target.mRvGuests = null;
        target.mTvEmptyTip = null;
    }
}
