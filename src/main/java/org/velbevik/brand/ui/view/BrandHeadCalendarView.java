/*
 * Shows a brand's calendar of audio entries in two forms: a strip of up to three recent days, and
 * a seven-column month grid that expands on demand. Callers fill the strip with setSimpleData and
 * the grid with setData, then call updateCanlendarState to refresh the playing markers from
 * VoiceAgent. Month navigation keeps yearOffset and monthOffset relative to now. Each move clamps
 * them between the start month from the last setData and the current month, refreshes arrows and
 * title, and returns a yyyyMM string for the next request. Tapping a day with one entry calls the
 * listener; tapping a day with several opens CalendarVoiceDialog.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadCalendarBean;
import org.velbevik.brand.model.bean.BrandHeadCalendarInfoBean;
import org.velbevik.brand.model.bean.BrandHeaderCalendarWraperBean;
import org.velbevik.brand.ui.dialog.CalendarVoiceDialog;
import org.velbevik.databinding.LayoutBrandHeadCalendarViewBinding;

public class BrandHeadCalendarView extends LinearLayout {
    private LayoutBrandHeadCalendarViewBinding calendarViewBinding;
    /**
     * Cells of the month grid: offset blank padding wrappers followed by one wrapper per day. It
     * backs adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<BrandHeaderCalendarWraperBean> list = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Backs simpleAdapter and holds at most three day wrappers, refilled in place by
     * setSimpleData.
     */
    private List<BrandHeaderCalendarWraperBean> simpleList = new ArrayList<>();
    private CommonAdapter simpleAdapter;

    private OnViewListener onViewListener;


    /**
     * getYear applies yearOffset and getMonth applies monthOffset, each to the current date, so a
     * month step that crosses a year must move both. offset is the count of blank cells before day
     * 1 in the month grid.
     */
    private int monthOffset, yearOffset, offset;

    /**
     * Shared by getYear and getMonth, which reset it to now before each use, so its value between
     * calls carries nothing.
     */
    Calendar c;

    /**
     * Earliest selectable month, as yyyy and MM strings; until setData runs they stay "0", giving
     * a lower bound of 0 that is never reached.
     */
    private String startYear = "0";
    private String startMonth = "0";
    /**
     * Handed unchanged to CalendarVoiceDialog when a day with several entries is tapped.
     */
    private int headIsNews;
    private boolean isShowTotal;
    SimpleDateFormat format;

    public BrandHeadCalendarView(Context context) {
        super(context);
        init();

    }

    public BrandHeadCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeadCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the bound layout into this view and starts collapsed, showing the current month
     * since both offsets are still zero. The month grid is not built here because its width
     * depends on laid-out week labels; showCalendarRecy builds it.
     */
    private void init() {
        c = Calendar.getInstance();
        calendarViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_brand_head_calendar_view, this, true);
        calendarViewBinding.setView(this);
        calendarViewBinding.setIsExpand(false);
        updateUI();
        initSimpleRecy();

        // Reload re-applies the bounds and reports the selected month, as a yyyyMM string, to the
        // listener.
        calendarViewBinding.tvReload.setOnClickListener(v -> {
            if (onViewListener != null)
                onViewListener.onReloadListener(getRequestTimeAndUpdateUI());
            ClickTracker.trackViewOnClick(v);
        });
        calendarViewBinding.tvExpand.setOnClickListener(v -> {
            calendarViewBinding.setIsExpand(false);
            ClickTracker.trackViewOnClick(v);
        });

        calendarViewBinding.weekSun.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.weekMon.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.weekTues.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.weekWed.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.weekThur.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.weekFir.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.weekSat.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        calendarViewBinding.tvSelectTime.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        calendarViewBinding.allDateText.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getBrandCalendarDateBgResId());
        calendarViewBinding.allDateText.setTextColor(DarkModeManager.getInstance().currentSkin.getBrandCalendarAllDateColor());
        // The all-dates label expands the month grid, building it on first use.
        calendarViewBinding.allDateText.setOnClickListener(v -> {
            showCalendarRecy();
            ClickTracker.trackViewOnClick(v);
        });
        calendarViewBinding.allDateText.getPaint().setFakeBoldText(true);

    }

    /**
     * Builds the recent-days strip: a three-column grid whose cells are drawn from simpleList.
     */
    private void initSimpleRecy() {

        calendarViewBinding.simpleCalendarRecy.setLayoutManager(new GridLayoutManager(getContext(), 3));
        simpleAdapter = new CommonAdapter<BrandHeaderCalendarWraperBean>(getContext(), R.layout.item_brand_head_calendar_simple, simpleList) {
            @Override
            protected void convert(ViewHolder holder, BrandHeaderCalendarWraperBean item, int position) {
                // A day with entries shows the play word with its picture; one without, none.
                holder.setText(R.id.play_ani_word, !ListUtil.exist(item.getList()) ? "" : getContext().getString(item.isPlay() ? R.string.player_bar_text : R.string.tb_play));
                // Cells for days with no entries are cleared and have no click handler.
                if (!ListUtil.exist(item.getList())) {
                    holder.setText(R.id.tv_date, "");
                    AImageView emptyAniView = holder.getView(R.id.play_ani_view);
                    emptyAniView.clearUrl();
                    emptyAniView.setController(null);
                    holder.getView(R.id.root).setBackgroundResource(0);
                    holder.getConvertView().setOnClickListener(null);
                    return;
                }
                holder.getView(R.id.root).setBackgroundResource(DarkModeManager.getInstance().currentSkin.getBrandCalendarDateBgResId());

                AImageView playAniView = holder.getView(R.id.play_ani_view);
                TextView date = holder.getView(R.id.tv_date);
                date.getPaint().setFakeBoldText(true);
                if (item.isPlay()) {
                    playAniView.setLocalRes(R.drawable.gif_audio_split);
                    date.setTextColor(Color.parseColor("#E7A000"));
                } else {
                    playAniView.setLocalRes(R.mipmap.brand_info_calendar_play);
                    date.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                }

                // The label comes from the first entry of the day: its postTime decides whether it
                // reads today or yesterday, and otherwise its playDay is shown.
                String dateStr = item.getList().get(0).getPostTime();
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date1 = format.parse(dateStr);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    // Today and yesterday are compared by year and DAY_OF_YEAR.
                    int playDay = calendar.get(Calendar.DAY_OF_YEAR);
                    Calendar today = Calendar.getInstance();
                    int toDayEnd = today.get(Calendar.DAY_OF_YEAR);
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DAY_OF_YEAR, -1);
                    if (playDay == toDayEnd && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                        date.setText("今天");
                    } else if (playDay == yesterday.get(Calendar.DAY_OF_YEAR) && calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)) {
                        date.setText("昨天");
                    } else {
                        // The part of playDay before the first slash is read as a number, and a
                        // value below 10 gets a leading zero, so "3/15" is shown as "03/15".
                        if (Integer.parseInt(item.getList().get(0).getPlayDay().split("/")[0].toString()) < 10) {
                            date.setText(String.format("0%s", item.getList().get(0).getPlayDay()));
                        } else {
                            date.setText(item.getList().get(0).getPlayDay());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.getConvertView().setOnClickListener(v -> {
                    clickItem(item);
                    ClickTracker.trackViewOnClick(v);
                });
            }
        };
        calendarViewBinding.simpleCalendarRecy.setAdapter(simpleAdapter);
    }

    private void showCalendarRecy() {
        calendarViewBinding.setIsExpand(true);
        // The week labels show (and ask for their layout) now, so the post below runs after it.
        calendarViewBinding.executePendingBindings();
        // The grid is built only once, and later expansions reuse it. initRecy is posted so it
        // runs after the pending layout and can read the week labels' positions.
        if (adapter == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    initRecy();
                }
            });
        }
    }

    /**
     * Sizes the grid to seven times the spacing between two neighbouring week labels' left edges,
     * so the columns line up under the header. If the labels have not been laid out yet, this
     * width is 0.
     */
    private void initRecy() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) calendarViewBinding.calendarRecy.getLayoutParams();
        layoutParams.width = (calendarViewBinding.weekFir.getLeft() - calendarViewBinding.weekThur.getLeft()) * 7;
        calendarViewBinding.calendarRecy.setLayoutParams(layoutParams);
        calendarViewBinding.calendarRecy.setLayoutManager(new GridLayoutManager(getContext(), 7));
        adapter = new CommonAdapter<BrandHeaderCalendarWraperBean>(getContext(), R.layout.item_brand_head_calendar, list) {
            @Override
            protected void convert(ViewHolder holder, BrandHeaderCalendarWraperBean item, int position) {
                // Only days with entries are clickable and drawn in the title colour; empty and
                // padding cells are grey.
                holder.getConvertView().setClickable(ListUtil.exist(item.getList()));
                TextView text = holder.getView(R.id.tv_date);
                if (ListUtil.exist(item.getList()))
                    text.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                else
                    text.setTextColor(Color.parseColor("#A8A8A8"));
                AImageView playAniView = holder.getView(R.id.play_ani_view);
                // A playing day hides its number and shows the animation and play word instead.
                if (item.isPlay()) {
                    playAniView.setLocalRes(R.drawable.gif_audio_split);
                    playAniView.setVisibility(VISIBLE);
                    holder.setVisible(R.id.tv_date, false);
                    holder.setVisible(R.id.play_ani_word, true);
                } else {
                    holder.setVisible(R.id.tv_date, true);
                    playAniView.setLocalRes(0);
                    playAniView.setVisibility(GONE);
                    holder.setVisible(R.id.play_ani_word, false);
                }
                // Cells before offset are padding. The others show day position + 1 - offset: with
                // offset 3, position 3 is day 1 and position 9 is day 7.
                if (position < offset) {
                    holder.setText(R.id.tv_date, "");
                } else {
                    holder.setText(R.id.tv_date, isToday(String.valueOf((position + 1) - offset)) ? "今天" : String.valueOf((position + 1) - offset));
                }
                holder.getConvertView().setOnClickListener(v -> {
                    clickItem(item);
                    ClickTracker.trackViewOnClick(v);
                });
            }
        };
        calendarViewBinding.calendarRecy.setAdapter(adapter);
        if (onViewListener != null) {
            onViewListener.onRecyInflatelisener();
        }
    }

    /**
     * Empty days do nothing. A day with several entries opens the voice dialog, and a day with one
     * entry passes that entry to the listener.
     */
    private void clickItem(BrandHeaderCalendarWraperBean item) {
        if (!ListUtil.exist(item.getList()))
            return;
        if (item.getList().size() > 1) {
            new CalendarVoiceDialog(getContext()).showVoiceDialog(item.getList(), headIsNews);
        } else {
            if (onViewListener != null) {
                onViewListener.onItemClickListener(item.getList().get(0));
            }
        }
    }


    /**
     * Joins year, two-digit month and unpadded day for the shown month and for now, then compares
     * the strings. Both sides leave the day unpadded, so day 5 matches only day 5.
     */
    private boolean isToday(String str) {
        String currentStr = getYear(yearOffset) + getMonth(monthOffset, false) + str;
        String todayStr = getYear(0) + getMonth(0, false) + getDateToDay();
        if (currentStr.equals(todayStr)) {
            return true;
        }
        return false;
    }

    /**
     * Day of the month for the current date.
     */
    private int getDateToDay() {
        Date nowTime = Calendar.getInstance().getTime();
        Calendar c = Calendar.getInstance();
        c.setTime(nowTime);
        return c.get(Calendar.DATE);
    }


    /**
     * Enables each arrow, tints disabled ones grey, and writes the title with the month unpadded,
     * so month 03 shows as 3. It must run after every offset change, because the bindings keep
     * only the last computed flags.
     */
    private void updateUI() {
        boolean isEnabledNextYear = nextYearClickable();
        boolean isEnabledNextMonth = nextMonthClickable();
        boolean isEnabledPrveYear = prveYearClickable();
        boolean isEnabledPrveMonth = prveMonthClickable();
        calendarViewBinding.setNextYearCliclable(isEnabledNextYear);
        calendarViewBinding.setNextMonthCliclable(isEnabledNextMonth);
        calendarViewBinding.setPrveYearCliclable(isEnabledPrveYear);
        calendarViewBinding.setPrveMonthCliclable(isEnabledPrveMonth);

        calendarViewBinding.ivNextYear.setColorFilter(isEnabledNextYear ? DarkModeManager.getInstance().currentSkin.getCalendarArrowColor() : getResources().getColor(R.color.gray_6));
        calendarViewBinding.ivNextMonth.setColorFilter(isEnabledNextMonth ? DarkModeManager.getInstance().currentSkin.getCalendarArrowColor() : getResources().getColor(R.color.gray_6));
        calendarViewBinding.ivPrveYear.setColorFilter(isEnabledPrveYear ? DarkModeManager.getInstance().currentSkin.getCalendarArrowColor() : getResources().getColor(R.color.gray_6));
        calendarViewBinding.ivPrveMonth.setColorFilter(isEnabledPrveMonth ? DarkModeManager.getInstance().currentSkin.getCalendarArrowColor() : getResources().getColor(R.color.gray_6));
        calendarViewBinding.tvSelectTime.setText(String.format("%s年  %s月", getYear(yearOffset), getMonth(monthOffset, true)));
    }

    /**
     * Keeps only the first three days of bean.getList(), because the loop stops once three
     * wrappers are held; a null bean empties the strip. A day is marked playing when media is
     * playing and one entry's first audio attachment is the one VoiceAgent reports; that entry is
     * flagged too.
     */
    public void setSimpleData(BrandHeadCalendarBean bean) {
        simpleList.clear();
        if (bean == null) {
            simpleAdapter.notifyDataSetChanged();
            return;
        }
        calendarViewBinding.tvTime.setText(bean.getChinese());
        if (bean.getList() != null) {
            for (int i = 0; i < bean.getList().size(); i++) {
                BrandHeaderCalendarWraperBean wraperBean = new BrandHeaderCalendarWraperBean();

                // judge is playing
                MediaContext context = MediaManager.sharedInstance().getMediaContext();
                if (context != null && context.mediaStatus != null && context.mediaStatus.isPlay()) {
                    if (bean.getList().get(i) != null && bean.getList().get(i).size() >= 1) {
                        for (int k = 0; k < bean.getList().get(i).size(); k++) {
                            BrandHeadCalendarInfoBean item = bean.getList().get(i).get(k);
                            if (ListUtil.exist(item.getAudioAttach()) && VoiceAgent.isPlay(item.getAudioAttach().get(0).getPhId())) {
                                wraperBean.setPlay(true);
                                item.setPlay(true);
                                break;
                            }
                        }
                    }
                }
                wraperBean.setList(bean.getList().get(i));
                if (simpleList.size() == 3) {
                    break;
                } else {
                    simpleList.add(wraperBean);
                }
            }
        }
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the play flags in both grids. The month grid is skipped until it has been built,
     * since adapter is null until then.
     */
    public void updateCanlendarState() {
        update(simpleList, simpleAdapter);
        update(list, adapter);
    }

    /**
     * Index i is also the adapter position, padding cells included; padding cells have empty
     * lists, so they never trigger a redraw. Only rows whose wrapper flag actually changes are
     * redrawn.
     */
    private void update(List<BrandHeaderCalendarWraperBean> list, CommonAdapter adapter) {
        if (!ListUtil.exist(list) || adapter == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            // Each entry's play state is read from its first audio attachment. In a multi-entry
            // day each entry's cached flag is refreshed and the wrapper shows whether any entry
            // plays.
            if (list.get(i).getList() == null)
                continue;
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                if (list.get(i).getList().get(j).getAudioAttach() != null) {
                    boolean isPlay = VoiceAgent.isPlay(list.get(i).getList().get(j).getAudioAttach().get(0).getPhId());
                    if (list.get(i).getList().size() > 1) {
                        list.get(i).getList().get(j).setPlay(isPlay);
                        boolean dayPlay = anyPlay(list.get(i).getList());
                        if (list.get(i).isPlay() != dayPlay) {
                            list.get(i).setPlay(dayPlay);
                            adapter.notifyItemChanged(i);
                        }
                    } else {
                        if (list.get(i).isPlay() != isPlay) {
                            list.get(i).setPlay(isPlay);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any entry's cached flag is set; an empty list gives false.
     */
    private boolean anyPlay(List<BrandHeadCalendarInfoBean> entries) {
        for (BrandHeadCalendarInfoBean entry : entries) {
            if (entry.isPlay())
                return true;
        }
        return false;
    }

    /**
     * Compares months as yyyyMM integers, a four-digit year followed by a two-digit month, so
     * numeric order is month order. Past the current month, both offsets reset to zero. Before the
     * start month, they become the year and month differences from now, which land exactly on the
     * start month: start month 11 with current month 03 gives monthOffset 8, and 03 plus 8 months
     * is 11.
     */
    private void checkBounds() {
        int current = Integer.valueOf(getYear(yearOffset) + getMonth(monthOffset, false));
        int max = Integer.valueOf(getYear(0) + getMonth(0, false));
        int min = Integer.valueOf(startYear + startMonth);
        if (current > max) {
            yearOffset = monthOffset = 0;
        } else if (current < min) {
            yearOffset = Integer.valueOf(startYear) - Integer.valueOf(getYear(0));
            monthOffset = Integer.valueOf(startMonth) - Integer.valueOf(getMonth(0, false));
        }
    }


    /**
     * Four-digit year of now plus add years.
     */
    public String getYear(int add) {
        c.setTime(new Date());
        c.add(Calendar.YEAR, add);
        Date m = c.getTime();
        format = new SimpleDateFormat("yyyy", Locale.CHINA);
        return format.format(m);
    }

    /**
     * Two-digit month of now plus add months, rolling over year ends. With delLeft, months below
     * 10 lose their zero, so "07" becomes "7"; months 10 to 12 keep both digits because the check
     * is on the value.
     */
    public String getMonth(int add, boolean delLeft) {
        c.setTime(new Date());
        c.add(Calendar.MONTH, add);
        Date m = c.getTime();
        format = new SimpleDateFormat("MM", Locale.CHINA);
        String text = format.format(m);
        if (Integer.valueOf(text) < 10 && delLeft)
            text = text.replace("0", "");
        return text;
    }


    /**
     * Next year is enabled only while the shown year is before the current year. An overshoot past
     * the current month is undone by checkBounds.
     */
    private boolean nextYearClickable() {
        return Integer.valueOf(getYear(yearOffset)) < Integer.valueOf(getYear(0));
    }

    private boolean nextMonthClickable() {
        return Integer.valueOf(getYear(yearOffset) + getMonth(monthOffset, false)) < Integer.valueOf(getYear(0) + getMonth(0, false));
    }

    /**
     * Previous year is enabled while the shown year is after the start year. An overshoot before
     * the start month is clamped by checkBounds.
     */
    private boolean prveYearClickable() {
        return Integer.valueOf(getYear(yearOffset)) > Integer.valueOf(startYear);
    }

    private boolean prveMonthClickable() {
        return Integer.valueOf(getYear(yearOffset) + getMonth(monthOffset, false)) > Integer.valueOf(startYear + startMonth);
    }


    /**
     * Each click method moves the offsets, clamps them, refreshes the header, and returns the new
     * month as yyyyMM.
     */
    public String clickPrveYear() {
        yearOffset--;
        return getRequestTimeAndUpdateUI();
    }

    public String clickPrveMonth() {
        // getYear does not follow monthOffset, so stepping back from month 01 must also lower the
        // year: the month becomes 12 and the year one less.
        if (Integer.valueOf(getMonth(monthOffset, false)) == 1)
            yearOffset--;
        monthOffset--;
        return getRequestTimeAndUpdateUI();
    }

    public String clickNextYear() {
        yearOffset++;
        return getRequestTimeAndUpdateUI();
    }

    public String clickNextMonth() {
        // In the same way, stepping forward from month 12 raises the year as the month wraps to
        // 01.
        if (Integer.valueOf(getMonth(monthOffset, false)) == 12)
            yearOffset++;
        monthOffset++;
        return getRequestTimeAndUpdateUI();
    }

    /**
     * Rebuilds the month grid from bean, which must be non-null with a non-null list. It adds one
     * wrapper per day in bean order, then inserts getWeek() blank wrappers at the front so day 1
     * lands in its weekday column. If the grid is not built yet, initRecy later reads the same
     * list.
     */
    public void setData(BrandHeadCalendarBean bean) {
        list.clear();
        calendarViewBinding.tvTime.setText(bean.getChinese());
        for (int i = 0; i < bean.getList().size(); i++) {
            BrandHeaderCalendarWraperBean wraperBean = new BrandHeaderCalendarWraperBean();

            // judge is playing
            MediaContext context = MediaManager.sharedInstance().getMediaContext();
            if (context != null && context.mediaStatus != null && context.mediaStatus.isPlay()) {
                for (int k = 0; k < bean.getList().get(i).size(); k++) {
                    // Entries without an audio attachment are skipped. Only media states
                    // 4096 and 4101 count as playing here.
                    if (ListUtil.exist(bean.getList().get(i).get(k).getAudioAttach())
                            && VoiceAgent.isPlay(bean.getList().get(i).get(k).getAudioAttach().get(0).getPhId())
                            && (context.mediaStatus.state == 4096 || context.mediaStatus.state == 4101)) {
                        bean.getList().get(i).get(k).setPlay(true);
                        wraperBean.setPlay(true);
                        break;
                    }
                }
            }

            wraperBean.setList(bean.getList().get(i));
            list.add(wraperBean);
        }
        offset = Integer.valueOf(bean.getWeek());

        for (int i = 0; i < offset; i++) {
            BrandHeaderCalendarWraperBean wraperBean = new BrandHeaderCalendarWraperBean();
            wraperBean.setList(new ArrayList<>());
            list.add(0, wraperBean);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // getStart is in seconds. Its month in UTC+8, formatted as "yyyy-MM", is split into a year
        // (chars 0 to 3) and a month (from char 5) to set the lower navigation bound.
        String timer = parseStampTime(bean.getStart() * 1000L);
        if (!TextUtils.isEmpty(timer)) {
            startYear = timer.substring(0, 4);
            startMonth = timer.substring(5);
        }
    }

    private String parseStampTime(long time) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        sd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sd.format(new Date(time));
    }

    /**
     * Load states accepted by showLoading.
     */
    @IntDef({STATE_SUCCESS, STATE_LOADING, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Shows exactly one of the progress bar, the month grid or the reload text. An unrecognised
     * state changes nothing.
     */
    public void showLoading(@State int state) {
        if (calendarViewBinding == null) {
            return;
        }
        switch (state) {
            case STATE_SUCCESS:
                calendarViewBinding.progressBar.setVisibility(GONE);
                calendarViewBinding.calendarRecy.setVisibility(VISIBLE);
                calendarViewBinding.tvReload.setVisibility(GONE);
                break;
            case STATE_LOADING:
                calendarViewBinding.progressBar.setVisibility(VISIBLE);
                calendarViewBinding.calendarRecy.setVisibility(GONE);
                calendarViewBinding.tvReload.setVisibility(GONE);
                break;
            case STATE_ERROR:
                calendarViewBinding.progressBar.setVisibility(GONE);
                calendarViewBinding.calendarRecy.setVisibility(GONE);
                calendarViewBinding.tvReload.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Returns the live grid list, padding cells included. Changes to it reach the screen only
     * after notifyDataSetChanged.
     */
    public List<BrandHeaderCalendarWraperBean> getList() {
        return list;
    }


    /**
     * onReloadListener receives the selected yyyyMM month. onRecyInflatelisener fires once the
     * month grid's adapter is attached. onItemClickListener receives the single entry of a tapped
     * day.
     */
    public static interface OnViewListener {
        void onReloadListener(String time);

        void onItemClickListener(BrandHeadCalendarInfoBean item);

        void onTimeChangeClickListener(String time);

        void onRecyInflatelisener();
    }

    /**
     * Clamping comes first, so the arrows, the title and the returned yyyyMM string all reflect
     * the same month.
     */
    private String getRequestTimeAndUpdateUI() {
        checkBounds();
        updateUI();
        return getYear(yearOffset) + getMonth(monthOffset, false);
    }

    public void setHeadIsNews(int headIsNews) {
        this.headIsNews = headIsNews;
    }

    /**
     * The listener is also handed to the binding, so the layout's own expressions can call it.
     */
    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        calendarViewBinding.setListener(onViewListener);
    }

    /**
     * Calls the month grid's adapter directly, so the grid must already have been built by
     * initRecy.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets only the expanded flag. Unlike the all-dates tap, it does not build the month grid.
     */
    public void setExpand(boolean isExpand) {
        calendarViewBinding.setIsExpand(isExpand);
    }
}
