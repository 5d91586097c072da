/*
 * A gift-grab button for a live room that pops in with a scale animation and shows the presenter
 * from ShowGiftDialog.mPack. A tap first sends one grab request for the pack. On success it shows
 * the won gift, switches to the full-box image and passes the result to the OnShowListener; on
 * error it shows the message and switches to the empty-box image. The boolean isChecked, set by
 * changeYes or changeNo, turns later taps into a dismiss call. onTouchEvent drives the press
 * animation and the click, and init must run before any of this because it inflates and binds the
 * views.
 */
package org.velbevik.liveroom.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.bean.GiftGrab;
import org.velbevik.liveroom.model.service.LiveRoomGiftServiceImpl;
import org.velbevik.liveroom.ui.dialog.ShowGiftDialog;

/**
 * Implements a button with custom touch feedback
 */
public class TouchButton extends FrameLayout implements View.OnClickListener {

    /**
     * The interpolators are static and shared by every instance; an overshoot tension of 30 makes
     * the settle step bounce well past its target before resting.
     */
    private final static DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private final static OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(30f);
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Becomes true once a grab result, success or error, has been shown; after that onClick calls
     * dimissD instead of grabbing again.
     */
    private boolean isChecked = false;
    private boolean isGrabeded = false;
    // Views below are bound by TouchButton$$ViewBinder
    AImageView head;
    TextView textView2;
    TextView textView3;
    AImageView giftgot;
    TextView textView5;
    TextView textView6;
    ImageView img;
    View back;
    RelativeLayout bocaiLiveItemIconLayout;
    /**
     * Holds this same view once init runs; every scale animation targets it.
     */
    View mianView;
    TextView detail;
    /**
     * Only the back button's handler checks this for null; the other callers assume it has been
     * set before a tap or a grab result arrives.
     */
    private OnShowListener onShowListener;

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * detail is called from the underlined detail link, showWrapp with the grab result after a
     * successful grab, and dimissD from the back button or from a tap once a result is shown.
     */
    public interface OnShowListener {
        void detail();

        void showWrapp(GiftGrab giftGrab);

        void dimissD();
    }

    public TouchButton(Context context) {
        super(context);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs,
                       int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();

    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // and this has to happen before ButterKnife.bind, or every bound field stays null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tough_button, this, true);
        ButterKnife.bind(this);
        setOnClickListener(this);
        // If no pack is set, the name and avatar keep whatever the layout gives them.
        if (ShowGiftDialog.mPack != null) {
            textView2.setText("" + ShowGiftDialog.mPack.getPresenterName());
            head.showSmallImage(ShowGiftDialog.mPack.getPresenterImgPath(), true);
        }
        // The gift image and the two result texts stay hidden until a grab succeeds.
        giftgot.setVisibility(GONE);
        textView5.setVisibility(GONE);
        textView6.setVisibility(GONE);
        mianView = this;
        // Pop-in: from scale 0 the view grows to 1.01 over 200 ms after a 300 ms delay, then
        // settles to 1.0 over 500 ms with the overshoot interpolator.
        mianView.setScaleX(0.0f);
        mianView.setScaleY(0.0f);
        mianView.animate().scaleX(1.01f).scaleY(1.01f).setDuration(200).setStartDelay(300)
                .setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mianView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).setStartDelay(0).
                        setInterpolator(OVERSHOOT_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        });
        // OR-ing the underline flag into the current flags keeps the paint's other flags, such as
        // anti-aliasing.
        detail.getPaint().setFlags(detail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowListener != null) {
                    onShowListener.dimissD();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

    }


    /**
     * Always returns true, so the view takes the whole gesture; the click comes only from
     * performClick in the up branch, not from FrameLayout's own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing shrinks the whole button to 0.7; the release branch scales it back to
                // 1.
                mianView.animate().scaleX(0.7f).scaleY(0.7f).setDuration(150).setInterpolator(DECCELERATE_INTERPOLATOR);
                this.setPressed(true);
                ObjectAnimator animatorIconScaleY = ObjectAnimator.ofFloat(img, View.SCALE_Y, 0.2f, 1f);
                animatorIconScaleY.setDuration(350);
                animatorIconScaleY.setStartDelay(250);
                animatorIconScaleY.setInterpolator(OVERSHOOT_INTERPOLATOR);

                ObjectAnimator animatorIconScaleX = ObjectAnimator.ofFloat(img, View.SCALE_X, 0.2f, 1f);
                animatorIconScaleX.setDuration(350);
                animatorIconScaleX.setStartDelay(250);
                animatorIconScaleX.setInterpolator(OVERSHOOT_INTERPOLATOR);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            // Action code 12 gets the same release handling as up and outside.
            case 12:
                mianView.animate().scaleX(1f).scaleY(1f).setInterpolator(DECCELERATE_INTERPOLATOR);
                // performClick runs before setPressed(false); CANCEL only clears the pressed state
                // without a click.
                if (this.isPressed()) {
                    if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                        this.performClick();
                    }
                    this.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: on a 200-pixel-wide button, moving to x = 250 clears the pressed state,
                // so a release there scales back without a click; moving back to x = 100 sets it
                // again. Coordinates exactly on 0 count as outside.
                final float x = event.getX();
                final float y = event.getY();
                final boolean isInside = (x > 0 && x < getWidth() && y > 0 && y < getHeight());
                if (this.isPressed() != isInside) {
                    this.setPressed(isInside);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // After a result is shown, a tap only asks the listener to dismiss; no second request is
        // sent.
        if (isChecked) {
            onShowListener.dimissD();
            ClickTracker.trackViewOnClick(v);
            return;
        }
        getGiftSetting();
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Sends at most one grab request per button; isGrabeded is set before the call and never
     * reset, so a failed request cannot be retried from this instance. Without
     * ShowGiftDialog.mPack no request is sent.
     */
    private void getGiftSetting() {
        if (isGrabeded || ShowGiftDialog.mPack == null) {
            return;
        }
        isGrabeded = true;
        // Appending an empty string turns the package id into the String the service call takes.
        String packId = ShowGiftDialog.mPack.getPackageId() + "";
        AjRetrofit.getInstance().getServiceImpl(LiveRoomGiftServiceImpl.class).
                getGiftsGrab(packId, new AjCallback<GiftGrab>() {
                    @Override
                    public void onResponse(GiftGrab grab) {
                        // Shows the detail link only when mobile is non-null, isVirtual is not "1"
                        // and mobile has at most one character. Example: mobile "" and isVirtual
                        // "0" reach the last branch and make it visible; mobile "x1" hides it.
                        if (grab.getMobile() == null) {
                            detail.setVisibility(GONE);
                        } else if (grab.getIsVirtual().equals("1")) {
                            detail.setVisibility(GONE);
                        } else if (grab.getMobile().length() > 1) {
                            detail.setVisibility(GONE);
                        } else {
                            detail.setVisibility(VISIBLE);
                        }
                        // The link is wired only after a successful response, so it does nothing
                        // before a grab succeeds.
                        detail.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onShowListener.detail();
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                        giftgot.setVisibility(VISIBLE);
                        textView5.setVisibility(VISIBLE);
                        textView6.setVisibility(VISIBLE);
                        // The result views are shown and filled first, then changeYes resets the
                        // scale and replays the pop-in, and only after that is the listener told.
                        giftgot.setImageUrlVisible(grab.getGiftImg());
                        textView6.setText("鸿运当头，我抢到了礼品：" + grab.getGiftName());
                        changeYes();
                        onShowListener.showWrapp(grab);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtil.showToast(getContext(), errorMsg);
                        // Error code "1047" also asks the live room to hide the pack; every error
                        // shows the toast and switches to the empty box.
                        if (errorCode.equals("1047")) {
                            ILiveRoomImpl.getInstance().hidePack();
                        }
                        changeNo();
                    }
                });
    }

    /**
     * Marks the result as shown, hides the presenter views, sets the empty-box image and replays
     * the same pop-in as init, starting from scale 0.
     */
    private void changeNo() {
        isChecked = true;
        mianView.setScaleX(0.0f);
        mianView.setScaleY(0.0f);
        textView2.setVisibility(GONE);
        textView3.setVisibility(GONE);
        head.setVisibility(GONE);
        bocaiLiveItemIconLayout.setVisibility(GONE);
        img.setImageResource(R.mipmap.gift_box_empty_3x);
        mianView.animate().scaleX(1.01f).scaleY(1.01f).setDuration(200).setStartDelay(300)
                .setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mianView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).setStartDelay(0).
                        setInterpolator(OVERSHOOT_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        });
    }

    /**
     * Same steps as changeNo, except that it sets the full-box image used after a successful grab.
     */
    private void changeYes() {
        isChecked = true;
        mianView.setScaleX(0.0f);
        mianView.setScaleY(0.0f);
        textView2.setVisibility(GONE);
        textView3.setVisibility(GONE);
        head.setVisibility(GONE);
        bocaiLiveItemIconLayout.setVisibility(GONE);
        img.setImageResource(R.mipmap.gift_box_right_3x);
        mianView.animate().scaleX(1.01f).scaleY(1.01f).setDuration(200).setStartDelay(300)
                .setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mianView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).setStartDelay(0).
                        setInterpolator(OVERSHOOT_INTERPOLATOR).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        });
    }
}
