/*
 * Binds the account-merge dialog's views to its fields and routes its clickable views to its
 * single onClick handler. bind looks up each view by resource id in the given source, casts the
 * ten that have fields to the field's type, and puts a debouncing listener on the six clickable
 * ones. unbind clears only those fields, so it is meant to run once the dialog's view is being
 * torn down.
 */
package org.velbevik.user.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Implements ButterKnife's ViewBinder contract for AccountMergeDialog or any subclass of it,
 * writing straight into the dialog's package-private fields.
 */
public class AccountMergeDialog$$ViewBinder<T extends AccountMergeDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.view_user_portrait, "field 'mViewUserPortrait'");
        target.mViewUserPortrait = (UserPortraitView) finder.castView(view, R.id.view_user_portrait, "field 'mViewUserPortrait'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_nick, "field 'mTvUserNick'");
        target.mTvUserNick = (TextView) finder.castView(view, R.id.tv_user_nick, "field 'mTvUserNick'");
        view = (View) finder.findRequiredView(source, R.id.tv_exist_account, "field 'mTvExistAccount'");
        target.mTvExistAccount = (TextView) finder.castView(view, R.id.tv_exist_account, "field 'mTvExistAccount'");
        view = (View) finder.findRequiredView(source, R.id.vup_1, "field 'mVup1'");
        target.mVup1 = (UserPortraitView) finder.castView(view, R.id.vup_1, "field 'mVup1'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_nick_1, "field 'mTvUserNick1'");
        target.mTvUserNick1 = (TextView) finder.castView(view, R.id.tv_user_nick_1, "field 'mTvUserNick1'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_info_1, "field 'mTvUserInfo1'");
        target.mTvUserInfo1 = (TextView) finder.castView(view, R.id.tv_user_info_1, "field 'mTvUserInfo1'");
        view = (View) finder.findRequiredView(source, R.id.vup_2, "field 'mVup2'");
        target.mVup2 = (UserPortraitView) finder.castView(view, R.id.vup_2, "field 'mVup2'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_nick_2, "field 'mTvUserNick2'");
        target.mTvUserNick2 = (TextView) finder.castView(view, R.id.tv_user_nick_2, "field 'mTvUserNick2'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_info_2, "field 'mTvUserInfo2'");
        target.mTvUserInfo2 = (TextView) finder.castView(view, R.id.tv_user_info_2, "field 'mTvUserInfo2'");
        // This view is the only one that is both stored in a field and given a click listener, so
        // its description names both uses.
        view = (View) finder.findRequiredView(source, R.id.tv_change_main_account, "field 'mTvChangeMainAccount' and method 'onClick'");
        target.mTvChangeMainAccount = (TextView) finder.castView(view, R.id.tv_change_main_account, "field 'mTvChangeMainAccount'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled. ClickAgent.onClick receives the click first, and the dialog's handler runs
        // second.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        // Views from here to the end are bound for clicks only and are not kept in fields. The
        // dialog's onClick tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_user_1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_user_2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind( T target) {
        target.mViewUserPortrait = null;
        target.mTvUserNick = null;
        target.mTvExistAccount = null;
        target.mVup1 = null;
        target.mTvUserNick1 = null;
        target.mTvUserInfo1 = null;
        target.mVup2 = null;
        target.mTvUserNick2 = null;
        target.mTvUserInfo2 = null;
        target.mTvChangeMainAccount = null;
    }
}
