/*
 * Binds the ForgetPasswordView target to its layout in the Butter Knife style. bind looks up each
 * required view by id in source, casts it and stores it in the matching field of the target. For
 * the five clickable views it also attaches a debouncing listener that reports the click to
 * ClickAgent and then calls target.onViewClicked. unbind nulls the same ten fields, so bind must
 * run before any of them is read.
 */
package org.velbevik.module.user.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class ForgetPasswordView$$ViewBinder<T extends org.velbevik.module.user.ui.view.ForgetPasswordView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener is attached right after its own
        // lookup and before the variable is reassigned.
        View view;
        // findRequiredView fails when the id is missing from source, and the description string
        // names the field and method for that error.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener ignores further clicks that arrive in quick succession after
        // one it has handled, so a double tap reaches the target only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        // The click is reported first, so it is recorded even if onViewClicked
                        // throws.
                        ClickAgent.onClick(this, view);
                        target.onViewClicked(view);
                    }
                });
        // The hint is bound as a field only and gets no listener.
        view = finder.findRequiredView(source, R.id.edt_mobile_hint, "field 'edtMobileHint'");
        target.edtMobileHint = finder.castView(view, R.id.edt_mobile_hint, "field 'edtMobileHint'");
        view = finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'edtMobileClear' and method 'onViewClicked'");
        target.edtMobileClear = finder.castView(view, R.id.edt_mobile_clear, "field 'edtMobileClear'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        ClickAgent.onClick(this, view);
                        target.onViewClicked(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        ClickAgent.onClick(this, view);
                        target.onViewClicked(view);
                    }
                });
        // The input fields get no listeners here, and the target reads their text when a button is
        // clicked.
        view = finder.findRequiredView(source, R.id.edt_mobile, "field 'mEdtMobile'");
        target.mEdtMobile = finder.castView(view, R.id.edt_mobile, "field 'mEdtMobile'");
        view = finder.findRequiredView(source, R.id.edt_code, "field 'mEdtCode'");
        target.mEdtCode = finder.castView(view, R.id.edt_code, "field 'mEdtCode'");
        view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onViewClicked'");
        target.mBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        ClickAgent.onClick(this, view);
                        target.onViewClicked(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.edt_new_pwd, "field 'mEdtNewPwd'");
        target.mEdtNewPwd = finder.castView(view, R.id.edt_new_pwd, "field 'mEdtNewPwd'");
        view = finder.findRequiredView(source, R.id.edt_confirm_pwd, "field 'mEdtConfirmPwd'");
        target.mEdtConfirmPwd = finder.castView(view, R.id.edt_confirm_pwd, "field 'mEdtConfirmPwd'");
        // voiceText is both a field and a click source, so it is handled like the buttons above.
        view =  finder.findRequiredView(source, R.id.register_voice_text, "field 'voiceText' and method 'onViewClicked'");
        target.voiceText = finder.castView(view,R.id.register_voice_text,"field 'voiceText'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        ClickAgent.onClick(this, view);
                        target.onViewClicked(view);
                    }
                });
    }

    /**
     * Clears every field that bind set, so the target drops its view references. The click
     * listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.edtMobileHint = null;
        target.edtMobileClear = null;
        target.btnCommit = null;
        target.mEdtMobile = null;
        target.mEdtCode = null;
        target.mBtnGetCode = null;
        target.mEdtNewPwd = null;
        target.mEdtConfirmPwd = null;
        target.voiceText = null;
    }
}
