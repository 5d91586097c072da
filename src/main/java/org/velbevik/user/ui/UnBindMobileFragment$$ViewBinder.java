/*
 * Wires UnBindMobileFragment to its inflated layout. Each required view is found by id and cast
 * into the fragment's package-private fields. The back, get-code and unbind views get debounced
 * click listeners that first report the click to ClickAgent and then forward it to the fragment's
 * single onClick, which switches on the view id. unbind nulls the six fields but leaves the
 * listeners attached.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class UnBindMobileFragment$$ViewBinder<T extends org.velbevik.user.ui.UnBindMobileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with this description when the id is missing, so the
    // layout must keep all these ids.
    view = (View) finder.findRequiredView(source, R.id.common_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) finder.castView(view, R.id.common_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    target.commonTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.tvHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'"), R.id.tv_hint, "field 'tvHint'");
    target.mEdtCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_code, "field 'mEdtCode'"), R.id.edt_code, "field 'mEdtCode'");
    target.userPortrait = (AImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_portrait, "field 'userPortrait'"), R.id.user_portrait, "field 'userPortrait'");
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = (TextView) finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    // The unbind button is not stored in any field; it only needs its click listener.
    view = (View) finder.findRequiredView(source, R.id.unbind_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fragment's null check on mBtnGetCode in onOpen stops countdown ticks from
    // touching the released view.
    target.ivBack = null;
    target.commonTitle = null;
    target.tvHint = null;
    target.mEdtCode = null;
    target.userPortrait = null;
    target.mBtnGetCode = null;
  }
}
