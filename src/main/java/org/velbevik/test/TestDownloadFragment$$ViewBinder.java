/*
 * Looks up the URL field, download and play buttons and two status labels of a
 * TestDownloadFragment by resource id and assigns them to its fields. Both buttons also route
 * clicks through a debouncing listener to the fragment's onClick, which switches on the clicked
 * view's id. unbind nulls all five fields.
 */
package org.velbevik.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class TestDownloadFragment$$ViewBinder<T extends TestDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_url, "field 'mEdtUrl'");
    target.mEdtUrl = finder.<EditText>castView(view, R.id.edt_url, "field 'mEdtUrl'");
    // This view is looked up once and used for both the field and the click listener; the
    // description names both uses so a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onClick'");
    target.mBtnDownload = finder.<Button>castView(view, R.id.btn_download, "field 'mBtnDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download_status, "field 'mTvDownloadStatus'");
    target.mTvDownloadStatus = finder.<TextView>castView(view, R.id.tv_download_status, "field 'mTvDownloadStatus'");
    // The play button shares onClick with download, where only the download id has its own case.
    view = finder.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = finder.<Button>castView(view, R.id.btn_play, "field 'mBtnPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_play_status, "field 'mTvPlayStatus'");
    target.mTvPlayStatus = finder.<TextView>castView(view, R.id.tv_play_status, "field 'mTvPlayStatus'");
  }

  @Override
  public void unbind(T target) {
    target.mEdtUrl = null;
    target.mBtnDownload = null;
    target.mTvDownloadStatus = null;
    target.mBtnPlay = null;
    target.mTvPlayStatus = null;
  }
}
