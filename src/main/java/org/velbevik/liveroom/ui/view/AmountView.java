/*
 * A quantity picker that inflates a text field between decrement and increment buttons, keeps the
 * amount in step with the field, and reports button changes through OnAmountChangeListener. Both
 * buttons go through LoginListener, which runs a click only for a logged-in user and drops clicks
 * within 100 ms of the last accepted one. The static totalAmount is shared by every instance and
 * moves with each button step, and restrictNum caps it on increment for real goods. Typed input is
 * clamped to goods_storage in afterTextChanged.
 */
package org.velbevik.liveroom.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.Calendar;

import org.velbevik.R;

// 添加 选购数量 View
public class AmountView extends LinearLayout implements TextWatcher {

    private EditText etAmount;
    private TextView btnDecrease, btnIncrease;
    /**
     * Read once from AppConfig when the view is created; setRestrictNum replaces it for this view
     * only.
     */
    private int restrictNum = AppConfig.get().getRestrictNumber();
    private int amount = 0;
    private int goods_storage = 10;  //购买上限
    private Boolean isRealGoods = false;//是否是实物
    /**
     * Static, so every AmountView in the process shares it; button steps change it, but typed text
     * does not.
     */
    public static int totalAmount;//直播间累计购买
    private OnAmountChangeListener mListener;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_amount, this);

        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (TextView) findViewById(R.id.btnDecrease);
        btnIncrease = (TextView) findViewById(R.id.btnIncrease);

        // The switch names both ids, but only btnDecrease uses this listener, so only the
        // decrement branch runs here.
        btnDecrease.setOnClickListener(new LoginListener() {

            @Override
            protected void onMustLoginClick(View v) {
                switch (v.getId()) {
                    case R.id.btnDecrease:

                        if (amount > 0) {
                            amount--;
                            totalAmount--;
                            etAmount.setText(amount + "");
                        }

                        break;

                    case R.id.btnIncrease:

                        if (amount < goods_storage) {
                            L.d("hcia", "amount:" + amount);
                            amount++;
                            totalAmount++;
                            etAmount.setText(amount + "");
                        }

                        break;
                }
                etAmount.clearFocus();

                // The listener fires after every accepted click, even when the bounds check left
                // amount unchanged.
                if (mListener != null) {
                    mListener.onAmountChange(AmountView.this, amount);
                }
            }

        });


        btnIncrease.setOnClickListener(new LoginListener() {

            @Override
            protected void onMustLoginClick(View v) {
                L.d("hcia","restrictNum:"+restrictNum+" goods_storage:"+goods_storage+" totalAmount:"+totalAmount+" isRealGoods:"+String.valueOf(isRealGoods));
                // Equality check: with isRealGoods true, restrictNum 3 and totalAmount 3, a press
                // shows the toast and the next line returns without changing anything.
                if(isRealGoods&&totalAmount==restrictNum){
                    // The message reads the current AppConfig value, which may differ from
                    // restrictNum after setRestrictNum.
                    ToastUtil.showToast(getContext(),"您每次只能添加" + AppConfig.get().getRestrictNumber() + "件实物礼品");

                }
                if(isRealGoods&&totalAmount==restrictNum)
                    return;
                switch (v.getId()) {
                    case R.id.btnDecrease:

                        if (amount > 0) {
                            amount--;
                            totalAmount--;
                            etAmount.setText(amount + "");
                        }

                        break;

                    case R.id.btnIncrease:

                        // Example: with goods_storage 5 and amount 5, nothing changes, but the
                        // listener below is still called with 5.
                        if (amount < goods_storage) {
                            amount++;
                            totalAmount++;
                            etAmount.setText(amount + "");
                        }

                        break;
                }
                etAmount.clearFocus();

                if (mListener != null) {
                    mListener.onAmountChange(AmountView.this, amount);
                }
            }

        });

        // Buttons update the field with setText, which also passes through afterTextChanged and
        // sets amount from the new text.
        etAmount.addTextChangedListener(this);

    }

    public AmountView(Context context) {
        this(context, null);
    }

    public interface OnAmountChangeListener {
        public void onAmountChange(View view, int amount);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener l) {
        mListener = l;
    }

    public void setSelecterNum(String max) {
        int value = NumberUtil.stringToInt(max);
        // Only a value of 1 resets the shared total; other values leave totalAmount as it was, and
        // the text set below updates amount through afterTextChanged.
        if (value == 1)
            AmountView.totalAmount = 1;
        etAmount.setText(max + "");
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text leaves amount at its last value.
        if (s.toString().isEmpty())
            return;
        else {
            amount = Integer.valueOf(s.toString());
        }
        // Text above the limit is replaced, and that setText re-enters this method; for example,
        // with storage 10, typing 15 yields the text 10 and amount 10.
        if (amount > goods_storage)
            etAmount.setText(goods_storage + "");
    }

    /**
     * Click base class for both buttons: it filters clicks by login state and a 100 ms debounce,
     * then hands accepted clicks to onMustLoginClick.
     */
    public abstract static class LoginListener implements OnClickListener {

        final int MIN_CLICK_DELAY_TIME = 100;
        private long lastClickTime = 0;

        public LoginListener() {

        }

        @Override
        public void onClick(View v) {
            // Clicks from a logged-out user are dropped, but ClickTracker still records them
            // below.
            if (UserCenter.getInstance().checkLogin()) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Example: clicks at 1000 and 1080 ms give a gap of 80, which is not above 100, so
                // the second is ignored; a third at 1150 passes, since lastClickTime stayed at
                // 1000.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    onMustLoginClick(v);
                }
            }
            ClickTracker.trackViewOnClick(v);
        }

        protected abstract void onMustLoginClick(View v);
    }

    public Boolean getRealGoods() {
        return isRealGoods;
    }

    public void setRealGoods(Boolean realGoods) {
        isRealGoods = realGoods;
    }

    public int getRestrictNum() {
        return restrictNum;
    }

    public void setRestrictNum(int restrictNum) {
        this.restrictNum = restrictNum;
    }

    /**
     * Applies one color to both buttons and the amount field.
     */
    public void setTextColor(int color){
        btnDecrease.setTextColor(color);
        btnIncrease.setTextColor(color);
        etAmount.setTextColor(color);
    }

}
