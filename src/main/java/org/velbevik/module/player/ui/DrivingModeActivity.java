/*
 * Shows a full-screen driving mode view over the shared radio player: it applies the saved
 * orientation, mirrors the current item and play state, and turns the view's taps and slides into
 * radio commands, each followed by a statistics event built from a descriptor string. It listens
 * to radio changes from onCreate to onDestroy to keep the shown item and play state in step, and
 * writes orientation changes back to the config for the next launch.
 */
package org.velbevik.module.player.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.android.support.frame.utils.ScreenUtils;

import java.util.ArrayList;

import com.belnoro.android.base.common.BaseActivity;
import org.velbevik.data.center.DataCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.player.stat.DriveStat;
import org.velbevik.module.player.ui.view.DriveModeView;

public class DrivingModeActivity extends BaseActivity implements RadioManager.OnRadioChangedListener{
    private DriveModeView mView;
    /**
     * Turns each descriptor string below into the map passed to the statistics manager.
     */
    private IStat mStatisticsModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mStatisticsModel = new DriveStat();
        ScreenUtils.full(this, true);
        mView = new DriveModeView(this);
        setContentView(mView);
        // A stored 0 selects portrait and 1 landscape; any other value leaves the activity's
        // default orientation.
        if (DataCenter.getInstance().getCfgManager().getDriveModeOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (DataCenter.getInstance().getCfgManager().getDriveModeOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mView.updateUI(RadioManager.getInstance().getPlayListItem());
        mView.updatePlayStatus(RadioManager.getInstance().isPlaying());
        mView.setViewListener(new DriveModeView.ViewListener() {
            @Override
            public void onClickClose() {
                StatisticManager.getInstance().statClick(mStatisticsModel.getMaps("        2.1.1 |1.返回 | click  | car | nav |bar |back|close    |phid,pid"));
                finish();
            }

            @Override
            public void onClickChange() {
                String cltName = "";
                // Toggles on the requested orientation: portrait switches to landscape and saves
                // 1, and anything else, an unspecified orientation included, switches to portrait
                // and saves 0, the same values onCreate reads.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    DataCenter.getInstance().getCfgManager().setDriveModeOrientation(1);
                    cltName = "2.1.1 |1.横竖切换 | click  | car | nav |bar | hori |ept    |phid,pid";
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    DataCenter.getInstance().getCfgManager().setDriveModeOrientation(0);
                    cltName = "2.1.1 |1.横竖切换 | click  | car | nav |bar | stra | ept    |phid,pid";
                }
                StatisticManager.getInstance().statClick(mStatisticsModel.getMaps(cltName));
            }

            @Override
            public void onClickPlay() {
                String cltName = "";
                // Order of checks: pause if playing; otherwise a paused session uses resumeAudio
                // when ILiveRoomImpl reports isPhone and resume when it does not, a finished item
                // replays, and any other state calls toggleAudio.
                if (RadioManager.getInstance().isPlaying()) {
                    RadioManager.getInstance().pause();
                    cltName = "2.1.1 |2.全屏点击 | click  | car | play | block |stop| ept |phid,pid,plpo";
                } else {
                    if (ILiveRoomImpl.getInstance().isPhone() && RadioManager.getInstance().isPause()) {
                        RadioManager.getInstance().resumeAudio();
                    } else if (RadioManager.getInstance().isPause()) {
                        RadioManager.getInstance().resume();
                    } else {
                        if (RadioManager.getInstance().isPlayComplete()) {
                            RadioManager.getInstance().replay();
                        } else {
                            RadioManager.getInstance().toggleAudio();
                        }
                    }
                    cltName = "2.1.1 |2.全屏点击 | click  | car | play | block |play| ept |phid,pid,plpo";
                }
                StatisticManager.getInstance().statClick(mStatisticsModel.getMaps(cltName));
            }

            @Override
            public void onSlideLeft() {
                RadioManager.getInstance().nextAudio();
                StatisticManager.getInstance().statSwitch(mStatisticsModel.getMaps("2.1.1 |3.下一首 | swc  | car | play | block |next | ept     |phid,pid ,plpo"));
            }

            @Override
            public void onSlideRight() {
                RadioManager.getInstance().prevAudio();
                StatisticManager.getInstance().statSwitch(mStatisticsModel.getMaps("2.1.1 |3.上一首 | swc  | car | play | block |last | ept     |phid,pid ,plpo"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView.unbind();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus state) {
        // Same state mapping as the clip fragment: 0, 1, 2 and 8192 show paused, 4097 and 4113
        // show playing, other values change nothing.
        switch (state.getState()) {
            case 0:
            case 1:
            case 2:
            case 8192:
                mView.updatePlayStatus(false);
                break;
            case 4097:
            case 4113:
                mView.updatePlayStatus(true);
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // Shows the item at the given position of the new list, so position must be a valid index
        // into it.
        mView.updateUI(list.get(position));
    }
}
