/*
 * Shows a timed auto-stop screen with five choices: off, fixed 15, 30, 45 or 60 minutes, or a
 * custom hours and minutes choice picked from two wheels in a bottom popup. Each choice builds a
 * TimeOffBean (type 0 for off, 2 for a preset, 3 for custom; time in seconds) and passes it to the
 * CloseTimeLeftManager singleton through startAutoStopPlayTimer. The screen is then redrawn from
 * the manager's current bean through setItem. The fragment registers as the manager's listener in
 * onCreate, and onStopPlayerTimer writes countdown text into the row already marked, so it depends
 * on the views bound in onCreateView. Colors and icons come from DarkModeManager's current skin
 * when the view is built.
 */
package com.belnoro.android.feature.mine.setting.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.TimeOffBean;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.CloseTimeLeftManager;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter;
import com.belnoro.android.base.widget.wheel.WheelView;
import com.belnoro.android.feature.mine.R;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.Locale;

public class CloseAppOnTimeFragment extends BaseFragment implements View.OnClickListener, CloseTimeLeftManager.StopPlayerTimerListener {
    private CustomToolBar toolBar;
    private TextView noCloseAppText;
    private ImageView noCloseAppImage;
    private TextView closeAppFifteen;
    private TextView closeAppThirty;
    private TextView closeAppFourtyfive;
    private TextView closeAppSixty;
    private TextView closeAppSelf;
    /**
     * Row markers: resetItem hides every one, and setItem then makes at most one visible to show
     * the active choice.
     */
    private LinearLayout closeAppFifteenLayout;
    private LinearLayout closeAppThirtyLayout;
    private LinearLayout closeAppFourtyfiveLayout;
    private LinearLayout closeAppSixtyLayout;
    private LinearLayout closeAppSelfLayout;
    /**
     * Countdown labels beside each row, filled as "(remaining)" by setItem and onStopPlayerTimer
     * and cleared by resetItem.
     */
    private TextView closeAppFifteenText;
    private TextView closeAppThirtyText;
    private TextView closeAppFourtyfiveText;
    private TextView closeAppSixtyText;
    private TextView closeAppSelfText;

    /**
     * Popup holding the hour and minute wheels; it is built once in onCreateView, toggled by
     * setSelfTime and dismissed in onDestroy if still showing.
     */
    private PopupWindow pop;
    private View popView;
    private TextView cancleTextView;
    private TextView overTextView;
    /**
     * Both wheel adapters start at 0, so the current item index equals the hour or minute value
     * that onClick of the confirm button reads.
     */
    private WheelView hour;
    private WheelView minute;

    //定义textsize变量
    private int textSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment so the manager's timer callbacks reach onStopPlayerTimer; this
        // happens before onCreateView binds the view fields that the callback writes to.
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this);

        //定义屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores textSize from the screen density; onCreateView later copies it into both wheels'
        // TEXT_SIZE, so this must run before the view is built.
        adjustFontSize(dm.density);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_close_app, container, false);

        // Skin colors are read only here, so a skin change while the view exists does not recolor
        // it.
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());

        noCloseAppText = mView.findViewById(R.id.no_close_app_text);
        noCloseAppText.setOnClickListener(this);
        noCloseAppText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        TextView noHintText = mView.findViewById(R.id.no_close_hint_text);
        noHintText.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());

        noCloseAppImage = mView.findViewById(R.id.no_close_app_image);
        noCloseAppImage.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        View noCloseLine = mView.findViewById(R.id.no_close_line);
        noCloseLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getAccountSectionColor());

        closeAppFifteen = mView.findViewById(R.id.close_app_fifteen);
        closeAppFifteen.setOnClickListener(this);
        closeAppFifteenText = mView.findViewById(R.id.close_app_fifteen_text);
        closeAppFifteenLayout = mView.findViewById(R.id.close_app_fifteen_layout);
        closeAppFifteen.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        closeAppFifteenText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView closeAppFifteenImage = mView.findViewById(R.id.close_app_fifteen_selection);
        closeAppFifteenImage.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        View closeAppFifteenLine = mView.findViewById(R.id.close_app_fifteen_line);
        closeAppFifteenLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        closeAppThirty = mView.findViewById(R.id.close_app_thirty);
        closeAppThirty.setOnClickListener(this);
        closeAppThirtyText = mView.findViewById(R.id.close_app_thirty_text);
        closeAppThirtyLayout = mView.findViewById(R.id.close_app_thirty_layout);
        closeAppThirty.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        closeAppThirtyText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView closeAppThirtyImage = mView.findViewById(R.id.close_app_thirty_selection);
        closeAppThirtyImage.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        View closeAppThirtyline = mView.findViewById(R.id.close_app_thirty_line);
        closeAppThirtyline.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        closeAppFourtyfive = mView.findViewById(R.id.close_app_fourtyfive);
        closeAppFourtyfive.setOnClickListener(this);
        closeAppFourtyfiveText = mView.findViewById(R.id.close_app_fourtyfive_text);
        closeAppFourtyfiveLayout = mView.findViewById(R.id.close_app_fourtyfive_layout);
        closeAppFourtyfive.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        closeAppFourtyfiveText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView closeAppFourtyfiveImage = mView.findViewById(R.id.close_app_fourtyfive_selection);
        closeAppFourtyfiveImage.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        View closeAppFourtyfiveLine = mView.findViewById(R.id.close_app_fourtyfive_line);
        closeAppFourtyfiveLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        closeAppSixty = mView.findViewById(R.id.close_app_sixty);
        closeAppSixty.setOnClickListener(this);
        closeAppSixtyText = mView.findViewById(R.id.close_app_sixty_text);
        closeAppSixtyLayout = mView.findViewById(R.id.close_app_sixty_layout);
        closeAppSixty.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        closeAppSixtyText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView closeAppSixtyImage = mView.findViewById(R.id.close_app_sixty_selection);
        closeAppSixtyImage.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        View closeAppSixtyLine = mView.findViewById(R.id.close_app_sixty_line);
        closeAppSixtyLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        closeAppSelfText = mView.findViewById(R.id.close_app_self_text);
        closeAppSelf = mView.findViewById(R.id.close_app_self);
        closeAppSelf.setOnClickListener(this);
        closeAppSelfLayout = mView.findViewById(R.id.close_app_self_layout);
        closeAppSelf.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        closeAppSelfText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView closeAppSelfImage = mView.findViewById(R.id.close_app_self_selection);
        closeAppSelfImage.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        View closeAppSelfLine = mView.findViewById(R.id.close_app_self_line);
        closeAppSelfLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        toolBar = mView.findViewById(R.id.custom_bar);
        toolBar.title.getPaint().setFakeBoldText(true);
        // Back button pops this fragment, then reports the click to the analytics tracker.
        toolBar.setLeftListener(v -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });
        toolBar.title.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        toolBar.leftBtn.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());

        // Inflated with no parent, so the popup's size comes from the PopupWindow constructor
        // instead: full width, content height.
        popView = inflater.inflate(R.layout.fragment_close_app_pop, null);

        cancleTextView = popView.findViewById(R.id.cancle_close);
        overTextView = popView.findViewById(R.id.sure_close);
        hour = popView.findViewById(R.id.close_hour);
        minute = popView.findViewById(R.id.close_minute);

        TextView hourText = popView.findViewById(R.id.hour_text);
        hourText.setTextColor(DarkModeManager.getInstance().currentSkin.getTimingTextColor());
        TextView minuteText = popView.findViewById(R.id.minute_text);
        minuteText.setTextColor(DarkModeManager.getInstance().currentSkin.getTimingTextColor());
        hour.darkModeUI();
        minute.darkModeUI();
        cancleTextView.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        // The final true makes the popup focusable, so it takes key events such as back while
        // shown.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; no timer is started or changed.
                pop.dismiss();
                ClickTracker.trackViewOnClick(v);
            }
        });

        overTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Both wheels at 00 means a zero duration, which is sent as the off state (type 0,
                // time 0) rather than as a custom timer.
                if (hour.getCurrentItem() == 0 && minute.getCurrentItem() == 0) {
                    TimeOffBean timeOffBean = new TimeOffBean();
                    timeOffBean.setType(0);
                    timeOffBean.setTime(0);

                    CloseTimeLeftManager.getInstance().startAutoStopPlayTimer(0, timeOffBean);
                } else {
                    // Example: hour item 1 and minute item 30 give 3600 + 1800 = 5400 seconds; the
                    // largest value is 11 * 3600 + 59 * 60 = 43140.
                    int time = hour.getCurrentItem() * 3600 + minute.getCurrentItem() * 60;

                    TimeOffBean timeOffBean = new TimeOffBean();
                    timeOffBean.setType(3);
                    timeOffBean.setTime(time);

                    CloseTimeLeftManager.getInstance().startAutoStopPlayTimer(time, timeOffBean);
                }
                // Redraws from the manager's bean rather than the local one, so the screen matches
                // whatever the manager holds after starting.
                setItem(CloseTimeLeftManager.getInstance().getTimeOffBean());
                ClickTracker.trackViewOnClick(v);
            }
        });

        // "%02d" pads single digits, so 5 shows as "05"; being cyclic, scrolling past 11 wraps
        // back to 00.
        hour.setAdapter(new NumericWheelAdapter(0, 11, "%02d"));
        hour.TEXT_SIZE = textSize;
        hour.setCyclic(true);
        hour.setVisibleItems(7);
        hour.setCurrentItem(0);

        minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minute.TEXT_SIZE = textSize;
        minute.setCyclic(true);
        minute.setVisibleItems(7);
        minute.setCurrentItem(0);

        // Initial marking comes from the manager, so reopening this screen shows a timer that is
        // already running.
        setItem(CloseTimeLeftManager.getInstance().getTimeOffBean());

        return mView;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);

        // When visible the status bar contrast follows the dark-mode setting; when hidden it is
        // reset to the light style; both branches skip when there is no current activity.
        if (visible) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-open popup so its window is not left on screen after the fragment is
        // destroyed.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * 设置时间
     */
    private void setSelfTime() {
        // Acts as a toggle: a second call while showing just dismisses. Each opening resets the
        // wheels to 02 hours 00 minutes, discarding the previous scroll position.
        if (!pop.isShowing()) {
            hour.setCurrentItem(2);
            minute.setCurrentItem(0);
            pop.setAnimationStyle(R.style.popup_anim_style);
            pop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false passes every touch on to the popup's normal handling.
                    return false;
                }
            });

            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            // Anchored to the bottom of the fragment's root view with no offset.
            pop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        } else {
            pop.dismiss();
        }
    }

    /**
     * 设置内容
     */
    private void setItem(TimeOffBean timeOffBean) {
        // Clears every row first, so at most one row ends up marked. A null bean, type 0 and type
        // 1 all show the off marker.
        resetItem();
        if (timeOffBean == null || (timeOffBean.getType() == 0 || timeOffBean.getType() == 1)) {
            noCloseAppImage.setVisibility(View.VISIBLE);
        } else {
            // Custom timers (type 3) are marked by type alone, whatever their duration.
            if (timeOffBean.getType() == 3) {
                closeAppSelfLayout.setVisibility(View.VISIBLE);
                closeAppSelfText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
            } else if (timeOffBean.getType() == 2) {
                // Preset timers are matched by exact seconds; a type 2 bean with any other time,
                // such as 600, leaves no row marked. Example: type 2 with time 1800 shows the
                // thirty-minute row with its countdown text.
                if (timeOffBean.getTime() == 900) {
                    closeAppFifteenLayout.setVisibility(View.VISIBLE);
                    closeAppFifteenText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                } else if (timeOffBean.getTime() == 1800) {
                    closeAppThirtyLayout.setVisibility(View.VISIBLE);
                    closeAppThirtyText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                } else if (timeOffBean.getTime() == 2700) {
                    closeAppFourtyfiveLayout.setVisibility(View.VISIBLE);
                    closeAppFourtyfiveText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                } else if (timeOffBean.getTime() == 3600) {
                    closeAppSixtyLayout.setVisibility(View.VISIBLE);
                    closeAppSixtyText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                }
            }
        }
    }

    /**
     * 重置控件
     */
    private void resetItem() {
        // Empties all countdown labels and hides the off marker and all five row markers, leaving
        // nothing selected until setItem marks one.
        closeAppFifteenText.setText("");
        closeAppThirtyText.setText("");
        closeAppFourtyfiveText.setText("");
        closeAppSixtyText.setText("");
        closeAppSelfText.setText("");
        noCloseAppImage.setVisibility(View.GONE);
        closeAppFifteenLayout.setVisibility(View.GONE);
        closeAppThirtyLayout.setVisibility(View.GONE);
        closeAppFourtyfiveLayout.setVisibility(View.GONE);
        closeAppSixtyLayout.setVisibility(View.GONE);
        closeAppSelfLayout.setVisibility(View.GONE);
    }

    /**
     * 根据屏幕密度设置滚轮的字体大小
     */
    private void adjustFontSize(float density) {
        // Bounds are inclusive: density 1.5 gives 34, density 2.75 gives 60, and 0.75 or below
        // gives 15.
        if (density <= 0.75) {
            textSize = 15;
        } else if (density <= 1) {
            textSize = 20;
        } else if (density <= 1.5) {
            textSize = 34;
        } else if (density <= 2) {
            textSize = 40;
        } else {
            textSize = 60;
        }
    }

    @Override
    public void onClick(View v) {
        // The custom row only opens the popup; its timer starts later, from the popup's confirm
        // button.
        if (v.getId() == R.id.close_app_self) {
            setSelfTime();
        } else {
            TimeOffBean timeOffBean = new TimeOffBean();
            // Stays 0 for the off row, so that choice sends type 0 with time 0.
            int seconds = 0;
            if (v.getId() == R.id.no_close_app_text) {
                timeOffBean.setType(0);
            } else if (v.getId() == R.id.close_app_fifteen) {
                // 15 * 60 = 900, the value setItem and onStopPlayerTimer compare against; the four
                // preset durations here must stay equal to those checks or the row will not be
                // marked.
                seconds = 15 * 60;
                timeOffBean.setType(2);
            } else if (v.getId() == R.id.close_app_thirty) {
                seconds = 30 * 60;
                timeOffBean.setType(2);
            } else if (v.getId() == R.id.close_app_fourtyfive) {
                seconds = 45 * 60;
                timeOffBean.setType(2);
            } else if (v.getId() == R.id.close_app_sixty) {
                seconds = 60 * 60;
                timeOffBean.setType(2);
            }
            timeOffBean.setTime(seconds);
            CloseTimeLeftManager.getInstance().startAutoStopPlayTimer(seconds, timeOffBean);
            // Redrawing from the manager's bean keeps the rows consistent with the timer that
            // actually runs.
            setItem(CloseTimeLeftManager.getInstance().getTimeOffBean());
        }
        // Runs for every branch, including the custom row that only opens the popup.
        ClickTracker.trackViewOnClick(v);
    }

    @Override
    public void onStopPlayerTimer(TimeOffBean timeOffBean) {
        // Off and null states go through setItem, which clears all rows and shows the off marker.
        if (timeOffBean == null || (timeOffBean.getType() == 0 || timeOffBean.getType() == 1)) {
            setItem(timeOffBean);
        } else {
            // For running timers only the countdown text of the matching row is updated;
            // visibility is left as setItem last set it, so the marked row does not change here.
            if (timeOffBean.getType() == 3) {
                closeAppSelfText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
            } else if (timeOffBean.getType() == 2) {
                // Uses the same 900, 1800, 2700 and 3600 second matches as setItem; a type 2 time
                // outside these updates no label.
                if (timeOffBean.getTime() == 900) {
                    closeAppFifteenText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                } else if (timeOffBean.getTime() == 1800) {
                    closeAppThirtyText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                } else if (timeOffBean.getTime() == 2700) {
                    closeAppFourtyfiveText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                } else if (timeOffBean.getTime() == 3600) {
                    closeAppSixtyText.setText(String.format(Locale.CHINA, "(%s)", timeOffBean.getCountTimeString()));
                }
            }
        }
    }
}
