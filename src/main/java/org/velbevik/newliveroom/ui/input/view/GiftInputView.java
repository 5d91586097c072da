/*
 * Builds a vertical popup of preset gift counts, with a final row for entering a custom amount.
 * init sets the background and the enter animation once. Each show call clears the rows and
 * rebuilds them from the given list, then appends the fixed INPUT_INTRO row. Both kinds of row
 * report clicks through GiftInputClickListener and also send them to ClickTracker.
 */
package org.velbevik.newliveroom.ui.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;

public class GiftInputView extends LinearLayout {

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
     * All three constructors end here, so the vertical orientation, background and bottom-enter
     * animation apply however the view is created.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bg_input_gift);
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_enter));
    }

    public void show(ArrayList<AppConfig.LiveRoomGiftTitle> list, GiftInputClickListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Clears the rows from any earlier call, so calling show twice does not stack duplicate
        // lists.
        removeAllViews();

        if (ListUtil.exist(list)) {
            // Walks the list from the end, so the last entry lands at the top: for counts 10, 99,
            // 520 the rows read 520, 99, 10, followed by the input row.
            for (int i = list.size() - 1; i >= 0; i--) {
                final AppConfig.LiveRoomGiftTitle title = list.get(i);
                // Null entries are skipped and get no row.
                if (title != null) {
                    final View item = inflater.inflate(R.layout.item_gift_input, null);
                    item.setOnClickListener(v -> {
                        if (listener != null) {
                            // Passes the same key text that the row shows in tv_input_count.
                            listener.onClickCount(title.getK());
                        }

                        ClickTracker.trackViewOnClick(v);
                    });

                    ((TextView) item.findViewById(R.id.tv_input_count)).setText(title.getK());
                    ((TextView) item.findViewById(R.id.tv_input_intro)).setText(title.getV());

                    addView(item);
                }
            }
        }

        // Added after the loop, so this row is always last, and it is added even when the list
        // yields no rows.
        TextView tvParams = new TextView(getContext());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setText(INPUT_INTRO);
        tvParams.setMaxLines(1);
        tvParams.setPadding(0, ScreenSize.getScaleSizeDp(6), 0, ScreenSize.getScaleSizeDp(6));
        tvParams.setEllipsize(TextUtils.TruncateAt.END);
        tvParams.setGravity(Gravity.CENTER);
        tvParams.setTextColor(getContext().getResources().getColor(R.color.standard_3));
        tvParams.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSize.getScaleSizePx(14));

        tvParams.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickInput();
            }

            ClickTracker.trackViewOnClick(v);
        });

        addView(tvParams, params);
    }

    public interface GiftInputClickListener {

        void onClickCount(String count);

        void onClickInput();
    }


}
