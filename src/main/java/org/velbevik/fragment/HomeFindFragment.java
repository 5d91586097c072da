/*
 * Builds and fills the home discovery screen: a looping image slider, followed by sections for
 * recommended programs, ad banners, hot topics, promotions, audio topics, featured hosts and new
 * programs. Data comes either from one "new_get_home" request made through DataManager or from the
 * "home_find" cache entry. In both cases the NewGetHome object is posted as a REQUEST_CODE message
 * to mHandler, whose handleMessage calls each section setter in turn and keeps the entity in
 * homeEntity. The ResultToken in rt marks a request in flight and filters callbacks. Clicks read
 * the object stored as each view's tag and open community pages, or push fragments through the
 * host activity, which the casts require to implement NavigateCallback.
 */
package org.velbevik.fragment;

import com.google.gson.reflect.TypeToken;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.HotTopicAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.PageName;
import org.velbevik.db.ACache;
import org.velbevik.entity.HotHuoDongEntitys;
import org.velbevik.entity.HotHuodongEnity;
import org.velbevik.entity.NewGetHome;
import org.velbevik.entity.OldPrograms;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Programs;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.SecondPrograms;
import org.velbevik.entity.Topic;
import org.velbevik.entity.Topics;
import org.velbevik.entity.Zhuanti;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import org.velbevik.widget.ElasticScrollView;

/**
 * Receives data results through onRecvResult and answers the media toggle through isMediaEnabled
 * and onStreamChanged; the two radio listener callbacks near the end have empty bodies, so
 * playback changes reach this class only through onStreamChanged.
 */
public class HomeFindFragment extends Fragment implements OnRecvResultListener,InputMediaToggle.MediaResponse,RadioManager.OnRadioChangedListener{

    /**
     * Root view, inflated once and then kept. While it is non-null, onCreateView skips inflation,
     * view injection and the first data load and simply returns it again; onDestroy sets it back
     * to null.
     */
    private View view;

    @ViewInject(R.id.fragment_home_view_pager)
    private AutoScrollViewPager pager;

    @ViewInject(R.id.fragment_find_scrollview)
    private ElasticScrollView mScrollView;

    /**
     * Pages for the slider: one ImageView per slide, or four when there are exactly two slides.
     * SliderAdapter picks a page by position modulo this list's size, so setSliderLayout fills the
     * list before it creates and sets the adapter.
     */
    private ArrayList<ImageView> imageList = new ArrayList<ImageView>();

    /**
     * 专题幻灯片 适配器
     */
    private SliderAdapter mPagerAdapter = null;

    /**
     * Token of the home request in flight, or null when there is none. getHomeFindValue starts a
     * request only while this is null, onRecvResult handles only a result whose token is this same
     * object and then clears it, and onDestroy cancels it.
     */
    private ResultToken rt;

    /**
     * Starting position of the endless slider, set to the slide count times 200. The pager
     * therefore starts far from zero and can be swiped backwards, while the position modulo the
     * count is still zero, so the first slide and first dot line up.
     */
    private int currentPage = 0;

    /**
     * The what code of the message that carries a NewGetHome to mHandler; onDestroy removes any
     * such message still queued, so no late update reaches a destroyed fragment.
     */
    private static final int REQUEST_CODE = 1100;

    /**
     * Cache holding the last home result under the key "home_find". onCreateView reads it instead
     * of fetching, onRecvResult writes it on success, and onDestroy removes it, so a new fragment
     * instance loads from the network again.
     */
    private ACache cache;

    @ViewInject(R.id.fragment_home_circle_layout)
    private LinearLayout dotLayout;

    @ViewInject(R.id.empty_text_tip)
    private TextView emptyView;

    @ViewInject(R.id.data_view)
    private LinearLayout dataView;

    @ViewInject(R.id.hot_program_parent_layout)
    private LinearLayout hotProgramParentLayout;

    @ViewInject(R.id.find_hot_recommend_title)
    private TextView hotProgramTitle;

    /**
     * Content view inflated from fragment_home_hot_new and injected together with the main view.
     * After every load outcome it is removed from the elastic scroll view and added again, so the
     * scroll view always ends up holding exactly one copy of it.
     */
    private View scrollItem;

    @ViewInject(R.id.hot_topic_layout_parent)
    private LinearLayout hotTopicParentLayout;

    @ViewInject(R.id.hot_recommend_local)
    private TextView localLabel;

    @ViewInject(R.id.hot_recommend_local_layout_1)
    private LinearLayout localLayout1;

    @ViewInject(R.id.hot_recommend_local_layout_2)
    private LinearLayout localLayout2;

    @ViewInject(R.id.hot_recommend_local_layout_3)
    private LinearLayout localLayout3;

    @ViewInject(R.id.hot_recommend_local_layout_4)
    private LinearLayout localLayout4;

    @ViewInject(R.id.hot_recommend_local_layout_5)
    private LinearLayout localLayout5;

    @ViewInject(R.id.hot_recommend_local_layout_6)
    private LinearLayout localLayout6;

    @ViewInject(R.id.hot_recommend_local_title_1)
    private TextView localTitle_1;

    @ViewInject(R.id.hot_recommend_local_status_1)
    private ImageView localStatus_1;

    @ViewInject(R.id.hot_recommend_local_time_1)
    private TextView localTime_1;

    @ViewInject(R.id.hot_recommend_local_content_1)
    private TextView localContent_1;

    @ViewInject(R.id.hot_recommend_local_image_1)
    private ImageView localImage_1;

    @ViewInject(R.id.hot_recommend_local_title_2)
    private TextView localTitle_2;

    @ViewInject(R.id.hot_recommend_local_status_2)
    private ImageView localStatus_2;

    @ViewInject(R.id.hot_recommend_local_time_2)
    private TextView localTime_2;

    @ViewInject(R.id.hot_recommend_local_content_2)
    private TextView localContent_2;

    @ViewInject(R.id.hot_recommend_local_image_2)
    private ImageView localImage_2;

    @ViewInject(R.id.hot_recommend_local_title_3)
    private TextView localTitle_3;

    @ViewInject(R.id.hot_recommend_local_status_3)
    private ImageView localStatus_3;

    @ViewInject(R.id.hot_recommend_local_time_3)
    private TextView localTime_3;

    @ViewInject(R.id.hot_recommend_local_content_3)
    private TextView localContent_3;

    @ViewInject(R.id.hot_recommend_local_image_3)
    private ImageView localImage_3;

    @ViewInject(R.id.hot_recommend_local_title_4)
    private TextView localTitle_4;

    @ViewInject(R.id.hot_recommend_local_status_4)
    private ImageView localStatus_4;

    @ViewInject(R.id.hot_recommend_local_time_4)
    private TextView localTime_4;

    @ViewInject(R.id.hot_recommend_local_content_4)
    private TextView localContent_4;

    @ViewInject(R.id.hot_recommend_local_image_4)
    private ImageView localImage_4;

    @ViewInject(R.id.hot_recommend_local_title_5)
    private TextView localTitle_5;

    @ViewInject(R.id.hot_recommend_local_status_5)
    private ImageView localStatus_5;

    @ViewInject(R.id.hot_recommend_local_time_5)
    private TextView localTime_5;

    @ViewInject(R.id.hot_recommend_local_content_5)
    private TextView localContent_5;

    @ViewInject(R.id.hot_recommend_local_image_5)
    private ImageView localImage_5;

    @ViewInject(R.id.hot_recommend_local_title_6)
    private TextView localTitle_6;

    @ViewInject(R.id.hot_recommend_local_status_6)
    private ImageView localStatus_6;

    @ViewInject(R.id.hot_recommend_local_time_6)
    private TextView localTime_6;

    @ViewInject(R.id.hot_recommend_local_content_6)
    private TextView localContent_6;

    @ViewInject(R.id.hot_recommend_local_image_6)
    private ImageView localImage_6;

    @ViewInject(R.id.hot_recommend_all)
    private TextView allLabel;

    @ViewInject(R.id.hot_recommend_all_layout_1)
    private LinearLayout allLayout1;

    @ViewInject(R.id.hot_recommend_all_title_1)
    private TextView allTitle_1;

    @ViewInject(R.id.hot_recommend_all_status_1)
    private ImageView allStatus_1;

    @ViewInject(R.id.hot_recommend_all_time_1)
    private TextView allTime_1;

    @ViewInject(R.id.hot_recommend_all_content_1)
    private TextView allContent_1;

    @ViewInject(R.id.hot_recommend_all_image_1)
    private ImageView allImage_1;

    @ViewInject(R.id.hot_recommend_all_layout_2)
    private LinearLayout allLayout2;

    @ViewInject(R.id.hot_recommend_all_title_2)
    private TextView allTitle_2;

    @ViewInject(R.id.hot_recommend_all_status_2)
    private ImageView allStatus_2;

    @ViewInject(R.id.hot_recommend_all_time_2)
    private TextView allTime_2;

    @ViewInject(R.id.hot_recommend_all_content_2)
    private TextView allContent_2;

    @ViewInject(R.id.hot_recommend_all_image_2)
    private ImageView allImage_2;

    @ViewInject(R.id.hot_recommend_all_layout_3)
    private LinearLayout allLayout3;

    @ViewInject(R.id.hot_recommend_all_title_3)
    private TextView allTitle_3;

    @ViewInject(R.id.hot_recommend_all_status_3)
    private ImageView allStatus_3;

    @ViewInject(R.id.hot_recommend_all_time_3)
    private TextView allTime_3;

    @ViewInject(R.id.hot_recommend_all_content_3)
    private TextView allContent_3;

    @ViewInject(R.id.hot_recommend_all_image_3)
    private ImageView allImage_3;

    @ViewInject(R.id.hot_recommend_all_layout_4)
    private LinearLayout allLayout4;

    @ViewInject(R.id.hot_recommend_all_title_4)
    private TextView allTitle_4;

    @ViewInject(R.id.hot_recommend_all_status_4)
    private ImageView allStatus_4;

    @ViewInject(R.id.hot_recommend_all_time_4)
    private TextView allTime_4;

    @ViewInject(R.id.hot_recommend_all_content_4)
    private TextView allContent_4;

    @ViewInject(R.id.hot_recommend_all_image_4)
    private ImageView allImage_4;

    @ViewInject(R.id.hot_recommend_all_layout_5)
    private LinearLayout allLayout5;

    @ViewInject(R.id.hot_recommend_all_title_5)
    private TextView allTitle_5;

    @ViewInject(R.id.hot_recommend_all_status_5)
    private ImageView allStatus_5;

    @ViewInject(R.id.hot_recommend_all_time_5)
    private TextView allTime_5;

    @ViewInject(R.id.hot_recommend_all_content_5)
    private TextView allContent_5;

    @ViewInject(R.id.hot_recommend_all_image_5)
    private ImageView allImage_5;

    @ViewInject(R.id.hot_recommend_all_layout_6)
    private LinearLayout allLayout6;

    @ViewInject(R.id.hot_recommend_all_title_6)
    private TextView allTitle_6;

    @ViewInject(R.id.hot_recommend_all_status_6)
    private ImageView allStatus_6;

    @ViewInject(R.id.hot_recommend_all_time_6)
    private TextView allTime_6;

    @ViewInject(R.id.hot_recommend_all_content_6)
    private TextView allContent_6;

    @ViewInject(R.id.hot_recommend_all_image_6)
    private ImageView allImage_6;

    @ViewInject(R.id.hot_recommend_local_layout)
    private LinearLayout localLayout;

    @ViewInject(R.id.hot_recommend_all_layout)
    private LinearLayout allLayout;

    /**
     * Grouped views for the six cards under the "all" label, built in onCreateView. The slot order
     * is 1, 2, 3, 4, 6, 5, so program index 4 fills the sixth slot and index 5 fills the fifth.
     */
    private TextView[] allTitles;
    private TextView[] allTimes;
    private TextView[] allContents;
    private ImageView[] allImages;
    private ImageView[] allStatus;
    private LinearLayout[] allLayouts;
    private LinearLayout[] allStatusLayouts;

    @ViewInject(R.id.hot_recommend_all_status_layout_1)
    private LinearLayout allStatusLayout_1;

    @ViewInject(R.id.hot_recommend_all_status_layout_2)
    private LinearLayout allStatusLayout_2;

    @ViewInject(R.id.hot_recommend_all_status_layout_3)
    private LinearLayout allStatusLayout_3;

    @ViewInject(R.id.hot_recommend_all_status_layout_4)
    private LinearLayout allStatusLayout_4;

    @ViewInject(R.id.hot_recommend_all_status_layout_5)
    private LinearLayout allStatusLayout_5;

    @ViewInject(R.id.hot_recommend_all_status_layout_6)
    private LinearLayout allStatusLayout_6;

    /**
     * Grouped views for the six cards under the local label, using the same 1, 2, 3, 4, 6, 5 slot
     * order as the "all" arrays, so both lists place a given index in the same slot.
     */
    private TextView[] localTitles;
    private TextView[] localTimes;
    private TextView[] localContents;
    private ImageView[] localImages;
    private ImageView[] localStatus;
    private LinearLayout[] localLayouts;
    private LinearLayout[] localStatusLayouts;

    @ViewInject(R.id.hot_recommend_local_status_layout_1)
    private LinearLayout localStatusLayout_1;

    @ViewInject(R.id.hot_recommend_local_status_layout_2)
    private LinearLayout localStatusLayout_2;

    @ViewInject(R.id.hot_recommend_local_status_layout_3)
    private LinearLayout localStatusLayout_3;

    @ViewInject(R.id.hot_recommend_local_status_layout_4)
    private LinearLayout localStatusLayout_4;

    @ViewInject(R.id.hot_recommend_local_status_layout_5)
    private LinearLayout localStatusLayout_5;

    @ViewInject(R.id.hot_recommend_local_status_layout_6)
    private LinearLayout localStatusLayout_6;

    @ViewInject(R.id.ads_layout_parent)
    private LinearLayout adsParentLayout;

    @ViewInject(R.id.ads_layout_1)
    private LinearLayout adsLayout1;

    @ViewInject(R.id.ads_1_image)
    private ImageView adsimage_1;

    @ViewInject(R.id.ads_layout_2)
    private LinearLayout adsLayout2;

    @ViewInject(R.id.ads_2_image_1)
    private ImageView adsimage_2;

    @ViewInject(R.id.ads_2_image_2)
    private ImageView adsImage_3;

    @ViewInject(R.id.ads_layout_3)
    private LinearLayout adsLayout3;

    @ViewInject(R.id.ads_3_image_1)
    private ImageView adsImage_4;

    @ViewInject(R.id.ads_3_image_2)
    private ImageView adsImage_5;

    @ViewInject(R.id.ads_3_image_3)
    private ImageView adsImage_6;

    /**
     * Ad images for the two-image and three-image banner rows; setAdsLayout indexes them by list
     * position and stores each entity as the view's tag for adsGoto.
     */
    private ImageView[] adsImages2;
    private ImageView[] adsImages3;

    @ViewInject(R.id.hot_topic_list)
    private ListView topicListView;

    @ViewInject(R.id.new_fuli_line)
    private LinearLayout newFuliLineLayout;

    @ViewInject(R.id.fuli_title)
    private TextView fuliTitle;

    @ViewInject(R.id.fuli_layout_parent)
    private LinearLayout fuliParentLayout;

    @ViewInject(R.id.fuli_left_top_layout)
    private LinearLayout leftTopLayout;

    @ViewInject(R.id.fuli_left_top_image)
    private ImageView leftTopImage;

    @ViewInject(R.id.fuli_left_top_title)
    private TextView leftTopTitle;

    @ViewInject(R.id.fuli_left_top_lefttime_hint)
    private TextView leftTopLefttimeHint;

    @ViewInject(R.id.fuli_left_top_lefttime)
    private TextView leftTopLefttime;

    @ViewInject(R.id.fuli_right_top_layout)
    private LinearLayout rightTopLayout;

    @ViewInject(R.id.fuli_right_top_image)
    private ImageView rightTopImage;

    @ViewInject(R.id.fuli_right_top_title)
    private TextView rightTopTitle;

    @ViewInject(R.id.fuli_right_top_lefttime_hint)
    private TextView rightTopLefttimeHint;

    @ViewInject(R.id.fuli_right_top_lefttime)
    private TextView rightTopLefttime;

    @ViewInject(R.id.fuli_bottom_1_layout)
    private LinearLayout fuliBottomLayout1;

    @ViewInject(R.id.fuli_bottom_1_image)
    private ImageView fuliBottomImage1;

    @ViewInject(R.id.fuli_bottom_1_begin_time)
    private TextView fuliBottomBeginTime1;

    @ViewInject(R.id.fuli_bottom_1_content)
    private TextView fuliBottomContent1;

    @ViewInject(R.id.fuli_bottom_1_tag)
    private TextView fuliBottomTag1;

    @ViewInject(R.id.fuli_bottom_2_layout)
    private LinearLayout fuliBottomLayout2;

    @ViewInject(R.id.fuli_bottom_2_image)
    private ImageView fuliBottomImage2;

    @ViewInject(R.id.fuli_bottom_2_begin_time)
    private TextView fuliBottomBeginTime2;

    @ViewInject(R.id.fuli_bottom_2_content)
    private TextView fuliBottomContent2;

    @ViewInject(R.id.fuli_bottom_2_tag)
    private TextView fuliBottomTag2;

    @ViewInject(R.id.new_audio_layout)
    private LinearLayout newAudioLayout;

    @ViewInject(R.id.new_audio_more)
    private LinearLayout newAudioMoreView;


    @ViewInject(R.id.new_audio_title)
    private TextView newAudioNameView;

    @ViewInject(R.id.new_audio_line)
    private LinearLayout newAudioLinearLayout;

    @ViewInject(R.id.new_star_person_name)
    private TextView newStarPersonNameView;

    @ViewInject(R.id.new_audio_parent)
    private LinearLayout newAudioParentLayout;

    @ViewInject(R.id.fuli_more)
    private LinearLayout fuliMore;

    @ViewInject(R.id.new_audio_first_subject)
    private TextView subjectFirstView;

    @ViewInject(R.id.new_audio_first_image)
    private ImageView audioFirstImageView;

    @ViewInject(R.id.new_audio_first_layout)
    private LinearLayout newAudioFirstLayout;

    @ViewInject(R.id.new_audio_first_name)
    private TextView newAudioFirstNameView;

    @ViewInject(R.id.new_audio_second_subject)
    private TextView subjectSecondView;

    @ViewInject(R.id.new_audio_second_image)
    private ImageView audioSecondImageView;

    @ViewInject(R.id.new_audio_second_layout)
    private LinearLayout newAudioSecondLayout;

    @ViewInject(R.id.new_audio_second_name)
    private TextView newAudioSecondNameView;

    /**
     * The two fixed audio-topic cards. setAudioTopic fills topic entries 0 and 1 into these slots
     * and lays out every later entry as a text chip in newAudioLayout.
     */
    private LinearLayout[] newAudioLayouts;
    private ImageView[] newAudioImageViews;
    private TextView[] newAudiosubjecViews;
    private TextView[] newAudioNameViews;


    @ViewInject(R.id.new_star_line)
    private LinearLayout newStarsLinearLayout;

    @ViewInject(R.id.new_star_parent)
    private LinearLayout newStarParentLayout;

    @ViewInject(R.id.new_star_first_layout)
    private LinearLayout newStarFirstLayout;

    @ViewInject(R.id.new_star_first_dj_name)
    private TextView newStarFirstDjView;

    @ViewInject(R.id.new_star_first_progrram_name)
    private TextView newStarFirstProgrramView;

    @ViewInject(R.id.new_star_first_progrram_intro)
    private TextView newStarFirstIntroView;

    @ViewInject(R.id.new_star_first_progrram_time)
    private TextView newStarFirstTimeView;

    @ViewInject(R.id.new_star_first_progrram_tags)
    private TextView newStarFirstTagsView;

    @ViewInject(R.id.new_star_first_image)
    private ImageView newStarFirstImageView;

    @ViewInject(R.id.new_star_second_layout)
    private LinearLayout newStarSecondLayout;

    @ViewInject(R.id.new_star_second_dj_name)
    private TextView newStarSecondDjView;

    @ViewInject(R.id.new_star_second_progrram_name)
    private TextView newStarSecondProgrramView;

    @ViewInject(R.id.new_star_second_progrram_intro)
    private TextView newStarSecondIntroView;

    @ViewInject(R.id.new_star_second_progrram_time)
    private TextView newStarSecondTimeView;

    @ViewInject(R.id.new_star_second_progrram_tags)
    private TextView newStarSecondTagsView;

    @ViewInject(R.id.new_star_second_image)
    private ImageView newStarSecondImageView;

    @ViewInject(R.id.new_star_third_layout)
    private LinearLayout newStarThirdLayout;

    @ViewInject(R.id.new_star_third_dj_name)
    private TextView newStarThirdDjView;

    @ViewInject(R.id.new_star_third_progrram_name)
    private TextView newStarThirdProgrramView;

    @ViewInject(R.id.new_star_third_text)
    private TextView newStarThirdTextView;

    @ViewInject(R.id.new_star_third_image)
    private ImageView newStarThirdImageView;

    @ViewInject(R.id.new_star_fourth_layout)
    private LinearLayout newStarFourthLayout;

    @ViewInject(R.id.new_star_fourth_progrram_name)
    private TextView newStarFourthProgrramView;

    @ViewInject(R.id.new_star_fourth_dj_name)
    private TextView newStarFourthDjView;

    @ViewInject(R.id.new_star_fourth_text)
    private TextView newStarFourthTextView;

    @ViewInject(R.id.new_star_fourth_image)
    private ImageView newStarFourthImageView;

    @ViewInject(R.id.new_star_fifth_layout)
    private LinearLayout newStarFifthLayout;

    @ViewInject(R.id.new_star_fifth_dj_name)
    private TextView newStarFifthDjView;

    @ViewInject(R.id.new_star_fifth_progrram_name)
    private TextView newStarFifthProgrramView;

    @ViewInject(R.id.new_star_fifth_text)
    private TextView newStarFifthTextView;

    @ViewInject(R.id.new_star_fifth_image)
    private ImageView newStarFifthImageView;

    /**
     * Featured-host card views. Layouts, host names, program names, intros and images have five
     * entries each, but tags and times have only two, so setNewStars writes tags and live times
     * for the first two programs only.
     */
    private TextView[] newStarDjViews;
    private TextView[] newStarNameViews;
    private TextView[] newStarIntroViews;
    private TextView[] newStarTagViews;
    private TextView[] newStarTimeViews;
    private ImageView[] newStarImageViews;
    private LinearLayout[] newStarLayouts;

    @ViewInject(R.id.new_programs_parent)
    private LinearLayout newProgramParentLayout;

    @ViewInject(R.id.new_programs_line)
    private LinearLayout newProgramsLinearLayout;

    @ViewInject(R.id.new_programs_title)
    private TextView newProgramNameView;

    @ViewInject(R.id.new_tuijian_line)
    private LinearLayout newTuijianLinearLayout;

    /**
     * The four new-program card layouts. setNewPrograms fills as many as the list allows and hides
     * the remaining slots; the name, intro, image, tag and time arrays below share the same index
     * order.
     */
    private LinearLayout[] newProgramLayouts ;

    private TextView[] newProgramNameViews;

    private TextView[] newProgramIntroViews ;

    private ImageView[] newProgramImageViews;

    private TextView[] newProgramTagViews;

    private TextView[] newProgramTimeViews;

    @ViewInject(R.id.first_new_programs_layout)
    private LinearLayout firstLayout;

    @ViewInject(R.id.first_new_programs_name)
    private TextView firstNameView;

    @ViewInject(R.id.first_new_programs_intro)
    private TextView firstIntroView;

    @ViewInject(R.id.first_new_programs_tags)
    private TextView firstTagsView;

    @ViewInject(R.id.first_new_programs_image)
    private ImageView firstImageView;

    @ViewInject(R.id.first_new_programs_time)
    private TextView firstTimeView;

    @ViewInject(R.id.new_program_more)
    private LinearLayout newProgramMoreView;

    @ViewInject(R.id.second_new_programs_layout)
    private LinearLayout secondLayout;

    @ViewInject(R.id.second_new_programs_name)
    private TextView secondNameView;

    @ViewInject(R.id.second_new_programs_intro)
    private TextView secondIntroView;

    @ViewInject(R.id.second_new_programs_tags)
    private TextView secondTagsView;

    @ViewInject(R.id.second_new_programs_image)
    private ImageView secondImageView;

    @ViewInject(R.id.second_new_programs_time)
    private TextView secondTimeView;

    @ViewInject(R.id.third_new_programs_layout)
    private LinearLayout thirdLayout;

    @ViewInject(R.id.third_new_programs_name)
    private TextView thirdNameView;

    @ViewInject(R.id.third_new_programs_intro)
    private TextView thirdIntroView;

    @ViewInject(R.id.third_new_programs_tags)
    private TextView thirdTagsView;

    @ViewInject(R.id.third_new_programs_image)
    private ImageView thirdImageView;

    @ViewInject(R.id.third_new_programs_time)
    private TextView thirdTimeView;

    @ViewInject(R.id.fourth_new_programs_layout)
    private LinearLayout fourthLayout;

    @ViewInject(R.id.fourth_new_programs_name)
    private TextView fourthNameView;

    @ViewInject(R.id.fourth_new_programs_intro)
    private TextView fourthIntroView;

    @ViewInject(R.id.fourth_new_programs_tags)
    private TextView fourthTagsView;

    @ViewInject(R.id.fourth_new_programs_image)
    private ImageView fourthImageView;

    @ViewInject(R.id.fourth_new_programs_time)
    private TextView fourthTimeView;

    @ViewInject(R.id.new_hot_topic_more)
    private LinearLayout hotTopicMoreView;


    @ViewInject(R.id.music_player_layout)
    private LinearLayout musicLayout;


    @ViewInject(R.id.hot_topic_title)
    private TextView hotTopicTitle;

    @ViewInject(R.id.new_hot_topic_line)
    private LinearLayout newHotTopicLineLayout;

    /**
     * Promotion views. The "top" arrays hold the left and right upper cards, which take list items
     * 0 and 1; the "bottom" arrays hold the two lower cards, which take items 2 and 3.
     */
    private ImageView[] fuliTopImages;
    private LinearLayout[] fuliTopLayouts;
    private TextView[] fuliTopTitles;
    private TextView[] fuliTopTitleHints;
    private TextView[] fuliTopLeftTimes;
    private ImageView[] fuliBottomImages;
    private TextView[] fuliBottomBeginTimes;
    private TextView[] fuliBottomContents;
    private TextView[] fuliBottomTags;
    private LinearLayout[] fuliBottomLayouts;

    /**
     * Last NewGetHome passed to mHandler. The slider's click listener and the hot-topic item
     * handler read from it directly rather than from view tags, so it must be set before any of
     * those clicks can happen.
     */
    private NewGetHome homeEntity;

    /**
     * Player placeholder placed in musicLayout. It is visible only while RadioManager reports a
     * current play-list item, and it is updated in onCreateView and onStreamChanged.
     */
    private MusicView.PlaceHolderView placeHolderView;

    /**
     * Page name derived from this class's simple name; every PushClickData click event sends it as
     * the referring page.
     */
    private String refer;

    /**
     * Sets up the cache and the page name. Any exception is only printed, so after a failure
     * either field can still be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            cache = ACache.get(getActivity());
            refer = PageName.getPageName(getClass().getSimpleName());
        }catch(Exception e) {
                 e.printStackTrace();
        }
    }

    /**
     * Returns the retained root view, building it only on the first call. That first call inflates
     * both layouts, injects annotated fields and click handlers from both hierarchies, groups the
     * views into arrays, and starts the first load from cache or network. Every call then
     * re-attaches the player placeholder. All exceptions are swallowed, so a failure before
     * inflation returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // A non-null view means this fragment already built its content on an earlier call.
            // Its old parent was detached in onDestroyView, so the same instance can be returned
            // again.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_find, container, false) ;
                // Inflated with no parent because it is placed into the elastic scroll view later
                // with addChild, not here.
                scrollItem = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_hot_new,null);

                // Both injections fill the same fragment's annotated fields and bind the click
                // handlers: first from the main layout, then from the scroll content item.
                ViewUtils.inject(this, view);
                ViewUtils.inject(this, scrollItem);

                placeHolderView = new MusicView.PlaceHolderView(getActivity()) ;

                // Each group lists its cards in slot order 1, 2, 3, 4, 6, 5; the setters index
                // these arrays by list position, so this order decides where each program appears.
                allTitles = new TextView[]{allTitle_1,allTitle_2,allTitle_3,allTitle_4,allTitle_6,allTitle_5};
                allTimes = new TextView[]{allTime_1,allTime_2,allTime_3,allTime_4,allTime_6,allTime_5};
                allContents = new TextView[]{allContent_1,allContent_2,allContent_3,allContent_4,allContent_6,allContent_5};
                allImages = new ImageView[]{allImage_1,allImage_2,allImage_3,allImage_4,allImage_6,allImage_5};
                allStatus = new ImageView[]{allStatus_1,allStatus_2,allStatus_3,allStatus_4,allStatus_6,allStatus_5};
                allLayouts = new LinearLayout[]{allLayout1,allLayout2,allLayout3,allLayout4,allLayout6,allLayout5};
                allStatusLayouts = new LinearLayout[]{allStatusLayout_1,allStatusLayout_2,allStatusLayout_3,allStatusLayout_4,allStatusLayout_6,allStatusLayout_5};

                localTitles = new TextView[]{localTitle_1,localTitle_2,localTitle_3,localTitle_4,localTitle_6,localTitle_5};
                localTimes = new TextView[]{localTime_1,localTime_2,localTime_3,localTime_4,localTime_6,localTime_5};
                localContents = new TextView[]{localContent_1,localContent_2,localContent_3,localContent_4,localContent_6,localContent_5};
                localImages = new ImageView[]{localImage_1,localImage_2,localImage_3,localImage_4,localImage_6,localImage_5};
                localStatus = new ImageView[]{localStatus_1,localStatus_2,localStatus_3,localStatus_4,localStatus_6,localStatus_5};
                localLayouts = new LinearLayout[]{localLayout1,localLayout2,localLayout3,localLayout4,localLayout6,localLayout5};
                localStatusLayouts = new LinearLayout[]{localStatusLayout_1,localStatusLayout_2,localStatusLayout_3,localStatusLayout_4,localStatusLayout_6,localStatusLayout_5};

                adsImages2 = new ImageView[]{adsimage_2,adsImage_3};
                adsImages3 = new ImageView[]{adsImage_4,adsImage_5,adsImage_6};

                fuliTopImages = new ImageView[]{leftTopImage,rightTopImage};
                fuliTopTitles = new TextView[]{leftTopTitle,rightTopTitle};
                fuliTopTitleHints = new TextView[]{leftTopLefttimeHint,rightTopLefttimeHint};
                fuliTopLeftTimes = new TextView[]{leftTopLefttime,rightTopLefttime};
                fuliBottomImages = new ImageView[]{fuliBottomImage1,fuliBottomImage2};
                fuliBottomBeginTimes = new TextView[]{fuliBottomBeginTime1,fuliBottomBeginTime2};
                fuliBottomContents = new TextView[]{fuliBottomContent1,fuliBottomContent2};
                fuliTopLayouts = new LinearLayout[]{leftTopLayout,rightTopLayout};
                fuliBottomTags = new TextView[]{fuliBottomTag1,fuliBottomTag2};
                fuliBottomLayouts = new LinearLayout[]{fuliBottomLayout1,fuliBottomLayout2};

                newAudioLayouts = new LinearLayout[]{newAudioFirstLayout,newAudioSecondLayout};
                newAudioImageViews = new ImageView[]{audioFirstImageView,audioSecondImageView};
                newAudiosubjecViews = new TextView[]{subjectFirstView,subjectSecondView};
                newAudioNameViews = new TextView[]{newAudioFirstNameView,newAudioSecondNameView};

                newStarLayouts = new LinearLayout[]{newStarFirstLayout,newStarSecondLayout,newStarThirdLayout,newStarFourthLayout,newStarFifthLayout};
                newStarDjViews =  new TextView[]{newStarFirstDjView,newStarSecondDjView,newStarThirdDjView,newStarFourthDjView,newStarFifthDjView};
                newStarNameViews =  new TextView[]{newStarFirstProgrramView,newStarSecondProgrramView,newStarThirdProgrramView,newStarFourthProgrramView,newStarFifthProgrramView};
                newStarIntroViews = new TextView[]{newStarFirstIntroView,newStarSecondIntroView,newStarThirdTextView,newStarFourthTextView,newStarFifthTextView};
                newStarImageViews = new ImageView[]{newStarFirstImageView,newStarSecondImageView,newStarThirdImageView,newStarFourthImageView,newStarFifthImageView};
                newStarTagViews =  new TextView[]{newStarFirstTagsView,newStarSecondTagsView};
                newStarTimeViews =  new TextView[]{newStarFirstTimeView,newStarSecondTimeView};

                newProgramLayouts = new LinearLayout[]{firstLayout,secondLayout,thirdLayout,fourthLayout};
                newProgramNameViews = new TextView[]{firstNameView,secondNameView,thirdNameView,fourthNameView};
                newProgramIntroViews = new TextView[]{firstIntroView,secondIntroView,thirdIntroView,fourthIntroView};
                newProgramImageViews = new ImageView[]{firstImageView,secondImageView,thirdImageView,fourthImageView};
                newProgramTagViews = new TextView[]{firstTagsView,secondTagsView,thirdTagsView,fourthTagsView};
                newProgramTimeViews = new TextView[]{firstTimeView,secondTimeView,thirdTimeView,fourthTimeView};


                // A cached result is sent through mHandler just like a network result, so both
                // paths fill the screen through the same code. Only a missing cache or cache entry
                // triggers a request.
                if(cache != null && cache.getAsObject( "home_find") != null) {
                    Message msg = mHandler.obtainMessage(REQUEST_CODE);
                    msg.obj = (NewGetHome) cache.getAsObject( "home_find") ;
                    msg.sendToTarget();
                } else {
                    getHomeFindValue();
                }

                // Pull-to-refresh issues the same home request. While an earlier request is still
                // pending, getHomeFindValue ignores the call.
                mScrollView.setbankViewVisiblity(View.GONE);
                mScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getHomeFindValue();
                    }
                });
            }
            // Runs on every onCreateView call. musicLayout is cleared before adding so it holds a
            // single placeholder, and visibility follows whether a play-list item currently
            // exists.
            placeHolderView.setVisibility(RadioManager.getInstance().getPlayListItem() == null ? View.GONE : View.VISIBLE);
            musicLayout.removeAllViews();
            musicLayout.addView(placeHolderView);
        }catch(Exception e) {}

        return view ;
    }

    /**
     * Starts the home request unless one is already in flight. It sends an empty parameter map and
     * registers this fragment as the listener; onRecvResult later matches the returned token
     * against rt.
     */
    private void getHomeFindValue() {
        if(rt == null) {
            HashMap<String, Object> tmap = new HashMap<String, Object>();
            rt = DataManager.getInstance().getData("new_get_home", this, tmap);
        }
    }

    /**
     * Ends the analytics page and session for this screen and stops slider auto-scroll while the
     * fragment is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Discovery");
        MobclickAgent.onPause(getActivity());
        if (pager != null) {
            pager.stopAutoScroll();
        }
    }

    /**
     * Starts the analytics page and session and resumes slider auto-scroll; the null check covers
     * the case where injection never assigned the pager.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Discovery");
        MobclickAgent.onResume(getActivity());
        if (pager != null) {
            pager.startAutoScroll();
        }
    }

    /**
     * Detaches the retained root view from its current container. This lets the next onCreateView
     * return the same view into a new container without it already having a parent.
     */
    @Override
    public void onDestroyView() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    /**
     * Releases what outlives the view: drops the retained view, the cache entry, any request in
     * flight and any queued update message.
     */
    @Override
    public void onDestroy() {

        view = null;
        // Removing the entry here means a cached home result lives only as long as this fragment
        // instance; a new instance fetches fresh data.
        if(cache.getAsObject("home_find") != null) {
            cache.remove("home_find");
        }
        // Cancelling and clearing the token stops a late result from being handled, because
        // onRecvResult compares against rt.
        if(rt != null) {
            rt.cancel();
            rt = null;
        }
        // A queued REQUEST_CODE message would otherwise run the setters on views of a destroyed
        // fragment.
        if (mHandler.hasMessages(REQUEST_CODE)) {
            mHandler.removeMessages(REQUEST_CODE);
        }
        super.onDestroy();
    }

    /**
     * Handles a DataManager result. Only the token held in rt is accepted; a failure shows the
     * empty view, and a success caches the data and posts it to mHandler. Any exception during
     * this handling also falls back to the empty view.
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try{
            if(resultToken == rt) {
                // Clearing the token first lets the next pull-to-refresh start a new request,
                // whatever the outcome of this one.
                rt = null;
                mScrollView.onRefreshComplete();

                // On failure the data area is hidden and the empty tip shown; the scroll content
                // is re-added so the scroll view still holds it.
                if (!result.getSuccess()) {
                    emptyView.setVisibility(View.VISIBLE);
                    dataView.setVisibility(View.GONE);
                    if(scrollItem != null) {
                        mScrollView.removeChild(scrollItem);
                        mScrollView.addChild(scrollItem);
                    }
                } else {
                    // A successful result carrying null data changes nothing on screen; only a
                    // non-null entity is cached and displayed.
                    NewGetHome homeValue = (NewGetHome) result.getData();
                    if (homeValue != null) {
                        // The entity is stored with a lifetime argument of 3600 so that
                        // onCreateView can redisplay it without a request while this fragment
                        // lives.
                        cache.put("home_find", homeValue, 3600);
                        Message msg = mHandler.obtainMessage(REQUEST_CODE);
                        msg.obj = homeValue;
                        msg.sendToTarget();
                    }
                }
            }
        }catch(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            if(scrollItem != null) {
                mScrollView.removeChild(scrollItem);
                mScrollView.addChild(scrollItem);
            }
            e.printStackTrace();
        }
    }

    /**
     * Applies a NewGetHome on the thread whose looper the no-argument Handler constructor picked
     * up at construction, which is the thread that created the fragment. Each section setter
     * catches its own errors, so a bad section is hidden alone, while a null entity or null slider
     * group fails the whole update and shows the empty view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REQUEST_CODE:
                    try{
                        // Stored before the setters run, because the slider adapter's click
                        // listener reads the slide list from homeEntity.
                        homeEntity = (NewGetHome)msg.obj;
                        // Dereferences zhuantis here, so a missing slider group throws into the
                        // catch below and the whole screen shows the empty tip.
                        setSliderLayout(homeEntity.zhuantis.list);
                        setHotProgramsLayout(homeEntity.hotRecommend);
                        setAdsLayout(homeEntity.hotHuodongEnity);
                        setHotTopicLayout(homeEntity.hotTopics);
                        setFuliLayout(homeEntity.fuliEnity);
                        setAudioTopic(homeEntity.todaySoundTopics);
                        setNewStars(homeEntity.starManPrograms);
                        setNewPrograms(homeEntity.newPrograms);

                        // Reached only when every setter returned; the data area replaces the
                        // empty tip.
                        emptyView.setVisibility(View.GONE);
                        dataView.setVisibility(View.VISIBLE);
                        if(scrollItem != null) {
                            mScrollView.removeChild(scrollItem);
                            mScrollView.addChild(scrollItem);
                        }

                    }catch (Exception e) {
                        // Same fallback as a failed request: hide the data, show the tip, re-add
                        // the scroll content.
                        emptyView.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                        if(scrollItem != null) {
                            mScrollView.removeChild(scrollItem);
                            mScrollView.addChild(scrollItem);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Carries one slide's id, name, type, link and analytics position from SliderAdapter's page
     * click back to the routing code in setSliderLayout.
     */
    public interface InfoCallBack {
        public void callBack(long id, String name, String id_type, String link,String position);
    }

    /**
     * Rebuilds the slider from the slide list. It sorts the slides, creates page images and
     * indicator dots, lights the dot for the starting page, installs a new adapter and a page
     * listener that moves the lit dot, and starts auto-scroll. A null list leaves the slider
     * unchanged; any exception hides the pager and the dots.
     */
    private void setSliderLayout(final ArrayList<Zhuanti> list) {
        if (list != null) {
            try{
                // Orders slides by ascending sort_id using subtraction: sort ids 3 and 1 give 2,
                // so the slide with id 1 comes first.
                Comparator<Zhuanti> comparator = new Comparator<Zhuanti>(){

                    @Override
                    public int compare(Zhuanti arg0, Zhuanti arg1) {
                        return arg0.sort_id - arg1.sort_id;
                    }

                };
                // Sorts the caller's list in place. That list is homeEntity.zhuantis.list, which
                // the adapter's click handler reads, so images and click targets stay in the same
                // order.
                Collections.sort(list, comparator);

                pager.setVisibility(View.VISIBLE);
                dotLayout.setVisibility(View.VISIBLE);
                dotLayout.removeAllViews();
                imageList.clear();
                // Auto-scroll is stopped while pages and dots are rebuilt and restarted once the
                // new adapter is set.
                pager.stopAutoScroll();

                // Two slides get a second set of image views so both neighbour pages have their
                // own view; dots are added once per slide.
                for (int i = 0; i < (list.size() == 2 ? 4 : list.size()); i++) {

                    // Each pass makes a page image and a dot; the dot is kept only for real
                    // slides, so two slides give four pages but two dots.
                    ImageView image = new ImageView(getActivity());
                    ImageView dot = new ImageView(getActivity());

                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    dot.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    dot.setImageResource(R.mipmap.icon_circleoff);
                    image.setImageResource(R.mipmap.scroll_default_pic);
                    dot.setPadding(9, 9, 9, 9);
                    // The image URL is built for a width of 1080 scaled by the screen factor;
                    // list.get(i % size) makes pages 2 and 3 repeat slides 0 and 1 when there are
                    // two slides.
                    String temp = AvatarUrl.avatarUrlBuildSimple(list.get(i % list.size()).imgPath, (int)(1080.0 * ScreenSize.scale),
                            0, 80, "jpg");
                    if(temp != null && !temp.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(temp, image);
                    }

                    imageList.add(image);
                    // Dots map one-to-one to slides, so the duplicate pages created for two slides
                    // add no extra dots.
                    if (i < list.size()) {
                        dotLayout.addView(dot);
                    }
                }

                // For three slides this is 600; 600 % 3 is 0, so the pager opens on the first
                // slide with the first dot lit.
                currentPage = list.size() * 200;

                ((ImageView) dotLayout.getChildAt(currentPage % list.size())).setImageResource(R.mipmap.icon_circleon);

                // Routes a slide click by its type, compared without regard to case: "zt" opens
                // ZhuantiFragment and "news" opens BigEventFragment, both with the id; "html"
                // opens ExhibitionFragment with the id and link. Other types only send the click
                // event.
                mPagerAdapter = new SliderAdapter(new InfoCallBack() {

                    @Override
                    public void callBack(long id, String name, String id_type, String link,String position) {

                        // The click event is sent before routing, so it is recorded even for a
                        // type that opens nothing.
                        PushClickData.pushData("click", position, refer);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", id);
                        if (id_type.equalsIgnoreCase("zt")) {
                            ZhuantiFragment fragment = new ZhuantiFragment();
                            fragment.setArguments(bundle);
                            ((NavigateCallback) getActivity())
                                    .pushFragment(fragment, name);
                        } else if (id_type.equalsIgnoreCase("news")) {

                            BigEventFragment fragment = new BigEventFragment();
                            fragment.setArguments(bundle);
                            ((NavigateCallback) getActivity())
                                    .pushFragment(fragment, name);
                        } else if (id_type.equalsIgnoreCase("html")) {
                            ExhibitionFragment fragment = new ExhibitionFragment();
                            bundle.putString("link", link);
                            fragment.setArguments(bundle);

                            ((NavigateCallback) getActivity())
                                    .pushFragment(fragment, name);
                        }
                    }
                });

                // The adapter is set before jumping to currentPage, because setCurrentItem needs
                // an adapter whose count covers that position.
                pager.setAdapter(mPagerAdapter);
                pager.setCurrentItem(currentPage);
                pager.startAutoScroll();
                // Keeps the dots in step with the pager: on each page selection every dot is
                // turned off, then the dot at the current item modulo the slide count is turned
                // on.
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // Example: with three slides, moving from 600 to 601 lights dot 601 % 3 =
                        // 1, the second dot.
                        if (dotLayout.getChildCount() > 0) {
                            for (int i = 0; i < dotLayout.getChildCount(); i++) {
                                ((ImageView) dotLayout.getChildAt(i))
                                        .setImageResource(R.mipmap.icon_circleoff);
                            }

                            ((ImageView) dotLayout.getChildAt(pager
                                    .getCurrentItem() % list.size()))
                                    .setImageResource(R.mipmap.icon_circleon);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }catch (Exception e) {
                // Any failure while building hides the whole slider, including its dots.
                pager.setVisibility(View.GONE);
                dotLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the recommended-programs block from two sub-lists: entry 0 feeds the local cards and
     * entry 1 feeds the "all" cards. A list is shown only when it has at least six programs. The
     * block is hidden when neither card group ends up visible, or on any exception, such as fewer
     * than two sub-lists.
     */
    private void setHotProgramsLayout(Programs object) {
        try{
            if(object != null) {
                hotProgramParentLayout.setVisibility(View.VISIBLE);
                hotProgramTitle.setText(object.name);
                // Applies the shared repeating background to the section's divider line.
                createGreyLine(newTuijianLinearLayout);

                // Labels get the sub-list names as text and their analytics positions as tags;
                // showLocalLayout and showAllLayout report those tags on click.
                SecondPrograms localValue = object.list.get(0);
                localLabel.setText(localValue.name == null ? "" : localValue.name);
                localLabel.setTag(localValue.position == null ? "" : localValue.position);
                SecondPrograms allValue = object.list.get(1);
                allLabel.setText(allValue.name == null ? "" : allValue.name);
                allLabel.setTag(allValue.position == null ? "" : allValue.position);

                if(localValue != null) {
                    ArrayList<Program> list = localValue.list;
                    // Exactly the first six programs are shown; any extra entries are ignored, and
                    // fewer than six hides this group and both labels.
                    if(list != null && list.size() >= 6) {
                        for(int i = 0; i< 6; i++) {
                            Program program = list.get(i);
                            if(program != null) {
                                // The Program is stored as the card's tag; gotoCommunity reads it
                                // back when the card is tapped.
                                localLayouts[i].setTag(program);
                                String temp = AvatarUrl.avatarUrlBuildSimple(program.imgPath,(int)(1080.0 * ScreenSize.scale),0,80,"jpg");
                                if(temp != null && !temp.equalsIgnoreCase("")) {
                                    ImageLoader.getInstance().displayImage(temp,localImages[i]);
                                }

                                localTitles[i].setText(program.name);
                                // Each of the two show-tag strings compared here selects its own
                                // day icon and shows the start time; any other tag hides the
                                // status row. A null showTag throws, which hides the whole block.
                                if(program.showTag.equals("今日直播")) {
                                    localStatus[i].setImageResource(R.mipmap.icon_today);
                                    localTimes[i].setText(program.startTime);
                                    localStatusLayouts[i].setVisibility(View.VISIBLE);
                                } else if(program.showTag.equals("明日直播")) {
                                    localStatus[i].setImageResource(R.mipmap.icon_tomorrow);
                                    localTimes[i].setText(program.startTime);
                                    localStatusLayouts[i].setVisibility(View.VISIBLE);
                                } else {
                                    localStatusLayouts[i].setVisibility(View.GONE);
                                }

                                // A null content clears the text so that no text from an earlier
                                // load stays on the reused card.
                                if(program.content != null) {
                                    localContents[i].setText(program.content);
                                }else {
                                    localContents[i].setText("");
                                }

                            }
                        }

                        // Calling performClick on the local label runs the injected
                        // showLocalLayout handler, which highlights the local label, shows the
                        // local grid and sends a click event.
                        localLabel.setVisibility(View.VISIBLE);
                        allLabel.setVisibility(View.VISIBLE);
                        localLayout.setVisibility(View.VISIBLE);
                        allLayout.setVisibility(View.GONE);
                        localLabel.performClick();
                    }else {
                        // With too few local programs, both labels and the local grid are hidden;
                        // the "all" branch below may then show its own grid.
                        localLabel.setVisibility(View.INVISIBLE);
                        allLabel.setVisibility(View.INVISIBLE);
                        localLayout.setVisibility(View.GONE);
                    }
                }

                if(allValue != null) {
                    ArrayList<Program> list = allValue.list;
                    // The "all" grid uses the same six-program rule and card filling as the local
                    // grid.
                    if(list != null && list.size() >= 6) {
                        for(int i = 0; i< 6; i++) {
                            Program program = list.get(i);
                            if(program != null) {
                                allLayouts[i].setTag(program);
                                String temp = AvatarUrl.avatarUrlBuildSimple(program.imgPath,(int)(1080.0 * ScreenSize.scale),0,80,"jpg");
                                if(temp != null && !temp.equalsIgnoreCase("")) {
                                    ImageLoader.getInstance().displayImage(temp,allImages[i]);
                                }

                                allTitles[i].setText(program.name);
                                if(program.showTag.equals("今日直播")) {
                                    allStatus[i].setImageResource(R.mipmap.icon_today);
                                    allTimes[i].setText(program.startTime);
                                    allStatusLayouts[i].setVisibility(View.VISIBLE);
                                } else if(program.showTag.equals("明日直播")) {
                                    allStatus[i].setImageResource(R.mipmap.icon_tomorrow);
                                    allTimes[i].setText(program.startTime);
                                    allStatusLayouts[i].setVisibility(View.VISIBLE);
                                } else {
                                    allStatusLayouts[i].setVisibility(View.GONE);
                                }

                                if(program.content != null) {
                                    allContents[i].setText(program.content);
                                }else {
                                    allContents[i].setText("");
                                }
                            }
                        }
                        // The "all" grid is shown only when the local grid is gone, so the local
                        // grid is the one shown first when both have data.
                        if(localLayout.getVisibility() ==  View.GONE) {
                            allLayout.setVisibility(View.VISIBLE);
                        }else {
                            allLayout.setVisibility(View.GONE);
                        }

                    }else {
                        localLabel.setVisibility(View.INVISIBLE);
                        allLabel.setVisibility(View.INVISIBLE);
                        allLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Runs even when the Programs object is null. It hides the block only when both grids
            // ended up gone.
            if(localLayout.getVisibility() == View.GONE && allLayout.getVisibility() == View.GONE) {
                hotProgramParentLayout.setVisibility(View.GONE);
            }
        }catch(Exception e) {
            hotProgramParentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows one of three banner rows, chosen by how many ad entries there are (1, 2 or 3), and
     * stores each entity as its image's tag for adsGoto. An empty list or any exception hides the
     * ads block; a null entity leaves it as it was.
     */
    private void setAdsLayout(HotHuoDongEntitys entity) {
        if(entity != null) {
            try{
                adsParentLayout.setVisibility(View.VISIBLE);

                ArrayList<HotHuodongEnity> list = entity.list;
                if(list != null && list.size() > 0) {
                    switch (list.size()) {
                        case 1:
                            adsLayout1.setVisibility(View.VISIBLE);
                            adsLayout2.setVisibility(View.GONE);
                            adsLayout3.setVisibility(View.GONE);
                            HotHuodongEnity object = list.get(0);
                            if(object != null) {
                                adsimage_1.setTag(object);
                                // A single banner is requested at 1040 scaled pixels wide.
                                String temp = AvatarUrl.avatarUrlBuildSimple(object.imgPath,(int)(1040.0 * ScreenSize.scale),0,80,"jpg");
                                if(temp != null && !temp.equalsIgnoreCase("")) {
                                    ImageLoader.getInstance().displayImage(temp,adsimage_1);
                                }
                            }

                            break;
                        case 2:
                            adsLayout1.setVisibility(View.GONE);
                            adsLayout2.setVisibility(View.VISIBLE);
                            adsLayout3.setVisibility(View.GONE);

                            // With two ads, each image is requested at 516 scaled pixels wide.
                            for(int i=0; i< list.size(); i++) {
                                object = list.get(i);
                                if(object != null) {
                                    adsImages2[i].setTag(object);
                                    String temp = AvatarUrl.avatarUrlBuildSimple(object.imgPath,(int)(516.0 * ScreenSize.scale),0,80,"jpg");
                                    if(temp != null && !temp.equalsIgnoreCase("")) {
                                        ImageLoader.getInstance().displayImage(temp,adsImages2[i]);
                                    }
                                }
                            }
                            break;
                        case 3:
                            adsLayout1.setVisibility(View.GONE);
                            adsLayout2.setVisibility(View.GONE);
                            adsLayout3.setVisibility(View.VISIBLE);


                            for(int i =0; i<list.size(); i++) {
                                object = list.get(i);
                                if(object != null) {
                                    adsImages3[i].setTag(object);
                                    // With three ads, the first two images are requested at 634
                                    // scaled pixels wide and the third at 400.
                                    switch(i) {
                                        case 0:
                                        case 1:
                                            String temp = AvatarUrl.avatarUrlBuildSimple(object.imgPath,(int)(634.0 * ScreenSize.scale),0,80,"jpg");
                                            if(temp != null && !temp.equalsIgnoreCase("")) {
                                                ImageLoader.getInstance().displayImage(temp,adsImages3[i]);
                                            }
                                            break;
                                        case 2:
                                            temp = AvatarUrl.avatarUrlBuildSimple(object.imgPath,(int)(400.0 * ScreenSize.scale),0,80,"jpg");
                                            if(temp != null && !temp.equalsIgnoreCase("")) {
                                                ImageLoader.getInstance().displayImage(temp,adsImages3[i]);
                                            }
                                            break;
                                    }

                                }
                            }
                            break;
                    }
                }
                else {
                    adsParentLayout.setVisibility(View.GONE);
                }
            }catch (Exception e) {
                adsParentLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the hot-topic block: it sets the title, stores a position and name map for the "more"
     * link, and fills the list view, sized to all its rows. A non-empty list shows the block; an
     * empty list or an exception hides it; a null Topics leaves it unchanged.
     */
    private void setHotTopicLayout(Topics list) {
        if(list != null) {
            try{
                createGreyLine(newHotTopicLineLayout);
                hotTopicTitle.setText(list.name);
                // The map stored as a tag is read by gotoHotTopicFragment; null values become
                // empty strings here.
                HashMap<String,Object> maps = new HashMap<String,Object>();
                maps.put("position", list.position == null ? "" : list.position);
                maps.put("name", list.name == null ? "" : list.name);
                hotTopicMoreView.setTag(maps);
                if(list.list != null && list.list.size() > 0) {
                    hotTopicParentLayout.setVisibility(View.VISIBLE);
                    // Round-tripping through JSON converts each element into Topic by matching
                    // field names, whatever element type the Topics list holds.
                    topicListView.setAdapter(new HotTopicAdapter(getActivity(),new Gson().<ArrayList<Topic>>fromJson(new Gson().toJson(list.list), new TypeToken<ArrayList<Topic>>(){}.getType())));
                    // Sets the list height to the sum of its rows, so every topic is laid out
                    // inside the outer scroll view instead of scrolling on its own.
                    setListViewHeight(topicListView);
                }else {
                    hotTopicParentLayout.setVisibility(View.GONE);
                }
            }catch(Exception e) {
                  hotTopicParentLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the promotions block. Items 0 and 1 go to the large top cards, with a remaining-time
     * hint; items 2 and 3 go to the lower cards, with a status icon and an optional start time.
     * Later items are ignored. An empty list or an exception hides the block; a null entity leaves
     * it as it was.
     */
    private void setFuliLayout(HotHuoDongEntitys entity) {
       if(entity != null) {
           try{
               HashMap<String,Object> maps = new HashMap<String,Object>();
               maps.put("position",entity.position == null ? "" : entity.position);
               maps.put("name",entity.name == null ? "" : entity.name);
               // Position and name for gotoFuliFragment, with nulls replaced by empty strings.
               fuliMore.setTag(maps);

               fuliParentLayout.setVisibility(View.VISIBLE);
               fuliTitle.setText(entity.name == null ? "" : entity.name);
               ArrayList<HotHuodongEnity> list = entity.list;
               createGreyLine(newFuliLineLayout);

               if(list != null && list.size() > 0) {
                   for(int i = 0; i< list.size(); i++) {
                       HotHuodongEnity object = list.get(i);

                       /**
                        * 上方拿item,下方拿 tag,title,time
                        */
                       if(i < 2) {
                           String temp = AvatarUrl.avatarUrlBuildSimple(object.imgPath,(int)(1080.0 * ScreenSize.scale),0,80,"jpg");
                           if(temp != null && !temp.equalsIgnoreCase("")) {
                               ImageLoader.getInstance().displayImage(temp,fuliTopImages[i]);
                           }
                           fuliTopTitles[i].setText(object.subject == null ? "" : object.subject);
                           // timeTag 0 means the promotion is running, so the time left until
                           // endTime is shown; tags 1 and 2 replace the hint with a fixed text and
                           // hide the time.
                           if(object.timeTag == 0) {
                               fuliTopTitleHints[i].setText("距离结束");
                               fuliTopLeftTimes[i].setVisibility(View.VISIBLE);
                               // Example: 90,000 seconds left gives leftday 1, shown as "<2" with
                               // the day suffix. 7,200 seconds gives leftday 0 and lefthour 2,
                               // shown as "<3" with the hour suffix.
                               long lefttime = TimeUtils.calculateLeftTime(object.endTime) / 1000;
                               long leftday = lefttime / (24 * 3600);
                               if(leftday > 0){
                                   fuliTopLeftTimes[i].setText("<" + (leftday + 1) + "天");
                               }else {
                                   long lefthour = lefttime / 3600;
                                   if(lefthour < 24){
                                       fuliTopLeftTimes[i].setText("<" + (lefthour + 1 ) + "小时");
                                   }
                               }
                           }else if(object.timeTag == 1) {
                               fuliTopLeftTimes[i].setVisibility(View.GONE);
                               fuliTopTitleHints[i].setText("活动未开始");
                           }else if(object.timeTag == 2) {
                               fuliTopLeftTimes[i].setVisibility(View.GONE);
                               fuliTopTitleHints[i].setText("活动已结束 ");
                           }
                           // The entity tag lets adsGoto route the tapped top card.
                           fuliTopLayouts[i].setTag(object);

                       }else if(i < 4) {
                           fuliBottomContents[i - 2].setText(object.subject == null ? "" : object.subject);
                           fuliBottomLayouts[i - 2].setTag(object);

                           // The small tag label on a lower card is shown only for type 1.
                           if(object.type == 1) {
                               fuliBottomTags[i - 2].setVisibility(View.VISIBLE);
                           }else {
                               fuliBottomTags[i - 2].setVisibility(View.GONE);
                           }

                           if(object.timeTag == 0) {
                               fuliBottomBeginTimes[i - 2].setVisibility(View.GONE);
                               fuliBottomImages[i - 2].setImageResource(R.mipmap.status_going);
                           }else if(object.timeTag == 1) {
                               // For a promotion that has not started, getLongTime's result is
                               // multiplied by 1000 and formatted as month.day hour:minute, so a
                               // result of 1,000,000,000 becomes a Date at that many seconds.
                               SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
                               fuliBottomBeginTimes[i - 2].setVisibility(View.VISIBLE);
                               fuliBottomBeginTimes[i - 2].setText(sdf.format(new Date(TimeUtils.getLongTime(object.startTime) * 1000L)));
                               fuliBottomImages[i - 2].setImageResource(R.mipmap.icon_begin);
                           }else if(object.timeTag == 2) {
                               fuliBottomBeginTimes[i - 2].setVisibility(View.GONE);
                               fuliBottomImages[i - 2].setImageResource(R.mipmap.status_end);
                           }
                       }
                   }
               }else {
                   fuliParentLayout.setVisibility(View.GONE);
               }
           }catch (Exception e) {
               fuliParentLayout.setVisibility(View.GONE);
           }
       }
    }

    /**
     * Shows the audio-topic block only for five to eight topics. Entries 0 and 1 fill the two
     * fixed cards; every later entry becomes a text chip that opens its topic. Chips are packed
     * two per row when their combined natural width fits, otherwise one per row. Any exception
     * hides the block.
     */
    private void setAudioTopic(final Topics topics) {
        try{
            LayoutInflater inflater =  LayoutInflater.from(getActivity());

            // The same map pattern feeds gotoAudioTopicFragment's position and name.
            if(topics != null && topics.list != null && topics.list.size() >= 5 && topics.list.size() <= 8) {
                HashMap<String,Object> maps = new HashMap<String,Object>();
                maps.put("position", topics.position == null ? "" : topics.position);
                maps.put("name", topics.name == null ? "" : topics.name);
                newAudioMoreView.setTag(maps);

                newAudioParentLayout.setVisibility(View.VISIBLE);
                createGreyLine(newAudioLinearLayout);

                newAudioNameView.setText(topics.name == null ? "" : topics.name);

                // The fixed cards keep the raw topic object as their tag; showAudioTopic casts it
                // to Topic when a card is tapped.
                for(int i = 0; i< newAudioLayouts.length; i++) {
                    newAudioLayouts[i].setTag(topics.list.get(i));
                }

                for(int i = 0; i< newAudioNameViews.length; i++) {
                    newAudioNameViews[i].setText(topics.list.get(i).getName() == null ? "" : topics.list.get(i).getName());
                }

                for(int i = 0; i< newAudiosubjecViews.length; i++) {
                    newAudiosubjecViews[i].setText(topics.list.get(i).getSubject() == null ? "" : topics.list.get(i).getSubject());
                }

                for(int i = 0; i< newAudioImageViews.length; i++) {

                    // Thumbnails are requested square, 125 scaled pixels on each side.
                    String url = AvatarUrl.avatarUrlBuildSimple(topics.list.get(i).getImgPath(),(int)(125.0 * ScreenSize.scale),(int)(125.0 * ScreenSize.scale),80,"jpg");
                    if(url != null && !url.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(url,newAudioImageViews[i]);
                    }
                }

                // Old chip rows are cleared so a refresh does not add rows below the previous
                // ones.
                newAudioLayout.removeAllViews();

                // i walks the topic list from index 2, and each pass builds one row. index counts
                // rows so that only the first row keeps a zero top margin.
                int i = 2;
                int index = 0;
                while(i < topics.list.size()) {
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;

                    View itemView = inflater.inflate(R.layout.new_audio_item_layout,null);
                    TextView textView = (TextView) itemView.findViewById(R.id.audio_item_text);
                    textView.setText(topics.list.get(i).getSubject() == null ? "" : topics.list.get(i).getSubject());
                    // The index is copied to a final local so the click listener opens the topic
                    // this chip was built for.
                    final int index1 = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTopic(new Gson().fromJson(new Gson().toJson(topics.list.get(index1)), Topic.class));
                        }
                    });

                    layoutParams.setMargins(0,0,0,0);
                    linearLayout.addView(itemView, layoutParams);

                    int ww = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                    int hh = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);

                    // Measuring with UNSPECIFIED gives the chip's natural width before it is
                    // attached, which the fit test below needs.
                    itemView.measure(ww,hh);
                    int widths = itemView.getMeasuredWidth();

                    i++;
                    // Tries a second chip when one remains; its left margin of -1 makes the two
                    // chip borders overlap by one pixel.
                    if(i <= topics.list.size() - 1) {
                        final int index2 = i;
                        View itemView1 = inflater.inflate(R.layout.new_audio_item_layout,null);
                        TextView textView1 = (TextView) itemView1.findViewById(R.id.audio_item_text);
                        textView1.setText(topics.list.get(i).getSubject() == null ? "" : topics.list.get(i).getSubject());

                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
                        layoutParams1.setMargins(-1,0,0,0);
                        linearLayout.addView(itemView1,layoutParams1);

                        int ww2 = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                        int hh2 = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);

                        itemView1.measure(ww2,hh2);
                        int widths2 = itemView1.getMeasuredWidth();

                        // Example with a scale of 1: chip widths 500 and 480 sum to 980, which is
                        // not over 997, so both share the row. Widths 600 and 450 sum to 1050; the
                        // second chip is removed, i is not advanced, and that topic starts the
                        // next row.
                        if(widths + widths2 > 997.0 * ScreenSize.scale) {
                            linearLayout.removeView(itemView1);
                        }else {
                            i++;
                            itemView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openTopic(new Gson().fromJson(new Gson().toJson(topics.list.get(index2)), Topic.class));
                                }
                            });
                        }
                    }

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;

                    // Rows after the first get a top margin of -1, so the borders of stacked rows
                    // overlap.
                    if(index == 0) {
                        layoutParams2.setMargins(0,0,0,0);
                    }else {
                        layoutParams2.setMargins(0,-1,0,0);
                    }
                    newAudioLayout.addView(linearLayout,layoutParams2);
                    index++;
                }
            }else {
                newAudioParentLayout.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            if(newAudioParentLayout != null) {
                newAudioParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a topic's reply page, or shows a short toast when the topic is null. Used by the chip
     * listeners in setAudioTopic; exceptions are swallowed.
     */
    public void openTopic(Topic topic) {
        try{
            Log.e("topic","topic");
            if(topic == null) {
                Toast.makeText(getActivity(), "无效内容", Toast.LENGTH_SHORT).show();
            }
            else {
                PushClickData.pushData("click", topic.position, refer);

                // The local Topic is converted to the networking module's Topic class through
                // JSON, so fields with matching names carry over; a null name or image path is
                // passed as an empty string.
                EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),
                        new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name == null ? "" : topic.name,
                        topic.imgPath == null ? "" : topic.imgPath, topic.programId);

            }
        }catch (Exception e) {

        }
    }

    /**
     * Fills the five featured-host cards from the first five programs; a list with fewer than five
     * entries, or any exception, hides the block. Each layout's tag is its Program, which
     * showNewStar reads.
     */
    private void setNewStars(OldPrograms newStarPrograms) {
        try{
            if(newStarPrograms != null && newStarPrograms.list != null && newStarPrograms.list.size() >= 5) {
                newStarParentLayout.setVisibility(View.VISIBLE);
                createGreyLine(newStarsLinearLayout);

                newStarPersonNameView.setText(newStarPrograms.name == null ? "" : newStarPrograms.name);
                for(int i = 0; i< newStarLayouts.length; i++) {
                    newStarLayouts[i].setTag(newStarPrograms.list.get(i));
                }

                for(int i = 0; i< newStarDjViews.length; i++) {
                    newStarDjViews[i].setText(newStarPrograms.list.get(i).presenter == null ? "" : newStarPrograms.list.get(i).presenter);
                }

                for(int i = 0; i< newStarNameViews.length; i++) {
                    newStarNameViews[i].setText(newStarPrograms.list.get(i).name == null ? "" : newStarPrograms.list.get(i).name);
                }

                for(int i = 0; i< newStarIntroViews.length; i++) {
                    newStarIntroViews[i].setText(newStarPrograms.list.get(i).pIntro == null ? "" : newStarPrograms.list.get(i).pIntro);
                }

                // Only the first two cards have tag and time views, so programs 2 to 4 show no
                // tags or live time.
                for(int i = 0; i< newStarTagViews.length; i++) {
                    newStarTagViews[i].setText(newStarPrograms.list.get(i).tags == null ? "" : splitTags(newStarPrograms.list.get(i).tags));
                }

                for(int i = 0; i< newStarTimeViews.length; i++) {
                    newStarTimeViews[i].setText(newStarPrograms.list.get(i).liveTime == null ? "" : newStarPrograms.list.get(i).liveTime);
                }

                for(int i = 0; i< newStarImageViews.length; i++) {
                    // Host images are requested square, 314 scaled pixels on each side.
                    String url = AvatarUrl.avatarUrlBuildSimple(newStarPrograms.list.get(i).imgPath,(int)(ScreenSize.scale * 314.0),(int)(ScreenSize.scale * 314.0),80,"jpg");
                    if(url != null && !url.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(url,newStarImageViews[i]);
                    }
                }
            }else {
                newStarParentLayout.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            if(newStarParentLayout != null) {
                newStarParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps at most the first three comma-separated tags and joins them back with commas. Null
     * gives an empty string, and any exception returns what s held at that point.
     */
    private String splitTags(String tagString) {
        String s = "";
        try{
            if(tagString == null) {
                return s;
            }

            StringBuilder stringBuilder = new StringBuilder();
            s = tagString;
            // split drops trailing empty strings, so "a,b," gives two parts; an empty input gives
            // one empty part.
            String[] strings = s.split(",");

            if(strings!= null && strings.length != 0) {
                // Example: "rock,pop,jazz,folk" keeps three parts and gives "rock,pop,jazz";
                // "rock,pop" gives "rock,pop", since a comma follows every kept part except the
                // last.
                for(int i = 0; i< (strings.length < 3 ? strings.length : 3); i++) {
                    if(strings[i] != null) {
                        stringBuilder.append(strings[i]);
                        int i1 = strings.length < 3 ? strings.length : 3;
                        if(i < i1 - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                s = stringBuilder.toString();
            }else {
                s = stringBuilder.toString();
            }
        }
        catch (Exception e) {

        }
        return s;
    }

    /**
     * Fills up to four new-program cards in list order and hides slots beyond the list, so two
     * programs give two visible cards and two hidden ones. An empty or null list, or any
     * exception, hides the block.
     */
    private void setNewPrograms(OldPrograms newStarPrograms) {
        try{
            if(newStarPrograms != null &&  newStarPrograms.list != null && newStarPrograms.list.size() != 0) {
                HashMap<String,Object> maps = new HashMap<String,Object>();
                maps.put("position", newStarPrograms.position == null ? "" : newStarPrograms.position);
                maps.put("name", newStarPrograms.name == null ? "" : newStarPrograms.name);
                newProgramMoreView.setTag(maps);

                newProgramParentLayout.setVisibility(View.VISIBLE);
                createGreyLine(newProgramsLinearLayout);

                newProgramNameView.setText(newStarPrograms.name == null ? "" : newStarPrograms.name);

                // totalSize is the smaller of four and the list size: five programs give 4, three
                // give 3.
                int totalSize;
                if(newProgramLayouts.length > newStarPrograms.list.size()) {
                    totalSize = newStarPrograms.list.size();
                }else {
                    totalSize = newProgramLayouts.length;
                }

                // lessSize counts slots with no program; with three programs it is 1, so the
                // fourth card is hidden.
                int lessSize = 0;
                if(newProgramLayouts.length > newStarPrograms.list.size()) {
                    lessSize = newProgramLayouts.length - newStarPrograms.list.size();
                }

                for(int i = 0; i< totalSize; i++) {

                    // Each filled card is made visible again, because an earlier load with fewer
                    // programs may have hidden it.
                    newProgramLayouts[i].setTag(newStarPrograms.list.get(i));
                    newProgramLayouts[i].setVisibility(View.VISIBLE);
                    newProgramNameViews[i].setText(newStarPrograms.list.get(i).name == null ? "" : newStarPrograms.list.get(i).name);
                    newProgramIntroViews[i].setText(newStarPrograms.list.get(i).pIntro == null ? "" : newStarPrograms.list.get(i).pIntro);
                    newProgramTagViews[i].setText(newStarPrograms.list.get(i).tags == null ? "" : splitTags(newStarPrograms.list.get(i).tags));
                    newProgramTimeViews[i].setText(newStarPrograms.list.get(i).liveTime == null ? "" : newStarPrograms.list.get(i).liveTime);
                    String url = AvatarUrl.avatarUrlBuildSimple(newStarPrograms.list.get(i).imgPath,(int)(ScreenSize.scale * 314.0),(int)(ScreenSize.scale * 314.0),80,"jpg");
                    if(url != null && !url.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(url,newProgramImageViews[i]);
                    }

                }

                if(lessSize > 0) {
                    for(int i = newStarPrograms.list.size(); i < newProgramLayouts.length; i++) {
                        newProgramLayouts[i].setVisibility(View.GONE);
                    }
                }

            }else {
                newProgramParentLayout.setVisibility(View.GONE);
            }
        }catch(Exception e) {
            if(newProgramParentLayout != null) {
                newProgramParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives a list view a fixed height equal to the sum of its measured rows plus the dividers
     * between them. Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. A
     * list without an adapter is left alone, and errors are ignored.
     */
    private void setListViewHeight(ListView listView){
        try{
            ListAdapter listAdapter = listView.getAdapter();
            if(listAdapter == null){
                return;
            }
            int totalHeight = 0;
            for(int i = 0; i < listAdapter.getCount(); i++){

                // Each row is built without a recycled view and measured with zero specs, meaning
                // no size limit, so its natural height is used.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }catch(Exception e) {

        }
    }

    /**
     * Selects the local grid: it sends a click event with the label's position tag, gives the
     * local label the theme colour and arrow drawable, and gives the "all" label the brief colour
     * and a blank drawable. setHotProgramsLayout also triggers it through performClick.
     */
    @OnClick(R.id.hot_recommend_local)
    public void showLocalLayout(View v){
        try{
            PushClickData.pushData("click", String.valueOf(v.getTag()), refer);
            localLabel.setTextColor(getResources().getColor(R.color.color_theme_slave));
            allLabel.setTextColor(getResources().getColor(R.color.color_text_brief));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Bounds must be set before setCompoundDrawables, which, unlike the intrinsic-bounds
            // variant, draws the drawable at the bounds it already has.
            localLabel.setCompoundDrawables(null, null, null, drawable);

            Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_blank);
            drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight()) ;
            allLabel.setCompoundDrawables(null,null,null,drawable2);

            localLayout.setVisibility(View.VISIBLE);
            // The hidden grid is made INVISIBLE rather than GONE, so it keeps its space while the
            // other grid is shown.
            allLayout.setVisibility(View.INVISIBLE);
        }catch(Exception e) {

        }
    }

    /**
     * Mirror of showLocalLayout: highlights the "all" label, moves the arrow under it, and shows
     * the "all" grid while the local grid turns invisible.
     */
    @OnClick(R.id.hot_recommend_all)
    public void showAllLayout(View v) {
        try{
            PushClickData.pushData("click", String.valueOf(v.getTag()), refer);
            localLabel.setTextColor(getResources().getColor(R.color.color_text_brief));
            allLabel.setTextColor(getResources().getColor(R.color.color_theme_slave));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_blank);
            drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight()) ;

            allLabel.setCompoundDrawables(null, null,null, drawable);
            localLabel.setCompoundDrawables(null, null, null, drawable2);

            localLayout.setVisibility(View.INVISIBLE);
            allLayout.setVisibility(View.VISIBLE);
        }catch (Exception e) {

        }
    }

    /**
     * Opens the community home of the Program stored as the tapped card's tag by
     * setHotProgramsLayout. A card without a tag throws on the cast or the field access, and the
     * tap is silently ignored.
     */
    @OnClick({R.id.hot_recommend_local_layout_1,R.id.hot_recommend_local_layout_2,R.id.hot_recommend_local_layout_3,
            R.id.hot_recommend_local_layout_4,R.id.hot_recommend_local_layout_5,R.id.hot_recommend_local_layout_6,
            R.id.hot_recommend_all_layout_1,R.id.hot_recommend_all_layout_2,R.id.hot_recommend_all_layout_3,
            R.id.hot_recommend_all_layout_4,R.id.hot_recommend_all_layout_5,R.id.hot_recommend_all_layout_6})
    public void  gotoCommunity(View v) {
        try{
            Program program = (Program)v.getTag();
            PushClickData.pushData("click", program.position, refer);
            EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
        }catch(Exception e) {

        }
    }

    /**
     * Opens the reply page for the Topic tagged on one of the two fixed audio cards, or shows a
     * short toast if the tag is null.
     */
    @OnClick({R.id.new_audio_first_layout,R.id.new_audio_second_layout})
    public void showAudioTopic(View v) {
        try{
            Topic topic = (Topic)v.getTag();
            if(topic == null) {
                Toast.makeText(getActivity(), "无效内容", Toast.LENGTH_SHORT).show();
            }
            else {
                PushClickData.pushData("click", topic.position, refer);

                EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),
                        new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name, topic.imgPath, topic.programId);
            }
        }catch (Exception e) {

        }
    }

    /**
     * Opens MarvellousMoreFragment with type 0 for the hot-topic list, titled with the stored name
     * after sending the stored position. The tag map comes from setHotTopicLayout; null entries
     * become empty strings.
     */
    @OnClick(R.id.new_hot_topic_more)
    public void gotoHotTopicFragment(View v) {
        try{
            HashMap<String,Object> maps = (HashMap<String,Object>)v.getTag();
            String position = "";
            if(maps.get("position") == null) {
                position = "";
            }else {
                position = String.valueOf(maps.get("position"));
            }

            String name = "";
            if(maps.get("name") == null) {
                name = "";
            }else {
                name = String.valueOf(maps.get("name")) ;
            }

            PushClickData.pushData("click", String.valueOf(position), refer);
            MarvellousMoreFragment marvellousMoreFragment = new MarvellousMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            marvellousMoreFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(marvellousMoreFragment, name);
        }catch (Exception e) {

        }
    }

    /**
     * Same as the hot-topic link but passes type 1, reading the map that setAudioTopic stores on
     * the audio "more" view.
     */
    @OnClick(R.id.new_audio_more)
    public void gotoAudioTopicFragment(View v) {
        try{
            HashMap<String,Object> maps = (HashMap<String,Object>)v.getTag();
            String position = "";
            if(maps.get("position") == null) {
                position = "";
            }else {
                position = String.valueOf(maps.get("position"));
            }

            String name = "";
            if(maps.get("name") == null) {
                name = "";
            }else {
                name = String.valueOf(maps.get("name")) ;
            }

            PushClickData.pushData("click", String.valueOf(position), refer);
            MarvellousMoreFragment marvellousMoreFragment = new MarvellousMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            marvellousMoreFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(marvellousMoreFragment, name);
        }catch (Exception e) {

        }
    }

    /**
     * Sends the promotion block's position and pushes HuodongFragment, titled with the map name
     * stored by setFuliLayout.
     */
    @OnClick(R.id.fuli_more)
    public void gotoFuliFragment(View v) {
        try{
            HashMap<String,Object> maps = (HashMap<String,Object>)v.getTag();
            String position = "";
            if(maps.get("position") == null) {
                position = "";
            }else {
                position = String.valueOf(maps.get("position"));
            }

            String name = "";
            if(maps.get("name") == null) {
                name = "";
            }else {
                name = String.valueOf(maps.get("name")) ;
            }

            PushClickData.pushData("click", String.valueOf(position), refer);
            ((NavigateCallback) getActivity()).pushFragment(new HuodongFragment(), name);
        }catch (Exception e) {

        }
    }

    /**
     * Sends the new-program block's position and pushes NewProgramFragment, titled with the map
     * name stored by setNewPrograms.
     */
    @OnClick(R.id.new_program_more)
    public void showMoreNewProgram(View v) {
        try{
            HashMap<String,Object> maps = (HashMap<String,Object>)v.getTag();
            String position = "";
            if(maps.get("position") == null) {
                position = "";
            }else {
                position = String.valueOf(maps.get("position"));
            }

            String name = "";
            if(maps.get("name") == null) {
                name = "";
            }else {
                name = String.valueOf(maps.get("name")) ;
            }

            PushClickData.pushData("click", String.valueOf(position), refer);
            ((NavigateCallback) getActivity()).pushFragment(new NewProgramFragment(), name);
        }catch (Exception e) {

        }
    }

    /**
     * Shared handler for the new-program and featured-host cards. Both setters tag the card with
     * its Program, which opens that program's community home; an untagged card does nothing.
     */
    @OnClick({R.id.first_new_programs_layout,R.id.second_new_programs_layout,R.id.third_new_programs_layout,
    R.id.fourth_new_programs_layout,R.id.new_star_first_layout,R.id.new_star_second_layout,R.id.new_star_third_layout,
    R.id.new_star_fourth_layout,R.id.new_star_fifth_layout})
    public void showNewStar(View v) {
        try{
            Program program = (Program)v.getTag();
            if(program != null) {
                PushClickData.pushData("click", program.position, refer);
                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
            }
        }catch (Exception e) {

        }
    }

    /**
     * Routes a tapped ad or promotion card by gotoType: 0 opens the community home, 1 a topic
     * reply page built from the entity's topic and program ids, 2 ZhuantiFragment with ztId, and 3
     * ExhibitionFragment with gotoUrl. Other types do nothing. Fragment titles longer than ten
     * characters are cut, so "ABCDEFGHIJKL" becomes "ABCDEFGHIJ...".
     */
    @OnClick({R.id.ads_1_image,R.id.ads_2_image_1,R.id.ads_2_image_2,R.id.ads_3_image_1,R.id.ads_3_image_2,
    R.id.ads_3_image_3,R.id.fuli_left_top_layout,R.id.fuli_right_top_layout,R.id.fuli_bottom_1_layout,R.id.fuli_bottom_2_layout})
    public void adsGoto(View v) {
        try{
            HotHuodongEnity enity = (HotHuodongEnity)v.getTag();
            PushClickData.pushData("click", enity.position, refer);
            if(enity != null) {
                int gotoType = enity.gotoType;

                Bundle bundle = new Bundle();
                switch (gotoType) {
                    case 0: //主页
                        EnterCommunitytManager.enterCommunityHomeByEnity(getActivity(),enity);
                        break;

                    case 1 : //帖子
                        // Only the topic id, name and program id are copied, so the topic passed
                        // on carries no image path and the empty-string fallback applies.
                        Topic topic = new Topic();
                        topic.topicId = enity.topicId;
                        topic.name = enity.name ;
                        topic.programId = enity.programId;
                        EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),
                                new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name == null ? "" : topic.name,
                                topic.imgPath == null ? "" : topic.imgPath, topic.programId);
                        break;

                    case 2: // 专题
                        ZhuantiFragment fragment = new ZhuantiFragment();
                        bundle.putLong("id", enity.ztId);

                        fragment.setArguments(bundle);
                        String enity_name = "";
                        if (enity.name == null) {
                            enity_name = "";
                        } else {
                            enity_name = enity.name;
                        }
                        ((NavigateCallback) getActivity()).pushFragment(fragment, enity_name.length() > 10 ? enity_name.substring(0,10) + "..." : enity_name);
                        break;
                    case 3 : //连接
                        ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                        bundle.putString("link",enity.gotoUrl);
                        exhibitionFragment.setArguments(bundle);
                        String  enity_name1 = "";
                        if(enity.name == null) {
                            enity_name1 = "";
                        }else {
                            enity_name1 = enity.name;
                        }

                        ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment, enity_name1.length() > 10 ? enity_name1.substring(0,10) + "..." : enity_name1);
                        break;
                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Opens the reply page of the tapped hot topic. The entry is taken from homeEntity by list
     * position, converted to the local Topic and then to the networking module's Topic through
     * JSON.
     */
    @OnItemClick(R.id.hot_topic_list)
    public void onTopicListViewItemClick(AdapterView<?> parent, View view, int position,
                                         long id) {
        try{
            if(homeEntity.hotTopics != null && homeEntity.hotTopics.list != null) {
                Topic topic = new Gson().fromJson(new Gson().toJson(homeEntity.hotTopics.list.get(position)), org.velbevik.entity.Topic.class);
                PushClickData.pushData("click", topic.position, refer);

                EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),
                        new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name == null ? "" : topic.name,
                        topic.imgPath == null ? "" : topic.imgPath, topic.programId);
            }
        }catch(Exception e) {
             
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
    }

    @Override
    public void onRadioTimeChanged(RadioTime radioTime) {
    }

    /**
     * Endless pager adapter. Positions map onto imageList by modulo its size, and views are reused
     * and never destroyed; a page click passes the slide's data from homeEntity to the callback.
     */
    public class SliderAdapter extends PagerAdapter {
        private InfoCallBack mCallBack;

        public SliderAdapter(InfoCallBack callBack) {
            super();
            mCallBack = callBack;
        }

        @Override
        public int getCount() {
            // A count of Integer.MAX_VALUE lets the pager keep moving in either direction from the
            // large starting position.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ImageViews themselves, so a view belongs to a page only when it is the
            // very object instantiateItem returned.
            return arg0 == arg1;
        }

        /**
         * Pages are left attached here. instantiateItem instead detaches a reused view from its
         * current parent before adding it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = null;
            try{
                // A view can have only one parent, so a view still attached elsewhere is removed
                // first; with four pages for two slides, adjacent positions use different views.
                if(imageList.get(position % imageList.size()).getParent() == null) {
                    imageView = imageList.get(position % imageList.size());
                    ((ViewPager) container).addView(imageView, 0);
                }else {
                    ((ViewGroup)imageList.get(position % imageList.size()).getParent()).removeView(imageList.get(position % imageList.size()));
                    imageView = imageList.get(position % imageList.size());
                    ((ViewPager) container).addView(imageView, 0);
                }
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The slide is the position modulo the number of slides, not the number of
                        // images. With two slides and four images, position 403 shows image 3 but
                        // opens slide 1, which that image also displays.
                        mCallBack.callBack(homeEntity.zhuantis.list.get(position % homeEntity.zhuantis.list.size()).id,
                                homeEntity.zhuantis.list.get(position % homeEntity.zhuantis.list.size()).name, homeEntity.zhuantis.list.get(position % homeEntity.zhuantis.list.size()).type,
                                homeEntity.zhuantis.list.get(position % homeEntity.zhuantis.list.size()).link == null ? "" : homeEntity.zhuantis.list.get(position % homeEntity.zhuantis.list.size()).link,
                                homeEntity.zhuantis.list.get(position % homeEntity.zhuantis.list.size()).position);
                    }
                });
            }catch(Exception e) {
                   e.printStackTrace();
            }
            return imageView;
        }
    }

    /**
     * Sets the shared repeating background on a section's divider line; errors are ignored.
     */
    public void createGreyLine(LinearLayout linearLayout) {
        try{
            linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeat_bg));
        }catch(Exception e) {

        }
    }

    /**
     * The media toggle is enabled only while RadioManager has a current play-list item.
     */
    @Override
    public boolean isMediaEnabled() {
        return RadioManager.getInstance().getPlayListItem() != null;
    }

    /**
     * When the stream changes, the player placeholder's visibility follows whether RadioManager
     * has a current item. An index outside the list throws, and the exception is swallowed.
     */
    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playLists, int index) {
        try{
            if(playLists.get(index) != null && placeHolderView != null) {
                placeHolderView.setVisibility(RadioManager.getInstance().getPlayListItem() == null ? View.GONE : View.VISIBLE);
            }
        }catch (Exception e) {

        }
    }
}
