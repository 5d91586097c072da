/*
 * Connects ChangePasswordFragment to its inflated layout. bind looks up each view by id, assigns
 * the three password fields and attaches click handlers to the back and confirm views. unbind
 * clears the fields again.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, and castView checks that the
        // view really is an EditText.
        target.oldPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'"), R.id.old_password, "field 'oldPassword'");
        target.newPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.new_password, "field 'newPassword'"), R.id.new_password, "field 'newPassword'");
        target.newPasswordAgain = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.new_password_again, "field 'newPasswordAgain'"), R.id.new_password_again, "field 'newPasswordAgain'");
        ((View) finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each click is reported to ClickAgent before it reaches onViewClicked, and the
                // debouncing base drops a second click that arrives right after the first.
                ClickAgent.onClick(this, p0);
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.change_password_sure, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickAgent.onClick(this, p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.oldPassword = null;
        target.newPassword = null;
        target.newPasswordAgain = null;
    }


}
