/*
 * Hosts a camera view in a fragment and relays its results to a CameraListener given at creation.
 * newInstance stores the listener and a type argument; init uses the type to pick the view's
 * features and sets the video folder, front-camera flag and quality. Lifecycle calls are forwarded
 * to the camera view, and its AjCameraListener callbacks save captured images, announce new files
 * with PhotoUtil.sendBoardCast and pass paths on to the listener.
 */
package org.velbevik.module.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.camera.AjCameraView;
import com.velbevik.camera.listener.AjCameraListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.base.utils.CameraUtils;
import com.belnoro.android.base.utils.FileUtils;

import java.io.File;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.utils.PhotoUtil;

public class CameraFragment extends BaseFragment implements AjCameraListener {

  @Bind(R.id.camera_view)
  AjCameraView mCameraView;
  /**
   * Set only by newInstance and not stored in the arguments, so an instance recreated by the
   * system has none, and every callback checks it for null.
   */
  private CameraListener mListener;

  /**
   * type 0 and any other value select different feature sets in init.
   */
  public static CameraFragment newInstance(int type, CameraListener listener) {
    CameraFragment cameraFragment = new CameraFragment();
    cameraFragment.setCameraListener(listener);
    Bundle args = new Bundle();
    args.putInt("TYPE", type);
    cameraFragment.setArguments(args);
    return cameraFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FragmentAgent.pushOnCreateViewStackFragment(this);
    FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
    FragmentAgent.pushOnCreateViewStackViewGroup(container);
    FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
    InflateAgent.beginInflate(inflater, R.layout.fragment_camera, container, false);
    mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
        .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
    ButterKnife.bind(this, mView);
    init();
    return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
        FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
        FragmentAgent.popOnCreateViewStackBundle());
  }

  private void init() {
    // Falls back to 0 when TYPE is absent.
    int type = getArguments().getInt("TYPE", 0);
    mCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "ajmd");
    // Type 0 takes one feature value; any other type takes another and also pauses RadioManager
    // playback.
    if (type == 0) {
      mCameraView.setFeatures(257);
    } else {
      mCameraView.setFeatures(258);
      RadioManager.getInstance().pause();
    }

    mCameraView.setHasFrontFacingCamera(CameraUtils.hasBackFrontCamera());
    mCameraView.setMediaQuality(2000000);
  }

  /**
   * The listener is attached on every resume, after the camera view itself resumes.
   */
  @Override
  public void onResume() {
    super.onResume();
    mCameraView.onResume();
    mCameraView.setCameraListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    mCameraView.onPause();
  }

  /**
   * The camera view is destroyed before unbinding, because unbind sets mCameraView to null.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    mCameraView.onDestroy();
    ButterKnife.unbind(this);
  }

  private void setCameraListener(CameraListener listener) {
    this.mListener = listener;
  }

  @Override
  public void captureSuccess(Bitmap bitmap) {
    String picPath = FileUtils.saveBitmap("ajmd", bitmap);
    if (TextUtils.isEmpty(picPath)) {
      return;
    }
    PhotoUtil.sendBoardCast(mContext, new File(picPath));
    if (mListener != null) {
      mListener.onTakePhoto(picPath);
    }

  }

  @Override
  public void recordSuccess(String url, long recoderTime, Bitmap firstFrame) {
    if (!TextUtils.isEmpty(url)) {
      String imgPath = FileUtils.saveBitmap("ajmd", firstFrame);
      PhotoUtil.sendBoardCast(mContext, new File(url));
      if (mListener != null) {
        mListener.onTakeVideo(url, recoderTime, imgPath);
      }
    }
  }

  @Override
  public void onLockCamera() {
    if (mListener != null) {
      mListener.onLockCamera();
    }
  }

  @Override
  public void onReleaseCamera() {
    if (mListener != null) {
      mListener.onReleaseCamera();
    }
  }

  @Override
  public void onClose() {
    if (mListener != null) {
      mListener.onPopFragment();
    }
    popFragment();
  }

  @Override
  public void onError(String content) {
    if (mListener != null) {
      mListener.onReleaseCamera();
    }
    if(mCameraView != null){
      mCameraView.disableAction();
    }
    Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onStartRecord() {
    if (mCameraView != null) {
      mCameraView.startRecordTimer();
    }
  }

  @Override
  public void onStopRecord() {
    if (mCameraView != null) {
      mCameraView.stopRecordTimer();
    }
  }
}
