/*
 * Debug screen for audio downloads: it creates an IAudioDownloadPresenterImpl in onCreate, binds
 * its views in onCreateView and fills the URL field with a preset address. Clicking download
 * checks that the field is not empty and passes its text to doDownload, otherwise it shows a
 * toast. The status and progress callbacks from IDownloadView do nothing here.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.download.presenter.IDownloadView;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;

public class TestDownloadFragment extends BaseFragment<IAudioDownloadPresenter> implements IDownloadView<AudioTable> {
    EditText mEdtUrl;
    Button mBtnDownload;
    TextView mTvDownloadStatus;
    Button mBtnPlay;
    TextView mTvPlayStatus;

    private final String TAG = "REQUEST_TEST";
    public static TestDownloadFragment newInstance() {
        return new TestDownloadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before onCreateView runs, using the context held by the base
        // fragment.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mView = inflater.inflate(R.layout.fragment_test_download, container, false);
        // The fields are null until this bind call, so the setText below must follow it.
        ButterKnife.bind(this, mView);
        mEdtUrl.setText("http://cdn.example/c_19183/20180517/19183_20180517_1230.m3u8");
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStatusUpdate(AudioTable audioTable, HashMap<String, AudioTable> map) {

    }

    @Override
    public void onDownloadUpdate(AudioTable audioTable, HashMap<String, AudioTable> map) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // TextUtils.isEmpty treats both null and zero-length text as empty, so an empty
                // field never reaches doDownload.
                if (!TextUtils.isEmpty(mEdtUrl.getText())) {
                    doDownload(mEdtUrl.getText().toString());
                } else {
                    ToastUtil.showToast(mContext, "请输入地址");
                }
                break;
            // The play button also arrives here through the binder and is only tracked.
            default:
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    private void doDownload(String url) {
    }
}
