/*
 * Shows a full-screen driving-mode panel with the current item's title and producer and a
 * play/pause icon, and turns touches into listener calls. A gesture detector maps a single tap to
 * play and a fast horizontal fling to the slide-left or slide-right callbacks. The close and
 * change buttons are bound through ButterKnife. The owner calls unbind when done with the view.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;

public class DriveModeView extends RelativeLayout {
    private static final String TAG = "DriveModeView";

    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_producer)
    TextView mTvProducer;
    @Bind(R.id.iv_play)
    ImageView mIvPlay;

    private ViewListener mListener;

    private GestureDetectorCompat mDetector;

    public DriveModeView(Context context) {
        super(context);
        init();
    }

    public DriveModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriveModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.driving_model_layout, this);
        ButterKnife.bind(this, view);
        initUI();
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener l) {
        this.mListener = l;
    }

    private void initUI() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The detector is created once here, and onTouchEvent feeds every touch to it.
        mDetector = new GestureDetectorCompat(getContext(), new DriveGestureListener());
    }

    /**
     * A null item leaves the current text unchanged. Both values pass through getStringData before
     * display.
     */
    public void updateUI(PlayListItem playListItem) {
        if(playListItem != null){
            mTvName.setText(StringUtils.getStringData(playListItem.subject));
            mTvProducer.setText(StringUtils.getStringData(playListItem.getProducer()));
        }
    }

    public void updatePlayStatus(boolean isPlaying){
        mIvPlay.setImageResource(isPlaying ? R.mipmap.ic_player_drive_pause : R.mipmap.ic_player_drive_play);
    }

    public interface ViewListener {
        void onClickClose();

        void onClickPlay();

        void onClickChange();

        void onSlideLeft();

        void onSlideRight();
    }

    @OnClick({R.id.iv_close, R.id.iv_change})
    public void onClick(View view) {
        // With no listener set, clicks are ignored. Play is not handled here; it comes from a
        // single tap through the gesture detector.
        if (mListener == null) return;
        switch (view.getId()) {
            case R.id.iv_close:
                mListener.onClickClose();
                break;
            case R.id.iv_change:
                mListener.onClickChange();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned as is; it is true on the first touch because onDown
        // returns true, which keeps the gesture coming here.
        return mDetector.onTouchEvent(event);
    }

    private class DriveGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mListener != null) {
                mListener.onClickPlay();
            }
            return true;
        }

        /**
         * Without true here, the detector would not receive the later events it needs for taps and
         * flings.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d(TAG, "onFling: " + e1.getX() + " " + e1.getY()
                    + " " + e2.getX() + " " + e2.getY() + ", velocityX: " + velocityX + ", " +
                    "velocityY: " + 
                    velocityY);
            // Only horizontal speed, in pixels per second, is checked: above 1000 gives
            // onSlideRight and below -1000 gives onSlideLeft. Anything in between, such as 600, is
            // consumed without a call.
            if (velocityX > 1000) {
                if (mListener != null) {
                    mListener.onSlideRight();
                }
            } else if (velocityX < -1000) {
                if (mListener != null) {
                    mListener.onSlideLeft();
                }
            }
            return true;
        }
    }
}
