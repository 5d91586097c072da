/*
 * Quantity picker made of an edit field between a minus and a plus button, with the amount kept
 * between 0 and goods_storage. Each button press changes the instance amount and the static
 * totalAmount together, writes the amount into the field and reports it to the listener. Typing in
 * the field only re-reads amount and clamps it, without touching totalAmount or the listener. For
 * real goods the plus button is also blocked once totalAmount equals restrictNum.
 */
package org.velbevik.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.L;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.LoginListener;
import org.velbevik.utils.ToastUtil;

public class AmountView extends LinearLayout implements TextWatcher {
    /**
     * This is static, so one count is shared by every AmountView in the process.
     */
    public static int totalAmount = 0;

    private EditText etAmount;
    private TextView btnDecrease;
    private TextView btnIncrease;
    private OnAmountChangeListener mListener;
    /**
     * Read once from the app config when the view is built; setRestrictNum can replace it.
     */
    private int restrictNum = DataCenter.getInstance().getAppConfig().getRestrictNumber();
    private int amount = 0;
    /**
     * Upper limit for amount, both for button presses and for typed values.
     */
    private int goods_storage = 10;
    private Boolean isRealGoods = false;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (TextView) findViewById(R.id.btnDecrease);
        btnIncrease = (TextView) findViewById(R.id.btnIncrease);

        //这里适配  用户登录判断 未登录时 需用户登录

        btnDecrease.setOnClickListener(new LoginListener() {
            @Override
            protected void onMustLoginClick(View v) {
                int id = v.getId();
                if (id == R.id.btnDecrease) {
                    if (amount > 0) {
                        amount--;
                        totalAmount--;
                        // setText fires afterTextChanged, which parses the same number back into
                        // amount.
                        etAmount.setText("" + amount);
                    }
                } else if (id == R.id.btnIncrease) {
                    if (amount < goods_storage) {
                        L.d("hcia","amount:"+amount);
                        amount++;
                        totalAmount++;
                        etAmount.setText("" + amount);
                    }
                }
                etAmount.clearFocus();
                if (mListener != null) {
                    mListener.onAmountChange(AmountView.this, amount);
                }
            }
        });
        btnIncrease.setOnClickListener(new LoginListener() {
            @Override
            protected void onMustLoginClick(View v) {

                L.d("hcia","restrictNum:"+restrictNum+" goods_storage:"+goods_storage+" totalAmount:"+totalAmount+" isRealGoods:"+String.valueOf(isRealGoods));
                // Example: for real goods with restrictNum 3 and totalAmount 3, the toast shows
                // and the next check skips the change, so both counts stay at 3.
                if(isRealGoods&&totalAmount==restrictNum) {
                    ToastUtil.showToast("您每次只能添加" + DataCenter.getInstance().getAppConfig().getRestrictNumber() + "件实物礼品");
                }
                // This is the exact negation of the toast check, so a press either shows the toast
                // or applies the change, never both.
                if(!isRealGoods||totalAmount!=restrictNum ) {
                    int id = v.getId();
                    if (id == R.id.btnDecrease) {
                        if (amount > 0) {
                            amount--;
                            totalAmount--;
                            etAmount.setText("" + amount);
                        }
                    } else if (id == R.id.btnIncrease) {
                        if (amount < goods_storage) {
                            amount++;
                            totalAmount++;
                            etAmount.setText("" + amount);
                        }
                    }
                    etAmount.clearFocus();
                    if (mListener != null) {
                        mListener.onAmountChange(AmountView.this, amount);
                    }
                }
            }
        });
        etAmount.addTextChangedListener(this);
    }


    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        mListener = onAmountChangeListener;
    }


    public void setSelecterNum(String num) {
        // A string that is not a whole number makes Integer.valueOf throw NumberFormatException.
        int tmpnum = Integer.valueOf(num.toString()).intValue();

        // Only a value of 1 resets the shared total; any other value leaves totalAmount as it was.
        if(tmpnum==1){
            totalAmount = 1;
        }
        etAmount.setText(""+num);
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
        // An empty field leaves amount at its last value.
        if (!s.toString().isEmpty()) {
            amount = Integer.valueOf(s.toString());
            // Clamping calls setText, which runs this method again with the storage value. That
            // pass is not above the limit, so it stops there. Example: with storage 10, typing 15
            // turns the field and amount into 10.
            if (amount > goods_storage) {
                etAmount.setText(goods_storage+"");
                return;
            }
            if (mListener != null) {
            }
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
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

    public void setTextColor(int color) {
        btnDecrease.setTextColor(color);
        btnIncrease.setTextColor(color);
        etAmount.setTextColor(color);
    }
}
