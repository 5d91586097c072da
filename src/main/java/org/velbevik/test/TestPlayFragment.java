/*
 * Measures how long the media player takes to start across repeated plays. Tapping either play
 * button calls statPlay, which re-registers the fragment as a MediaManager listener, resets count
 * and startTime, stores the needUrl choice and calls play, which stamps lastTime. didStatusChanged
 * counts a start when a preparing state is followed by a playing state. It logs the time since
 * lastTime and calls play again until MAX_COUNT starts have been seen, then logs the total since
 * startTime.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class TestPlayFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TestPlayFragment111";
    private String[] programIds = new String[]{"10114", "10255"};
    private String[] urls = new String[]{"http://media.example/c_115/115.m3u8", "http://media.example/c_256/256.m3u8"};

    private EditText edtProgramId;
    private EditText edtUrl;
    private TextView tvLog;


    public static TestPlayFragment newInstance() {
        return new TestPlayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_play, container, false);
        edtProgramId = mView.findViewById(R.id.edt_programId);
        edtUrl = mView.findViewById(R.id.edt_url);
        Button mBtnPlay1 = mView.findViewById(R.id.btn_play1);
        mBtnPlay1.setOnClickListener(this);
        Button mBtnPlay2 = mView.findViewById(R.id.btn_play2);
        mBtnPlay2.setOnClickListener(this);
        tvLog = mView.findViewById(R.id.tv_log);
        return mView;
    }

    /**
     * Set on the preparing state and cleared on the following playing state, so repeated playing
     * updates without a new prepare are not counted again.
     */
    private boolean isChanged;
    private int count;
    private long startTime;
    private long lastTime;
    private static final int MAX_COUNT = 10;

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // 4097: preparing to play, 4096: playing
        if (mediaContext.mediaStatus.state == 4097) {
            isChanged = true;
        } else if (mediaContext.mediaStatus.state == 4096 && isChanged) {
            isChanged = false;

            long l = TimeUtils.now();

            String log = TAG + " " + count + ":" + (l - lastTime);
            L.d(log);
            tvLog.setText(log);

            // Pre-increment: starts numbered 0 to 8 trigger another play. At the tenth start,
            // count becomes 10, fails the test, and the total is logged instead.
            if (++count < MAX_COUNT) {
                play();
            } else {
                log = TAG + " Total:" + (l - startTime);
                L.d(log);
                tvLog.setText(log);
            }
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only btn_play1 selects true; any other view routed here, such as btn_play2, selects
        // false.
        boolean needUrl = true;
        if (v.getId() == R.id.btn_play1) {
            needUrl = true;
        } else {
            needUrl = false;
        }
        statPlay(needUrl);
        ClickTracker.trackViewOnClick(v);
    }

    private boolean needUrl;

    private void statPlay(boolean needUrl) {
        // Removing before adding means repeated clicks re-register the fragment instead of
        // stacking listeners, provided removeListener drops the existing entry.
        MediaManager.sharedInstance().removeListener(this);
        MediaManager.sharedInstance().addListener(this);

        // Resetting count and startTime here lets a click restart the measurement from any point,
        // even during an unfinished run.
        count = 0;
        startTime = TimeUtils.now();
        this.needUrl = needUrl;
        play();
    }


    private void play() {
        lastTime = TimeUtils.now();
    }

}
