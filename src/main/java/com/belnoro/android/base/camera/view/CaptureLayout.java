/*
 * Turns touches on the shutter into capture events through a small state machine: IDLE, PRESS
 * after a down, RECORDING once the hold delay fires, and DONE after a photo or a long enough
 * recording. In DONE every touch is ignored, and only resetCaptureLayout brings the layout back.
 * One main-thread Handler carries both the hold delay and the recording timer, so clearing it
 * stops both. Results go out through CaptureListener; the cancel and confirm buttons report
 * through TypeListener. The timer never starts by itself: startRecordTimer has to be called while
 * recording.
 */
package com.belnoro.android.base.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnoro.android.base.camera.listener.CaptureListener;
import com.velbevik.camera.listener.TypeListener;

import java.util.Locale;

/**
 * The bottom controls of the camera: a tip line and the shutter (tap for a photo, hold to record,
 * drag up while recording to zoom), then cancel/confirm once something was captured. Which
 * gestures are allowed follows the button features (CameraView.BUTTON_STATE_*).
 */
public class CaptureLayout extends FrameLayout {

    /** A hold this long starts a recording. */
    private static final long LONG_PRESS_MS = 500;
    /** Recordings shorter than this are reported as too short. */
    private static final long MIN_RECORD_MS = 1500;
    /**
     * The shown text changes once a second, so this tick only bounds how late a new second
     * appears.
     */
    private static final long TIMER_TICK_MS = 200;

    /**
     * A gesture returns to STATE_IDLE on a short recording, on a release that takes no photo, or
     * through resetCaptureLayout.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESS = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_DONE = 3;

    private final TextView tipView;
    private final CaptureButton2 captureButton;
    private final TextView cancelView;
    private final TextView confirmView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private CaptureListener captureListener;
    private TypeListener typeListener;

    /**
     * Any value other than the three BUTTON_STATE_* values handled makes canCapture and canRecord
     * both false, so the shutter presses but never fires.
     */
    private int buttonFeatures = CameraView.BUTTON_STATE_BOTH;
    private int state = STATE_IDLE;
    private boolean disabled = false;
    private float downY;
    /**
     * From elapsedRealtime, which does not jump when the wall clock is changed, so recording
     * lengths stay correct.
     */
    private long recordStartTime;
    /**
     * Kept apart from the text view because the timer and the too-short notice overwrite the text;
     * resetCaptureLayout puts this back.
     */
    private CharSequence tip = "";

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The press may have ended or the layout been reset before the delay ran out; only a
            // press still in progress becomes a recording.
            if (state != STATE_PRESS) {
                return;
            }
            state = STATE_RECORDING;
            // The recording is timed from the moment the hold passed LONG_PRESS_MS, not from the
            // down event; endRecord measures from here.
            recordStartTime = SystemClock.elapsedRealtime();
            if (captureListener != null) {
                captureListener.recordStart();
            }
        }
    };

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // E.g. 125000 ms gives 125 s, shown as 02:05; minutes are not capped, so an hour shows
            // 60:00.
            long seconds = (SystemClock.elapsedRealtime() - recordStartTime) / 1000;
            tipView.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            // Reposts itself, so it keeps running until it is removed from the handler.
            handler.postDelayed(this, TIMER_TICK_MS);
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(tipView, tipLp);

        captureButton = new CaptureButton2(context);
        LayoutParams buttonLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        buttonLp.topMargin = (int) (24 * density);
        addView(captureButton, buttonLp);
        // onCaptureTouch returns true for every event, so the button's own click handling never
        // runs and every gesture goes through the state machine.
        captureButton.setOnTouchListener((v, event) -> onCaptureTouch(event));

        cancelView = buildTypeButton(context, "取消", Gravity.CENTER_VERTICAL | Gravity.START, density);
        cancelView.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.cancel();
            }
        });
        confirmView = buildTypeButton(context, "确认", Gravity.CENTER_VERTICAL | Gravity.END, density);
        confirmView.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.confirm();
            }
        });
        // Must come after all four child views exist, since it sets the visibility of each of
        // them; it also hides cancel and confirm at start.
        resetCaptureLayout();
    }

    private TextView buildTypeButton(Context context, String text, int gravity, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (16 * density);
        view.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        // Both margins are set so the same builder serves both sides; with START gravity the left
        // one applies, with END the right one.
        lp.leftMargin = (int) (40 * density);
        lp.rightMargin = (int) (40 * density);
        addView(view, lp);
        return view;
    }

    private boolean canCapture() {
        return buttonFeatures == CameraView.BUTTON_STATE_ONLY_CAPTURE || buttonFeatures == CameraView.BUTTON_STATE_BOTH;
    }

    private boolean canRecord() {
        return buttonFeatures == CameraView.BUTTON_STATE_ONLY_RECORDER || buttonFeatures == CameraView.BUTTON_STATE_BOTH;
    }

    private boolean onCaptureTouch(MotionEvent event) {
        // While disabled or showing a result, touches are consumed but change nothing.
        if (disabled || state == STATE_DONE) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (state != STATE_IDLE) {
                    break;
                }
                captureButton.setPressed(true);
                state = STATE_PRESS;
                downY = event.getY();
                if (canRecord()) {
                    // Only recording features arm the hold; with capture only, a hold of any
                    // length is still a tap on release.
                    handler.postDelayed(longPressRunnable, LONG_PRESS_MS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dragging up while recording zooms in by the distance dragged
                if (state == STATE_RECORDING && captureListener != null) {
                    // E.g. down at y=400 and the finger now at y=250 passes 150 pixels; below the
                    // start point it passes 0, never a negative value.
                    captureListener.recordZoom(Math.max(0f, downY - event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                captureButton.setPressed(false);
                // Removes a pending hold so a release before LONG_PRESS_MS is never turned into a
                // recording afterwards.
                handler.removeCallbacks(longPressRunnable);
                // A cancel during a recording ends it just like a lift and still reports it.
                if (state == STATE_RECORDING) {
                    endRecord();
                } else if (state == STATE_PRESS) {
                    // A cancelled press never takes a photo; only a real lift with capture allowed
                    // does, and it locks the layout in STATE_DONE.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && canCapture()) {
                        state = STATE_DONE;
                        if (captureListener != null) {
                            captureListener.takePictures();
                        }
                    } else {
                        state = STATE_IDLE;
                    }
                }
                break;
        }
        return true;
    }

    private void endRecord() {
        // The hold is not counted: a press of 1700 ms gives 1200 here, below 1500, so a short
        // recording; a press of 2500 ms gives 2000, a real one.
        long time = SystemClock.elapsedRealtime() - recordStartTime;
        if (time < MIN_RECORD_MS) {
            // Cancel and confirm stay hidden, so the user can try again at once; the too-short
            // text appears only through showTooShort.
            state = STATE_IDLE;
            if (captureListener != null) {
                captureListener.recordShort(time);
            }
        } else {
            state = STATE_DONE;
            if (captureListener != null) {
                captureListener.recordEnd(time);
            }
            startTypeBtnAnimator();
        }
    }

    public void setCaptureLisenter(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setTypeLisenter(TypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public int getButtonFeatures() {
        return buttonFeatures;
    }

    /**
     * Read at each touch, so a change applies from the next gesture; a hold already armed still
     * fires.
     */
    public void setButtonFeatures(int buttonFeatures) {
        this.buttonFeatures = buttonFeatures;
    }

    public void setTip(String tip) {
        this.tip = tip;
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }

    public void showTooShort() {
        // The timer is stopped first, otherwise its next tick would overwrite the notice within
        // TIMER_TICK_MS.
        handler.removeCallbacks(timerRunnable);
        tipView.setText("录制时间过短");
        tipView.setVisibility(VISIBLE);
    }

    /** After a capture: the shutter and tip give way to cancel and confirm, sliding out from the centre. */
    public void startTypeBtnAnimator() {
        // Sets STATE_DONE itself, so a call from outside also blocks the shutter until
        // resetCaptureLayout.
        state = STATE_DONE;
        captureButton.setVisibility(GONE);
        tipView.setVisibility(INVISIBLE);
        cancelView.setVisibility(VISIBLE);
        confirmView.setVisibility(VISIBLE);
        // E.g. a 1080 wide layout starts each button 270 pixels toward the middle; before layout
        // the width is 0 and they appear without sliding.
        float shift = getWidth() / 4f;
        cancelView.setTranslationX(shift);
        confirmView.setTranslationX(-shift);
        cancelView.animate().translationX(0).setDuration(200).start();
        confirmView.animate().translationX(0).setDuration(200).start();
    }

    /** Back to the shutter with the last tip; cancel and confirm are hidden. */
    public void resetCaptureLayout() {
        // Clears both runnables so neither a queued hold nor a tick can change the state or the
        // tip after the reset.
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(timerRunnable);
        state = STATE_IDLE;
        captureButton.setPressed(false);
        captureButton.setVisibility(VISIBLE);
        cancelView.setVisibility(GONE);
        confirmView.setVisibility(GONE);
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }

    /** No more capture: the shutter is disabled (e.g. without camera or microphone permission). */
    public void disableAction() {
        // Nothing here sets the flag back, so the shutter stays blocked.
        disabled = true;
        handler.removeCallbacks(longPressRunnable);
        captureButton.setEnabled(false);
    }

    /** Shows the running length of the recording in place of the tip. */
    public void startRecordTimer() {
        // Removing first keeps a second call from running two tick chains; outside a recording the
        // call only stops the timer.
        handler.removeCallbacks(timerRunnable);
        if (state == STATE_RECORDING) {
            handler.post(timerRunnable);
        }
    }

    public void stopRecordTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    public void onDestroy() {
        // Removes only what was posted through this handler, so other main-thread work is
        // untouched.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach keeps a pending hold from calling recordStart after the view left the
        // window.
        handler.removeCallbacksAndMessages(null);
    }

}
