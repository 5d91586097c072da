/*
 * Lets the user choose a timed shutdown: none, 15, 30, 45 or 60 minutes, or a custom
 * hours-and-minutes span picked on two wheels in a bottom popup. Each choice is stored in the
 * AppCloseManager singleton as a current code plus the previous code, and setItem and resetItem
 * use that pair to highlight the chosen row and restore the old one. A countdown in seconds is
 * started or cancelled through CloseTimeLeftManager, which calls back onOpen with the remaining
 * time so the selected row can show it as hh:mm:ss. The inflated view is kept when the fragment's
 * view is recreated, and is only dropped in onDestroy, when the listener is also removed.
 */
package org.velbevik.fragment;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.velbevik.R;
import org.velbevik.controller.InputMediaToggle;
import com.belnoro.android.feature.mine.setting.presenter.AppCloseManager;
import org.velbevik.entity.LeftTime;
import org.velbevik.event.CloseTimeLeftManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.base.widget.wheel.NumericWheelAdapter;
import com.belnoro.android.base.widget.wheel.WheelView;

/**
 * 设置定时关闭时间页面
 */
public class CloseAppOnTimeFragment extends BaseFragment implements View.OnClickListener, OnOpenListener,
        InputMediaToggle.MediaResponse {

    /**
     * Row labels and indicator images come in pairs, one pair for each option code from 0 to 5;
     * setItem and resetItem switch on that code to pick the pair.
     */
    private TextView noCloseTextView;

    private TextView fifthTextView;

    private TextView thirtyTextView;

    private TextView fourtyFiveTextView;

    private TextView sixtyTextView;

    private ImageView noCloseImageView;

    private ImageView fifthImageView;

    private ImageView thirtyImageView;

    private ImageView fourtyFiveImageView;

    private ImageView sixtyImageView;

    private TextView selfTextView;

    private ImageView selfImageView;

    /**
     * Root view, inflated once and reused by later onCreateView calls; onDestroyView detaches it
     * from its parent so it can be attached again, and only onDestroy clears it.
     */
    private View view;

    /**
     * Popup holding the custom-time wheels; it is created once with the root view and shown or
     * hidden by setSelfTime and the cancel and confirm buttons.
     */
    private PopupWindow pop;

    /**
     * On both wheels the item index equals the value shown, because both adapters start at 0:
     * hours run 0 to 11 and minutes 0 to 59.
     */
    private WheelView hour;
    private WheelView minute;
    private TextView cancleTextView;
    private TextView overTextView;
    private View popView;
    /**
     * Wheel text size chosen by adjustFontSize in onCreate; it has to be set before onCreateView
     * copies it into the wheels, otherwise they receive 0.
     */
    private int textSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime of the fragment and paired with removeEventListener in
        // onDestroy, so countdown updates arrive even while the view is being rebuilt.
        CloseTimeLeftManager.getInstance().setEventListener(this);
        DisplayMetrics metric = new DisplayMetrics();
        // The screen density, for example 2.0, is what adjustFontSize maps to a wheel text size.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        adjustFontSize(metric.density);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Only the first call inflates the layout and wires the listeners; after a view
            // recreation the cached tree and popup are reused as they are. The setItem call after
            // this block still runs every time, so the rows reflect the code stored in
            // AppCloseManager.
            if (view == null) {
                view = inflater.inflate(R.layout.close_app, container, false);
                setContextView(this, view);

                noCloseTextView = (TextView) view.findViewById(R.id.no_close_app_text);
                fifthTextView = (TextView) view.findViewById(R.id.close_app_fifteen_text);
                thirtyTextView = (TextView) view.findViewById(R.id.close_app_thirty_text);
                fourtyFiveTextView = (TextView) view.findViewById(R.id.close_app_fortyfive_text);
                sixtyTextView = (TextView) view.findViewById(R.id.close_app_sixty_text);
                selfTextView = (TextView) view.findViewById(R.id.close_app_self_text);

                noCloseImageView = (ImageView) view.findViewById(R.id.no_close_app_image);
                fifthImageView = (ImageView) view.findViewById(R.id.close_app_fifteen_image);
                thirtyImageView = (ImageView) view.findViewById(R.id.close_app_thirty_image);
                fourtyFiveImageView = (ImageView) view.findViewById(R.id.close_app_fortyfive_image);
                sixtyImageView = (ImageView) view.findViewById(R.id.close_app_sixty_image);
                selfImageView = (ImageView) view.findViewById(R.id.close_app_self_image);

                // Inflated without a parent because this tree becomes the PopupWindow's content,
                // not part of the fragment's layout.
                popView = inflater.inflate(R.layout.close_app_pop_layout, null);

                cancleTextView = (TextView) popView.findViewById(R.id.cancle_close);
                overTextView = (TextView) popView.findViewById(R.id.sure_close);
                hour = (WheelView) popView.findViewById(R.id.close_hour);
                minute = (WheelView) popView.findViewById(R.id.close_minute);

                cancleTextView.setOnClickListener(this);
                overTextView.setOnClickListener(this);

                // Values are printed with %02d, so 5 shows as 05.
                hour.setAdapter(new NumericWheelAdapter(0, 11, "%02d"));
                // TEXT_SIZE is assigned on each wheel instance and relies on adjustFontSize having
                // already run in onCreate.
                hour.TEXT_SIZE = textSize;
                hour.setCyclic(true);
                hour.setVisibleItems(7);
                hour.setCurrentItem(0);

                minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
                minute.TEXT_SIZE = textSize;
                minute.setCyclic(true);
                minute.setVisibleItems(7);
                minute.setCurrentItem(0);

                // Full width, content height, and focusable (the last argument is true), so the
                // popup takes input while it is shown.
                pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);

                noCloseTextView.setOnClickListener(this);
                fifthTextView.setOnClickListener(this);
                thirtyTextView.setOnClickListener(this);
                fourtyFiveTextView.setOnClickListener(this);
                sixtyTextView.setOnClickListener(this);
                selfTextView.setOnClickListener(this);
            }

            // 初始化显示数据，将当前定时选项显示出来
            setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());

        } catch (Exception e) {
        }

        return view;
    }

    // 显示自定义内容
    public void setSelfTime() {
        // Toggles the popup. If it is showing, it is dismissed; otherwise the wheels are reset to
        // 02:00 and the popup opens at the bottom of the root view, so each opening starts from
        // two hours rather than the last pick.
        try {
            if (!(pop.isShowing())) {
                hour.setCurrentItem(2);
                minute.setCurrentItem(0);
                pop.setAnimationStyle(R.style.popup_anim_style);
                // A touch interceptor that returns false passes every touch on to the popup's
                // normal handling.
                pop.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // A non-null background together with setOutsideTouchable lets a tap outside the
                // popup dismiss it.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(true);
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                pop.dismiss();
            }
        } catch (Exception e) {
        }
    }

    // 设置选项显示状态
    public void setItem(int code, int lastCode) {
        // Highlights the row for code and, if lastCode differs, restores lastCode's row through
        // resetItem; a code outside 0 to 5 changes nothing. Example: code 2 with lastCode 0 shows
        // the thirty image, colors its label, then clears the no-close row.
        try {
            switch (code) {
                case 0:
                    noCloseImageView.setVisibility(View.VISIBLE);
                    noCloseTextView.setTextColor(getResources().getColor(R.color.new_orange2));
                    if (code != lastCode) {
                        resetItem(lastCode);
                    }
                    break;
                case 1:
                    fifthImageView.setVisibility(View.VISIBLE);
                    fifthTextView.setTextColor(getResources().getColor(R.color.new_orange2));
                    if (code != lastCode) {
                        resetItem(lastCode);
                    }
                    break;
                case 2:
                    thirtyImageView.setVisibility(View.VISIBLE);
                    thirtyTextView.setTextColor(getResources().getColor(R.color.new_orange2));
                    if (code != lastCode) {
                        resetItem(lastCode);
                    }
                    break;
                case 3:
                    fourtyFiveImageView.setVisibility(View.VISIBLE);
                    fourtyFiveTextView.setTextColor(getResources().getColor(R.color.new_orange2));
                    if (code != lastCode) {
                        resetItem(lastCode);
                    }
                    break;
                case 4:
                    sixtyImageView.setVisibility(View.VISIBLE);
                    sixtyTextView.setTextColor(getResources().getColor(R.color.new_orange2));
                    if (code != lastCode) {
                        resetItem(lastCode);
                    }
                    break;
                case 5:
                    selfImageView.setVisibility(View.VISIBLE);
                    selfTextView.setTextColor(getResources().getColor(R.color.new_orange2));
                    if (code != lastCode) {
                        resetItem(lastCode);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    // 恢复选项状态
    public void resetItem(int code) {
        // Reverses setItem for one row: it hides the image, restores the default color and puts
        // back the plain label, which removes any remaining-time suffix that onOpen appended.
        try {
            switch (code) {
                case 0:
                    noCloseTextView.setText(getResources().getString(R.string.closetime));
                    noCloseImageView.setVisibility(View.GONE);
                    noCloseTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    break;
                case 1:
                    fifthTextView.setText(getResources().getString(R.string.fifteen));
                    fifthImageView.setVisibility(View.GONE);
                    fifthTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    break;
                case 2:
                    thirtyTextView.setText(getResources().getString(R.string.thirty));
                    thirtyImageView.setVisibility(View.GONE);
                    thirtyTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    break;
                case 3:
                    fourtyFiveTextView.setText(getResources().getString(R.string.fourtyfive));
                    fourtyFiveImageView.setVisibility(View.GONE);
                    fourtyFiveTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    break;
                case 4:
                    sixtyTextView.setText(getResources().getString(R.string.sixty));
                    sixtyImageView.setVisibility(View.GONE);
                    sixtyTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    break;
                case 5:
                    selfTextView.setText(getResources().getString(R.string.selftime));
                    selfImageView.setVisibility(View.GONE);
                    selfTextView.setTextColor(getResources().getColor(R.color.new_black2));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page timing; onPageStart here and onPageEnd in onPause use the same
        // "close_app" name to bracket each visible period.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("close_app");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("close_app");
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed first so it does not stay attached to a window whose fragment
        // view is going away.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        // Removing the cached view from its old parent lets the next onCreateView return it
        // without it still being a child of the previous container.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the cached tree and unregisters the listener, so countdown callbacks stop reaching
        // this fragment.
        view = null;
        CloseTimeLeftManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public boolean isMediaEnabled() {
        // Reports false to the InputMediaToggle.MediaResponse interface; nothing else shown here
        // reads it.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each preset branch acts only when its code is not already current, so tapping the
        // selected row again leaves the running countdown alone. A preset clears the stored custom
        // hour and minute and resets the custom label. It then saves the old code as lastCode
        // before setting the new one, because setItem needs that old code to un-highlight its row.
        try {
            if (v == noCloseTextView) {
                // Code 0 cancels any countdown instead of starting a new one.
                if (AppCloseManager.getInstance().getCode() != 0) {

                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    selfTextView.setText("自定义");

                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(0);

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().cancelLeftTime();
                }
            } else if (v == fifthTextView) {
                if (AppCloseManager.getInstance().getCode() != 1) {

                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    selfTextView.setText("自定义");

                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(1);

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    // The countdown length is given in seconds: 15 * 60 = 900.
                    CloseTimeLeftManager.getInstance().setLeftTime(
                            (15 * 60));
                }
            } else if (v == thirtyTextView) {
                if (AppCloseManager.getInstance().getCode() != 2) {

                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    selfTextView.setText("自定义");

                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(2);

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().setLeftTime(
                            (30 * 60));
                }
            } else if (v == fourtyFiveTextView) {
                if (AppCloseManager.getInstance().getCode() != 3) {

                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    selfTextView.setText("自定义");

                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(3);

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().setLeftTime(
                            (45 * 60));
                }
            } else if (v == sixtyTextView) {
                if (AppCloseManager.getInstance().getCode() != 4) {

                    // Like the other preset options, this branch zeroes the stored custom hour and
                    // minute.
                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    selfTextView.setText("自定义");

                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(4);

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    // 60 * 60 = 3600 seconds, the same unit as the other presets.
                    CloseTimeLeftManager.getInstance().setLeftTime(
                            (60 * 60));
                }
            } else if (v == selfTextView) {
                // Opens the wheel popup, or closes it if it is already shown; nothing is stored
                // until the confirm button is pressed.
                setSelfTime();
            } else if (v == cancleTextView) {
                // Cancel only closes the popup; the stored choice and the countdown are unchanged.
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            } else if (v == overTextView) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // A 00:00 pick is handled exactly like the no-close option: code 0, custom values
                // zeroed and the countdown cancelled.
                if (hour.getCurrentItem() == 0 && minute.getCurrentItem() == 0) {

                    AppCloseManager.getInstance().setSelfHour(0);
                    AppCloseManager.getInstance().setSelfMinute(0);
                    selfTextView.setText("自定义");

                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(0);

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());
                    CloseTimeLeftManager.getInstance().cancelLeftTime();
                } else {

                    // Code 5 is recorded even when it is already current, so confirming a new
                    // custom time restarts the countdown with the new length.
                    AppCloseManager.getInstance().setLastCode(AppCloseManager.getInstance().getCode());
                    AppCloseManager.getInstance().setCode(5);

                    // The picked hour and minute are stored in AppCloseManager next to code 5.
                    AppCloseManager.getInstance().setSelfHour(hour.getCurrentItem());
                    AppCloseManager.getInstance().setSelfMinute(minute.getCurrentItem());

                    setItem(AppCloseManager.getInstance().getCode(), AppCloseManager.getInstance().getLastCode());

                    // Because item indexes equal the values shown, the length in seconds is
                    // hour*3600 + minute*60; for example, items 1 and 30 give 3600 + 1800 = 5400.
                    CloseTimeLeftManager.getInstance().setLeftTime(
                            hour.getCurrentItem() * 3600 + minute.getCurrentItem() * 60);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the suffix shown after a row label and zero-pads each part below 10 to two digits;
     * for example, (5, 3, 9) gives " ( 05:03:09 )". Values of 10 or more are appended unchanged.
     */
    private String getTime(int hour, int minutes, int second) {
        String timeString = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(" ( ");
            if (hour < 10) {
                builder.append("0");
            }
            builder.append(hour);
            builder.append(":");
            if (minutes < 10) {
                builder.append("0");
            }
            builder.append(minutes);
            builder.append(":");
            if (second < 10) {
                builder.append("0");
            }
            builder.append(second);
            builder.append(" )");
            timeString = builder.toString();
        } catch (Exception e) {
        }
        return timeString;
    }

    /**
     * Receives the display density from onCreate. Each threshold is an inclusive upper bound, so
     * 0.75 maps to 15, 1.0 to 20, 1.5 to 34, 2.0 to 40 and 3.0 to 60.
     */
    private void adjustFontSize(float fontScale) {
        try {
            if (fontScale <= 0.75)
                textSize = 15;
            else if (fontScale <= 1)
                textSize = 20;
            else if (fontScale <= 1.5)
                textSize = 34;
            else if (fontScale <= 2)
                textSize = 40;
            else
                textSize = 60;
        } catch (Exception e) {
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        try {
            // Only events of type 19 are handled. Their data is cast to LeftTime, and its hour,
            // minute and second strings are parsed to ints for getTime.
            if (event.getType() == 19) {
                String hour = ((LeftTime) event.getData()).hourString.toString();
                String minutes = ((LeftTime) event.getData()).minuteString.toString();
                String second = ((LeftTime) event.getData()).secondString.toString();
                // The remaining time goes on whichever row is currently selected; code 0 has no
                // countdown, so its label is left alone. Each event replaces the whole label with
                // the base string plus the suffix, so suffixes do not pile up.
                switch (AppCloseManager.getInstance().getCode()) {
                    case 0:
                        break;
                    case 1:
                        fifthTextView.setText(getResources().getString(R.string.fifteen)
                                + getTime(
                                        Integer.parseInt(hour),
                                        Integer.parseInt(minutes),
                                        Integer.parseInt(second)));
                        break;
                    case 2:
                        thirtyTextView.setText(getResources().getString(R.string.thirty)
                                + getTime(
                                        Integer.parseInt(hour),
                                        Integer.parseInt(minutes),
                                        Integer.parseInt(second)));
                        break;
                    case 3:
                        fourtyFiveTextView.setText(getResources().getString(R.string.fourtyfive)
                                + getTime(
                                        Integer.parseInt(hour),
                                        Integer.parseInt(minutes),
                                        Integer.parseInt(second)));
                        break;
                    case 4:
                        sixtyTextView.setText(getResources().getString(R.string.sixty)
                                + getTime(
                                        Integer.parseInt(hour),
                                        Integer.parseInt(minutes),
                                        Integer.parseInt(second)));
                        break;
                    case 5:
                        selfTextView.setText(getResources().getString(R.string.selftime)
                                + getTime(
                                        Integer.parseInt(hour),
                                        Integer.parseInt(minutes),
                                        Integer.parseInt(second)));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }
}
