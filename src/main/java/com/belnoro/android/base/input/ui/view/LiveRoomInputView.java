package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import com.belnoro.android.base.input.ui.adapter.FastReplyAdapter;
import com.belnoro.android.base.input.ui.callback.OnTextColorChoiceListener;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间输入框: the input bar (LiveRoomInputTopView) at the bottom with, below it, one panel at a
 * time in place of the soft keyboard: font colours, quick replies or emojis. The photo button
 * opens the album and posts the chosen image. Messages go to the onSubmitCallback as
 * {"content": TextBean} or {"contentAttach_img": ImgBean}.
 */
public class LiveRoomInputView extends ViewGroup implements View.OnClickListener, InputView.InputViewListener,
        OnTextColorChoiceListener, EmojiPagerAdapter.OnEmojiClickedListener, LiveRoomEmojiView.OnSendEmojiListener,
        OnOpenListener {

    /**
     * 输入面板隐藏回调
     */
    public interface OnLiveRoomInputHideCallBack {
        void onInputViewHide();

        /**
         * A button of the input bar was tapped: 1 font colour, 2 quick reply, 3 emoji, 4 album.
         */
        void onClickInputTopViewItem(int index);

        /**
         * Height in pixels taken by the input bar and the panel (or keyboard space) under it.
         */
        void onGetInputHeight(int height);
    }

    private static final int CHOICE_NONE = 0;
    private static final int CHOICE_FONT_COLOR = 1;
    private static final int CHOICE_QUICK_REPLY = 2;
    private static final int CHOICE_EMOJI = 3;
    private static final int CHOICE_ALBUM = 4;

    /**
     * 弹幕长度上限, counted as StringUtils.getStringByte counts (two per Chinese character).
     */
    private static final int MAX_BYTES = MyTextWatcher.barrageeNum;

    /**
     * Laid out on a 1080x1920 canvas; the bar and the panel are docked at the bottom, the panel is
     * 735 units tall until the soft keyboard's height is known.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920,
            0, 0, ViewLayout.FILL);
    private ViewLayout bankLayout = standardLayout.createChildLT(1080, 1920, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout inputLayout = standardLayout.createChildLT(1080, 150, 0, 1770,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 735, 0, 1185,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    public Context context;
    /**
     * Covers the room above the bar while the keyboard or a panel is up; a tap on it closes them.
     */
    public View bankView;
    public LiveRoomInputTopView inputTopView;
    /**
     * Background of the panel area; VISIBLE while a panel stands in place of the keyboard.
     */
    public View picManagerView;
    public LiveRoomEmojiView emojiView;
    public LiveRoomFontColorView colorChoiceView;
    public ListView fastReplyList;

    protected OnLiveRoomInputHideCallBack mCallBack;
    protected FastReplyAdapter fastReplyAdapter;
    protected MyTextWatcher myTextWatcher;
    protected boolean isVip;
    protected boolean isBlackGoldUser;

    /**
     * A colour resource id (see LiveRoomFontColorView), resolved in getBarrageColor.
     */
    protected int choiceColor = R.color.white;
    protected boolean isSoftInputShow = false;
    /**
     * Set when a panel button closes the keyboard, so that the keyboard's closing shows the panel
     * instead of ending the input.
     */
    protected boolean mIsClick = false;
    private int choiceType = CHOICE_NONE;

    private onSubmitCallback onSubmitCallback;
    private OnTextColorChoiceListener onTextColorChoiceListener;
    private ResultReceiver resultReceiver;
    private int lastInputHeight = -1;

    public LiveRoomInputView(Context context) {
        super(context);
        this.context = context;

        bankView = new View(context);
        bankView.setBackgroundColor(Color.TRANSPARENT);
        bankView.setOnClickListener(this);
        bankView.setVisibility(View.GONE);
        addView(bankView);

        picManagerView = new View(context);
        // Swallows touches on the empty panel area so they reach neither the bank view nor the
        // room beneath.
        picManagerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        picManagerView.setBackgroundColor(getResources().getColor(R.color.input_text_background));
        picManagerView.setVisibility(View.GONE);
        addView(picManagerView);

        EmojiIcons emojiIcons = InputManager.getInstance().getEmojiIcons();
        ArrayList<ArrayList<GifConfig>> gifList = InputManager.getInstance().getGifManager().getSubGifList();
        if (gifList == null) {
            gifList = new ArrayList<>();
        }
        emojiView = new LiveRoomEmojiView(context, emojiIcons, gifList, this, this);
        emojiView.setVisibility(View.GONE);
        addView(emojiView);

        colorChoiceView = new LiveRoomFontColorView(context, this);
        colorChoiceView.setVisibility(View.GONE);
        addView(colorChoiceView);

        fastReplyList = new ListView(context);
        fastReplyList.setDividerHeight(0);
        fastReplyList.setSelector(new android.graphics.drawable.ColorDrawable(0));
        fastReplyList.setVisibility(View.GONE);
        addView(fastReplyList);
        fastReplyAdapter = new FastReplyAdapter(context);
        fastReplyAdapter.setData(new ArrayList<QuickReply>());
        fastReplyAdapter.setEventListener(this);
        fastReplyList.setAdapter(fastReplyAdapter);

        inputTopView = new LiveRoomInputTopView(context);
        inputTopView.getEditText().setHint("说点什么吧");
        inputTopView.setEventListener(this);
        inputTopView.colorChoiceView.setOnClickListener(this);
        inputTopView.quickReplyView.setOnClickListener(this);
        inputTopView.emojiView.setOnClickListener(this);
        inputTopView.picView.setOnClickListener(this);
        myTextWatcher = new MyTextWatcher(MyTextWatcher.TEXTBARRAGE);
        inputTopView.addTextChangeListener(myTextWatcher);
        addView(inputTopView);
        emojiView.sendStatusChange(false);
    }

    /**
     * Puts the user's draft back in the box and applies the font colours the user may choose
     * (VIP, black gold) and the colour chosen last time.
     */
    public void initInput(User user, String cache) {
        if (user != null) {
            isVip = user.isVipRight();
            isBlackGoldUser = user.isColorTextAble();
        }
        colorChoiceView.setVipAndLevel(isVip, isBlackGoldUser);
        choiceColor = CacheUtils.getInstance().getLiveRoomFontColor();
        inputTopView.getEditText().setTextColor(getBarrageColor());
        EditText editText = inputTopView.getEditText();
        if (!TextUtils.isEmpty(cache)) {
            editText.setText(cache);
            editText.setSelection(cache.length());
        } else {
            inputTopView.endPost(true);
        }
    }

    public void setonSubmitCallback(onSubmitCallback callback) {
        this.onSubmitCallback = callback;
    }

    public void setOnTextColorChoiceListener(OnTextColorChoiceListener listener) {
        this.onTextColorChoiceListener = listener;
    }

    public void setGifClickListener(com.belnoro.android.base.input.ui.adapter.GifPagerAdapter.GifClickListener listener) {
        emojiView.setGifClickListener(listener);
    }

    /**
     * A null list clears the quick replies.
     */
    public void setFastReplyList(ArrayList<QuickReply> replies) {
        fastReplyAdapter.setData(replies != null ? replies : new ArrayList<QuickReply>());
        fastReplyAdapter.notifyDataSetChanged();
    }

    public boolean isShowKeyBoard() {
        return isSoftInputShow;
    }

    /**
     * 弹幕的颜色 (a colour value)
     */
    public int getBarrageColor() {
        return getResources().getColor(choiceColor);
    }

    /**
     * Opens the soft keyboard on the box; only while this view is shown.
     */
    public void beginInput() {
        if (getVisibility() == View.VISIBLE) {
            inputTopView.getEditText().requestFocus();
            Keyboard.open(inputTopView.getEditText());
        }
    }

    public void endInput() {
        Keyboard.close(inputTopView.getEditText());
    }

    /**
     * Closes the keyboard and the panel; with clearText the box is emptied. What is left in the
     * box is kept as the draft.
     */
    public void endInput(boolean clearText) {
        endInput();
        inputTopView.endPost(clearText);
        CacheUtils.getInstance().setPostBarrageCache(inputTopView.getEditText().getText().toString());
        hidePanel();
        bankView.setVisibility(View.GONE);
    }

    /**
     * Shows the panel of the current choice type in place of the keyboard.
     */
    public void resetVisibility() {
        picManagerView.setVisibility(View.VISIBLE);
        bankView.setVisibility(View.VISIBLE);
        colorChoiceView.setVisibility(choiceType == CHOICE_FONT_COLOR ? View.VISIBLE : View.GONE);
        fastReplyList.setVisibility(choiceType == CHOICE_QUICK_REPLY ? View.VISIBLE : View.GONE);
        emojiView.setVisibility(choiceType == CHOICE_EMOJI ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    private void hidePanel() {
        picManagerView.setVisibility(View.GONE);
        colorChoiceView.setVisibility(View.GONE);
        fastReplyList.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        choiceType = CHOICE_NONE;
        requestLayout();
    }

    /**
     * Opens a panel while no keyboard is up.
     */
    public void openInputPanel() {
        resetVisibility();
        isSoftInputShow = false;
        mIsClick = false;
    }

    /**
     * A panel button toggles its panel: with the keyboard up, the keyboard closes and the panel
     * takes its place (see onSizeChanged); with no panel and no keyboard the panel opens; a tap
     * on the panel already shown brings the keyboard back; another panel's button switches to it.
     */
    private void onPanelButton(int type) {
        boolean shown = picManagerView.getVisibility() == View.VISIBLE && choiceType == type;
        choiceType = type;
        if (picManagerView.getVisibility() == View.GONE) {
            if (isSoftInputShow) {
                mIsClick = true;
                endInput();
            } else {
                openInputPanel();
            }
        } else if (shown) {
            hidePanel();
            beginInput();
        } else {
            resetVisibility();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == inputTopView.colorChoiceView) {
            onItemClicked(CHOICE_FONT_COLOR);
            onPanelButton(CHOICE_FONT_COLOR);
        } else if (view == inputTopView.quickReplyView) {
            onItemClicked(CHOICE_QUICK_REPLY);
            onPanelButton(CHOICE_QUICK_REPLY);
        } else if (view == inputTopView.emojiView) {
            onItemClicked(CHOICE_EMOJI);
            emojiView.resetExpression();
            onPanelButton(CHOICE_EMOJI);
        } else if (view == inputTopView.picView) {
            onItemClicked(CHOICE_ALBUM);
            endInput();
            startAlbum();
        } else if (view == bankView) {
            // A tap outside: the panel closes, or the keyboard if no panel is up.
            if (picManagerView.getVisibility() == View.VISIBLE) {
                hidePanel();
                bankView.setVisibility(View.GONE);
            } else if (isSoftInputShow) {
                endInput();
            }
        }
    }

    private void onItemClicked(int index) {
        if (mCallBack != null) {
            mCallBack.onClickInputTopViewItem(index);
        }
    }

    /**
     * The album hides the input while it is open; result 3 carries the chosen image under
     * "contentAttach" and posts it, result 4 (cancelled) only shows the input again.
     */
    private void startAlbum() {
        if (resultReceiver == null) {
            resultReceiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 3) {
                        setVisibility(View.VISIBLE);
                        postImg(resultData.getString("contentAttach"));
                    } else if (resultCode == 4) {
                        setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        setVisibility(View.INVISIBLE);
        Album.of(context)
                .setResultReceiver(resultReceiver)
                .setActionType(0)
                .setMediaType(MediaType.IMAGE.getValue())
                .start();
    }

    /**
     * The keyboard opening shrinks this view (the window resizes), its closing grows it back.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldh - h > 0) {
            if (getVisibility() == View.VISIBLE) {
                ScreenSize.softInputHeight = oldh - h;
            }
            hidePanel();
            bankView.setVisibility(View.VISIBLE);
            isSoftInputShow = true;
        } else if (oldh - h < 0) {
            // Closed by a panel button: that panel takes the keyboard's place. Else input ends.
            if (mIsClick && choiceType != CHOICE_NONE) {
                resetVisibility();
            } else if (picManagerView.getVisibility() == View.GONE) {
                endInput(false);
            }
            isSoftInputShow = false;
            mIsClick = false;
        }
        // Called within a layout pass, which drops a request made now: the panel is measured on the next.
        post(this::requestLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(bankLayout, inputLayout, picManagerLayout);

        // The panel takes the keyboard's height once that is known, and no room while hidden.
        if (picManagerView.getVisibility() == View.GONE) {
            picManagerLayout.setRealHeight(0);
        } else if (ScreenSize.softInputHeight != 0) {
            picManagerLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        bankLayout.measureView(bankView);
        picManagerLayout.measureView(picManagerView);
        picManagerLayout.measureView(emojiView);
        picManagerLayout.measureView(colorChoiceView);
        picManagerLayout.measureView(fastReplyList);

        // The bar grows with its text (up to three lines), never below its design height.
        inputTopView.measure(inputLayout.getWidthMeasureSpec(),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int barHeight = Math.max(inputTopView.getMeasuredHeight(), inputLayout.getHeight());
        inputLayout.setRealHeight(barHeight);
        inputLayout.measureView(inputTopView);
        // The bar sits right above the panel, or at the bottom edge when no panel is shown.
        inputLayout.topOffset = picManagerView.getVisibility() == View.GONE ? 0 : -picManagerLayout.getHeight();

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bankLayout.layoutView(bankView);
        picManagerLayout.layoutView(picManagerView);
        picManagerLayout.layoutView(emojiView);
        picManagerLayout.layoutView(colorChoiceView);
        picManagerLayout.layoutView(fastReplyList);
        inputLayout.layoutView(inputTopView);
        reportInputHeight();
    }

    /**
     * The bar and what stands under it: the panel, or with the keyboard up the room the keyboard
     * takes (the view itself has shrunk by then, so that is the bar alone).
     */
    public int getInputHeight() {
        return getHeight() - inputTopView.getTop();
    }

    private void reportInputHeight() {
        int height = getInputHeight();
        if (height != lastInputHeight) {
            lastInputHeight = height;
            if (mCallBack != null) {
                mCallBack.onGetInputHeight(height);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hidden, the host gives the room back; shown, it gets the bar's height again.
        lastInputHeight = -1;
        if (mCallBack != null && getHeight() > 0) {
            lastInputHeight = getInputHeight();
            mCallBack.onGetInputHeight(lastInputHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 发送: empty text and text over the limit are refused with a toast; else the text goes out
     * in the chosen colour and the input closes.
     */
    @Override
    public void onSubmit(String content) {
        if (content == null || content.trim().isEmpty()) {
            ToastUtil.showToast(context, "输入不能为空");
            return;
        }
        long bytes = StringUtils.getStringByte(content);
        if (bytes > MAX_BYTES) {
            // The excess is shown in characters, rounded up: 205 bytes over 200 give 3.
            long over = bytes - MAX_BYTES;
            ToastUtil.showToast(context, "输入超过限制" + (over % 2 != 0 ? over / 2 + 1 : over / 2) + "字");
            return;
        }
        inputTopView.beginPost();
        myTextWatcher.removeMessage(MyTextWatcher.TEXTBARRAGE);
        postSuccess("content", new TextBean(content, getBarrageColor()));
    }

    public void postImg(String contentAttach) {
        postSuccess("contentAttach_img", new ImgBean(contentAttach));
    }

    /**
     * Hands {key: obj} to the submit callback, then empties the box and hides the input.
     */
    protected void postSuccess(String key, Object obj) {
        if (onSubmitCallback != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(key, obj);
            onSubmitCallback.onSubmit(params);
        }
        endInput(true);
        setVisibility(View.INVISIBLE);
        if (mCallBack != null) {
            mCallBack.onInputViewHide();
        }
    }

    @Override
    public void onSendEmoji() {
        onSubmit(inputTopView.getEditText().getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        emojiView.sendStatusChange(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A colour resource id; it is kept for the next session and colours the box's text.
     */
    @Override
    public void onColorChoice(int color) {
        choiceColor = color;
        CacheUtils.getInstance().setLiveRoomFontColor(color);
        inputTopView.getEditText().setTextColor(getBarrageColor());
        if (onTextColorChoiceListener != null) {
            onTextColorChoiceListener.onColorChoice(color);
        }
    }

    /**
     * A locked colour: the host opens the purchase page if it can.
     */
    @Override
    public boolean onBuyVip() {
        return onTextColorChoiceListener != null && onTextColorChoiceListener.onBuyVip();
    }

    @Override
    public void onEmojiClicked(String emoji) {
        if (emoji == null) {
            return;
        }
        EditText editText = inputTopView.getEditText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emoji);
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
        }
    }

    @Override
    public void onEmojiDelete() {
        Keyboard.backspace(inputTopView.getEditText());
    }

    /**
     * A quick reply (event 34) is put in the box, ready to send.
     */
    @Override
    public void onOpen(OpenEvent event) {
        if (event.getType() == 34) {
            String reply = String.valueOf(event.getData());
            EditText editText = inputTopView.getEditText();
            editText.setText(reply);
            editText.setSelection(editText.getText().length());
        }
    }
}
