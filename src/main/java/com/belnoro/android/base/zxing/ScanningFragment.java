/*
 * Shows a camera QR-code scanner and hands back only codes whose host contains "belnoro". onCreate
 * builds the delegate, and onCreateView passes it to the scanner view. onStart opens the camera
 * and starts spotting, and onStop closes the camera again. When a code is decoded, the delegate
 * checks its host: a match vibrates, pops this fragment and gives the raw result to the Callback,
 * while any other code just restarts spotting.
 */
package com.belnoro.android.base.zxing;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * 扫描
 */

public class ScanningFragment extends BaseFragment2 {
  private static final String BELNORO_HOST = "belnoro";
  /**
   * Set only by newInstance, so it can be null if the fragment is created another way; the success
   * handler checks for null before calling it.
   */
  private Callback callback;
  private QRCodeViewDelegate delegate;
  private ZXingView zxView;

  /**
   * 动态创建 Fragment
   */
  public static ScanningFragment newInstance(Callback callback) {
    ScanningFragment fragment = new ScanningFragment();
    fragment.callback = callback;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, before onCreateView runs, because onCreateView passes it to the scanner view.
    delegate = new QRCodeViewDelegate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.fragment_scanning, null);
    mView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popFragment();
        ClickTracker.trackViewOnClick(v);
      }
    });
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mView.findViewById(R.id.rl_bar).getLayoutParams();
    // Adds the status bar height to the bar's existing top margin so the bar sits below the status
    // bar. The params belong to the view inflated just above, so the margin is not added twice to
    // one view.
    lp.topMargin += ScreenSize.getStatusHeight(mContext);

    zxView = (ZXingView) mView.findViewById(R.id.zx_view);
    zxView.setDelegate(delegate);

    return mView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with stopCamera in onStop, so the camera is held only while the fragment is started.
    zxView.startCamera();
    zxView.startSpotAndShowRect();
  }

  @Override
  public void onStop() {
    zxView.stopCamera();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    zxView.onDestroy();
    super.onDestroy();
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(150L);
  }

  public class QRCodeViewDelegate implements QRCodeView.Delegate {
    @Override
    public void onScanQRCodeSuccess(String result) {
      // A host with "belnoro" anywhere in it is accepted, even as part of a longer name. Any other
      // host falls through to restart spotting.
      String host = HtmlUtil.getHost(result);
      if (host.contains(BELNORO_HOST)) {
        vibrate();
        // The fragment is popped before the callback runs, and the callback gets the full scanned
        // string, not just the host.
        popFragment();
        if (callback != null) {
          callback.onScanQRCodeSuccess(result);
        }
      } else {
        // Resumes spotting after a rejected code so the user can scan another one.
        zxView.startSpot();
      }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
      // 不做处理
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
      // Only shows a message; nothing here retries opening the camera.
      ToastUtil.showToast(mContext, "打开相机出错");
    }
  }

  public interface Callback {
    /**
     * 扫描成功
     */
    void onScanQRCodeSuccess(String url);
  }
}
