/*
 * Hosts a live-room chat input bar and its bottom panels as children of one ViewGroup, all placed
 * on a 1080×1920 design grid that onMeasure rescales to the real size. The panels are an
 * image/action grid, emoji pages, a quick-reply list, a voice record view, a text colour row and a
 * countdown. setInputType picks one of two top input views (type 4 uses the V2 view with barrage
 * colour and a 200-byte limit), adds that view and creates the text watcher that onSubmit and
 * postImg use. Panel switching is driven by choiceType together with onSizeChanged, which reads a
 * height drop as the soft keyboard opening and a rise as it closing. onSubmit checks the text, and
 * like image results from the camera fragment, hands a one-entry map to the submit callback
 * through postSuccess.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.presenter.QuickReplyManager;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import org.velbevik.module.input.ui.adapter.FastReplyAdapter;
import org.velbevik.module.input.ui.adapter.InputPanelAdapter;
import org.velbevik.module.input.ui.callback.onGiftRewardCallback;
import com.belnoro.android.base.input.ui.callback.onRadioCallback;
import org.velbevik.module.input.ui.callback.onRankCallback;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.myview.ClickBankView;
import org.velbevik.myview.InputView;
import org.velbevik.utils.CacheUtils;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.MyTextWatcher;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

/**
 * 电台聊天输入框
 */
public class LiveRoomInputModuleView extends ViewGroup implements InputModuleColorView.onTextColorChoiceListener, InputRecordView.OnRecordListener, InputView.InputViewListener, View.OnClickListener, InputLiveRadioView.onChronomeEndListener, OnOpenListener , EmojiPagerAdapter.OnEmojiClickedListener {


    /**
     * Every child layout below is given in this 1080×1920 design space and rescaled in onMeasure;
     * the standard layout fills the whole view.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);
    /**
     * Full-size layout for bankView, so the tap catcher covers the entire view behind the input
     * controls.
     */
    private ViewLayout liveBankLayout = standardLayout.createChildLT(1080, 1920, 0, 0, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    /**
     * 200×200 countdown at design (40, 1720); onMeasure shifts its top so it sits above the colour
     * row or the input row.
     */
    private ViewLayout liveCountDownLayout = standardLayout.createChildLT(200, 200, 40, 1720, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Colour row, 130 tall; onMeasure sets its topOffset so it stacks directly above whichever
     * input row is active.
     */
    private ViewLayout textColorChoiceLayout = standardLayout.createChildLT(1080, 130, 0, 1790, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    /**
     * Input row for non-4 types: 150 tall starting at 1770, so its bottom meets the design bottom
     * of 1920.
     */
    private ViewLayout inputLayout = standardLayout.createChildLT(1080, 150, 0, 1770, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);


    /**
     * Input row for type 4: 156 tall starting at 1764, so it also ends at 1920.
     */
    private ViewLayout inputLayoutV2 = standardLayout.createChildLT(1080, 156, 0, 1764, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    /**
     * Shared bottom panel slot, 735 tall and ending at 1920; the picManagerView, emoji,
     * quick-reply and record views are all measured and placed in it, and its height is replaced
     * by the keyboard height once that is known.
     */
    private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 735, 0, 1185, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Grid area inset 40 on each side (1000 of 1080 wide) inside the panel slot.
     */
    private ViewLayout gridLayout = standardLayout.createChildLT(1000, 536, 40, 1220, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Height is recomputed on every measure so the backdrop spans from the topmost visible row to
     * the bottom of the input row or panel.
     */
    private ViewLayout backImageLayout = standardLayout.createChildLT(1080, 700, 0, 1220, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    public Context context;
    public ClickBankView bankView;
    public View backView;
    public InputLiveRadioView liveCountDownView;
    public InputModuleColorView colorChoiceView;
    public InputModuleTopView inputView;
    public InputModuleTopViewV2 inputViewV2;
    public View picManagerView;
    public GridView gridView;
    public EmojiViewTopic emojiView;
    public ListView fastReplyList;
    public InputRecordViewTopic inputRecordView;

    /**
     * Holds a colour resource id rather than an ARGB value, because getBarrageColor resolves it
     * through getColor.
     */
    protected int choiceColor;
    /**
     * Set when a panel button closes the keyboard, so the next height increase in onSizeChanged
     * shows the chosen panel instead of ending input; cleared after that handling and in
     * openInputPanel.
     */
    protected boolean mIsClick = false;
    /**
     * 1 = emoji, 2 = grid, 3 = quick reply, 0 = no panel; resetVisibility turns it into visible
     * views.
     */
    private int choiceType;
    /**
     * Updated by onSizeChanged from the view's height change and read by onClick to decide whether
     * to close the keyboard first.
     */
    public boolean isSoftInputShow = false;

    protected InputPanelAdapter inputPanelAdapter;
    protected FastReplyAdapter fastReplyAdapter;

    private onSubmitCallback onSubmitCallback;
    private onRadioCallback onRadioCallback;
    private onNewMessageClickListener listener;
    private onRankCallback onRankcallback;
    private onGiftRewardCallback onGiftRewardCallback;


    public MyTextWatcher myTextWatcher;

    protected boolean isColorTextAble = false;
    /**
     * Overwritten in onSubmit with 200 for type 4 and 600 otherwise before each length check.
     */
    private long maxNum = 200;
    /**
     * Value 4 selects inputViewV2 everywhere; any other value uses inputView.
     */
    protected int mInputType;

    public void setonSubmitCallback(onSubmitCallback _onSubmitCallback) {
        this.onSubmitCallback = _onSubmitCallback;
    }

    public void setonGiftRewardCallback(onGiftRewardCallback onGiftRewardCallback) {
        this.onGiftRewardCallback = onGiftRewardCallback;
    }

    public void setonRadioCallback(onRadioCallback _onRadioCallback) {
        this.onRadioCallback = _onRadioCallback;
    }

    public void setonRankCallback(onRankCallback _onRankcallback) {
        this.onRankcallback = _onRankcallback;
    }

    public void setChoiceType(int type) {
        this.choiceType = type;
    }

    public void setClickCloseSoftInput(boolean isClick) {
        mIsClick = isClick;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Shows the countdown view and starts it with the given time; clicking it or its end reaches
     * the radio callback.
     */
    public void setAndStartTime(int time) {
        liveCountDownView.setVisibility(VISIBLE);
        liveCountDownView.setAndStartTime(time);
    }

    /**
     * Only one top view is added as a child here, and onMeasure and onLayout pick the same one by
     * mInputType.
     */
    public void setInputType(int inputType) {
        emojiView.setInputType(inputType);
        // Colour text needs both the user's permission from UserCenter and input type 4.
        isColorTextAble = UserCenter.getInstance().isColorTextAble() && inputType == 4;
        myTextWatcher = new MyTextWatcher(inputType == 4 ? 5 : 4, context);
        mInputType = inputType;
        if (mInputType == 4) {
            // Restores the cached barrage draft and puts the cursor after its last character.
            if (CacheUtils.getinstance().getPostBarrageCache().length() > 0) {
                inputViewV2.getEditText().setText(CacheUtils.getinstance().getPostBarrageCache());
                inputViewV2.getEditText().setSelection(CacheUtils.getinstance().getPostBarrageCache().length());
            } else {
                if(inputType!=mInputType) {
                    inputViewV2.endPost(true);
                }
            }
            // The watcher is created above with an argument that depends on the input type, and is
            // attached before the view is added.
            inputViewV2.addTextChangeListener(myTextWatcher);
            // Default colour for the V2 row; onColorChoice may later replace it.
            choiceColor = R.color.fast_reply_white;
            inputViewV2.setInputType(inputType);
            inputViewV2.picView.setOnClickListener(this);
            inputViewV2.emojiView.setOnClickListener(this);
            inputViewV2.quickReplyView.setOnClickListener(this);

            inputViewV2.setEventListener(this);
            addView(inputViewV2);
        } else {
            if (CacheUtils.getinstance().getPostBarrageCache().length() > 0) {
                inputView.getEditText().setText(CacheUtils.getinstance().getPostBarrageCache());
                inputView.getEditText().setSelection(CacheUtils.getinstance().getPostBarrageCache().length());
            } else {
                if(inputType!=mInputType) {
                    inputView.endPost(true);
                }
            }
            inputView.addTextchangListener(myTextWatcher);

            // Non-4 rows keep this colour, because onColorChoice ignores picks unless the type is
            // 4.
            choiceColor = R.color.new_black2;
            inputView.setInputType(inputType);
            inputView.picView.setOnClickListener(this);
            inputView.emojiView.setOnClickListener(this);
            inputView.quickReplyView.setOnClickListener(this);

            inputView.setEventListener(this);
            addView(inputView);
        }
    }

    public void setNewMessageClickListener(onNewMessageClickListener _listener) {
        listener = _listener;
    }

    public interface onNewMessageClickListener {
        public void onNewMessageClick();
    }

    public LiveRoomInputModuleView(Context context) {
        this(context, null);
    }

    public LiveRoomInputModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds every child except the two top input views in a fixed add order. bankView is added
     * first, so it is drawn beneath the rest. All panels start GONE until a click or keyboard
     * change reveals them.
     */
    public LiveRoomInputModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setBackgroundColor(getResources().getColor(R.color.color_trans));

        // Transparent full-screen catcher shown while input is active; its click closes the panel
        // or keyboard in onClick.
        bankView = new ClickBankView(context);
        bankView.setBackgroundColor(Color.TRANSPARENT);
        bankView.setOnClickListener(this);
        bankView.setVisibility(View.GONE);
        addView(bankView);

        backView = new View(context);
        Resources resources = getResources();
        Drawable[] array = new Drawable[2];
        // Backdrop of the current skin background with a translucent black layer over it.
        array[0] = resources.getDrawable(ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault().getBgResId());
        array[1] = resources.getDrawable(R.color.live_room_black_trans);
        LayerDrawable layerDrawable = new LayerDrawable(array);
        backView.setBackgroundDrawable(layerDrawable);
        addView(backView);
        backView.setVisibility(View.GONE);

        liveCountDownView = new InputLiveRadioView(context);
        liveCountDownView.setVisibility(GONE);
        addView(liveCountDownView);

        colorChoiceView = new InputModuleColorView(context, this);
        colorChoiceView.setVisibility(GONE);
        addView(colorChoiceView);

        // Both top views are created here, but only the one chosen in setInputType is added.
        inputView = new InputModuleTopView(context);
        inputView.setHint("说点什么吧");
        inputViewV2 = new InputModuleTopViewV2(context);
        inputViewV2.setHint("说点什么吧");


        picManagerView = new View(context);
        // Consumes every touch so taps on the panel background do not fall through to bankView
        // beneath it.
        picManagerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        picManagerView.setBackgroundColor(getResources().getColor(R.color.input_text_background));
        picManagerView.setVisibility(View.GONE);
        addView(picManagerView);


        // Four-column grid fed by InputPanelAdapter in initClickListener; it is hidden until
        // resetVisibility chooses type 2.
        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setVisibility(View.VISIBLE);
        gridView.setSelector(new ColorDrawable(0));
        addView(gridView);
        gridView.setVisibility(GONE);

        emojiView = new EmojiViewTopic(context, this);
        addView(emojiView);
        emojiView.setVisibility(GONE);

        fastReplyList = new ListView(context);
        fastReplyList.setDividerHeight(0);
        fastReplyList.setSelector(new ColorDrawable(0));
        addView(fastReplyList);
        fastReplyList.setVisibility(GONE);


        inputRecordView = new InputRecordViewTopic(context);
        inputRecordView.setRecordListener(this);
        addView(inputRecordView);
        inputRecordView.setVisibility(GONE);


        initClickListener();
    }

    /**
     * Registers this view as listener for the countdown and for both adapters, so grid and
     * quick-reply events return through onOpen and the other callbacks here.
     */
    private void initClickListener() {
        setOnClickListener(this);
        liveCountDownView.setOnClickListener(this);
        liveCountDownView.setListenter(this);

        inputPanelAdapter = new InputPanelAdapter(getContext());
        inputPanelAdapter.setInputType(3);
        inputPanelAdapter.setEventListener(this);
        gridView.setAdapter(inputPanelAdapter);

        fastReplyAdapter = new FastReplyAdapter(getContext());
        // Quick replies come from the static QuickReplyManager list at construction time.
        fastReplyAdapter.setData(QuickReplyManager.quickReplies);
        fastReplyAdapter.setEventListener(this);
        fastReplyList.setAdapter(fastReplyAdapter);
    }

    /**
     * 设置键盘字体颜色
     */
    @Override
    public void onColorChoice(int color) {
        // Only type 4 applies a picked colour: it is saved to the cache and applied to the edit
        // text.
        if (mInputType == 4) {
            choiceColor = color;
            CacheUtils.getinstance().setBarrageColor(choiceColor);
            inputViewV2.setEditTextColor(choiceColor);
        }
    }

    /**
     * Resolves the stored resource id to the colour sent with each TextBean.
     */
    public int getBarrageColor() {
        return getResources().getColor(choiceColor);
    }


    /**
     * 语音录音界面点击取消
     */
    @Override
    public void recordBack() {
        // The grid is shown at once here, and also again when hideRecordView's animation ends.
        hideRecordView();
        gridView.setVisibility(VISIBLE);

    }

    /**
     * 操作提示
     *
     * @param recordState
     */
    @Override
    public void RecordingStatus(int recordState) {

    }

    /**
     * 确认录音
     */
    @Override
    public void sureRecordState() {

    }

    /**
     * Slides the record view up from its own height to its place over 200 ms, then hides the grid
     * and quick-reply list when the slide ends.
     */
    public void showRecordView() {
        inputRecordView.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(0, 0, inputRecordView.getHeight(), 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gridView.setVisibility(GONE);
                fastReplyList.setVisibility(GONE);
            }
        });
        animationSet.addAnimation(animation);
        inputRecordView.startAnimation(animationSet);
        inputRecordView.setVisibility(VISIBLE);
    }

    /**
     * Slides the record view right by its width over 200 ms; when the slide ends the grid is shown
     * and the quick-reply list stays hidden.
     */
    public void hideRecordView() {
        inputRecordView.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(0, inputRecordView.getWidth(), 0, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gridView.setVisibility(VISIBLE);
                fastReplyList.setVisibility(GONE);
            }
        });
        animationSet.addAnimation(animation);
        inputRecordView.startAnimation(animationSet);
        inputRecordView.setVisibility(GONE);
    }

    /**
     * Opens the bottom panel and the tap catcher, then shows just the content view for choiceType
     * and sets the matching mode on the top view. With choiceType 0 only the panel backdrop and
     * catcher change.
     */
    public void resetVisibility() {
        picManagerView.setVisibility(VISIBLE);
        bankView.setVisibility(VISIBLE);
        inputRecordView.setVisibility(GONE);

        if (choiceType == 2) {
            if (mInputType == 4) {
                inputViewV2.setType(2);
            } else {
                inputView.setType(2);
            }
            gridView.setVisibility(VISIBLE);
            fastReplyList.setVisibility(GONE);
            emojiView.setVisibility(GONE);
        } else if (choiceType == 1) {
            if (mInputType == 4) {
                inputViewV2.setType(1);
            } else {
                inputView.setType(1);
            }
            gridView.setVisibility(GONE);
            fastReplyList.setVisibility(GONE);
            emojiView.setVisibility(VISIBLE);
            emojiView.resetExpression();
        } else if (choiceType == 3) {
            // For quick reply the V2 row gets mode 3 while the other row gets mode 0.
            if (mInputType == 4) {
                inputViewV2.setType(3);
            } else {
                inputView.setType(0);
            }
            gridView.setVisibility(GONE);
            fastReplyList.setVisibility(VISIBLE);
            emojiView.setVisibility(GONE);
        }
    }

    /**
     * Scales all layouts to the given size, fits the panel to the keyboard height, then stacks the
     * input row, colour row and countdown upward from the panel or the bottom edge.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(widthSize, heightSize)
                .scaleChildLayouts(backImageLayout, liveBankLayout, liveCountDownLayout, textColorChoiceLayout, inputLayout, inputLayoutV2, picManagerLayout, gridLayout);
        // Once the keyboard height is known the panel takes that height and the grid moves by the
        // difference, e.g. panel 735 and keyboard 600 give a grid topOffset of 135.
        if (ScreenSize.softInputHeight != 0 && picManagerView.getVisibility() == View.VISIBLE) {
            gridLayout.topOffset = picManagerLayout.getHeight() - ScreenSize.softInputHeight;
            picManagerLayout.setRealHeight(ScreenSize.softInputHeight);
        }

        // A hidden panel gets zero height so the input row can drop to the bottom.
        if (picManagerView.getVisibility() == View.GONE) {
            picManagerLayout.setRealHeight(0);
            gridLayout.setRealHeight(0);
        }

        liveBankLayout.measureView(bankView);
        picManagerLayout.measureView(picManagerView);
        picManagerLayout.measureView(emojiView);

        textColorChoiceLayout.measureView(colorChoiceView);
        liveCountDownLayout.measureView(liveCountDownView);
        gridLayout.measureView(gridView);
        picManagerLayout.measureView(fastReplyList);
        picManagerLayout.measureView(inputRecordView);

        if (mInputType == 4) {
            inputLayoutV2.measureView(inputViewV2);
            // Stretches the layout to the view's measured height, e.g. measured 200 against a
            // layout height of 156 gives a heightOffset of 44.
            inputLayoutV2.heightOffset = inputViewV2.getMeasuredHeight() - inputLayoutV2.height;
            // With the panel open, the input row is offset up by the panel height so it sits on
            // top of it.
            inputLayoutV2.topOffset = picManagerView.getVisibility() == View.GONE ? 0 : -picManagerLayout.getHeight();
            // The colour row's offset is the input row's offset minus the input row's height,
            // which stacks it right above.
            textColorChoiceLayout.topOffset = -inputLayoutV2.getHeight() + inputLayoutV2.topOffset;
        } else {
            inputLayout.measureView(inputView);
            inputLayout.heightOffset = inputView.getMeasuredHeight() - inputLayout.height;
            inputLayout.topOffset = picManagerView.getVisibility() == View.GONE ? 0 : -picManagerLayout.getHeight();
            textColorChoiceLayout.topOffset = -inputLayout.getHeight() + inputLayout.topOffset;
        }
        // The countdown goes one more row higher only while the colour row is visible.
        liveCountDownLayout.topOffset = textColorChoiceLayout.topOffset + (colorChoiceView.getVisibility() == View.GONE ? 0 : -textColorChoiceLayout.getHeight());

        if (backView.getVisibility() == View.GONE) {
            backImageLayout.setRealHeight(0);
        } else {
            int top = 0;
            if (colorChoiceView.getVisibility() == View.GONE) {
                if (mInputType == 4) {
                    top = inputLayoutV2.getTop();
                } else {
                    top = inputLayout.getTop();
                }
            } else {
                top = textColorChoiceLayout.getTop();
            }
            int bottom = 0;
            if (picManagerView.getVisibility() == View.GONE) {
                bottom = mInputType == 4 ? inputLayoutV2.getBottom() : inputLayout.getBottom();
            } else {
                bottom = picManagerLayout.getBottom();
            }
            // The backdrop covers from the colour row (or input row) top to the panel bottom (or
            // input row bottom).
            backImageLayout.setRealHeight(bottom - top);
        }
        backImageLayout.measureView(backView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Places each child in the rectangle computed by onMeasure; the four panel-slot views share
     * picManagerLayout and overlap, with visibility deciding which shows.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        gridLayout.layoutView(gridView);

        picManagerLayout.layoutView(fastReplyList);
        picManagerLayout.layoutView(picManagerView);
        picManagerLayout.layoutView(inputRecordView);
        picManagerLayout.layoutView(emojiView);

        if (mInputType == 4) {
            inputLayoutV2.layoutView(inputViewV2);
        } else {
            inputLayout.layoutView(inputView);
        }

        textColorChoiceLayout.layoutView(colorChoiceView);
        liveCountDownLayout.layoutView(liveCountDownView);
        liveBankLayout.layoutView(bankView);
        backImageLayout.layoutView(backView);
    }

    /**
     * Shows the panel for the current choiceType while the keyboard is closed, clears both
     * keyboard flags and re-measures with the current size.
     */
    public void openInputPanel() {
        resetVisibility();
        isSoftInputShow = false;
        mIsClick = false;
        measure(getWidth(), getHeight());
    }

    /**
     * A height drop is read as the keyboard opening and a rise as it closing; the view is
     * re-measured either way so the rows restack.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldh - h > 0) {
            if (this.getVisibility() == View.VISIBLE) {
                // The drop is recorded as the keyboard height only while visible, e.g. 1920 to
                // 1200 stores 720 for onMeasure.
                ScreenSize.softInputHeight = oldh - h;
            }
            isColorTextAble = isColorTextAble = UserCenter.getInstance().isColorTextAble() && mInputType == 4;
            bankView.setVisibility(VISIBLE);
            picManagerView.setVisibility(GONE);
            beginInput();
            if (mInputType == 4) {
                inputViewV2.setType(0);
            } else {
                inputView.setType(0);
            }

            isSoftInputShow = true;

            // The colour row appears with the keyboard only for type 4 users allowed colour text.
            if (mInputType == 4 && isColorTextAble) {
                colorChoiceView.setVisibility(VISIBLE);
            }
        } else if (oldh - h < 0) {
            // With the panel hidden and no panel button pressed, the keyboard closing ends input
            // but keeps the typed text; otherwise the chosen panel is shown.
            if (picManagerView.getVisibility() == GONE && !mIsClick) {
                bankView.setVisibility(GONE);
                endInput(false);
            } else {
                resetVisibility();
            }
            isSoftInputShow = false;
            mIsClick = false;
            if (mInputType == 4) {
                colorChoiceView.setVisibility(GONE);
            }
        }
        measure(getWidth(), getHeight());
    }

    /**
     * Opens the keyboard on the active edit text, but only while this view is visible.
     */
    public void beginInput() {
        if (getVisibility() == View.VISIBLE) {
            Keyboard.open(mInputType == 4 ? inputViewV2.getEditText() : inputView.getEditText());
        }
    }

    public void endInput() {
        Keyboard.close(mInputType == 4 ? inputViewV2.getEditText() : inputView.getEditText());
    }

    /**
     * Closes the keyboard, ends the post on the active row and applies the current choiceType to
     * it before choiceType is reset to 0 and the panel hidden.
     */
    public void endInput(boolean clearText) {
        endInput();
        if (mInputType == 4) {
            inputViewV2.endPost(clearText);
            inputViewV2.setType(choiceType);
        } else {
            inputView.endPost(clearText);
            inputView.setType(choiceType);
        }

        picManagerView.setVisibility(GONE);
        setChoiceType(0);
    }

    /**
     * The submit control is disabled on entry and re-enabled on every early return, or by
     * postSuccess once the post goes out.
     */
    @Override
    public void onSubmit(String content) {
        if (mInputType == 4) {
            inputViewV2.submitView.setClickable(false);
        } else {
            inputView.inputSubmitImageView.setClickable(false);
        }
        // Whitespace-only input is rejected with a toast.
        if (content.trim().equalsIgnoreCase("")) {
            ToastUtil.showToast(getContext(), "输入不能为空");
            if (mInputType == 4) {
                inputViewV2.submitView.setClickable(true);
            } else {
                inputView.inputSubmitImageView.setClickable(true);
            }
            return;
        } else {
            maxNum = mInputType == 4 ? 200 : 600;
            if (StringUtils.getStringByte(content) > maxNum) {
                // The byte excess is halved and rounded up for the toast, e.g. 205 bytes against
                // 200 gives an excess of 5 and reports 3.
                long num = (StringUtils.getStringByte(content) - maxNum) % 2 != 0 ? (StringUtils.getStringByte(content) - maxNum) / 2 + 1 : (StringUtils.getStringByte(content) - maxNum) / 2;
                ToastUtil.showToast(context, "输入超过限制" + num + "字");
                if (mInputType == 4) {
                    inputViewV2.submitView.setClickable(true);
                } else {
                    inputView.inputSubmitImageView.setClickable(true);
                }
                return;
            }
            if (mInputType == 4) {
                inputViewV2.beginPost();
            } else {
                inputView.beginPost();
            }
            myTextWatcher.removeMessage(2);
            postSuccess("content", new TextBean(content, getBarrageColor()));
        }
    }

    /**
     * Sends an image reference through the same submit path as text under the key
     * contentAttach_img.
     */
    public void postImg(String contentAttach) {
        myTextWatcher.removeMessage(2);
        postSuccess(
                "contentAttach_img", new ImgBean(contentAttach));
    }

    /**
     * Wraps the payload in a single-entry map keyed by content type for the submit callback; input
     * types 0 and 2 also close the keyboard afterwards, and any exception is printed rather than
     * thrown.
     */
    public void postSuccess(String key, Object obj) {
        try {

            if (mInputType == 4) {
                inputViewV2.submitView.setClickable(true);
            } else {
                inputView.inputSubmitImageView.setClickable(true);
            }
            if (this.onSubmitCallback != null) {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put(key, obj);
                this.onSubmitCallback.onSubmit(param);
            }

            if(mInputType == 2 || mInputType == 0){
                endInput();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Panel buttons set choiceType first; if the keyboard is up they set mIsClick and close it so
     * onSizeChanged opens the panel, else the panel opens at once; pressing the button of the
     * panel already showing reopens the keyboard instead.
     */
    @Override
    public void onClick(View v) {
        // Every click is reported to ClickAgent before it is handled.
        ClickAgent.onClick(this,v);
        if (inputView.picView == v || inputViewV2.picView == v) {
            setChoiceType(2);
            if (picManagerView.getVisibility() == GONE) {
                if (isSoftInputShow) {//输入框存在
                    setClickCloseSoftInput(true);
                    endInput();
                } else {//输入框不存在
                    openInputPanel();
                }
            } else if (picManagerView.getVisibility() == VISIBLE) {
                if (gridView.getVisibility() == VISIBLE) {
                    beginInput();
                } else {
                    resetVisibility();
                }
            }
        } else if (inputView.emojiView == v || inputViewV2.emojiView == v) {
            setChoiceType(1);
            if (picManagerView.getVisibility() == GONE) {
                if (isSoftInputShow) {//输入框存在
                    setClickCloseSoftInput(true);
                    endInput();
                } else {//输入框不存在
                    openInputPanel();
                }
            } else if (picManagerView.getVisibility() == VISIBLE) {
                if (emojiView.getVisibility() == VISIBLE) {
                    beginInput();
                } else {
                    resetVisibility();
                }
            }
        } else if (inputView.quickReplyView == v || inputViewV2.quickReplyView == v) {
            setChoiceType(3);
            if (picManagerView.getVisibility() == View.GONE) {
                if (isSoftInputShow) {//输入框存在
                    setClickCloseSoftInput(true);
                    endInput();
                } else {//输入框不存在
                    openInputPanel();
                }
            } else if (picManagerView.getVisibility() == View.VISIBLE) {
                if (fastReplyList.getVisibility() == VISIBLE) {
                    beginInput();
                } else {
                    resetVisibility();
                }
            }
        } else if (liveCountDownView == v) {
            if (onRadioCallback != null) {
                liveCountDownView.liveTimeView.stop();
                liveCountDownView.setVisibility(GONE);
                onRadioCallback.onStartLiveRadio();
            }
        } else if (bankView == v) {
            bankView.setVisibility(GONE);
            if (picManagerView.getVisibility() == View.VISIBLE) {
                picManagerView.setVisibility(View.GONE);
                setChoiceType(0);
                if (mInputType == 4) {
                    inputViewV2.setType(choiceType);
                } else {
                    inputView.setType(choiceType);
                }
            } else {
                if (isSoftInputShow) {
                    endInput();
                }
            }
        }
    }

    /**
     * Passes the end of the countdown on to the radio callback when one is set.
     */
    @Override
    public void onTimeEnd() {
        if (onRadioCallback != null) {
            onRadioCallback.onEndLiveRadio();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both handlers return false so this container neither consumes nor intercepts touches,
     * leaving them to its children.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * With a null handler, Android calls onReceiveResult on the thread that sends the result; code
     * 3 carries the picked attachment under contentAttach.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 3) {
                String contentAttach=resultData.getString("contentAttach");
                postImg(contentAttach);
            }
        }
    };

    /**
     * Event 35 opens the image picker (the context must implement NavigateCallback), 36 shows the
     * recorder, and 34 appends the event data to the end of the active edit text.
     */
    @Override
    public void onOpen(OpenEvent event) {

        if (event.getType() == 35) {
            ((NavigateCallback) context).pushFragment(
                    CameraParentFragment.newInstance(resultReceiver, CameraGalleryConstant.POST_REPLY_MAX_COUNT,
                            CameraGalleryConstant.UPLOAD_DEFAULT_CHOICE_COUNT,
                            CameraGalleryConstant.UPLOAD_ACTION_SEND, 0), "选择图片");
        } else if (event.getType() == 36) {
            showRecordView();
        }else if(event.getType() == 34){
            String emoji = String.valueOf(event.getData());

            String inputTxt="";
            if(mInputType == 4 ){
                inputTxt = inputViewV2.getEditText().getText().toString();
            }else{
                inputTxt = inputView.getEditText().getText().toString();
            }
            if(mInputType == 4 ){
                inputViewV2.getEditText().setText(inputTxt + emoji);
            }else{
                inputView.getEditText().setText(inputTxt + emoji);
            }
        }
    }

    /**
     * Inserts the emoji at the cursor of the active edit text, replacing any selected range; it
     * returns without change when the emoji or the edit text is null.
     */
    @Override
    public void onEmojiClicked(String _emoji) {
        final EditText contentView;

        if (mInputType ==4) {
            if (inputViewV2 == null || inputViewV2.getEditText() == null || _emoji == null) {
                return;
            }

            contentView = inputViewV2.getEditText();
        }else{
            if (inputView == null || inputView.getEditText() == null || _emoji == null) {
                return;
            }
            contentView = inputView.getEditText();
        }

        int start = contentView.getSelectionStart();
        int end = contentView.getSelectionEnd();
        // A negative selection start means no cursor, so the emoji is appended.
        if (start < 0) {
            contentView.append(_emoji);
        } else {
            // min and max cover selections made backwards, where start is greater than end.
            contentView.getText().replace(Math.min(start, end), Math.max(start, end), _emoji, 0,
                    _emoji.length());
        }
    }

    /**
     * Deletes one character before the cursor on the active edit text through the Keyboard helper.
     */
    @Override
    public void onEmojiDelete() {
        Keyboard.backspace(mInputType == 4 ? inputViewV2.getEditText() : inputView.getEditText());
    }

    /**
     * Hands the view to bankView.setUnClickViewRect; nothing happens when either view is null.
     */
    public void setBankHoleView(View view) {
        if (bankView != null && view != null) {
            bankView.setUnClickViewRect(view);
        }
    }
}
