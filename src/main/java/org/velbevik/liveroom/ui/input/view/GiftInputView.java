/*
 * Builds a vertical popup list of preset gift quantities, followed by one row for entering a
 * custom amount. Each call to show clears the layout and rebuilds it from the given titles. It
 * wires every row's click to the supplied GiftInputClickListener: preset rows report their key,
 * and the last row asks for free input. The background and enter animation are set once, at
 * construction.
 */
package org.velbevik.liveroom.ui.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

import java.util.ArrayList;

import org.velbevik.R;

public class GiftInputView extends LinearLayout {
    /**
     * Fixed label of the trailing custom-input row, which is added after all preset rows.
     */
    private static final String INPUT_INTRO = "输入其他数字";

    public GiftInputView(Context context) {
        super(context);
        init();
    }

    public GiftInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the view looks the same whether it is created in code
     * or inflated from XML. The enter animation is attached here once, not on each show call.
     */
    private void init(){
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.drawable.bg_input_gift);
        this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_enter));
    }

    public void show(ArrayList<AppConfig.LiveRoomGiftTitle> inputTitles, final GiftInputClickListener listener){
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Clearing first makes show rebuild rather than append, so calling it twice still leaves a
        // single set of rows.
        this.removeAllViews();
        if(ListUtil.exist(inputTitles)){
            for(int i = 0; i < inputTitles.size(); i++){
                final AppConfig.LiveRoomGiftTitle title = inputTitles.get(i);
                // Null entries are skipped, so a list of three titles with one null yields two
                // preset rows.
                if(title != null){
                    // Inflation goes through InflateAgent's begin, pop and end calls with a null
                    // root, so the row gets its layout params only when it is added below.
                    InflateAgent.beginInflate(mInflater, R.layout.item_gift_input, null);
                    View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                            .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener receives the same key that the row shows in its
                                // count field: a key of 10 displays 10 and reports 10.
                                listener.onClickCount(title.getK());
                            }
                        }
                    });
                    TextView count = (TextView) view.findViewById(R.id.tv_input_count);
                    TextView intro = (TextView) view.findViewById(R.id.tv_input_intro);
                    count.setText(title.getK());
                    intro.setText(title.getV());
                    this.addView(view);
                }
            }
        }

        // The trailing row is appended even when the list is empty or absent, so the view always
        // offers custom input.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView view = new TextView(getContext());
        view.setText(INPUT_INTRO);
        view.setMaxLines(1);
        view.setPadding(0, ScreenSize.getScaleSizeDp(6), 0, ScreenSize.getScaleSizeDp(6));
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getContext().getResources().getColor(R.color.standard_3));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSize.getScaleSizePx(14));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so with a null listener both kinds of row
                // do nothing rather than throw.
                if (listener != null) {
                    listener.onClickInput();
                }
            }
        });
        addView(view, params);
    }

    public interface GiftInputClickListener{
        public void onClickCount(String count);

        public void onClickInput();
    }
}
