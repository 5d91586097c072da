/*
 * Runs a timed-close settings screen with six choices: off, 15, 30, 45 or 60 minutes, or a custom
 * hours-and-minutes time picked on two wheels in a popup. The choice lives in the AppCloseManager
 * singleton as a code from 0 to 5, with the previous code kept as lastCode. setItem highlights the
 * new code's row and un-highlights the old one through resetItem. Each choice also starts or
 * cancels a countdown in CloseTimeLeftManager, which reports the remaining time back through
 * onOpen; the fragment registers for this in onCreate and unregisters in onDestroy. The root view
 * and popup are built once and reused across onCreateView calls.
 */
package org.velbevik.module.setting.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.base.CommonTitleBaseFragment;
import com.belnoro.android.feature.mine.setting.presenter.AppCloseManager;
import org.velbevik.entity.LeftTime;
import org.velbevik.event.CloseTimeLeftManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter;
import com.belnoro.android.base.widget.wheel.WheelView;

/**
 * Serves as the click handler for the six option views and as the listener for countdown events
 * from CloseTimeLeftManager.
 */
public class CloseAppOnTimeFragment extends CommonTitleBaseFragment implements View.OnClickListener, OnOpenListener {

    /**
     * The bound fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.no_close_app_text) TextView noCloseAppText;
    @Bind(R.id.no_close_app_image) ImageView noCloseAppImage;
    @Bind(R.id.close_app_fifteen) TextView closeAppFifteen;
    @Bind(R.id.close_app_fifteen_text) TextView closeAppFifteenText;
    @Bind(R.id.close_app_fifteen_layout) LinearLayout closeAppFifteenLayout;
    @Bind(R.id.close_app_thirty) TextView closeAppThirty;
    @Bind(R.id.close_app_thirty_text) TextView closeAppThirtyText;
    @Bind(R.id.close_app_thirty_layout) LinearLayout closeAppThirtyLayout;
    @Bind(R.id.close_app_fourtyfive) TextView closeAppFourtyfive;
    @Bind(R.id.close_app_fourtyfive_text) TextView closeAppFourtyfiveText;
    @Bind(R.id.close_app_fourtyfive_layout) LinearLayout closeAppFourtyfiveLayout;
    @Bind(R.id.close_app_sixty) TextView closeAppSixty;
    @Bind(R.id.close_app_sixty_text) TextView closeAppSixtyText;
    @Bind(R.id.close_app_sixty_layout) LinearLayout closeAppSixtyLayout;
    @Bind(R.id.close_app_self_text) TextView closeAppSelfText;
    @Bind(R.id.close_app_self) TextView closeAppSelf;
    @Bind(R.id.close_app_self_layout) LinearLayout closeAppSelfLayout;
    /**
     * The title text passed to setTitleLayout when the view is first built.
     */
    private static String TITLE = "定时关闭";
    /**
     * The cached root view; while it is non-null, the popup, wheels and bindings are already set
     * up, and onCreateView skips rebuilding them.
     */
    private View view;
    private WheelView hour;
    private WheelView minute;
    private PopupWindow pop;
    private TextView cancleTextView;
    private TextView overTextView;
    private View popView;
    /**
     * The wheels' text size; onCreate sets it through adjustFontSize, which must happen before
     * onCreateView copies it into TEXT_SIZE.
     */
    private int textSize = 0;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for countdown events as soon as it is created, so ticks are
        // delivered to onOpen.
        CloseTimeLeftManager.getInstance().setEventListener(this);
        // The screen density picks the wheel text size; for example, a density of 2.0 fails the
        // 0.75, 1.0 and 1.5 checks and gives 40.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        adjustFontSize(dm.density);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // These four values are pushed in this order and popped in the same order at the return,
        // where they become the arguments to FragmentAgent.onCreateView.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(group);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // Inflation, binding and popup setup run only on the first call; later calls reuse the
        // view that onDestroyView detached from its old parent.
        if (view == null) {
            // beginInflate records the inflater, layout, root and attach flag, and the pops feed
            // them back into inflate; the false flag leaves adding the view to the container.
            InflateAgent.beginInflate(inflater, R.layout.close_app, group, false);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, view);
            setTitleLayout(TITLE, view);
            // The popup layout is inflated with no root, using the two-argument inflate, because
            // the PopupWindow hosts it rather than a parent in the fragment.
            InflateAgent.beginInflate(inflater, R.layout.close_app_pop_layout, null);
            popView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            cancleTextView = (TextView) popView.findViewById(R.id.cancle_close);
            overTextView = (TextView) popView.findViewById(R.id.sure_close);
            hour = (WheelView) popView.findViewById(R.id.close_hour);
            minute = (WheelView) popView.findViewById(R.id.close_minute);
            // The popup fills the width, wraps its content height and is focusable.
            pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cancleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    pop.dismiss();
                }
            });

            //确定时间
            overTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    pop.dismiss();
                    if(hour.getCurrentItem() == 0 && minute.getCurrentItem() == 0) {
                        AppCloseManager.getInstance().setSelfHour(0);
                        AppCloseManager.getInstance().setSelfMinute(0);
                        // lastCode must take the current code before setCode overwrites it, so
                        // setItem can un-highlight the row that was selected.
                        AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                        AppCloseManager.getInstance().setCode(0);
                        setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                        CloseTimeLeftManager.getInstance().cancelLeftTime();
                    } else {
                        AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                        AppCloseManager.getInstance().setCode(5);
                        AppCloseManager.getInstance().setSelfHour(hour.getCurrentItem());
                        AppCloseManager.getInstance().setSelfMinute(minute.getCurrentItem());
                        setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                        CloseTimeLeftManager.getInstance().setLeftTime(hour.getCurrentItem() * 3600 + minute.getCurrentItem() * 60);
                    }
                }
            });

            //时间选择器

            hour.setAdapter(new NumericWheelAdapter(0, 11, "%02d"));
            // TEXT_SIZE is a field set directly on each wheel, using the size computed in
            // onCreate.
            hour.TEXT_SIZE = textSize;
            hour.setCyclic(true);
            hour.setVisibleItems(7);
            hour.setCurrentItem(0);

            minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            minute.TEXT_SIZE = textSize;
            minute.setCyclic(true);
            minute.setVisibleItems(7);
            minute.setCurrentItem(0);
        }
        // Runs on every onCreateView, so the highlight is redrawn from AppCloseManager's stored
        // codes when the cached view is shown again.
        setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * The popup is dismissed so it does not outlive the screen. The cached view is removed from
     * its parent because Android refuses to add a view that already has a parent, and the next
     * onCreateView will hand this same view to a new container.
     */
    public void onDestroyView() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        super.onDestroyView();
    }

    /**
     * Unbinding and clearing view make a later onCreateView rebuild everything; removing the
     * listener stops countdown events from reaching this fragment.
     */
    public void onDestroy() {
        ButterKnife.unbind(this);
        view = null;
        CloseTimeLeftManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.no_close_app_text, R.id.close_app_fifteen, R.id.close_app_thirty, R.id.close_app_fourtyfive,
            R.id.close_app_sixty, R.id.close_app_self})
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        switch(v.getId()) {
            case R.id.no_close_app_text:
                if(AppCloseManager.getInstance().getCode() != 0) {
                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(0);
                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().cancelLeftTime();
                }
                break;

            // For example, starting from off (code 0), this case sets lastCode 0 and code 1;
            // setItem(1, 0) then highlights the fifteen-minute row and clears the off row, and a
            // 900-second countdown starts.
            case R.id.close_app_fifteen:
                if(AppCloseManager.getInstance().getCode() != 1) {
                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(1);
                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().setLeftTime(15 * 60);
                }
                break;

            case R.id.close_app_thirty:
                if(AppCloseManager.getInstance().getCode() != 2) {
                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(2);
                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().setLeftTime(30 * 60);
                }
                break;

            case R.id.close_app_fourtyfive:
                if(AppCloseManager.getInstance().getCode() != 3) {
                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(3);
                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().setLeftTime(45 * 60);
                }
                break;

            case R.id.close_app_sixty:
                // Like the 15, 30 and 45 cases, this case resets selfHour and selfMinute.
                if(AppCloseManager.getInstance().getCode() != 4) {
                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(4);
                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().setLeftTime(60 * 60);
                }
                break;

			case R.id.close_app_self:
				setSelfTime();
				break;

        }

    }

    /**
     * Shows the popup at the bottom of the root view with the wheels reset to 02:00, or closes it
     * if it is already open. The background drawable together with outside-touchable lets a tap
     * outside close it; the touch interceptor returns false, so touches are handled as usual.
     */
    private void setSelfTime() {
        if (!pop.isShowing()) {
            hour.setCurrentItem(2);
            minute.setCurrentItem(0);
            pop.setAnimationStyle(R.style.popup_anim_style);
            pop.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            pop.dismiss();
        }
    }

    /**
     * Marks the row for code as selected (layout or image visible, text in orange_yellow) and
     * calls resetItem on resetCode only when it differs. Codes outside 0 to 5 change nothing.
     */
    private void setItem(int code, int resetCode) {
        switch (code) {
            case 0:
                noCloseAppImage.setVisibility(View.VISIBLE);
                noCloseAppText.setTextColor(getResources().getColor(R.color.orange_yellow));
                if(code != resetCode)
                    resetItem(resetCode);
                break;

            case 1:
                closeAppFifteenLayout.setVisibility(View.VISIBLE);
                closeAppFifteen.setTextColor(getResources().getColor(R.color.orange_yellow));
                if(code != resetCode)
                    resetItem(resetCode);
                break;

            case 2:
                closeAppThirtyLayout.setVisibility(View.VISIBLE);
                closeAppThirty.setTextColor(getResources().getColor(R.color.orange_yellow));

                if(code != resetCode)
                    resetItem(resetCode);
                break;

            case 3:
                closeAppFourtyfiveLayout.setVisibility(View.VISIBLE);
                closeAppFourtyfive.setTextColor(getResources().getColor(R.color.orange_yellow));

                if(code != resetCode)
                    resetItem(resetCode);
                break;

            case 4:
                closeAppSixtyLayout.setVisibility(View.VISIBLE);
                closeAppSixty.setTextColor(getResources().getColor(R.color.orange_yellow));

                if(code != resetCode)
                    resetItem(resetCode);
                break;

            case 5:
                closeAppSelfLayout.setVisibility(View.VISIBLE);
                closeAppSelf.setTextColor(getResources().getColor(R.color.orange_yellow));

                if(code != resetCode)
                    resetItem(resetCode);
                break;

        }
    }

    /**
     * Undoes setItem for one code: its text goes back to new_black2 and its layout or image is
     * hidden.
     */
    private void resetItem(int code) {
        switch (code) {
            case 0:
                noCloseAppText.setTextColor(getResources().getColor(R.color.new_black2));
                noCloseAppImage.setVisibility(View.GONE);
                break;

            case 1:
                closeAppFifteenLayout.setVisibility(View.GONE);
                closeAppFifteen.setTextColor(getResources().getColor(R.color.new_black2));
                break;

            case 2:
                closeAppThirtyLayout.setVisibility(View.GONE);
                closeAppThirty.setTextColor(getResources().getColor(R.color.new_black2));
                break;

            case 3:
                closeAppFourtyfive.setTextColor(getResources().getColor(R.color.new_black2));
                closeAppFourtyfiveLayout.setVisibility(View.GONE);
                break;

            case 4:
                closeAppSixtyLayout.setVisibility(View.GONE);
                closeAppSixty.setTextColor(getResources().getColor(R.color.new_black2));
                break;

            case 5:
                closeAppSelfLayout.setVisibility(View.GONE);
                closeAppSelf.setTextColor(getResources().getColor(R.color.new_black2));
                break;

        }
    }

    /**
     * Formats the time as " ( hh:mm:ss )" with each part padded to two digits; for example, (1, 5,
     * 9) gives " ( 01:05:09 )". Values of 100 or more print in full without padding.
     */
    private String getTime(int h, int m, int s) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ( ");
        if(h < 10)
            builder.append("0");
        builder.append(h).append(":");
        if(m < 10)
            builder.append("0");
        builder.append(m).append(":");
        if(s < 10)
            builder.append("0");
        builder.append(s).append(" )");
        return builder.toString();
    }

    /**
     * The thresholds mix double and float literals, but every branch compares the same density
     * value; anything above 2.0, such as 3.0, gets 60.
     */
    private void adjustFontSize(float density) {
        if (density <= 0.75) {
            textSize = 15;
        } else if (density <= 1.0f) {
            textSize = 20;
        } else if (density <= 1.5) {
            textSize = 34;
        } else if (density <= 2.0f) {
            textSize = 40;
        } else {
            textSize = 60;
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        // 19: countdown tick carrying the remaining time
        if(event.getType() == 19) {
            // These local strings hide the hour and minute wheel fields inside this method.
            // Integer.parseInt below throws NumberFormatException if any of them is not a plain
            // integer.
            String hour = ((LeftTime) event.getData()).hourString.toString();
            String minute = ((LeftTime) event.getData()).minuteString.toString();
            String second = ((LeftTime) event.getData()).secondString.toString();
            // The remaining time goes into the text view of the active option only; with code 0,
            // no text is updated.
            switch(AppCloseManager.getInstance().getCode()) {
                case 1:
                    closeAppFifteenText.setText(getTime(Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second)));
                    break;

                case 2:
                    closeAppThirtyText.setText(getTime(Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second)));
                    break;

                case 3:
                    closeAppFourtyfiveText.setText(getTime(Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second)));
                    break;

                case 4:
                    closeAppSixtyText.setText(getTime(Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second)));
                    break;

                case 5:
                    closeAppSelfText.setText(getTime(Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second)));
                    break;
            }
            // Once the countdown reports zero seconds left, the screen returns to the off state by
            // the same steps as tapping the off option.
            if(CloseTimeLeftManager.getInstance().getLeftTime() == 0) {
                AppCloseManager.getInstance().setSelfHour(0);
                AppCloseManager.getInstance().setSelfMinute(0);
                AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                AppCloseManager.getInstance().setCode(0);
                setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                CloseTimeLeftManager.getInstance().cancelLeftTime();
            }
        }
    }
}
