/*
 * A self-inflating FrameLayout that shows a gift pack's presenter, reacts to touch like a pressed
 * button and, on its first click, requests a gift grab for the current pack. init inflates and
 * binds the layout, fills presenter data from the static ShowGiftDialog.mPack and plays a pop-in
 * scale animation. onTouchEvent gives press feedback and turns a release into performClick, which
 * routes to onClick. Before a result exists, onClick starts getGiftSetting; the network reply then
 * switches the view to a won or empty state through changeYes or changeNo. Both of those set
 * isChecked, so the next click dismisses through OnShowListener instead of requesting again.
 */
package org.velbevik.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.L;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftGrab;

import org.velbevik.R;
import org.velbevik.dialogs.sendgift.ShowGiftDialog;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.utils.ToastUtil;

public class TouchButton extends FrameLayout implements View.OnClickListener {

    /**
     * The interpolators hold no state and are shared by every instance. The overshoot tension of
     * 30 makes the settle step overshoot sharply before resting at full size.
     */
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(30);
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    @Bind(R.id.head)
    AImageView head;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.giftgot)
    AImageView giftgot;
    @Bind(R.id.textView5)
    TextView textView5;
    @Bind(R.id.textView6)
    TextView textView6;
    /**
     * Set to this in init and used as the target of every scale animation.
     */
    View mianView;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.back)
    View back;
    @Bind(R.id.bocai_live_item_icon_layout)
    RelativeLayout bocaiLiveItemIconLayout;
    /**
     * Becomes true once changeYes or changeNo has run; from then on, a click dismisses instead of
     * requesting.
     */
    private boolean isChecked = false;
    /**
     * Set before the request is sent and never reset, so each instance sends at most one grab
     * request.
     */
    private boolean isGrabeded = false;
    @Bind(R.id.detail)
    TextView detail;
    /**
     * Receives the dismiss, detail and result callbacks. onClick and the response handler read it
     * without a null check, so it must be set before a click can reach those paths.
     */
    private OnShowListener onShowListener;

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public TouchButton(Context context) {
        super(context);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors. ButterKnife.bind must run after the layout is inflated into
     * this view, or the required lookups fail.
     */
    private void init() {
        // The inflate call takes its inflater, resource, root and attach flag from the
        // InflateAgent pops that follow beginInflate, so these two calls must stay paired and in
        // this order.
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.view_tough_button, this, true);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this);
        setOnClickListener(this);
        // Presenter name and avatar are filled only when a pack exists; otherwise the layout's
        // defaults stay. The "" + concatenation turns a null name into the text null.
        if (ShowGiftDialog.mPack != null) {
            textView2.setText("" + ShowGiftDialog.mPack.getPresenterName());
            head.setAutoImageUrl(ShowGiftDialog.mPack.getPresenterImgPath());
        }
        // These result views stay hidden until a successful grab reveals them.
        giftgot.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        textView6.setVisibility(View.GONE);
        // The pop-in starts from scale 0. After a 300 ms delay it grows to 1.01 over 200 ms, and
        // the end listener then settles it to 1.0 over 500 ms.
        mianView = this;
        mianView.setScaleX(0f);
        mianView.setScaleY(0f);
        mianView.animate()
                .scaleX(1.01f)
                .scaleY(1.01f)
                .setDuration(200)
                .setStartDelay(300)
                .setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // ViewPropertyAnimator keeps its settings between animate() calls. So the
                        // delay is reset to 0 here, and the empty inner listener replaces this
                        // one, which stops the settle step from starting itself again when it
                        // ends.
                        mianView.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(500)
                                .setStartDelay(0)
                                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }
                                });
                    }
                });
        // ORs the underline flag into the existing paint flags, keeping the other flags instead of
        // replacing them.
        detail.getPaint().setFlags(detail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // back dismisses through the listener directly, whatever the grab state, and does nothing
        // if no listener is set.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (onShowListener != null) onShowListener.dimissD();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A press shrinks the whole view to 70% over 150 ms.
                mianView.animate()
                        .scaleX(0.7f)
                        .scaleY(0.7f)
                        .setDuration(150)
                        .setInterpolator(DECCELERATE_INTERPOLATOR);

                setPressed(true);

                ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(img, ImageView.SCALE_Y, new float[]{0.2f, 1f});
                starScaleYAnimator.setDuration(350);
                starScaleYAnimator.setStartDelay(250);
                starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);
                ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(img, ImageView.SCALE_X, new float[]{0.2f, 1f});
                starScaleXAnimator.setDuration(350);
                starScaleXAnimator.setStartDelay(250);
                starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // ACTION_BUTTON_RELEASE and ACTION_OUTSIDE are also treated as a release. Only a
            // still-pressed state turns into a click, and never on CANCEL.
            case MotionEvent.ACTION_BUTTON_RELEASE:
            case MotionEvent.ACTION_OUTSIDE: {
                // No duration is set, so the duration from the last animate() call on this view is
                // reused, normally the 150 ms from ACTION_DOWN.
                mianView.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setInterpolator(DECCELERATE_INTERPOLATOR);

                if (isPressed()) {
                    if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                        performClick();
                    }
                    // Clearing the pressed state after the click means a later release without a
                    // new press does nothing.
                    setPressed(false);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: on a 200 px wide view, x = 250 clears the pressed state and moving back
                // to x = 120 sets it again, so lifting outside never clicks. A coordinate of
                // exactly 0, or exactly the width or height, counts as outside.
                float x = event.getX();
                float y = event.getY();
                boolean isInside = x > 0 && x < getWidth() && y > 0 && y < getHeight();
                if (isPressed() != isInside) {
                    setPressed(isInside);
                }

                break;
            }
        }

        // Returning true for every action keeps the gesture's later events coming to this view.
        // Clicks happen only through performClick above.
        return true;
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        // Once a result has been shown, a click closes through the listener; before that, it
        // starts the grab.
        if (isChecked) {
            onShowListener.dimissD();
        } else {
            getGiftSetting();
        }
    }

    private void getGiftSetting() {
        // While a request is in flight, repeat clicks send nothing, because isGrabeded is already
        // true and isChecked is still false.
        if (!isGrabeded && ShowGiftDialog.mPack != null) {
            isGrabeded = true;
            // Concatenating with "" turns the id into a string. mPack is checked above, so no
            // request is sent without it.
            String pkid = ShowGiftDialog.mPack.getPackageId() + "";
            AjRetrofit.getInstance().createGiftLiveRoomService().getGiftsGrab(pkid,
                    new AjCallback<GiftGrab>() {
                        @Override
                        public void onResponse(final GiftGrab giftGrab) {
                            L.d("hcia", "giftGrab getGiftName:" + giftGrab.getGiftName());
                            L.d("hcia", "giftGrab getGiftId:" + giftGrab.getGiftId());
                            L.d("hcia", "giftGrab getGiftImg:" + giftGrab.getGiftImg());
                            L.d("hcia", "giftGrab getGiftNum:" + giftGrab.getGiftNum());
                            L.d("hcia", "giftGrab getMobile:" + giftGrab.getMobile());
                            L.d("hcia", "giftGrab getIsVirtual:" + giftGrab.getIsVirtual());
                            // Decides whether the detail link shows. It is hidden when mobile is
                            // null, when isVirtual is "1", or when mobile is longer than one
                            // character. Example: mobile "" with isVirtual "0" reaches the last
                            // branch and shows the link. Once mobile is non-null, getIsVirtual
                            // must not be null, since equals is called on it.
                            if (giftGrab.getMobile() == null) {
                                L.d("hcia", "!!!giftGrab.getMobile():" + giftGrab.getMobile());
                                detail.setVisibility(GONE);
                            } else if (giftGrab.getIsVirtual().equals("1")) {
                                L.d("hcia", "!!!giftGrab.getIsVirtual().:" + giftGrab.getIsVirtual());
                                detail.setVisibility(GONE);
                            } else if (giftGrab.getMobile().length() > 1) {
                                L.d("hcia", "!!!giftGrab.getIsVirtual().:" + giftGrab.getIsVirtual());
                                detail.setVisibility(GONE);
                            } else {
                                L.d("hcia", "!!!giftGrab.getMobile():" + giftGrab.getMobile());
                                L.d("hcia", "!!!giftGrab getIsVirtual:" + giftGrab.getIsVirtual());
                                detail.setVisibility(VISIBLE);
                            }

                            // The detail link forwards to the listener's detail callback and is
                            // wired only after a successful response.
                            detail.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    onShowListener.detail();
                                }
                            });
                            // Reveals the result views that init hid, then fills them with the
                            // grabbed gift's image and name.
                            giftgot.setVisibility(VISIBLE);
                            textView5.setVisibility(VISIBLE);
                            textView6.setVisibility(VISIBLE);
                            giftgot.setImageUrlVisible(giftGrab.getGiftImg());
                            L.d("hcia", "giftGrab.getGiftImg():" + giftGrab.getGiftImg());
                            textView6.setText(
                                    "鸿运当头，我抢到了礼品：" + giftGrab.getGiftName());
                            // changeYes runs before showWrapp, so the view is already in its won
                            // state, with isChecked true, when the listener receives the result.
                            changeYes();
                            onShowListener.showWrapp(giftGrab);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            ToastUtil.showToast(msg);
                            // Every error shows msg and ends in the empty-box state; code "1047"
                            // also hides the pack in the live room. code must not be null, since
                            // equals is called on it.
                            if (code.equals("1047")) {
                                ILiveRoomImpl.getInstance().hidePack();
                            }
                            changeNo();
                        }
                    });
        }
    }

    /**
     * Switches to the empty-box state. It hides the presenter views, swaps the image and replays
     * the pop-in from scale 0 with the same 200 ms grow and 500 ms settle as init.
     */
    private void changeNo() {
        isChecked = true;
        mianView.setScaleX(0f);
        mianView.setScaleY(0f);
        textView2.setVisibility(GONE);
        textView3.setVisibility(GONE);
        head.setVisibility(GONE);
        bocaiLiveItemIconLayout.setVisibility(GONE);
        img.setImageResource(R.mipmap.gift_box_empty_3x);
        mianView.animate()
                .scaleX(1.01f)
                .scaleY(1.01f)
                .setDuration(200)
                .setStartDelay(300)
                .setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mianView.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(500)
                                .setStartDelay(0)
                                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                    }
                                });
                    }
                });
    }

    /**
     * Matches changeNo except for the image resource, so a change to the transition has to be made
     * in both methods.
     */
    private void changeYes() {
        isChecked = true;
        mianView.setScaleX(0f);
        mianView.setScaleY(0f);
        textView2.setVisibility(GONE);
        textView3.setVisibility(GONE);
        head.setVisibility(GONE);
        bocaiLiveItemIconLayout.setVisibility(GONE);
        img.setImageResource(R.mipmap.gift_box_right_3x);
        mianView.animate()
                .scaleX(1.01f)
                .scaleY(1.01f)
                .setDuration(200)
                .setStartDelay(300)
                .setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mianView.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(500)
                                .setStartDelay(0)
                                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                    }
                                });
                    }
                });
    }


    /**
     * Host callbacks: showWrapp receives a successful grab, detail fires from the underlined
     * detail link, and dimissD fires from the back view and from clicks after a result.
     */
    public interface OnShowListener {
        void showWrapp(GiftGrab giftGrab);

        void detail();

        void dimissD();
    }
}
