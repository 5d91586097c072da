/*
 * Connects the phone-verification screen's layout to its fields and its click handler. bind looks
 * up each required view by ID and casts it into the matching target field. For four IDs it also
 * attaches a debounced listener that reports the click to ClickAgent and then calls the target's
 * onClick. unbind clears the eight fields again but leaves the listeners on the views.
 */
package org.velbevik.module.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

/**
 * bind runs when the fragment calls ButterKnife.bind in onCreateView, and unbind runs from
 * ButterKnife.unbind in onDestroyView.
 */
public class MobilePhoneAuthentication$$ViewBinder<T extends MobilePhoneAuthentication> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks the ID; the quoted text names the field and
        // method in that error.
        view = (View) finder.findRequiredView(source, R.id.common_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.common_back, "field 'ivBack'");
        // The debouncing listener drops a click that arrives while another is still being handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ClickAgent.onClick(this,clicked);
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
        target.commonTitle = (TextView) finder.castView(view, R.id.common_title, "field 'commonTitle'");
        view = (View) finder.findRequiredView(source, R.id.edt_mobile_hint, "field 'edtMobileHint'");
        target.edtMobileHint = (TextView) finder.castView(view, R.id.edt_mobile_hint, "field 'edtMobileHint'");
        view = (View) finder.findRequiredView(source, R.id.edt_mobile, "field 'mEdtMobile'");
        target.mEdtMobile = (EditText) finder.castView(view, R.id.edt_mobile, "field 'mEdtMobile'");
        view = (View) finder.findRequiredView(source, R.id.edt_code, "field 'mEdtCode'");
        target.mEdtCode = (EditText) finder.castView(view, R.id.edt_code, "field 'mEdtCode'");
        // Also wired to onClick; the fragment's countdown makes this view unclickable while a code
        // is pending.
        view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
        target.mBtnGetCode = (TextView) finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked) {
                ClickAgent.onClick(this,clicked);
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_portrait, "field 'userPortrait'");
        target.userPortrait = (AImageView) finder.castView(view, R.id.user_portrait, "field 'userPortrait'");
        view = (View) finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'clearMobile' and method 'onClick'");
        target.clearMobile = (ImageView) finder.castView(view, R.id.edt_mobile_clear, "field 'clearMobile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                ClickAgent.onClick(this,clicked);
                target.onClick(clicked);
            }
        });

        // This button gets a listener only and no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.change_phone, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked) {
                ClickAgent.onClick(this,clicked);
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The fragment checks mBtnGetCode for null because it can be cleared here while countdown
        // events still arrive.
        target.ivBack = null;
        target.commonTitle = null;
        target.edtMobileHint = null;
        target.mEdtMobile = null;
        target.mEdtCode = null;
        target.mBtnGetCode = null;
        target.userPortrait = null;
        target.clearMobile = null;
    }
}
