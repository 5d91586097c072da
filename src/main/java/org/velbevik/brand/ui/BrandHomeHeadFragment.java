/*
 * Renders the header of a brand page from the BrandHeadBean that a shared BrandHeadViewModel
 * publishes. Each new bean triggers an observer that sets up the title, follow button, play
 * button, score block, live preview card and one of two stub-inflated capacity layouts. The tabbed
 * layout keeps one lazily created view per capacity type in a container and tags each view with
 * its capacity id; setDisplay then shows only the view whose tag matches the selected capacity.
 * Calendar, playlist and item taps lead back to the view model, to MediaManager or to pushed
 * fragments, and header play taps are reported to QuickTrackingManager. EventBus and UserCenter
 * listeners live from onCreateView to onDestroyView, while the media listener follows page
 * visibility.
 */
package org.velbevik.brand.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.CommunityMenu;
import com.belnoro.android.base.bean.HajimiTabPreviewBean;
import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.hajimi.HajimiPreviewActionFragment;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.quicktracking.QtArticleContext;
import com.belnoro.android.base.stat.quicktracking.QtPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.model.bean.BrandHeadCalendarInfoBean;
import org.velbevik.brand.model.bean.BrandHeadPresenterModel;
import org.velbevik.brand.ui.view.BrandHeadCalendarView;
import org.velbevik.brand.ui.view.BrandHeadHotDataView;
import org.velbevik.brand.ui.view.BrandHeadIconView;
import org.velbevik.brand.ui.view.BrandHeadIntroView;
import org.velbevik.brand.ui.view.BrandHeadPresenterView;
import org.velbevik.brand.viewmodel.BrandHeadViewModel;
import org.velbevik.content.ui.AudioSplitFragment;
import org.velbevik.databinding.FragmentBrandHomeHeadLayoutBinding;
import org.velbevik.databinding.IncludeBrandHeadType1Binding;
import org.velbevik.databinding.IncludeBrandHeadType2Binding;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.recommendhome.model.HajimiModel;
import org.velbevik.user.ui.AccountManagementFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as listener for the capacity icon row and for login events, so a completed login reloads
 * the header data.
 */
public class BrandHomeHeadFragment extends BaseBrandHeadFragment implements BrandHeadIconView.OnIconClickListener, UserCenter.OnLoginEventListener {

    /**
     * Brand whose header is shown. It is set only through newInstance, kept in a plain field
     * rather than the arguments Bundle, and passed to every view-model request and BrandAgent
     * checker.
     */
    private long brandId;
    private FragmentBrandHomeHeadLayoutBinding dataBinding;
    private BrandHeadViewModel viewModel;
    /**
     * The capacity views below are created on demand by the init methods and added once to the
     * tabbed container. Later beans refill the same view objects instead of adding new ones.
     */
    private BrandHeadCalendarView brandHeadCalendarView;
    private BrandHeadCalendarView brandHeadExpandCalendarView;
    private BrandHeadPresenterView brandHeadPresenterView;
    private BrandHeadPresenterView brandHeadProgramView;
    private BrandHeadPresenterView brandHeadRelationBrandView;
    private BrandHeadPresenterView brandHeadChannelProgramView;
    private BrandHeadHotDataView brandHeadHotDataView;
    private BrandHeadIntroView brandHeadIntroView;
    /**
     * Bean rendered most recently. It is assigned at the end of brandHeadViewInit, so while
     * initIcon runs it still holds the previous bean. isDifferentCapacity compares against it, and
     * initIcon uses it to tell a first render from a later one.
     */
    private BrandHeadBean mBrandHeadBean;
    /**
     * Bindings of the two view stubs. Each stays null until its stub is first inflated, and
     * getBrandHeadCalendarView checks them before returning a calendar view.
     */
    private IncludeBrandHeadType2Binding headHotBinding;
    private IncludeBrandHeadType1Binding simpleBinding;

    private HajimiModel hajimiModel;

    /**
     * The brand id must be set before onCreateView, because refreshData reads it right after the
     * view model is obtained.
     */
    public static BrandHomeHeadFragment newInstance(long brandId) {
        BrandHomeHeadFragment fragment = new BrandHomeHeadFragment();
        fragment.setBrandId(brandId);
        return fragment;
    }

    private void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hajimiModel = new HajimiModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_brand_home_head_layout, container, false);
        mView = dataBinding.getRoot();
        // The view model and its observers must exist before refreshData runs, since refreshData
        // returns early while viewModel is null.
        obtainViewModel();

        refreshData();
        updateLayoutParams();

        // These registrations are undone in onDestroyView. EventBus rejects a second register of
        // the same subscriber, so the pair must stay symmetric when the view is recreated.
        UserCenter.getInstance().addEventListener(this);
        dataBinding.ivPlay.setContentDescription(mContext.getResources().getString(R.string.tb_play));
        EventBus.getDefault().register(this);
        return mView;
    }

    /**
     * Runs for every published bean. The simple layout is chosen only when the bean asks for just
     * the intro and its sign is 0; otherwise the tabbed layout is used, and whichever layout was
     * shown before is hidden.
     */
    private void brandHeadViewInit(final BrandHeadBean bean) {
        // Title, producer and author lines all open the channel schema of the bean captured by
        // this call, so the listener follows the latest render.
        View.OnClickListener channelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaPath.schemaResponse(mContext, bean.getChannelSchema());
                ClickTracker.trackViewOnClick(v);
            }
        };
        dataBinding.atvTitle.setOnClickListener(channelClick);
        dataBinding.tvProducer.setOnClickListener(channelClick);
        dataBinding.tvAuth.setOnClickListener(channelClick);
        dataBinding.ivDafault.setVisibility(View.GONE);
        dataBinding.dataContainer.setVisibility(View.VISIBLE);

        if (bean.isJustShowIntro() && bean.getSign() == 0) {
            if (headHotBinding != null) {
                headHotBinding.root.setVisibility(View.GONE);
            }
            if (simpleBinding == null) {
                // A stub can be inflated only once, so the binding is cached and the stub is
                // reached only while the binding is still null.
                simpleBinding = DataBindingUtil.bind(Objects.requireNonNull(dataBinding.headSimple.getViewStub()).inflate());
            }
            if (simpleBinding != null) {
                simpleBinding.simpleRoot.setVisibility(View.VISIBLE);
            }
            showSimpleView(bean);
        } else {
            if (simpleBinding != null) {
                simpleBinding.simpleRoot.setVisibility(View.GONE);
            }
            if (headHotBinding == null) {
                headHotBinding = DataBindingUtil.bind(Objects.requireNonNull(dataBinding.headHot.getViewStub()).inflate());
            }
            if (headHotBinding != null) {
                headHotBinding.root.setVisibility(View.VISIBLE);
            }
            // initIcon runs before mBrandHeadBean is replaced at the end of this method, so it
            // compares the new capacities with the previous ones.
            initIcon(bean);
        }

        if (bean.getVip_card().isValid()) {
            dataBinding.rlMembership.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) dataBinding.rlMembership.getLayoutParams();
            // The height keeps a 234:1035 ratio to the screen width minus two x_15_00 margins. On
            // a 1080 px screen with 45 px margins it is (1080 - 90) * 234 / 1035 = 223 px after
            // truncation.
            params1.height = (int) ((ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00) * 2) * 234d / 1035d);
            dataBinding.rlMembership.setLayoutParams(params1);
            dataBinding.tvMembership.getPaint().setFakeBoldText(true);
            dataBinding.tvMembership.setText(bean.getVip_card().getCard_name());
        } else {
            dataBinding.rlMembership.setVisibility(View.GONE);
        }
        setHajimiPreview(bean);
        // The preview tap opens the schedule action screen only while the bean carries a schedule;
        // the tap is tracked either way.
        dataBinding.rlHajimiPreview.setOnClickListener(v -> {
            if (bean.bocai_schedule != null) {
                pushFragment(HajimiPreviewActionFragment.Companion.newInstance(bean.bocai_schedule, false));
            }
            ClickTracker.trackViewOnClick(v);
        });
        // From here on, the event handler and the membership click read this bean.
        mBrandHeadBean = bean;
    }

    /**
     * Shows the live preview card when the bean has a schedule and hides it otherwise. It is
     * called for each bean and again from the event handler when the appointment state changes
     * elsewhere.
     */
    private void setHajimiPreview(BrandHeadBean bean) {
        if (bean.bocai_schedule != null) {
            dataBinding.rlHajimiPreview.setVisibility(View.VISIBLE);
            dataBinding.tvPreviewSubject.setText(bean.bocai_schedule.getTitle());
            dataBinding.tvPreviewSubject.getPaint().setFakeBoldText(true);
            dataBinding.tvHint.getPaint().setFakeBoldText(true);

            try {
                // The start time is expected as yyyy-MM-dd HH:mm:ss, and the parsed date is
                // divided by 1000 before it goes to TimeUtils.convertTimestampToDate. Any parse or
                // format failure is swallowed and leaves the time text unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(bean.bocai_schedule.getStart_time());
                String data = TimeUtils.convertTimestampToDate(date.getTime() / 1000);
                dataBinding.tvTime.setText(String.format(Locale.CHINA, "%s 直播", data));
            } catch (Exception ignore) {
            }
            // Both branches set alpha, text and background together, so a changed appointment
            // state fully overwrites the previous look: half alpha on a transparent background
            // when an appointment exists, full alpha on the drawable otherwise.
            if (bean.bocai_schedule.hasAppointment()) {
                dataBinding.tvHint.setAlpha(0.5f);
                dataBinding.tvHint.setText("已预约");
                dataBinding.tvHint.setBackgroundColor(Color.TRANSPARENT);
            } else {
                dataBinding.tvHint.setAlpha(1f);
                dataBinding.tvHint.setText("预约");
                dataBinding.tvHint.setBackgroundResource(R.drawable.hajimi_tab_right_back);
            }
        } else {
            dataBinding.rlHajimiPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the simple layout with only the first capacity, shown through a new BrandHeadIntroView
     * with the flag true, so the capacity list must hold at least one entry. Old views are removed
     * first so repeated renders do not stack up.
     */
    private void showSimpleView(BrandHeadBean bean) {
        if (bean == null) {
            return;
        }
        simpleBinding.line.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        simpleBinding.llCapacity.removeAllViews();
        BrandCapacityBean capacity = bean.getCapacity().get(0);
        BrandHeadIntroView brandHeadIntroView = new BrandHeadIntroView(getContext());
        brandHeadIntroView.setData(capacity, true);
        simpleBinding.llCapacity.addView(brandHeadIntroView);
    }

    /**
     * Decides whether the icon row needs rebuilding. It returns true when either bean is null, the
     * show type changed, the list length changed, or any position differs in capacity id or in
     * name ignoring case; positions where either entry is null are skipped. Example: ids [1, 3]
     * against [1, 4] return true at index 1, while equal ids named "Intro" and "intro" count as
     * the same.
     */
    private boolean isDifferentCapacity(BrandHeadBean bean) {
        if (mBrandHeadBean == null || bean == null) {
            return true;
        }
        if (mBrandHeadBean.getBrandShowType() != bean.getBrandShowType()) {
            return true;
        }
        if (mBrandHeadBean.getCapacity().size() != bean.getCapacity().size()) {
            return true;
        }
        for (int index = 0; index < mBrandHeadBean.getCapacity().size(); index++) {
            BrandCapacityBean capacity1 = mBrandHeadBean.getCapacity().get(index);
            BrandCapacityBean capacity2 = bean.getCapacity().get(index);
            if (capacity1 == null || capacity2 == null) {
                continue;
            }
            if (capacity1.getCapacityId() != capacity2.getCapacityId() || !capacity1.getName().equalsIgnoreCase(capacity2.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        UserCenter.getInstance().removeEventListener(this);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        switch (event.type) {
            case 0x3e:
                if (mBrandHeadBean != null && mBrandHeadBean.bocai_schedule != null && mBrandHeadBean.bocai_schedule.getSchedule_id() != null && event.data instanceof HajimiTabPreviewBean) {
                    if (mBrandHeadBean.bocai_schedule.getSchedule_id().equalsIgnoreCase(((HajimiTabPreviewBean) event.data).getSchedule_id())) {
                        mBrandHeadBean.bocai_schedule.setHas_appointment(((HajimiTabPreviewBean) event.data).hasAppointment() ? "1" : "0");
                        setHajimiPreview(mBrandHeadBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the bean has no capacities. The icon row and arrow are rebuilt only when
     * isDifferentCapacity reports a change, but every capacity view is refilled either way, so
     * content updates without resetting the selected tab.
     */
    private void initIcon(BrandHeadBean bean) {
        if (!ListUtil.exist(bean.getCapacity())) {
            return;
        }

        headHotBinding.line.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        headHotBinding.container.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getBrandCapacityBgResId());
        boolean isDifferentCapacity = isDifferentCapacity(bean);
        BrandCapacityBean selectIntroCapacity = null;
        BrandCapacityBean selectRelationCapacity = null;

        if (isDifferentCapacity) {
            headHotBinding.llIcon.removeAllViews();
            headHotBinding.llIcon.setData(bean);
            headHotBinding.llIcon.setOnIconClickListener(this);
            headHotBinding.ivArrowUp.setImageResource(DarkModeManager.getInstance().currentSkin.getIndicateImgResId());
            headHotBinding.llIcon.setArrowViews(headHotBinding.ivArrowUp, headHotBinding.line);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headHotBinding.ivArrowUp.getLayoutParams();
            params.topMargin = -getResources().getDimensionPixelOffset(R.dimen.x_10_33);
            headHotBinding.ivArrowUp.setLayoutParams(params);
        }
        // Each case creates or refills the view for its capacity type. Types outside the switch
        // get no view but still pass through setDisplay on a rebuild.
        for (int index = 0; index < bean.getCapacity().size(); index++) {
            BrandCapacityBean capacity = bean.getCapacity().get(index);
            switch (capacity.getCapacityId()) {
                case BrandCapacityBean.TYPE_PROGRAM://节目
                    initProgramView(capacity);
                    break;
                case BrandCapacityBean.TYPE_HISTORY://日历
                    initCalendarView(capacity);
                    break;
                case BrandCapacityBean.TYPE_INTRO://简介
                    initIntroView(capacity);
                    break;
                case BrandCapacityBean.TYPE_PROGRAM_CHANNEL://栏目节目预览
                    initChannelProgramView(capacity);
                    // Records the channel program capacity in selectIntroCapacity; when several
                    // appear, the last in list order is kept.
                    selectIntroCapacity = capacity;
                    break;
                case BrandCapacityBean.TYPE_HOT://节目热度
                    initHotDataView(capacity);
                    break;
                case BrandCapacityBean.TYPE_PRESENTER://主播
                    initPresenterView(capacity);
                    break;
                case BrandCapacityBean.TYPE_RELATION_BRAND: //相关频道
                    initRelationBrandView(capacity);
                    selectRelationCapacity = capacity;
                    break;
            }
            // On a rebuild, every capacity goes through setDisplay in list order. Each call hides
            // all tagged views except a selected match, so after the loop only the last capacity's
            // view can still be visible.
            if (isDifferentCapacity) {
                setDisplay(capacity);
            }
        }
        // After the first render the user's current tab is left as it is.
        if (mBrandHeadBean != null) {
            return;
        }
        // On the first render a channel program capacity is forced to be selected. Otherwise a
        // related-brand capacity is selected only if its isShow() returns true.
        if (selectIntroCapacity != null) {
            selectIntroCapacity.isIconSelect = true;
            setDisplay(selectIntroCapacity);
        } else if (selectRelationCapacity != null) {
            selectRelationCapacity.isIconSelect = selectRelationCapacity.isShow();
            setDisplay(selectRelationCapacity);
        }
    }


    /**
     * Shows the view tagged with this capacity's id only when the capacity is marked isIconSelect,
     * and hides every other tagged child; children without a tag are left alone. Example: with
     * views tagged 1, 3 and 5 and a selected capacity 3, view 3 becomes visible and 1 and 5 are
     * gone; if capacity 3 is not selected, all three are gone.
     */
    private void setDisplay(BrandCapacityBean bean) {
        for (int index = 0; index < headHotBinding.container.getChildCount(); index++) {
            View capacityView = headHotBinding.container.getChildAt(index);
            if (capacityView.getTag() != null) {
                if (((int) capacityView.getTag()) == bean.getCapacityId()
                        && bean.isIconSelect) {
                    capacityView.setVisibility(View.VISIBLE);
                } else {
                    capacityView.setVisibility(View.GONE);
                }
            }
        }
        // Switching tabs also collapses the calendar whenever it is the visible view.
        if (brandHeadCalendarView != null) {
            if (brandHeadCalendarView.getVisibility() == View.VISIBLE) {
                brandHeadCalendarView.setExpand(false);
            }
        }

    }

    /**
     * Same lazy pattern as the other init methods: create and add the view once, then retag and
     * refill it on every call.
     */
    private void initHotDataView(BrandCapacityBean capacity) {
        if (brandHeadHotDataView == null) {
            brandHeadHotDataView = new BrandHeadHotDataView(getContext());
            headHotBinding.container.addView(brandHeadHotDataView);
        }
        brandHeadHotDataView.setTag(capacity.getCapacityId());
        brandHeadHotDataView.setData(capacity);
    }

    /**
     * Presenter, program, channel program and related-brand capacities each get their own
     * BrandHeadPresenterView, and all share itemClickListener. Only the channel program variant
     * passes true as the last setData argument.
     */
    private void initPresenterView(BrandCapacityBean capacity) {
        if (brandHeadPresenterView == null) {
            brandHeadPresenterView = new BrandHeadPresenterView(getContext());
            headHotBinding.container.addView(brandHeadPresenterView);
        }
        brandHeadPresenterView.setOnItemClickListener(itemClickListener);
        brandHeadPresenterView.setTag(capacity.getCapacityId());
        brandHeadPresenterView.setData(BrandHeadPresenterModel.converPresenterData(capacity.getPresenter()), true, false);
    }

    private void initProgramView(BrandCapacityBean capacity) {
        if (brandHeadProgramView == null) {
            brandHeadProgramView = new BrandHeadPresenterView(getContext());
            headHotBinding.container.addView(brandHeadProgramView);
        }
        brandHeadProgramView.setOnItemClickListener(itemClickListener);
        brandHeadProgramView.setTag(capacity.getCapacityId());
        // Program-style views also receive the capacity id as their show type, which the presenter
        // view does not.
        brandHeadProgramView.setShowType(capacity.getCapacityId());
        brandHeadProgramView.setData(BrandHeadPresenterModel.converProgramData(capacity.getProgram()), true, false);
    }

    private void initChannelProgramView(BrandCapacityBean capacity) {
        if (brandHeadChannelProgramView == null) {
            brandHeadChannelProgramView = new BrandHeadPresenterView(getContext());
            headHotBinding.container.addView(brandHeadChannelProgramView);
        }
        brandHeadChannelProgramView.setOnItemClickListener(itemClickListener);
        brandHeadChannelProgramView.setTag(capacity.getCapacityId());
        brandHeadChannelProgramView.setShowType(capacity.getCapacityId());
        brandHeadChannelProgramView.setData(BrandHeadPresenterModel.converProgramData(capacity.getProgram()), true, true);
    }

    private void initRelationBrandView(BrandCapacityBean capacity) {
        if (brandHeadRelationBrandView == null) {
            brandHeadRelationBrandView = new BrandHeadPresenterView(getContext());
            headHotBinding.container.addView(brandHeadRelationBrandView);
        }
        brandHeadRelationBrandView.setOnItemClickListener(itemClickListener);
        brandHeadRelationBrandView.setTag(capacity.getCapacityId());
        brandHeadRelationBrandView.setShowType(capacity.getCapacityId());
        brandHeadRelationBrandView.setData(BrandHeadPresenterModel.converProgramData(capacity.getProgram()), true, false);
    }

    private void initIntroView(BrandCapacityBean capacity) {
        if (brandHeadIntroView == null) {
            brandHeadIntroView = new BrandHeadIntroView(getContext());
            headHotBinding.container.addView(brandHeadIntroView);
        }
        // Passes false here, where showSimpleView passes true for the same view type.
        brandHeadIntroView.setData(capacity, false);
        brandHeadIntroView.setTag(capacity.getCapacityId());
    }

    private void initCalendarView(BrandCapacityBean capacity) {
        if (brandHeadCalendarView == null) {
            brandHeadCalendarView = new BrandHeadCalendarView(getContext());
            headHotBinding.container.addView(brandHeadCalendarView);
        }
        brandHeadCalendarView.setTag(capacity.getCapacityId());
        // isNews comes from the view model's current bean and falls back to 0 when no bean has
        // loaded yet.
        brandHeadCalendarView.setHeadIsNews(viewModel != null && viewModel.getBrandHead().getValue() != null ? viewModel.getBrandHead().getValue().getIsNews() : 0);
        brandHeadCalendarView.setSimpleData(capacity.getBrandHeadCalendarBean());
        brandHeadCalendarView.setOnViewListener(calendarClickListener);
    }

    /**
     * Month changes, reloads and the first inflation of the calendar list all request history for
     * this brand. Results come back through the calendar LiveData observers in obtainViewModel.
     */
    BrandHeadCalendarView.OnViewListener calendarClickListener = new BrandHeadCalendarView.OnViewListener() {
        @Override
        public void onTimeChangeClickListener(String monthYear) {
            viewModel.getClassifyHistory(brandId, monthYear);
        }

        @Override
        public void onItemClickListener(BrandHeadCalendarInfoBean headCalendarInfoBean) {
            // Taps on days without audio attachments are ignored.
            if (!ListUtil.exist(headCalendarInfoBean.getAudioAttach())) {
                return;
            }
            calendarItemClick(headCalendarInfoBean);
        }

        @Override
        public void onReloadListener(String monthYear) {
            viewModel.getClassifyHistory(brandId, monthYear);
        }

        @Override
        public void onRecyInflatelisener() {
            // The first load uses the current month in the yyyyMM form built by
            // getDateToYearMonth.
            viewModel.getClassifyHistory(brandId, getDateToYearMonth());
        }
    };

    /**
     * 年月（202004）
     */
    private String getDateToYearMonth() {
        // Reads the device's current time in the default time zone.
        Date date = Calendar.getInstance().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String year = "" + calendar.get(Calendar.YEAR);       //得到年
        int month = calendar.get(Calendar.MONTH) + 1;   //得到月，因为从0开始的，所以要加1
        // Padding keeps the result six characters long for a four-digit year: month 3 becomes
        // "03", while month 11 stays "11".
        String mon = month < 10 ? ("0" + month) : (month + "");
        return String.format(Locale.CHINA, "%s%s", year, mon);
    }

    /**
     * Entries with clips open the split view for their first attachment. Other entries are played
     * directly as a playlist built from all their attachments.
     */
    private void calendarItemClick(BrandHeadCalendarInfoBean infoBean) {
        if (infoBean.hasClip()) {
            if (ListUtil.exist(infoBean.getAudioAttach())) {
                pushFragment(AudioSplitFragment.newInstance(infoBean.getAudioAttach().get(0).getPhId(), infoBean.getTopicId()));
            }
        } else {
            int isNewsNumber = 0;
            if (viewModel != null && viewModel.getBrandHead().getValue() != null) {
                isNewsNumber = viewModel.getBrandHead().getValue().getIsNews();
            }
            VoiceAgent agent = new VoiceAgent();
            final ArrayList<PlayListItem> modelList = new ArrayList<>();
            // Each AudioDetail from the entry is mutated in place with the topic's share, program,
            // producer, brand and VIP fields before conversion, so those same objects keep that
            // data if the entry is used again.
            for (int i = 0; i < infoBean.getAudioAttach().size(); i++) {
                AudioDetail audioDetail = infoBean.getAudioAttach().get(i);
                audioDetail.shareInfo = infoBean.getShareInfo();
                audioDetail.topicType = infoBean.getTopicType();
                audioDetail.topicId = String.valueOf(infoBean.getTopicId());
                audioDetail.programId = infoBean.getProgramId();
                audioDetail.programName = infoBean.getProgramName();
                audioDetail.programImgpath = infoBean.getProgramImgpath();
                audioDetail.producer = infoBean.getProducer();
                audioDetail.brandId = infoBean.getBrand_id();
                audioDetail.setMustVip(infoBean.getMustVip());
                audioDetail.isVipUser = UserCenter.getInstance().getUser().isVipRight();
                audioDetail.setPostTime(infoBean.getPostTime());
                PlayListItem item = ConvertHelper.convertToItem(audioDetail, 0);
                // isNews is taken from the current head bean, or 0 when none has loaded.
                item.isNews = isNewsNumber;
                modelList.add(item);
            }
            // Only the first item is reported, matching playback that starts at position 0.
            if (ListUtil.exist(modelList) && modelList.get(0) instanceof PlayListItem) {
                trackQtHomeClick(modelList.get(0));
            }
            agent.setPlayList((List) modelList);
            agent.setPlayPosition(0);
            MediaManager.sharedInstance().toggle(agent);
        }
    }

    /**
     * Ignores taps until a head bean has loaded. The first item of a list reported with isForm
     * true opens the program form for the brand; every other tap follows the clicked model's
     * schema.
     */
    BrandHeadPresenterView.OnItemClickListener itemClickListener = new BrandHeadPresenterView.OnItemClickListener() {
        @Override
        public void onItemClickListener(List<BrandHeadPresenterModel> presenterModels, int index, boolean isForm) {
            BrandHeadBean brandHeadBean = viewModel.getBrandHead().getValue();
            if (brandHeadBean == null) {
                return;
            }
            if (index == 0 && isForm) {
                pushFragment(ProgramFormFragment.newInstance(brandHeadBean.getBrandId(), brandHeadBean.getProgramId(), brandHeadBean.getBrandName(), brandHeadBean.getBrandBackgroupImg()));
            } else {
                SchemaPath.schemaResponse(getContext(), presenterModels.get(index).getSchema());
            }
        }
    };

    /**
     * Returns the brand name for tracking, or an empty string when there is no bean or its name is
     * empty.
     */
    private String qtBrandChannelName() {
        BrandHeadBean headBean = null;
        if (viewModel != null) {
            headBean = viewModel.getBrandHead().getValue();
        }
        if (headBean != null && !android.text.TextUtils.isEmpty(headBean.getBrandName())) {
            return headBean.getBrandName();
        }
        return "";
    }

    private void trackQtHomeClick(PlayListItem item) {
        if (item == null) {
            return;
        }
        QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(item),
                QtPageInfo.brandHome(qtBrandChannelName()));
    }

    /**
     * Called from togglePlay only when checker.isPlay() is false. If the checker reports the same
     * media and the current item is a PlayListItem, that item is reported. Otherwise an article
     * context is built from the header media data, and nothing is reported when that yields null.
     */
    private void trackHeaderPlayClick(BrandHeadBean headBean, MediaData mediaData,
                                      BrandAgent.Checker checker) {
        QtPageInfo pageInfo = QtPageInfo.brandHome(qtBrandChannelName());
        if (checker.isSame()) {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            MediaInfo currentMediaInfo = mediaContext != null ? mediaContext.getCurrentMediaInfo() : null;
            if (currentMediaInfo instanceof PlayListItem) {
                QuickTrackingManager.trackHomeClick(
                        QtTopicMapper.fromPlayListItem((PlayListItem) currentMediaInfo), pageInfo);
                return;
            }
        }
        QtArticleContext articleContext = buildArticleFromMediaData(headBean, mediaData);
        if (articleContext != null) {
            QuickTrackingManager.trackHomeClick(articleContext, pageInfo);
        }
    }

    /**
     * Maps the media type to an id and a kind label. Type 2 uses the program id; type 5 uses the
     * source id of the current community menu when that menu has type 2; types 6 and 7 use the ph
     * id with the audio or album label. Ids must be positive or non-empty; any other type or
     * missing id returns null, which suppresses tracking.
     */
    private QtArticleContext buildArticleFromMediaData(BrandHeadBean headBean, MediaData mediaData) {
        String channelName = StringUtils.getStringData(headBean.getBrandName());
        switch (mediaData.getType()) {
            case 2:
                if (mediaData.getProgramId() > 0) {
                    return QtTopicMapper.create(
                            String.valueOf(mediaData.getProgramId()),
                            resolveHeaderArticleName(headBean, mediaData, null),
                            channelName,
                            "program",
                            null,
                            headBean.getIsNews()
                    );
                }
                break;
            case 5:
                CommunityMenu communityMenu = findCurrentCommunityMenu(mediaData.getCommunityMenuList());
                if (communityMenu != null && communityMenu.type == 2
                        && !android.text.TextUtils.isEmpty(communityMenu.getSourceId())) {
                    return QtTopicMapper.create(
                            communityMenu.getSourceId(),
                            resolveHeaderArticleName(headBean, mediaData, communityMenu),
                            channelName,
                            "program",
                            null,
                            headBean.getIsNews()
                    );
                }
                break;
            case 6:
                if (mediaData.getPhId() > 0) {
                    return QtTopicMapper.create(
                            String.valueOf(mediaData.getPhId()),
                            resolveHeaderArticleName(headBean, mediaData, null),
                            channelName,
                            "audio",
                            null,
                            headBean.getIsNews()
                    );
                }
                break;
            case 7:
                if (mediaData.getPhId() > 0) {
                    return QtTopicMapper.create(
                            String.valueOf(mediaData.getPhId()),
                            resolveHeaderArticleName(headBean, mediaData, null),
                            channelName,
                            "album",
                            null,
                            headBean.getIsNews()
                    );
                }
                break;
        }
        return null;
    }

    /**
     * Picks the name in order: a non-empty community menu title, then a non-empty media name, then
     * the brand name through StringUtils.getStringData.
     */
    private String resolveHeaderArticleName(BrandHeadBean headBean, MediaData mediaData,
                                            CommunityMenu communityMenu) {
        if (communityMenu != null && !android.text.TextUtils.isEmpty(communityMenu.getTitle())) {
            return communityMenu.getTitle();
        }
        if (!android.text.TextUtils.isEmpty(mediaData.getName())) {
            return mediaData.getName();
        }
        return StringUtils.getStringData(headBean.getBrandName());
    }

    /**
     * Compares TimeUtils.now() divided by 1000 with each start time. It walks the list from the
     * end and returns the last non-null menu whose start time is not after now; if none has
     * started, the first entry is returned. Example: start times 100, 200 and 300 with now at 250
     * skip 300 and return the 200 menu; with now at 50 the 100 menu comes back as the fallback.
     */
    private CommunityMenu findCurrentCommunityMenu(ArrayList<CommunityMenu> menuList) {
        if (!ListUtil.exist(menuList)) {
            return null;
        }
        long now = TimeUtils.now() / 1000;
        for (int i = menuList.size(); i >= 1; i--) {
            CommunityMenu menu = menuList.get(i - 1);
            if (menu != null && menu.getStartTime() <= now) {
                return menu;
            }
        }
        return menuList.isEmpty() ? null : menuList.get(0);
    }

    private void updateLayoutParams() {
        // The cover height is the screen width divided by 2.143 and truncated, so a 1080 px screen
        // gives 503 px. The corner image sits x_33_00 above the cover's bottom, and the avatar
        // starts at 80 percent of the cover height, 402 px in that example.
        int rate = (int) (ScreenSize.width / 2.143);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dataBinding.brandBgHeadClick.getLayoutParams();
        params.width = ScreenSize.width;
        params.height = rate;
        dataBinding.brandBgHeadClick.setLayoutParams(params);
        dataBinding.brandBgHeadClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage();
                ClickTracker.trackViewOnClick(v);
            }
        });

        dataBinding.ivBrandHeadCorner.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandTopShadowResId());
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) dataBinding.ivBrandHeadCorner.getLayoutParams();
        params1.topMargin = rate - mContext.getResources().getDimensionPixelOffset(R.dimen.x_33_00);
        dataBinding.ivBrandHeadCorner.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) dataBinding.aivImage.getLayoutParams();
        params2.topMargin = (int) (rate * 0.8);
        dataBinding.aivImage.setLayoutParams(params2);

        // The membership tap reads mBrandHeadBean at tap time, so it uses the most recently
        // rendered bean.
        dataBinding.rlMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBrandHeadBean.getVip_card().isValid()) {
                    SchemaPath.schemaResponse(mContext, mBrandHeadBean.getVip_card().getSchema());
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shrinks the title font as the name grows. An empty name or one of up to 5 characters gives
     * 60, and 10 or more characters give 45. In between the size is (20 - (length - 5)) * 3, so 6
     * characters give 57, 7 give 54 and 9 give 48, each passed through ScreenSize.getScaleSizePx.
     * The middle formula meets both ends: 60 at 5 and 45 at 10.
     */
    private float geNameFont(String name) {

        if (TextUtils.isEmpty(name)) {
            return ScreenSize.getScaleSizePx(60);
        }
        if (name.length() <= 5) {
            return ScreenSize.getScaleSizePx(60);
        }
        if (name.length() >= 10) {
            return ScreenSize.getScaleSizePx(45);
        }
        return ScreenSize.getScaleSizePx((20 - (name.length() - 5)) * 3);
    }

    //频道名称
    private void setBrandName(BrandHeadBean bean) {
        // The title is first set as plain text with a length-based size. Up to two badge images
        // are then appended once their downloads finish: the type image download runs first, and
        // the medal download starts inside its callback, which gives four outcomes.
        dataBinding.tvAuth.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        dataBinding.tvProducer.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        dataBinding.atvTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        dataBinding.atvTitle.getPaint().setFakeBoldText(true);
        dataBinding.atvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, geNameFont(bean.getBrandName()));
        dataBinding.atvTitle.setText(bean.getBrandName());


        downloadImage(bean.getTypeImg(), new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                if (bitmap != null) {
                    downloadImage(bean.getMedalUrl(), new OnResponse<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            super.onSuccess(bitmap);
                            if (bitmap != null) {
                                // Two trailing spaces reserve one slot per image. For a
                                // 3-character name the string has length 5, so the type image goes
                                // at index 3 and the medal at index 4. With one image a single
                                // space is added and the image goes at the last index; with no
                                // images the plain name is set again.
                                SpannableString spannableString = new SpannableString(bean.getBrandName() + "  ");
                                dataBinding.atvTitle.addImageWithLineStartMargin(spannableString, bean.getTypeImg(), spannableString.length() - 2, brandNameImageBounds());
                                dataBinding.atvTitle.addImageWithLineStartMargin(spannableString, bean.getMedalUrl(), spannableString.length() - 1, brandNameImageBounds());
                            } else {
                                SpannableString spannableString = new SpannableString(bean.getBrandName() + " ");
                                dataBinding.atvTitle.addImageWithLineStartMargin(spannableString, bean.getTypeImg(), spannableString.length() - 1, brandNameImageBounds());
                            }
                        }
                    });
                } else {
                    downloadImage(bean.getMedalUrl(), new OnResponse<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            super.onSuccess(bitmap);
                            if (bitmap != null) {
                                SpannableString spannableString = new SpannableString(bean.getBrandName() + " ");
                                dataBinding.atvTitle.addImageWithLineStartMargin(spannableString, bean.getMedalUrl(), spannableString.length() - 1, brandNameImageBounds());
                            } else {
                                dataBinding.atvTitle.setText(bean.getBrandName());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates a new Rect on each call, with left x_4_33, bottom x_14_00 and top and right zero,
     * which is handed to addImageWithLineStartMargin for each badge.
     */
    private Rect brandNameImageBounds() {
        return new Rect(mContext.getResources().getDimensionPixelOffset(R.dimen.x_4_33), 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_00));
    }

    /**
     * Folds every outcome into onSuccess: an empty URL, a null or recycled bitmap and a failed
     * download all deliver null. Callers therefore only handle onSuccess and branch on null. For
     * an empty URL the callback runs synchronously, before this method returns.
     */
    private void downloadImage(String url, OnResponse<Bitmap> listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onSuccess(null);
            return;
        }
        ImageUtils.downloadImageUI(url, new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    listener.onSuccess(null);
                } else {
                    listener.onSuccess(bitmap);
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                listener.onSuccess(null);
            }
        });
    }

    /**
     * Chooses icon and label by priority: the brand's own page shows the edit state, otherwise
     * getIsFav picks followed or not followed. The tap goes to favClick, which reads the view
     * model's current bean rather than this one.
     */
    private void updateFavImageStatus(BrandHeadBean bean) {
        dataBinding.ivFavorite.setOnClickListener(v -> {
            favClick();
            ClickTracker.trackViewOnClick(v);
        });
        TextView favoriteWord = dataBinding.getRoot().findViewById(R.id.tv_favorite_word);
        if (bean.getIsSelf()) {
            dataBinding.ivFavorite.setImageResource(R.mipmap.ic_brand_head_edit);
            favoriteWord.setText(R.string.ll_right_all_edit);
        } else if (bean.getIsFav()) {
            dataBinding.ivFavorite.setImageResource(R.mipmap.ic_brand_head_favorited);
            favoriteWord.setText(R.string.brand_head_favorited);
        } else {
            dataBinding.ivFavorite.setImageResource(R.mipmap.ic_brand_head_favorite);
            favoriteWord.setText(R.string.brand_head_favorite);
        }
    }

    /**
     * The click listener is bound before the null check and reads getMeta_rank() at tap time. When
     * a meta rank is present, the sign of the parsed score diff picks the icon: 2.5 gives up, -1
     * gives down and 0 gives unchanged. Up and down use an x_7_67 square, unchanged uses x_7_00 by
     * x_2_67, and the sizes are written into the existing layout params object.
     */
    private void setYuanValueData(BrandHeadBean bean) {
        dataBinding.tvYuanNumber.getPaint().setFakeBoldText(true);
        dataBinding.tvYuanTitle.getPaint().setFakeBoldText(true);
        dataBinding.llYuanValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(ExhibitionFragment.newInstance(bean.getMeta_rank().getUrl()));
                ClickTracker.trackViewOnClick(v);
            }
        });
        if (bean.getMeta_rank() == null) {
            dataBinding.llYuanValue.setVisibility(View.GONE);
            return;
        }

        dataBinding.llYuanValue.setVisibility(View.VISIBLE);
        dataBinding.tvYuanNumber.setText(bean.getMeta_rank().getScore());
        if (NumberUtil.stod(bean.getMeta_rank().getScore_diff()) > 0) {
            dataBinding.ivYuanState.setImageResource(R.mipmap.ic_yuan_value_up);
            dataBinding.ivYuanState.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_67);
            dataBinding.ivYuanState.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_67);
        } else if (NumberUtil.stod(bean.getMeta_rank().getScore_diff()) < 0) {
            dataBinding.ivYuanState.setImageResource(R.mipmap.ic_yuan_value_down);
            dataBinding.ivYuanState.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_67);
            dataBinding.ivYuanState.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_67);
        } else {
            dataBinding.ivYuanState.setImageResource(R.mipmap.ic_yuan_value_unchange);
            dataBinding.ivYuanState.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_00);
            dataBinding.ivYuanState.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_2_67);
        }
    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }

    @Override
    public void onSupportVisible(boolean isSupportVisible) {
        super.onSupportVisible(isSupportVisible);
        if (isSupportVisible) {
            MediaManager.sharedInstance().addListener(this);
        } else {
            MediaManager.sharedInstance().removeListener(this);
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        if (mView == null) {
            return;
        }
        updateContainerView();
        updatePlayStatus(viewModel.getBrandHead().getValue());
    }

    /**
     * Rebinds the play click on every call and picks the icon from a BrandAgent.Checker built from
     * brandId. When a bean exists, its media data is added to the checker; without one, only the
     * brand id is checked.
     */
    private void updatePlayStatus(BrandHeadBean headBean) {
        dataBinding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
                ClickTracker.trackViewOnClick(v);
            }
        });
        BrandAgent.Checker checker = new BrandAgent.Checker().setBrandId(brandId);
        if (headBean != null) {
            checker.setMediaData(headBean.getMediaData());
        }
        dataBinding.ivPlay.setImageResource(checker.isPlay() ? R.mipmap.ic_brand_play_new : R.mipmap.ic_brand_pause_new);

    }

    /**
     * The view model comes from the owner returned by getParentFragmentOrSelf, so fragments using
     * that owner share one BrandHeadViewModel and its LiveData. All observers are tied to the view
     * lifecycle.
     */
    private void obtainViewModel() {
        dataBinding.ivDafault.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandDefaultHeadImgResId());
        dataBinding.aivImage.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultFaceResId());
        dataBinding.aivImage.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getCommonLiveBgImgResId());
        viewModel = new ViewModelProvider(getParentFragmentOrSelf()).get(BrandHeadViewModel.class);
        // Order matters here: brandHeadViewInit inflates the stub layouts and records the bean
        // before the other setters run and before getBrandHeadCalendarView looks for an inflated
        // binding.
        viewModel.getBrandHead().observe(getViewLifecycleOwner(), bean -> {
            if (bean != null) {
                dataBinding.aivImage.showMiddleImage(bean.getBrandImg());
                dataBinding.setData(bean);

                brandHeadViewInit(bean);
                setBrandName(bean);
                updateFavImageStatus(bean);
                updatePlayStatus(bean);
                setYuanValueData(bean);
                if (getBrandHeadCalendarView() != null) {
                    getBrandHeadCalendarView().setHeadIsNews(bean.getIsNews());
                }
            }
        });
        // An error value of true shows calendar state 2, and false or null shows state 0. A
        // loading value of true shows state 1, while a loading value of false leaves the state
        // unchanged.
        viewModel.getCalendarErrorStatus().observe(getViewLifecycleOwner(), loadError -> {
            if (getBrandHeadCalendarView() == null) {
                return;
            }
            if (loadError != null && loadError) {
                getBrandHeadCalendarView().showLoading(2);
            } else {
                getBrandHeadCalendarView().showLoading(0);
            }
        });

        viewModel.getCalendarLoadingStatus().observe(getViewLifecycleOwner(), loading -> {
            if (loading != null && loading) {
                if (getBrandHeadCalendarView() != null) {
                    getBrandHeadCalendarView().showLoading(1);
                }
            }
        });
        viewModel.getCalendarBeanMutableLiveData().observe(getViewLifecycleOwner(), bean -> {
            if (getBrandHeadCalendarView() != null) {
                getBrandHeadCalendarView().setData(bean);
            }
        });
    }

    private void updateContainerView() {
        if (getBrandHeadCalendarView() != null) {
            getBrandHeadCalendarView().updateCanlendarState();
        }
    }

    /**
     * Returns the calendar that belongs to the current layout. For show type 2 that is the
     * expanded calendar, and only once the simple binding exists; for other show types it is the
     * tabbed calendar, once the hot binding exists. Returns null before any bean has loaded.
     */
    private BrandHeadCalendarView getBrandHeadCalendarView() {
        if (viewModel == null || viewModel.getBrandHead().getValue() == null) {
            return null;
        }
        if (viewModel.getBrandHead().getValue().getBrandShowType() == 2) {
            if (simpleBinding != null) {
                return brandHeadExpandCalendarView;
            }
        } else if (headHotBinding != null) {
            return brandHeadCalendarView;
        }
        return null;
    }

    /**
     * Copies the community menu list onto the media data before the checker and tracker read it,
     * so type 5 tracking can find the current menu. A header click is tracked only when
     * checker.isPlay() is false; MediaManager then toggles a freshly built BrandAgent.
     */
    private void togglePlay() {
        BrandHeadBean headBean = viewModel.getBrandHead().getValue();
        if (headBean != null) {
            MediaData mediaData = headBean.getMediaData();
            mediaData.setCommunityMenuList(headBean.getCommunityMenuList());
            BrandAgent.Checker checker = new BrandAgent.Checker().setBrandId(brandId).setMediaData(mediaData);
            if (!checker.isPlay()) {
                trackHeaderPlayClick(headBean, mediaData, checker);
            }

            BrandAgent.Builder builder = new BrandAgent.Builder().setBrandId(brandId)
                    .setMediaData(mediaData);
            MediaManager.sharedInstance().toggle(builder.build());
        }
    }

    @Override
    public void refreshData() {
        if (dataBinding == null || viewModel == null) {
            return;
        }
        viewModel.getBrandHeadData(String.valueOf(brandId));
    }

    /**
     * Only on the brand's own page does a tap open the background exhibition page; on other pages
     * the tap does nothing.
     */
    private void clickImage() {
        BrandHeadBean headBean = viewModel.getBrandHead().getValue();
        if (headBean == null) {
            return;
        }
        if (headBean.getIsSelf()) {
            pushFragment(ExhibitionFragment.newInstance(headBean.getBackgroup_url(), 1, false, true));
        }
    }

    /**
     * The brand's own page goes to account management. On other pages the follow request is sent
     * only after checkLogin passes.
     */
    private void favClick() {
        BrandHeadBean headBean = viewModel.getBrandHead().getValue();
        if (headBean == null) {
            return;
        }
        if (headBean.getIsSelf()) {
            pushFragment(AccountManagementFragment.newInstance());
        } else {
            if (UserCenter.getInstance().checkLogin()) {
                viewModel.favoriteUser();
            }
        }
    }

    @Override
    public void onIconClickListener(View view, int position, BrandCapacityBean capacityBean) {
        setDisplay(capacityBean);
    }

    @Override
    public void onClickAudioLibrary(BrandHeadBean headBean) {
        pushFragment(BrandContentFilterFragment.newInstance(headBean, true));
    }

    @Override
    public void onClickJumpSchema(String schema) {
        SchemaPath.schemaResponse(mContext, StringUtils.getStringData(schema));
    }

    @Override
    public void onLoginComplete(User user) {
        viewModel.getBrandHeadData(String.valueOf(this.brandId));
    }
}
