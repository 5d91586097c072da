package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.belnoro.android.base.R;
import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.ui.adapter.InputPanelAdapter;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;

import org.velbevik.myview.ClickBankView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天输入框 that a layout places over the whole screen: the InputModuleView (plain bar, emoji and
 * picture panels) that wires its own buttons, and a bank view behind the bar that closes the
 * keyboard or panel on a tap outside (except on the hole view). Messages go to the
 * onSubmitCallback as {"content": TextBean} or {"contentAttach_img": ImgBean}.
 */
public class LiveRoomInputModuleView extends InputModuleView implements InputView.InputViewListener,
        View.OnClickListener, OnOpenListener {

    public ClickBankView bankView;
    protected InputPanelAdapter inputPanelAdapter;

    private onSubmitCallback onSubmitCallback;
    private ResultReceiver resultReceiver;
    private int inputType;

    public LiveRoomInputModuleView(Context context) {
        this(context, null);
    }

    public LiveRoomInputModuleView(Context context, AttributeSet attrs) {
        super(context, attrs, emojiIcons(), gifList(), null);
        setBackgroundColor(getResources().getColor(R.color.color_trans));

        bankView = new ClickBankView(context);
        bankView.setBackgroundColor(Color.TRANSPARENT);
        bankView.setOnClickListener(this);
        bankView.setVisibility(View.GONE);
        addView(bankView, 0);

        picManagerView.setVisibility(View.GONE);
        liveCountDownView.setVisibility(View.GONE);
        colorChoiceView.setVisibility(View.GONE);

        inputPanelAdapter = new InputPanelAdapter(context);
        inputPanelAdapter.setEventListener(this);
        gridView.setAdapter(inputPanelAdapter);

        inputView.setEventListener(this);
        inputView.picView.setOnClickListener(this);
        inputView.emojiView.setOnClickListener(this);
        inputView.quickReplyView.setOnClickListener(this);
    }

    private static EmojiIcons emojiIcons() {
        EmojiIcons icons = InputManager.getInstance().getEmojiIcons();
        return icons != null ? icons : new EmojiIcons();
    }

    private static ArrayList<ArrayList<GifConfig>> gifList() {
        ArrayList<ArrayList<GifConfig>> list = InputManager.getInstance().getGifManager().getSubGifList();
        return list != null ? list : new ArrayList<ArrayList<GifConfig>>();
    }

    public void setonSubmitCallback(onSubmitCallback callback) {
        this.onSubmitCallback = callback;
    }

    /**
     * Sets the input type (see InputModuleView.setInputType; 3 is private messages), the colours
     * the user may choose, and puts the cached draft back in the box.
     */
    public void initInput(int type, User user, String cache) {
        inputType = type;
        setInputType(type);
        inputPanelAdapter.setInputType(type);
        gridView.setVisibility(View.GONE);
        if (user != null) {
            colorChoiceView.setVipAndLevel(user.isVipRight(), user.isColorTextAble());
        }
        if (!TextUtils.isEmpty(cache)) {
            EditText editText = inputView.getEditText();
            editText.setText(cache);
            editText.setSelection(cache.length());
        }
    }

    /**
     * Closes the keyboard and the panel; the bar's buttons go back to their plain icons.
     */
    @Override
    public void endInput(boolean isSuccess) {
        super.endInput(isSuccess);
        inputView.setType(0);
        setChoiceType(0);
        bankView.setVisibility(View.GONE);
    }

    /**
     * Taps on the hole view (e.g. the tool bar) pass through the bank view.
     */
    public void setBankHoleView(View view) {
        if (bankView != null && view != null) {
            bankView.setUnClickViewRect(view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bankView.setVisibility(isSoftInputShow || picManagerView.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bankView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bankView.layout(0, 0, r - l, b - t);
    }

    /**
     * A panel button toggles its panel (1 emoji, 2 picture grid, 3 quick replies): with the
     * keyboard up, the keyboard closes and the panel takes its place; with nothing up the panel
     * opens; on its own panel the keyboard comes back; on another panel it switches. A tap on the
     * bank view closes the panel, or else the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v == inputView.picView) {
            onPanelButton(2, gridView);
        } else if (v == inputView.emojiView) {
            onPanelButton(1, emojiView);
        } else if (v == inputView.quickReplyView) {
            onPanelButton(3, fastReplyList);
        } else if (v == bankView) {
            bankView.setVisibility(View.GONE);
            if (picManagerView.getVisibility() == View.VISIBLE) {
                picManagerView.setVisibility(View.GONE);
                setChoiceType(0);
                inputView.setType(0);
                requestLayout();
            } else if (isSoftInputShow) {
                endInput();
            }
        }
    }

    private void onPanelButton(int type, View panel) {
        setChoiceType(type);
        if (picManagerView.getVisibility() == View.GONE) {
            if (isSoftInputShow) {
                setClickCloseSoftInput(true);
                endInput();
            } else {
                openInputPanel();
                bankView.setVisibility(View.VISIBLE);
            }
        } else if (panel.getVisibility() == View.VISIBLE) {
            beginInput();
        } else {
            resetVisibility();
        }
    }

    /**
     * 发送: empty text is refused; the limit is 600 (as StringUtils.getStringByte counts) for
     * messages, 200 for barrage type 4; the excess is shown in characters, rounded up.
     */
    @Override
    public void onSubmit(String content) {
        inputView.inputSubmitImageView.setClickable(false);
        if (content.trim().isEmpty()) {
            ToastUtil.showToast(getContext(), "输入不能为空");
            inputView.inputSubmitImageView.setClickable(true);
            return;
        }
        long maxNum = inputType == 4 ? 200 : 600;
        long over = StringUtils.getStringByte(content) - maxNum;
        if (over > 0) {
            ToastUtil.showToast(getContext(), "输入超过限制" + (over % 2 != 0 ? over / 2 + 1 : over / 2) + "字");
            inputView.inputSubmitImageView.setClickable(true);
            return;
        }
        inputView.beginPost();
        if (myTextWatcher != null) {
            myTextWatcher.removeMessage(2);
        }
        postSuccess("content", new TextBean(content, getBarrageColor()));
    }

    public void postImg(String contentAttach) {
        postSuccess("contentAttach_img", new ImgBean(contentAttach));
    }

    /**
     * Re-enables submit and hands {key: obj} to the submit callback; comment (0) and barrage (2)
     * input close after it, the others stay open for more messages.
     */
    protected void postSuccess(String key, Object obj) {
        inputView.inputSubmitImageView.setClickable(true);
        if (onSubmitCallback != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(key, obj);
            onSubmitCallback.onSubmit(params);
        }
        if (inputType == 2 || inputType == 0) {
            endInput();
        }
    }

    /**
     * Event 35 (picture item of the grid) opens the album, hiding the input until it answers:
     * result 3 posts the chosen image, 4 (cancelled) only shows the input again.
     */
    @Override
    public void onOpen(OpenEvent event) {
        if (event.getType() == 35) {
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
}
