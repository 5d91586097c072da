/*
 * Shows a full-screen dialog listing fixed playback speeds. The speed the caller passes in is
 * highlighted. newInstance stores the current speed in the arguments, and onCreate reads it and
 * builds the list. onCreateView then binds the list to a non-scrolling RecyclerView. Tapping a row
 * reports its speed string to the listener and closes the dialog. Tapping the top area or cancel
 * only closes it.
 */
package org.velbevik.player.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;

public class PlaySpeedFragment extends BaseDialogFragment {

    private View topView;
    private TextView tvCancel;
    private RecyclerView rcPlaySpeed;

    private ArrayList<String> data;
    /**
     * Read from the arguments in onCreate. Rows whose value equals it are drawn highlighted.
     */
    private float selectSpeed;
    /**
     * Kept only in this field, not in the arguments, so a fragment rebuilt from its arguments has
     * no listener until setListener is called again.
     */
    private PlaySpeedSelectListener listener;

    public interface PlaySpeedSelectListener {
        void onPlaySpeedSelect(String speed);
    }

    /**
     * Passing the speed through the Bundle lets onCreate read it back even when the system
     * recreates the fragment.
     */
    public static PlaySpeedFragment newInstance(float selectSpeed) {
        PlaySpeedFragment fragment = new PlaySpeedFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("selectSpeed", selectSpeed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        // Touching outside the window or pressing back both dismiss without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Runs after the dialog window exists, so the width and height set here override the window's
     * default wrap size.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog && null != dialog.getWindow()) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails if the fragment was created without arguments, so it should be built through
        // newInstance.
        selectSpeed = getArguments().getFloat("selectSpeed");
        initList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_play_speed, null);
        tvCancel = mView.findViewById(R.id.tv_cancel);
        rcPlaySpeed = mView.findViewById(R.id.rc_play_speed);

        topView = mView.findViewById(R.id.top_view);
        // The top view fills the space above the list and acts as a tap-to-close backdrop.
        topView.setOnClickListener(view -> {
            dismiss();
            ClickTracker.trackViewOnClick(view);
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            ClickTracker.trackViewOnClick(v);
        });
        createRecycleUI();
        return mView;
    }

    public void setListener(PlaySpeedSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Row order follows insertion order, from 0.5 up to 4.0, nine entries. All of them show at
     * once because list scrolling is turned off.
     */
    private void initList() {
        data = new ArrayList<>();
        data.add("0.5");
        data.add("0.75");
        data.add("1.0");
        data.add("1.25");
        data.add("1.5");
        data.add("2.0");
        data.add("2.5");
        data.add("3.0");
        data.add("4.0");
    }

    private void createRecycleUI() {
        ScrollForbiddenLinearLayoutManager scrollForbiddenLinearLayoutManager = new ScrollForbiddenLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        scrollForbiddenLinearLayoutManager.setScrollEnabled(false);//禁止recyclerview滑动
        rcPlaySpeed.setLayoutManager(scrollForbiddenLinearLayoutManager);
        CommonAdapter adapter = new CommonAdapter<String>(mContext, R.layout.item_play_speed, data) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                // The "1.0" row gets a fixed label in place of the "%sX" form. For example, "1.25"
                // shows as "1.25X".
                if ("1.0".equalsIgnoreCase(item)) {
                    tv.setText("正常倍速");
                } else {
                    tv.setText(String.format(Locale.CHINA, "%sX", item));
                }
                // The size is given in raw pixels, so it does not scale with screen density or the
                // user's font setting.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45);
                // The match is exact float equality. With selectSpeed 1.5f, only the "1.5" row
                // turns highlighted and bold, and every other row is reset to black and normal
                // weight.
                if (NumberUtil.stof(item) == selectSpeed) {
                    tv.setTextColor(Color.parseColor("#E0A100"));
                    tv.getPaint().setFakeBoldText(true);
                } else {
                    tv.setTextColor(Color.parseColor("#000000"));
                    tv.getPaint().setFakeBoldText(false);
                }
                // The listener receives the raw item string such as "1.25", not the displayed
                // label, and it is called before dismiss.
                holder.getConvertView().setOnClickListener(v -> {
                    if (null != listener) {
                        listener.onPlaySpeedSelect(item);
                    }
                    dismiss();
                    ClickTracker.trackViewOnClick(v);
                });
            }
        };
        rcPlaySpeed.setAdapter(adapter);
    }

}
