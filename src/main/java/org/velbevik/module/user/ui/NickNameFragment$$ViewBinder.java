/*
 * Attaches the nickname screen's views to a NickNameFragment and connects its save and back
 * buttons to the fragment's single click handler. bind is called with the inflated layout as the
 * source and fills the fragment's fields; unbind drops those field references again.
 */
package org.velbevik.module.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class NickNameFragment$$ViewBinder<T extends NickNameFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field and method in that failure's message, so a layout missing this button
        // stops binding here.
        view = finder.findRequiredView(source, R.id.common_right_button, "field 'commonRightButton' and method 'onClick'");
        target.commonRightButton = finder.castView(view, R.id.common_right_button, "field 'commonRightButton'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession. Each accepted
        // click is reported to ClickAgent before the fragment's onClick sees it, so every click
        // that is handled is also recorded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
        target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
        view = finder.findRequiredView(source, R.id.nickname_edit, "field 'nickname_edit'");
        target.nickname_edit = finder.castView(view, R.id.nickname_edit, "field 'nickname_edit'");
        // The back button gets only a listener and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
    }

    /**
     * Only the three fields are cleared; the click listeners stay on their views and still capture
     * the target.
     */
    @Override public void unbind(T target) {
        target.commonRightButton = null;
        target.commonTitle = null;
        target.nickname_edit = null;
    }
}
