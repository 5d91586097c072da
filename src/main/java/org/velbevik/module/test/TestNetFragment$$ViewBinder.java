/*
 * Wires TestNetFragment's layout into the fragment. bind looks up each required view in source by
 * resource id and casts it into the matching target field. For clickable views it installs a
 * debouncing listener that reports the click to ClickAgent and then calls the fragment's handler.
 * The four test buttons get both a field and a listener, the six status TextViews get only a
 * field, and the four MQTT buttons get only a listener, all routed to testMqtt. unbind nulls the
 * ten fields again.
 */
package org.velbevik.module.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * The bound type is a type parameter bounded by TestNetFragment, so any subclass of the fragment
 * can use this binder and reach its package-private fields.
 */
public class TestNetFragment$$ViewBinder<T extends TestNetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // only feeds that error message, so every id used here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.btn_test_httpClient, "field 'mBtnTestHttpClient' and method 'testHttpclient'");
    target.mBtnTestHttpClient = finder.castView(view, R.id.btn_test_httpClient, "field 'mBtnTestHttpClient'");
    // target is captured as final, so each listener calls back into the same fragment instance;
    // the debouncing base ignores a second tap that lands before the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the listener itself along with the clicked view lets the click agent record the
        // event before the fragment's handler runs.
        ClickAgent.onClick(this, p0);
        target.testHttpclient(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_okHttp, "field 'mBtnTestOkHttp' and method 'testOkHttp'");
    target.mBtnTestOkHttp = finder.castView(view, R.id.btn_test_okHttp, "field 'mBtnTestOkHttp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testOkHttp(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_retrofit, "field 'mBtnTestRetrofit' and method 'testRetrofit'");
    target.mBtnTestRetrofit = finder.castView(view, R.id.btn_test_retrofit, "field 'mBtnTestRetrofit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testRetrofit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_rxJava, "field 'mBtnTestRxJava' and method 'testRxJava'");
    target.mBtnTestRxJava = finder.castView(view, R.id.btn_test_rxJava, "field 'mBtnTestRxJava'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testRxJava(p0);
      }
    });
    // The status views get no listener; the fragment only writes progress and result text into
    // them.
    view = finder.findRequiredView(source, R.id.tv_stat_mqtt1, "field 'mTvStatMqtt1'");
    target.mTvStatMqtt1 = finder.castView(view, R.id.tv_stat_mqtt1, "field 'mTvStatMqtt1'");
    view = finder.findRequiredView(source, R.id.tv_stat_mqtt2, "field 'mTvStatMqtt2'");
    target.mTvStatMqtt2 = finder.castView(view, R.id.tv_stat_mqtt2, "field 'mTvStatMqtt2'");
    view = finder.findRequiredView(source, R.id.tv_stat_httpClient, "field 'mTvStatHttpClient'");
    target.mTvStatHttpClient = finder.castView(view, R.id.tv_stat_httpClient, "field 'mTvStatHttpClient'");
    view = finder.findRequiredView(source, R.id.tv_stat_okHttp, "field 'mTvStatOkHttp'");
    target.mTvStatOkHttp = finder.castView(view, R.id.tv_stat_okHttp, "field 'mTvStatOkHttp'");
    view = finder.findRequiredView(source, R.id.tv_stat_retrofit, "field 'mTvStatRetrofit'");
    target.mTvStatRetrofit = finder.castView(view, R.id.tv_stat_retrofit, "field 'mTvStatRetrofit'");
    view = finder.findRequiredView(source, R.id.tv_stat_rxJava, "field 'mTvStatRxJava'");
    target.mTvStatRxJava = finder.castView(view, R.id.tv_stat_rxJava, "field 'mTvStatRxJava'");
    // The MQTT buttons are not kept in fields, so unbind has nothing to clear for them; all four
    // share one handler that tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_mqtt_connect, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testMqtt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mqtt_sub, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testMqtt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mqtt_pub1, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testMqtt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mqtt_pub2, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.testMqtt(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Once these fields are null, onResp's null check on the status view turns any late network
    // result into a no-op; the click listeners stay attached to the views.
    target.mBtnTestHttpClient = null;
    target.mBtnTestOkHttp = null;
    target.mBtnTestRetrofit = null;
    target.mBtnTestRxJava = null;
    target.mTvStatMqtt1 = null;
    target.mTvStatMqtt2 = null;
    target.mTvStatHttpClient = null;
    target.mTvStatOkHttp = null;
    target.mTvStatRetrofit = null;
    target.mTvStatRxJava = null;
  }
}
