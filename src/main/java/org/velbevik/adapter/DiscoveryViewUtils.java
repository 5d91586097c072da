/*
 * Builds and fills the rows of a discovery list: a sort-ordered slider with page dots, a ZhiBo
 * banner, a FuLi banner, grids, section titles, program and topic cards, and a row of tool
 * entries. Each section has a get method and a set method. The get method inflates a layout, binds
 * a ButterKnife holder and stores it as the view's tag. The set method takes that holder and a
 * data entity and writes text, images, visibility and click listeners, so a recycled row can be
 * rebound with new data. Clicks usually report a position through PushClickData, then push a
 * fragment through the Context, which must implement NavigateCallback, or hand off to
 * EnterCommunitytManager or RadioManager. Most setters catch Exception and print it, so bad data
 * leaves a row partly bound instead of crashing.
 */
package org.velbevik.adapter;

import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.RadioManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.db.ACache;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.NewDiscoveryToolsItem;
import org.velbevik.entity.NewHomeFuli;
import org.velbevik.entity.NewHomeHtml;
import org.velbevik.entity.NewHomeItem;
import org.velbevik.entity.NewHomeProgram;
import org.velbevik.entity.NewHomeTitle;
import org.velbevik.entity.NewHomeTopic;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.ScategoryItem;
import org.velbevik.entity.SearchTag;
import org.velbevik.entity.Topic;
import org.velbevik.entity.Zhuanti;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnChangeListener;
import org.velbevik.event.PushClickData;
import org.velbevik.fragment.BigEventFragment;
import org.velbevik.fragment.ExhibitionFragment;
import org.velbevik.fragment.FuliHomeFragment;
import org.velbevik.fragment.GoodVoiceHomeFragment;
import org.velbevik.module.discovery.ui.LeaderBoardFragment;
import org.velbevik.fragment.MarvellousHomeFragment;
import org.velbevik.fragment.NewClassficationResultFragment;
import org.velbevik.fragment.NewClassficationResultFragmentFirst;
import org.velbevik.fragment.NewProgramFragment;
import org.velbevik.fragment.ZhuantiFragment;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ViewNum;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import org.velbevik.topic.old.MyListView;

public class DiscoveryViewUtils {

    public static final String PAGE = "Discovery";
    public static final String refer = "HomeFindFragment";

    /**
     * Every navigation here casts this Context to NavigateCallback, so it must implement that
     * interface. Inside a setter's try block a failed cast is only printed. In the click listeners
     * that have no try block, the ClassCastException escapes to the framework.
     */
    Context mContext;
    /**
     * Each get method inflates with a null parent, so the layout_ attributes on each XML root are
     * ignored until the caller adds the row to a parent that supplies its own params.
     */
    LayoutInflater mInflater;

    /**
     * Disk cache read only by localLiveResult, which looks up the cached "newClassification" list;
     * it is resolved once per instance in the constructor.
     */
    private ACache aCache;
    /**
     * Resolves the cache and the inflater once from the given Context, so every get and set method
     * can reuse them for the lifetime of this helper.
     */
    public DiscoveryViewUtils(Context ctx) {
        this.mContext = ctx;
        aCache = ACache.get(mContext);
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Inflates the slider layout and stores its SliderViewHolder as the view's tag; callers read
     * the tag back with getTag and pass it to setSliderView when binding.
     */
    public View getSliderView() {
        View v = mInflater.inflate(R.layout.new_layout_slider, null);
        SliderViewHolder holder = new SliderViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Rebuilds the slider from the Zhuanti list. It sorts the list and builds one page and one dot
     * per item. Then it installs a fresh NewSliderAdapter, jumps to a far-off start page, restarts
     * auto-scroll and keeps the lit dot in step with the current page.
     */
    public void setSliderView(final SliderViewHolder holder, final ArrayList<Zhuanti> zhuantis) {
        ArrayList<View> mListViews = new ArrayList<View>();
        // A null list returns before anything is touched, so the previous pages and dots stay on
        // screen.
        if (zhuantis == null) return;
        try {
            // The start page is the list size times 200, always a multiple of the size, so the
            // start maps to dot 0. For example, 5 items give page 1000, and 1000 % 5 = 0. An empty
            // list makes the later modulo divide by zero. The ArithmeticException lands in the
            // catch below after the dots were cleared and auto-scroll stopped.
            final int totalCount = zhuantis.size() * 200;
            // 将专题按 sort_id 从小到大排序
            Comparator<Zhuanti> comparator = new Comparator<Zhuanti>(){

                @Override
                public int compare(Zhuanti o1, Zhuanti o2) {
                    return o1.sort_id - o2.sort_id;
                }

            };
            // The sort happens in place on the caller's list before any view is built. The page
            // views, the dots and the list handed to NewSliderAdapter therefore share the same
            // sort_id order.
            Collections.sort(zhuantis, comparator);

            // The dot row is cleared first so rebinding a recycled holder does not pile up dots.
            // Auto-scroll is stopped before the adapter is replaced and started again only after
            // the new adapter and start page are set.
            holder.homeCircleLayout.removeAllViews();
            holder.homeViewPager.stopAutoScroll();
            // The pager turns pages automatically every 3000 ms once startAutoScroll runs.
            holder.homeViewPager.setInterval(3000);
            // Each pass adds exactly one page and one dot, so page index i and dot index i always
            // refer to the same Zhuanti.
            for (int i = 0; i < zhuantis.size(); i++) {
                View slideview = mInflater.inflate(R.layout.new_slider_item_layout, null);
                ImageView sliderimage = (ImageView) slideview.findViewById(R.id.new_slider_item_image);
                // The default picture is set before any load, so it stays visible while loading
                // and remains if the built URL turns out empty.
                sliderimage.setImageResource(R.mipmap.scroll_default_pic);
                // The requested width is 1080 scaled by ScreenSize.scale. At a scale of 0.5, for
                // example, (int) 540.0 gives 540. The 0, 80 and "jpg" arguments are passed to
                // AvatarUrl unchanged.
                String temp = AvatarUrl.avatarUrlBuildSimple(zhuantis.get(i).imgPath, (int)(1080.0 * ScreenSize.scale), 0, 80, "jpg");
                // ImageLoader is only called for a non-empty URL; an empty one leaves the default
                // picture in place.
                if (!temp.equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(temp, sliderimage);
                }
                mListViews.add(slideview);

                // Every dot starts with the off image; the one matching the current page is
                // switched on afterwards. The padding of 9 is in raw pixels, not dp.
                ImageView localImageView = new ImageView(mContext);
                localImageView.setScaleType(ScaleType.CENTER_CROP);
                localImageView.setImageResource(R.mipmap.icon_circleoff);
                localImageView.setPadding(9, 9, 9, 9);
                holder.homeCircleLayout.addView(localImageView);
            }
            ((ImageView) holder.homeCircleLayout.getChildAt(totalCount % zhuantis.size())).setImageResource(R.mipmap.icon_circleon);

            // The callback is invoked by NewSliderAdapter with the clicked item's id, name, type,
            // link and position.
            final NewSliderAdapter mPagerAdapter = new NewSliderAdapter(mListViews, zhuantis, new NewSliderAdapter.InfoCallBack() {

                @Override
                public void callBack(long ID, String name, String type , String link, String position) {
                    // The click is reported before the type is checked, so a type matching none of
                    // the branches is still counted but navigates nowhere.
                    PushClickData.pushDataDiscoveryNew(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", ID);
                    // The type is matched case-insensitively. "zt" opens ZhuantiFragment and
                    // "news" opens BigEventFragment, each with only the id. "html" opens
                    // ExhibitionFragment, and its bundle also carries the link. The item name
                    // becomes the pushed title in all three cases.
                    if (type.equalsIgnoreCase("zt")) {
                        ZhuantiFragment fragment = new ZhuantiFragment();
                        fragment.setArguments(bundle);
                        ((NavigateCallback) mContext).pushFragment(fragment, name);
                    } else if (type.equalsIgnoreCase("news")) {
                        BigEventFragment fragment = new BigEventFragment();
                        fragment.setArguments(bundle);
                        ((NavigateCallback) mContext).pushFragment(fragment, name);
                    } else if (type.equalsIgnoreCase("html")) {
                        ExhibitionFragment fragment = new ExhibitionFragment();
                        // Only the "html" branch adds a link to the bundle; the other two rely on
                        // the id alone.
                        bundle.putString("link", link);
                        fragment.setArguments(bundle);
                        ((NavigateCallback) mContext).pushFragment(fragment, name);
                    }
                }
            });
            // The adapter must be set before setCurrentItem, because the pager can only move to an
            // index the new adapter reports.
            holder.homeViewPager.setAdapter(mPagerAdapter);
            holder.homeViewPager.setCurrentItem(totalCount);
            holder.homeViewPager.startAutoScroll();
            // The listener is attached on each bind, replacing the one from the previous bind, and
            // it reads the current list and holder through the captured finals.
            holder.homeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // All dots are first set to off, then the dot for the current page is set to
                    // on, so exactly one dot is lit after each page change.
                    if (holder != null && holder.homeCircleLayout != null && holder.homeCircleLayout.getChildCount()>0) {
                        for (int i = 0; i < holder.homeCircleLayout.getChildCount(); i++) {
                            if (holder.homeCircleLayout.getChildAt(i) != null
                                    && holder.homeCircleLayout.getChildAt(i) instanceof ImageView) {
                                ((ImageView) holder.homeCircleLayout.getChildAt(i)).setImageResource(R.mipmap.icon_circleoff);// 把所有的改为暗色
                            }
                        }
                        if (holder != null && holder.homeViewPager != null && zhuantis!=null && zhuantis.size() != 0) {
                            // The dot index comes from the pager's current item, not the callback
                            // argument, taken modulo the list size. For example, page 1003 with 5
                            // items lights dot 3.
                            ImageView imageView = ((ImageView) holder.homeCircleLayout.getChildAt(holder.homeViewPager.getCurrentItem()
                                    % zhuantis.size()));
                            if (imageView != null) {
                                imageView.setImageResource(R.mipmap.icon_circleon);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } catch (Exception e) {
            // Any failure here only prints, so the slider can stay partly rebound, for example
            // with its dots cleared and auto-scroll stopped.
            e.printStackTrace();
        }
    }

    /**
     * Holds the auto-scrolling pager and the dot row bound from the slider layout; setSliderView
     * rewrites both on each bind.
     */
    public class SliderViewHolder {

        @Bind(R.id.new_fragment_home_view_pager) public AutoScrollViewPager homeViewPager;
        @Bind(R.id.new_fragment_home_circle_layout) LinearLayout homeCircleLayout;

        /**
         * Binding happens in the constructor, so a holder is only valid for the view it was built
         * from; the get method stores it on that same view.
         */
        SliderViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Inflates the ZhiBo layout and tags it with its holder for later binding by setZhiBoView.
     */
    public View getZhiBoView() {
        View v = mInflater.inflate(R.layout.discovery_zhibo, null);
        ZhiboViewHolder holder = new ZhiboViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds only the first element of the item's list, cast to NewHomeHtml. Any other element type
     * throws ClassCastException, which the outer catch prints, leaving the row unbound.
     */
    public void setZhiBoView(ZhiboViewHolder viewHolder, final NewHomeItem newHomeItem) {
        if (viewHolder ==null || newHomeItem == null || newHomeItem.list == null || newHomeItem.list.size() == 0) {
            return;
        }
        try {
            // The position is captured as a final local so the click listener reports the value
            // seen at bind time.
            final String position = newHomeItem.position;
            final NewHomeHtml newHomeHtml = (NewHomeHtml) newHomeItem.list.get(0);
            try {
                // The image is reloaded only when the view has no tag or its tag differs from
                // imgPath. The width is 1080 scaled by ScreenSize.scale, passed with 0, 100 and
                // "jpg".
                if (viewHolder.discoveryZhiBoImage.getTag() == null || !viewHolder.discoveryZhiBoImage.getTag().equals(newHomeHtml.imgPath)) {
                    String url = AvatarUrl.avatarUrlBuild(newHomeHtml.imgPath, (int) (1080.0 * ScreenSize.scale), 0, 100, "jpg");
                    viewHolder.discoveryZhiBoImage.setImageURI(Uri.parse(url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fan count is hidden when fav is null, empty or parses to 0 or less. For example,
            // "0" hides it and "15" shows "15". A non-numeric fav throws NumberFormatException to
            // the outer catch, so the subject, time, content and click listener are then left as
            // they were.
            if (newHomeHtml.fav == null || newHomeHtml.fav.equalsIgnoreCase("")
                    || Integer.parseInt(newHomeHtml.fav) <= 0) {
                viewHolder.discoveryZhiBoFansLayout.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryZhiBoFansLayout.setVisibility(View.VISIBLE);
                viewHolder.discoveryZhiBoFansNumber.setText(newHomeHtml.fav == null ? "" : newHomeHtml.fav);
            }
            final String s = newHomeHtml.link;
            viewHolder.discoveryZhiBoSubject.setText(newHomeHtml.title == null ? "" : newHomeHtml.title);
            // The update suffix is appended even when last_fulsh is null, in which case only the
            // suffix is shown.
            viewHolder.discoveryZhiBoRefreshTime.setText((newHomeHtml.last_fulsh == null ? "" :newHomeHtml.last_fulsh) + " 更新");
            viewHolder.discoveryZhiBoCotent.setText(newHomeHtml.last_tip==null ? "" : newHomeHtml.last_tip);
            // A tap reports the position and opens ExhibitionFragment with the link (empty when
            // null) and an empty title.
            viewHolder.discoveryZhiBoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PushClickData.pushDataDiscoveryNew(position);
                    ExhibitionFragment fragment = new ExhibitionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("link", s == null ? "" : s);
                    fragment.setArguments(bundle);
                    ((NavigateCallback) mContext).pushFragment(fragment, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of the ZhiBo row bound from discovery_zhibo; the fans layout wraps the fans count so
     * both hide together.
     */
    public class ZhiboViewHolder {
        @Bind(R.id.discovery_zhibo_image) ImageView discoveryZhiBoImage;
        @Bind(R.id.discovery_zhibo_fans_number) TextView discoveryZhiBoFansNumber;
        @Bind(R.id.discovery_zhibo_subject) TextView discoveryZhiBoSubject;
        @Bind(R.id.discovery_zhibo_refresh_time) TextView discoveryZhiBoRefreshTime;
        @Bind(R.id.discovery_zhibo_content) TextView discoveryZhiBoCotent;
        @Bind(R.id.discovery_zhibo_fans_layout) RelativeLayout discoveryZhiBoFansLayout;

        ZhiboViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Inflates the FuLi layout and tags it with its holder for setFuLiMiaoShaView.
     */
    public View getFuliMiaoShaView() {
        View v = mInflater.inflate(R.layout.discovery_fuli, null);
        FuliMiaoShaViewHolder holder = new FuliMiaoShaViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds the first list element as NewHomeFuli: image, countdown block, subject and a click
     * listener whose target depends on fuli_type. An empty or null list returns before anything
     * changes.
     */
    public void setFuLiMiaoShaView(FuliMiaoShaViewHolder viewHolder, final NewHomeItem newHomeItem) {
        if (viewHolder == null || newHomeItem == null || newHomeItem.list == null || newHomeItem.list.size() == 0) {
            return;
        }
        try {
            final NewHomeFuli newHomeFuli = (NewHomeFuli) newHomeItem.list.get(0);
            try {
                // Same reload rule as the ZhiBo image: skipped only when the view's tag already
                // equals imgPath, and image errors are contained by this inner catch.
                if (viewHolder.discoveryFuliImage.getTag() == null || !viewHolder.discoveryFuliImage.getTag().equals(newHomeFuli.imgPath)) {
                    String url = AvatarUrl.avatarUrlBuild(newHomeFuli.imgPath, (int) (1080.0 * ScreenSize.scale), 0, 100, "jpg");
                    viewHolder.discoveryFuliImage.setImageURI(Uri.parse(url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The countdown block is shown only when fuli_type equals "2" (ignoring case) and both
            // activity times are non-null. Its two texts come from TimeUtils applied to the begin
            // and end values. Every other case hides it.
            if (newHomeFuli.fuli_type == null) {
                viewHolder.discoveryFuliMiaoShaLayout.setVisibility(View.GONE);
            } else if (newHomeFuli.fuli_type.equalsIgnoreCase("2")
                    && newHomeFuli.activity_begin!= null && newHomeFuli.activity_end!= null) {
                viewHolder.discoveryFuliMiaoShaLayout.setVisibility(View.VISIBLE);
                viewHolder.discoveryFuliMiaoShaLastTime.setText(TimeUtils.theNewLastTimeCount(
                        newHomeFuli.activity_begin, newHomeFuli.activity_end));
                viewHolder.discoveryFuliMiaoShaLastTimeHint.setText(TimeUtils.theNewLastTimeHint(newHomeFuli.activity_begin,
                        newHomeFuli.activity_end));
            } else {
                viewHolder.discoveryFuliMiaoShaLayout.setVisibility(View.GONE);
            }

            // The listener reads newHomeFuli's fields when tapped, not when bound, so it sees the
            // values the object holds at click time; only fuli_type is copied here.
            final String fuliType = newHomeFuli.fuli_type;
            viewHolder.discoveryFuliImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // An id of 0 doubles as "could not parse", and every branch that needs an id
                    // skips navigation when it stays 0.
                    long id = 0;
                    // With a null fuli_type the tap does nothing, not even the click report.
                    // Values other than "1" through "5" are reported but lead nowhere.
                    if (fuliType != null) {
                        PushClickData.pushDataDiscoveryNew(newHomeItem.position);
                        if (fuliType.equalsIgnoreCase("2")) {
                            // The URL counts as empty after trim, so a URL of only spaces falls
                            // through to the programId branch.
                            if (((newHomeFuli.url) != null) &&(!(newHomeFuli.url).trim().equalsIgnoreCase(""))) {
                                ExhibitionFragment fragment = new ExhibitionFragment();
                                Bundle bundles = new Bundle();
                                bundles.putString("link", (newHomeFuli.url) == null ? "" : (newHomeFuli.url));
                                fragment.setArguments(bundles);
                                ((NavigateCallback) mContext).pushFragment(fragment, "");
                            } else {
                                try {
                                    // A null or non-numeric programId raises
                                    // NumberFormatException, which resets id to 0, so no community
                                    // page is opened.
                                    id = Long.parseLong(newHomeFuli.programId);
                                } catch (NumberFormatException e) {
                                    id = 0;
                                    e.printStackTrace();
                                }
                                if (id != 0) {
                                    // The Program passed on carries only the id and the name;
                                    // other Program fields keep the values its constructor gives
                                    // them.
                                    Program mProgram = new Program(id);
                                    mProgram.name = newHomeFuli.name == null ?"":newHomeFuli.name;
                                    EnterCommunitytManager.enterCommunityHomeDirect(mContext,
                                            mProgram);
                                }
                            }
                        } else if (fuliType.equalsIgnoreCase("1")) {
                            try {
                                // Type "1" opens a topic reply page, with the same 0-means-skip
                                // rule applied to topic_id.
                                id = Long.parseLong(newHomeFuli.topic_id);
                            } catch (NumberFormatException e) {
                                id = 0;
                                e.printStackTrace();
                            }

                            if (id != 0) {
                                Topic mTopic = new Topic();
                                mTopic.topicId = id;
                                // The local Topic is serialized to JSON and read back as the
                                // retrofit Topic class, copying the fields whose JSON names match.
                                // Only topicId is set beforehand, and the name, an empty string
                                // and 0 are passed alongside.
                                EnterCommunitytManager.enterCommunityReplyBasic(mContext,
                                        new Gson().fromJson(new Gson().toJson(mTopic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), newHomeFuli.name == null ? "" : newHomeFuli.name, "", 0);
                            }
                        } else if (fuliType.equalsIgnoreCase("3")  || fuliType.equalsIgnoreCase("5")) {
                            // Types "3" and "5" both open the URL in ExhibitionFragment, with an
                            // empty link when the URL is null.
                            ExhibitionFragment fragment = new ExhibitionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("link", (newHomeFuli.url) == null ? "" : (newHomeFuli.url));
                            fragment.setArguments(bundle);
                            ((NavigateCallback) mContext).pushFragment(fragment, "");
                        } else if (fuliType.equalsIgnoreCase("4")) {
                            // Type "4" prefers a non-blank URL; otherwise it falls back to the
                            // ztId and ztType fields.
                            if (((newHomeFuli.url) != null) &&(!(newHomeFuli.url).trim().equalsIgnoreCase(""))) {
                                ExhibitionFragment fragment = new ExhibitionFragment();
                                Bundle bundles = new Bundle();
                                bundles.putString("link", (newHomeFuli.url) == null ? "" : (newHomeFuli.url));
                                fragment.setArguments(bundles);
                                ((NavigateCallback) mContext).pushFragment(fragment, "");
                            } else {
                                Bundle bundle = new Bundle();
                                // ztId must be non-empty and pass NumberUtil.stringToLongSuccess
                                // before Long.parseLong runs on it; otherwise the tap does
                                // nothing.
                                if (newHomeFuli.ztId != null && !newHomeFuli.ztId.equalsIgnoreCase("") && NumberUtil.stringToLongSuccess(newHomeFuli.ztId)) {
                                    // ztType "html" opens BigEventFragment with the full name as
                                    // title; any other ztType, including null, opens
                                    // ZhuantiFragment.
                                    if (newHomeFuli.ztType != null && newHomeFuli.ztType.equalsIgnoreCase("html")) {
                                        BigEventFragment fragment = new BigEventFragment();
                                        Bundle bundles = new Bundle();
                                        bundles.putLong("id", Long.parseLong(newHomeFuli.ztId));
                                        fragment.setArguments(bundles);
                                        ((NavigateCallback) mContext).pushFragment(fragment, newHomeFuli.name == null ?"" : newHomeFuli.name);
                                    } else {
                                        ZhuantiFragment fragment = new ZhuantiFragment();
                                        bundle.putLong("id", Long.parseLong(newHomeFuli.ztId));
                                        fragment.setArguments(bundle);
                                        String s = newHomeFuli.name == null ?"" : newHomeFuli.name;
                                        // Only the ZhuantiFragment title is shortened. A
                                        // 12-character name becomes its first 10 characters plus
                                        // "...", 13 in all, while names of 10 characters or fewer
                                        // are kept whole.
                                        if (s.length() > 10) {
                                            s = s.substring(0, 10) + "...";
                                        }
                                        ((NavigateCallback) mContext).pushFragment(fragment, s);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            final String name = newHomeItem.name;
            viewHolder.discoveryFuliSubject.setText(newHomeFuli.subject == null ? "" : newHomeFuli.subject);
            viewHolder.discoveryFuliMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of the FuLi row. The countdown layout and its two texts are public, so other code may
     * update the countdown between binds.
     */
    public class FuliMiaoShaViewHolder {
        @Bind(R.id.discovery_fuli_image) ImageView discoveryFuliImage;
        @Bind(R.id.discovery_fuli_miaosha_layout) public LinearLayout discoveryFuliMiaoShaLayout;
        @Bind(R.id.discovery_fuli_miaosha_last_time) public TextView discoveryFuliMiaoShaLastTime;
        @Bind(R.id.discovery_fuli_miaosha_last_time_hint) public TextView discoveryFuliMiaoShaLastTimeHint;
        @Bind(R.id.discovery_fuli_subject) TextView discoveryFuliSubject;
        @Bind(R.id.discovery_fuli_more) ImageView discoveryFuliMore;

        FuliMiaoShaViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //////////////////////// TabRequest桌面通用GridView /////////////////////////////
    public View getGridHeadView() {
        View v = mInflater.inflate(R.layout.discovery_item_grid_layout, null);
        GridHeadViewHolder holder = new GridHeadViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Fills the shared grid row for moduleId "4" or "8" only; any other or null moduleId returns
     * without touching the grid, leaving its earlier adapter in place.
     */
    public void setGridHeadView(GridHeadViewHolder viewHolder, final NewHomeItem newHomeItem) {
        if (viewHolder ==null || newHomeItem == null || newHomeItem.moduleId == null) {
            return;
        }
        if (!newHomeItem.moduleId.equalsIgnoreCase("4") && !newHomeItem.moduleId.equalsIgnoreCase("8")) {
            return;
        }
        try {
            if (newHomeItem.moduleId.equalsIgnoreCase("4")) {
                // An adapter of the matching type is reused and only given new data. A recycled
                // row that switches between "4" and "8" gets a new adapter instead. The list is
                // passed as a raw ArrayList, so its element types are not checked here.
                if (viewHolder.discoveryItemGridview.getAdapter() != null
                        && viewHolder.discoveryItemGridview.getAdapter() instanceof CountryLiveAdapter) {
                    CountryLiveAdapter countryLiveAdapter = (CountryLiveAdapter) viewHolder.discoveryItemGridview.getAdapter();
                    countryLiveAdapter.setData((ArrayList)newHomeItem.list);
                } else {
                    // The new adapter is attached before it receives data, so the grid is already
                    // watching it when setData runs.
                    CountryLiveAdapter countryLiveAdapter = new CountryLiveAdapter(mContext);
                    viewHolder.discoveryItemGridview.setAdapter(countryLiveAdapter);
                    countryLiveAdapter.setData((ArrayList)newHomeItem.list);
                }
            } else if (newHomeItem.moduleId.equalsIgnoreCase("8")) {
                if (viewHolder.discoveryItemGridview.getAdapter() != null
                        && viewHolder.discoveryItemGridview.getAdapter() instanceof GoodVoiceAdapter) {
                    GoodVoiceAdapter goodVoiceAdapter = (GoodVoiceAdapter) viewHolder.discoveryItemGridview.getAdapter();
                    goodVoiceAdapter.setData((ArrayList)newHomeItem.list);
                } else {
                    GoodVoiceAdapter goodVoiceAdapter = new GoodVoiceAdapter(mContext);
                    viewHolder.discoveryItemGridview.setAdapter(goodVoiceAdapter);
                    goodVoiceAdapter.setData((ArrayList)newHomeItem.list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Holds the single MyGridView that setGridHeadView fills with CountryLiveAdapter or
     * GoodVoiceAdapter.
     */
    public class GridHeadViewHolder {
        @Bind(R.id.discovery_item_gridview) MyGridView discoveryItemGridview;
        GridHeadViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Binds a MyListView together with title text, more and change buttons from whatever view the
     * caller passes in.
     */
    public class ListHeadViewHolder {
        @Bind(R.id.discovery_item_listview) MyListView discoveryItemListview;
        @Bind(R.id.discovery_item_title_layout_list) RelativeLayout discoveryItemTitleRightList;
        @Bind(R.id.discovery_item_title_more_list) ImageView discoveryItemTitleMoreList;
        @Bind(R.id.discovery_item_title_change_list) ImageView discoveryItemTitleChangeList;
        @Bind(R.id.discovery_item_title_text_list) TextView discoveryItemTitleTextList;

        ListHeadViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Opens the classification results for the local category; setTitleView's more button calls it
     * for moduleId "3". The category name and id are fixed values.
     */
    public void localLiveResult() {
        try {
            NewClassficationResultFragment fragment = new NewClassficationResultFragment();
            Bundle bundle = new Bundle();
            ScategoryItem scategoryItem = new ScategoryItem();
            scategoryItem.name = "本地台";
            scategoryItem.id = 23;
            bundle.putSerializable("scategoryItem", scategoryItem);
            // Without a cached "newClassification" list an empty SearchTag is used. With one, the
            // list is scanned for a tag whose type is -1.
            if (aCache.getAsObject("newClassification") == null) {
                bundle.putSerializable("searchTag", new SearchTag());
            } else {
                ArrayList<SearchTag> mSearchTag = (ArrayList<SearchTag>) aCache.getAsObject("newClassification");
                // The scan does not stop at a match, so when several tags have type -1 the last
                // one wins.
                for (int j = 0; j< mSearchTag.size(); j++) {
                    if (mSearchTag.get(j).type == -1) {
                        SearchTag searchTag = mSearchTag.get(j);
                        bundle.putSerializable("searchTag", searchTag);
                    }
                }
            }
            // This fallback covers a cached list with no type -1 tag, so the fragment always
            // receives a non-null searchTag.
            if (bundle.getSerializable("searchTag") == null){
                bundle.putSerializable("searchTag", new SearchTag());
            }
            // type and searchType are both set to 1 alongside the category and tag.
            bundle.putInt("type", 1);
            bundle.putInt("searchType", 1);
            fragment.setArguments(bundle);
            ((NavigateCallback) mContext).pushFragment(fragment, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens NewClassficationResultFragmentFirst with a category name and its subcategories. A null
     * name or a null or empty list returns without navigating.
     */
    private void countryLiveResult(String name, ArrayList<ScategoryItem> scategoryItems) {
        if (name == null || scategoryItems ==null || scategoryItems.size() == 0) {
            return;
        }
        try {
            NewClassficationResultFragmentFirst fragment = new NewClassficationResultFragmentFirst();
            Bundle bundle = new Bundle();
            bundle.putString("catName", name);
            bundle.putSerializable("cates", scategoryItems);
            bundle.putInt("searchType", 1);
            fragment.setArguments(bundle);
            ((NavigateCallback) mContext).pushFragment(fragment, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //////////////////////// 通用标题 /////////////////////////////
    public View getTitleView() {
        View v = mInflater.inflate(R.layout.discovery_item_title_layout, null);
        TitleViewHolder holder = new TitleViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds a section title. moduleId chooses the icon, which of the more and change buttons
     * shows, and where more navigates. The change button forwards the row position and the title's
     * paging values to onChangeListener.
     */
    public void setTitleView(TitleViewHolder viewHolder, final NewHomeTitle newHomeTitle, final OnChangeListener onChangeListener, final int position) {
        if (viewHolder == null || newHomeTitle ==null || newHomeTitle.moduleId == null) {
            return;
        }
        try {
            // moduleId "10" shows the change button in place of more; every other id shows more
            // and hides change.
            if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("10")) {
                viewHolder.discoveryItemTitleMore.setVisibility(View.GONE);
                viewHolder.discoveryItemTitleChange.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discoveryItemTitleMore.setVisibility(View.VISIBLE);
                viewHolder.discoveryItemTitleChange.setVisibility(View.GONE);
            }
            // Only ids "3", "4", "6", "8", "10" and "12" set an icon. Other ids leave whatever
            // image the recycled view already had.
            if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("3")) {
                viewHolder.discoveryItemTitleImage.setImageResource(R.mipmap.pic_local_home);
            } else if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("4")) {
                viewHolder.discoveryItemTitleImage.setImageResource(R.mipmap.pic_country_home);
            } else if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("6")) {
                viewHolder.discoveryItemTitleImage.setImageResource(R.mipmap.pic_discovery_home);
            } else if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("8")) {
                viewHolder.discoveryItemTitleImage.setImageResource(R.mipmap.pic_thevoice_home);
            } else if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("10")) {
                viewHolder.discoveryItemTitleImage.setImageResource(R.mipmap.pic_timeinterval_home);
            } else if (newHomeTitle.moduleId != null && newHomeTitle.moduleId.equalsIgnoreCase("12")) {
                viewHolder.discoveryItemTitleImage.setImageResource(R.mipmap.pic_newprogram_home);
            }

            viewHolder.discoveryItemTitleText.setText(newHomeTitle.name == null ? "" : newHomeTitle.name);

            // The more tap reports the title's position, then routes on moduleId. "3" opens local
            // results, "4" country results, "6" MarvellousHomeFragment, "8" GoodVoiceHomeFragment
            // and "12" NewProgramFragment. Other ids are reported only.
            viewHolder.discoveryItemTitleMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PushClickData.pushDataDiscoveryNew(newHomeTitle.position);
                    if (newHomeTitle.moduleId.equalsIgnoreCase("3")) {
                        localLiveResult();
                    } else if (newHomeTitle.moduleId.equalsIgnoreCase("4")) {
                        // cates is converted by a Gson round trip into ArrayList<ScategoryItem>.
                        // The TypeToken keeps the element type, so each element becomes a
                        // ScategoryItem rather than a generic map.
                        countryLiveResult(newHomeTitle.defaultName, new Gson().<ArrayList<ScategoryItem>>fromJson(new Gson().toJson(newHomeTitle.cates), new TypeToken<ArrayList<ScategoryItem>>(){}.getType()));
                    } else if (newHomeTitle.moduleId.equalsIgnoreCase("6")) {
                        // Both the "6" and "8" targets receive page 0 and the title, and the same
                        // title is used for the pushed fragment.
                        Bundle bundle = new Bundle();
                        bundle.putInt("page", 0);
                        bundle.putString("title", newHomeTitle.name == null ? "" : newHomeTitle.name);
                        MarvellousHomeFragment marvellousHomeFragment = new MarvellousHomeFragment();
                        marvellousHomeFragment.setArguments(bundle);
                        ((NavigateCallback) mContext).pushFragment(marvellousHomeFragment, newHomeTitle.name == null ? "" : newHomeTitle.name);
                    } else if (newHomeTitle.moduleId.equalsIgnoreCase("8")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("page", 0);
                        bundle.putString("title", newHomeTitle.name == null ? "" : newHomeTitle.name);
                        GoodVoiceHomeFragment goodVoiceHomeFragment = new GoodVoiceHomeFragment();
                        goodVoiceHomeFragment.setArguments(bundle);
                        ((NavigateCallback) mContext).pushFragment(goodVoiceHomeFragment, newHomeTitle.name == null ? "" : newHomeTitle.name);
                    } else if (newHomeTitle.moduleId.equalsIgnoreCase("12")) {
                        ((NavigateCallback) mContext).pushFragment(new NewProgramFragment(), newHomeTitle.name == null ? "" : newHomeTitle.name);
                    }
                }
            });
            // A change tap is reported and forwarded only when a listener was given. It passes the
            // bind-time row position with currentPage and lastCount, both read from the title when
            // tapped.
            viewHolder.discoveryItemTitleChange.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onChangeListener != null) {
                        PushClickData.pushDataDiscoveryNew(newHomeTitle.position);
                        onChangeListener.onChangeClick(position, newHomeTitle.currentPage, newHomeTitle.lastCount);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of the title row: icon, text, and the more and change buttons, of which setTitleView
     * shows one at a time.
     */
    public class TitleViewHolder {
        @Bind(R.id.discovery_item_title_image) ImageView discoveryItemTitleImage;
        @Bind(R.id.discovery_item_title_text) TextView discoveryItemTitleText;
        @Bind(R.id.discovery_item_title_more) ImageView discoveryItemTitleMore;
        @Bind(R.id.discovery_item_titlechange) ImageView discoveryItemTitleChange;

        TitleViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //////////////////////// 精品推荐 /////////////////////////////
    public View getBoutiqueView() {
        // Inflates one boutique program card and tags it with its holder.
        View v = mInflater.inflate(R.layout.discovery_boutique_item, null);
        BoutiqueViewHolder holder = new BoutiqueViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds a boutique card: square image, texts, optional tag label, and play and pause icons.
     * Only a null program is checked up front; any other failure is printed by the catch.
     */
    public void setBoutiqueView(BoutiqueViewHolder viewHolder,
                                final NewHomeProgram mNewHomeProgram ) {
        if (mNewHomeProgram == null) {
            return;
        }
        try {
            // The image is requested as a 240 by 240 square scaled by ScreenSize.scale, for
            // example 120 by 120 at scale 0.5.
            String url = AvatarUrl.avatarUrlBuild(mNewHomeProgram.imgPath, (int) (240.0 * ScreenSize.scale), (int) (240.0 * ScreenSize.scale),
                    100, "jpg");
            viewHolder.discoveryBoutiqueItemImage.setImageURI(Uri.parse(url));
            viewHolder.discoveryBoutiqueItemProducer.setText(mNewHomeProgram.producer==null ? "" : mNewHomeProgram.producer);
            viewHolder.discoveryBoutiqueItemName.setText(mNewHomeProgram.name == null ?"" : mNewHomeProgram.name);
            viewHolder.discoveryBoutiqueItemIntro.setText(mNewHomeProgram.intro == null ? "": mNewHomeProgram.intro);

            // The tag label is hidden for a null or empty tag and shown with the tag text
            // otherwise, resetting recycled rows either way.
            if (mNewHomeProgram.tag == null || mNewHomeProgram.tag.equalsIgnoreCase("")) {
                viewHolder.discoveryBoutiqueItemTagName.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryBoutiqueItemTagName.setVisibility(View.VISIBLE);
                viewHolder.discoveryBoutiqueItemTagName.setText((mNewHomeProgram.tag));
            }

            viewHolder.discoveryBoutiqueItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterCommunityhomeList(mNewHomeProgram);
                }
            });
            // Exactly one of the two icons is visible: the play image while isPlaying is true, the
            // pause image otherwise.
            if (mNewHomeProgram.isPlaying) {
                viewHolder.discoveryBoutiqueItemPlayImage.setVisibility(View.VISIBLE);
                viewHolder.discoveryBoutiqueItemPlayPauseImage.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryBoutiqueItemPlayImage.setVisibility(View.GONE);
                viewHolder.discoveryBoutiqueItemPlayPauseImage.setVisibility(View.VISIBLE);
            }
            viewHolder.discoveryBoutiqueItemPlayImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playing id is converted with String.valueOf and compared to programId as
                    // text. A playing id of 123 matches "123", so only programs other than the
                    // current one are handed to playMusica. The community page opens in both
                    // cases.
                    if (!String.valueOf(RadioManager.getInstance().getPlayingProgramId())
                            .equalsIgnoreCase(mNewHomeProgram.programId)) {
                        playMusica(mNewHomeProgram);
                    }
                    enterCommunityhomeList(mNewHomeProgram);
                }
            });
            viewHolder.discoveryBoutiqueItemPlayPauseImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!String.valueOf(RadioManager.getInstance().getPlayingProgramId())
                            .equalsIgnoreCase(mNewHomeProgram.programId)) {
                        playMusica(mNewHomeProgram);
                    }
                    enterCommunityhomeList(mNewHomeProgram);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Views of the boutique card. The whole card, the play image and the pause image each get
     * their own click listener in setBoutiqueView.
     */
    public class BoutiqueViewHolder {
        @Bind(R.id.discovery_boutique_item) RelativeLayout discoveryBoutiqueItem;
        @Bind(R.id.discovery_boutique_item_image) ImageView discoveryBoutiqueItemImage;
        @Bind(R.id.discovery_boutique_item_tagname) TextView discoveryBoutiqueItemTagName;
        @Bind(R.id.discovery_boutique_item_name) TextView discoveryBoutiqueItemName;
        @Bind(R.id.discovery_boutique_item_producer) TextView discoveryBoutiqueItemProducer;
        @Bind(R.id.discovery_boutique_item_intro) TextView discoveryBoutiqueItemIntro;
        @Bind(R.id.discovery_boutique_item_play_image) ImageView discoveryBoutiqueItemPlayImage;
        @Bind(R.id.discovery_boutique_item_play_pause_image) ImageView discoveryBoutiqueItemPlayPauseImage;

        BoutiqueViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //////////////////////// 本地电台 /////////////////////////////
    public View getLocalLiveView() {
        // Inflates a local live program row and tags it with its holder.
        View v = mInflater.inflate(R.layout.discovery_local_live, null);
        LocalLiveViewHolder holder = new LocalLiveViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds a local live row: image, divider, up to three round avatar faces, producer, name and a
     * labeled content line, plus a click into the program's community page.
     */
    public void setLocalLiveView(LocalLiveViewHolder viewHolder, final NewHomeProgram mNewHomeProgram) {
        if (mNewHomeProgram == null) {
            return;
        }
        try {
            // The image is a 200 by 200 square scaled by ScreenSize.scale.
            String url = AvatarUrl.avatarUrlBuild(mNewHomeProgram.imgPath, (int) (200.0 * ScreenSize.scale), (int) (200.0 * ScreenSize.scale),
                    100, "jpg");
            viewHolder.discoveryLocalLiveImage.setImageURI(Uri.parse(url));

            if (mNewHomeProgram.isHideLine) {
                viewHolder.discoveryLocalLiveLine.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryLocalLiveLine.setVisibility(View.VISIBLE);
            }
            // Both the face row and the hidden image are reset to GONE first. A recycled row
            // without avatars therefore never keeps faces from its previous data.
            viewHolder.discoveryLocalLivefaceParent.setVisibility(View.GONE);
            viewHolder.discoveryLocalLiveHideImage.setVisibility(View.GONE);
            if (mNewHomeProgram.avatarList != null && mNewHomeProgram.avatarList.size() > 0) {
                viewHolder.discoveryLocalLivefaceParent.setVisibility(View.VISIBLE);
                viewHolder.discoveryLocalLivefaceLayout.removeAllViews();
                // The face size and gap come from dimension resources converted to pixels and
                // truncated to int. A single LayoutParams with only a right margin is shared by
                // every face.
                int faceWidth = (int) mContext.getResources().getDimension(R.dimen.x_17_00);
                int padWidth = (int) mContext.getResources().getDimension(R.dimen.x_5_00);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(faceWidth, faceWidth);
                layoutParams.setMargins(0, 0, padWidth, 0);
                int count;
                // At most three faces are drawn, and j counts down from count - 1. With 5 avatars,
                // count is 3 and j takes 2, 1, then 0, so the j = 2 face is added first and sits
                // leftmost.
                if (mNewHomeProgram.avatarList.size() > 3) {
                    count = 3;
                } else {
                    count = mNewHomeProgram.avatarList.size();
                }
                int startIndex = count - 1 < 0 ? 0 : count - 1;
                for (int j = startIndex; j >=0; j--) {
                    SimpleDraweeView image = new SimpleDraweeView(mContext);
                    image.setScaleType(ScaleType.CENTER_CROP);
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    image.getHierarchy().setRoundingParams(roundingParams);
                    image.getHierarchy().setPlaceholderImage(R.mipmap.face110);
                    // Each face's list index comes from NumberUtil.getSimplePosition applied to
                    // firstShowPosition + j and the list size. The face is requested at 51 by 51
                    // scaled.
                    String avatar = AvatarUrl.avatarUrlBuild(
                            mNewHomeProgram.avatarList.get(NumberUtil.getSimplePosition(mNewHomeProgram.firstShowPosition + j,
                                    mNewHomeProgram.avatarList.size())), (int) (51.0 * ScreenSize.scale),
                            (int) (51.0 * ScreenSize.scale), 100, "jpg");
                    Uri uri = Uri.parse(avatar);
                    image.setImageURI(uri);
                    viewHolder.discoveryLocalLivefaceLayout.addView(image, layoutParams);
                }
            }
            viewHolder.discoveryLocalLiveProducer.setText(mNewHomeProgram.producer == null ? "" : mNewHomeProgram.producer);
            viewHolder.discoveryLocalLiveName.setText(mNewHomeProgram.name == null ? "" : mNewHomeProgram.name);

            String t = "简介: ";
            // The label changes only when contentType parses as a number equal to 1. A missing,
            // unparseable, 0 or other value keeps the default label.
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.contentType)) {
                if (NumberUtil.stringToInt(mNewHomeProgram.contentType) == 0) {
                    t = "简介: ";
                } else if (NumberUtil.stringToInt(mNewHomeProgram.contentType) == 1) {
                    t = "话题: ";
                } else {
                    t = "简介: ";
                }
            }
            String subjectSpan = t + (mNewHomeProgram.content == null ? "" : mNewHomeProgram.content);
            // The default label is shown as plain gray text. The other label is styled as a span:
            // the label is orange_yellow and the content gray. With a 4-character label, the spans
            // cover 0 to 4 and 4 to the end.
            if (t.equalsIgnoreCase("简介: ")) {
                viewHolder.discoveryLocalLiveContent.setText(subjectSpan);
                viewHolder.discoveryLocalLiveContent.setTextColor(mContext.getResources().getColor(
                        R.color.new_gray_color4));
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder(subjectSpan);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_yellow)),
                        0, t.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color4)),
                        t.length(), subjectSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.discoveryLocalLiveContent.setText(style);
            }

            viewHolder.discoveryLocalLive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterCommunityhomeList(mNewHomeProgram);
                }
            });
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; any other runtime exception leaves
            // setLocalLiveView and reaches its caller.
            e.printStackTrace();
        }
    }
    /**
     * Views of the local live row. The face layout and the hidden image are public, so they can be
     * reached outside setLocalLiveView.
     */
    public class LocalLiveViewHolder {
        @Bind(R.id.discovery_local_live) RelativeLayout discoveryLocalLive;
        @Bind(R.id.discovery_local_live_image) ImageView discoveryLocalLiveImage;
        @Bind(R.id.discovery_local_live_name) TextView discoveryLocalLiveName;
        @Bind(R.id.discovery_local_live_producer) TextView discoveryLocalLiveProducer;
        @Bind(R.id.discovery_local_live_content) TextView discoveryLocalLiveContent;
        @Bind(R.id.discovery_local_live_face_layout) public LinearLayout discoveryLocalLivefaceLayout;
        @Bind(R.id.discovery_local_live_face_parent) LinearLayout discoveryLocalLivefaceParent;
        @Bind(R.id.discovery_local_live_line) View discoveryLocalLiveLine;
        @Bind(R.id.discovery_local_live_face_hide_image) public SimpleDraweeView discoveryLocalLiveHideImage;

        LocalLiveViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //////////////////////// 精彩一图 /////////////////////////////
    public View getOnePicView() {
        // Inflates a single-image topic card and tags it with its holder.
        View v = mInflater.inflate(R.layout.discovery_marvellous_one, null);
        OnePicViewHolder holder = new OnePicViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds a single-image topic card: relative time, name, reply count, divider, up to two latest
     * replies, subject and the first attached image. Tapping the card opens the topic's reply
     * page.
     */
    public void setOnePicView(OnePicViewHolder viewHolder, final NewHomeTopic mNewhomeTopic) {
        if (mNewhomeTopic == null) {
            return;
        }
        try {
            // post_time is turned into a time-from-now string by TimeUtils before display.
            viewHolder.discoveryMarellousOneTime.setText(TimeUtils.timeFromNowWithStringTime(mNewhomeTopic.post_time));
            viewHolder.discoveryMarellousOneName.setText(
                    mNewhomeTopic.name == null ? "" : mNewhomeTopic.name);
            viewHolder.discoveryMarellousOneNumbers.setText(
                    mNewhomeTopic.topicReplyCount == null ? "" : mNewhomeTopic.topicReplyCount);

            if (mNewhomeTopic.isHideLine) {
                viewHolder.discoveryMarellousOneLine.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryMarellousOneLine.setVisibility(View.VISIBLE);
            }

            viewHolder.discoveryMarellousOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterCommunityHomeReply(mNewhomeTopic);
                }
            });
            try {
                // The first reply is shown as nick, separator and reply text. The nick span is
                // new_green_color2, and the rest, including the separator, is new_gray_color3.
                // With a 3-character nick, green covers 0 to 3.
                if (mNewhomeTopic.latestReply != null && mNewhomeTopic.latestReply.size() > 0
                        && mNewhomeTopic.latestReply.get(0) != null) {
                    viewHolder.discoveryMarellousOneReply1.setVisibility(View.VISIBLE);
                    String subjectSpan = mNewhomeTopic.latestReply.get(0).nick + " : " + mNewhomeTopic.latestReply.get(0).reply;
                    SpannableStringBuilder style = new SpannableStringBuilder(subjectSpan);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_green_color2)),
                            0, mNewhomeTopic.latestReply.get(0).nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color3)),
                            mNewhomeTopic.latestReply.get(0).nick.length(), subjectSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.discoveryMarellousOneReply1.setText(style);
                } else {
                    viewHolder.discoveryMarellousOneReply1.setVisibility(View.GONE);
                }
            } catch (Resources.NotFoundException e) {
                // A missing color resource hides the reply line rather than showing it without
                // styling.
                viewHolder.discoveryMarellousOneReply1.setVisibility(View.GONE);
                e.printStackTrace();
            }

            try {
                // The second reply is styled the same way from index 1. The subject-height check
                // below may still hide it.
                if (mNewhomeTopic.latestReply != null && mNewhomeTopic.latestReply.size() > 1
                        && mNewhomeTopic.latestReply.get(1) != null) {
                    viewHolder.discoveryMarellousOneReply2.setVisibility(View.VISIBLE);
                    String subjectSpan = mNewhomeTopic.latestReply.get(1).nick + " : " + mNewhomeTopic.latestReply.get(1).reply;
                    SpannableStringBuilder style = new SpannableStringBuilder(subjectSpan);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_green_color2)),
                            0, mNewhomeTopic.latestReply.get(1).nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color3)),
                            mNewhomeTopic.latestReply.get(1).nick.length(), subjectSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.discoveryMarellousOneReply2.setText(style);
                } else {
                    viewHolder.discoveryMarellousOneReply2.setVisibility(View.GONE);
                }
            } catch (Resources.NotFoundException e) {
                viewHolder.discoveryMarellousOneReply2.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // Both strings are measured at 58% of a 1080-wide layout scaled to the screen. At
            // scale 1 that is 626 px. When the subject fits in one line, reply 2 is shown if a
            // second reply exists; when it wraps, reply 2 is hidden.
            int oneLineWeight = ViewNum.measureTextViewHeight(mContext, "一行", (int)(ScreenSize.scale * 0.58 * 1080.0));
            int realLineWeight = ViewNum.measureTextViewHeight(mContext, mNewhomeTopic.subject == null ? "" : mNewhomeTopic.subject, (int)(ScreenSize.scale * 0.58 * 1080.0));
            // This visibility replaces the one set by the second-reply block above, which still
            // supplies the text shown when the reply stays visible.
            if (oneLineWeight >= realLineWeight && mNewhomeTopic.latestReply != null
                    && mNewhomeTopic.latestReply.size() > 1 && mNewhomeTopic.latestReply.get(1) != null) {
                viewHolder.discoveryMarellousOneReply2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discoveryMarellousOneReply2.setVisibility(View.GONE);
            }
            // The subject view is filled after measuring, because the measurement works on the
            // string itself, not on the view's current text.
            viewHolder.discoveryMarellousOneSubject.setText(
                    mNewhomeTopic.subject == null ? "" : mNewhomeTopic.subject);
            ContentAttach contentAttach;
            try {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                // An empty contentAttach becomes an attachment with no files. A null contentAttach
                // throws NullPointerException past the JsonSyntaxException catch to the outer
                // catch, which skips the image step.
                if (!mNewhomeTopic.contentAttach.equals("")) {
                    contentAttach = gson.fromJson(mNewhomeTopic.contentAttach, ContentAttach.class);
                } else {
                    contentAttach = new ContentAttach("",
                            new ArrayList<>());
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is treated the same as an empty attachment, so the card simply
                // gets no new image.
                contentAttach = new ContentAttach("",
                        new ArrayList<>());
            }

            // Only the first file is used, requested at 310 by 202 scaled. The grey placeholder is
            // set first so the previous picture does not show while loading. With no files, the
            // image view keeps whatever it already held.
            if (contentAttach != null && contentAttach.files != null && contentAttach.files.size() >= 1) {
                viewHolder.discoveryMarellousOneImage.setImageResource(R.mipmap.pic_defaultgrey);
                String url = AvatarUrl.avatarUrlBuild(contentAttach.files.get(0).url,
                        (int) (310.0 * ScreenSize.scale), (int) (202.0 * ScreenSize.scale), 100, "jpg");
                viewHolder.discoveryMarellousOneImage.setImageURI(Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of the single-image topic card, including two reply lines and the divider.
     */
    public class OnePicViewHolder {
        @Bind(R.id.discovery_marvellous_one) RelativeLayout discoveryMarellousOne;
        @Bind(R.id.discovery_marvellous_one_image) ImageView discoveryMarellousOneImage;
        @Bind(R.id.discovery_marvellous_one_time) TextView discoveryMarellousOneTime;
        @Bind(R.id.discovery_marvellous_one_name) TextView discoveryMarellousOneName;
        @Bind(R.id.discovery_marvellous_one_numbers) TextView discoveryMarellousOneNumbers;
        @Bind(R.id.discovery_marvellous_one_subject) TextView discoveryMarellousOneSubject;
        @Bind(R.id.discovery_marvellous_one_reply1) TextView discoveryMarellousOneReply1;
        @Bind(R.id.discovery_marvellous_one_reply2) TextView discoveryMarellousOneReply2;
        @Bind(R.id.discovery_marvellous_one_line) View discoveryMarellousOneLine;

        OnePicViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //////////////////////// 精彩三图 /////////////////////////////
    public View getThreePicView() {
        // Inflates a three-image topic card and tags it with its holder.
        View v = mInflater.inflate(R.layout.discovery_marvellous_three, null);
        ThreePicViewHolder holder = new ThreePicViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds a three-image topic card. The texts and divider come first, then one latest reply,
     * then up to three attached images, and the click listener last.
     */
    public void setThreePicView(ThreePicViewHolder viewHolder, final NewHomeTopic newHomeTopic) {
        if (newHomeTopic == null) {
            return;
        }
        try {
            viewHolder.discoveryMarellousThreeTime.setText(TimeUtils.timeFromNowWithStringTime(newHomeTopic.post_time));
            viewHolder.discoveryMarellousThreeName.setText(
                    newHomeTopic.name == null ? "" : newHomeTopic.name);
            viewHolder.discoveryMarellousThreeNumbers.setText(
                    newHomeTopic.topicReplyCount == null ? "" : newHomeTopic.topicReplyCount);
            viewHolder.discoveryMarellousThreeSubject.setText(
                    newHomeTopic.subject == null ? "" : newHomeTopic.subject);
            if (newHomeTopic.isHideLine) {
                viewHolder.discoveryMarellousThreeLine.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryMarellousThreeLine.setVisibility(View.VISIBLE);
            }

            try {
                if (newHomeTopic.latestReply != null && newHomeTopic.latestReply.size() > 0
                        && newHomeTopic.latestReply.get(0) != null) {
                    viewHolder.discoveryMarellousThreeReply.setVisibility(View.VISIBLE);
                    // This card shows only the first reply and uses its own separator. The nick
                    // span rule is the same as on the single-image card.
                    String subjectSpan = newHomeTopic.latestReply.get(0).nick + " 说: " + newHomeTopic.latestReply.get(0).reply;
                    SpannableStringBuilder style = new SpannableStringBuilder(subjectSpan);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_green_color2)),
                            0, newHomeTopic.latestReply.get(0).nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color3)),
                            newHomeTopic.latestReply.get(0).nick.length(), subjectSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.discoveryMarellousThreeReply.setText(style);
                } else {
                    viewHolder.discoveryMarellousThreeReply.setVisibility(View.GONE);
                }
            } catch (Resources.NotFoundException e) {
                viewHolder.discoveryMarellousThreeReply.setVisibility(View.GONE);
                e.printStackTrace();
            }
            ContentAttach contentAttach;
            try {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                // The attachment is parsed as on the single-image card. A null contentAttach goes
                // to the outer catch, which skips the remaining images and the click listener.
                if (!newHomeTopic.contentAttach.equals("")) {
                    contentAttach = gson.fromJson(newHomeTopic.contentAttach, ContentAttach.class);
                } else {
                    contentAttach = new ContentAttach("",
                            new ArrayList<>());
                }
            } catch (JsonSyntaxException e) {
                contentAttach = new ContentAttach("",
                        new ArrayList<>());
            }

            // Image loading has its own catch, so a failure in any of the three images still lets
            // the click listener below be set.
            try {
                if (contentAttach != null && contentAttach.files != null) {
                    // Each slot is filled only if its file exists and is non-null. With 2 files,
                    // images 1 and 2 load while image 3 keeps its previous content.
                    if (contentAttach.files.size() > 0 && contentAttach.files.get(0) != null) {
                        String url = AvatarUrl.avatarUrlBuild(
                                contentAttach.files.get(0).url,
                                (int) (310.0 * ScreenSize.scale),
                                (int) (202.0 * ScreenSize.scale), 100, "jpg");
                        viewHolder.discoveryMarellousThreeImage1.setImageURI(Uri.parse(url));
                    }
                    if (contentAttach.files.size() > 1 && contentAttach.files.get(1) != null) {
                        String url = AvatarUrl.avatarUrlBuild(
                                contentAttach.files.get(1).url,
                                (int) (310.0 * ScreenSize.scale),
                                (int) (202.0 * ScreenSize.scale), 100, "jpg");
                        viewHolder.discoveryMarellousThreeImage2.setImageURI(Uri.parse(url));
                    }

                    if (contentAttach.files.size() > 2 && contentAttach.files.get(2) != null) {
                        String url = AvatarUrl.avatarUrlBuild(
                                contentAttach.files.get(2).url,
                                (int) (310.0 * ScreenSize.scale),
                                (int) (202.0 * ScreenSize.scale), 100, "jpg");
                        viewHolder.discoveryMarellousThreeImage3.setImageURI(Uri.parse(url));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The card tap goes through enterCommunityHomeReply, which opens the reply page only
            // when topicId parses.
            viewHolder.discoveryMarellousThree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterCommunityHomeReply(newHomeTopic);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of the three-image card: three image slots, texts, one reply line and the divider.
     */
    public class ThreePicViewHolder {
        @Bind(R.id.discovery_marvellous_three) LinearLayout discoveryMarellousThree;
        @Bind(R.id.discovery_marvellous_three_image_1) ImageView discoveryMarellousThreeImage1;
        @Bind(R.id.discovery_marvellous_three_image_2) ImageView discoveryMarellousThreeImage2;
        @Bind(R.id.discovery_marvellous_three_image_3) ImageView discoveryMarellousThreeImage3;
        @Bind(R.id.discovery_marvellous_three_time) TextView discoveryMarellousThreeTime;
        @Bind(R.id.discovery_marvellous_three_name) TextView discoveryMarellousThreeName;
        @Bind(R.id.discovery_marvellous_three_numbers) TextView discoveryMarellousThreeNumbers;
        @Bind(R.id.discovery_marvellous_three_subject) TextView discoveryMarellousThreeSubject;
        @Bind(R.id.discovery_marvellous_three_reply) TextView discoveryMarellousThreeReply;
        @Bind(R.id.discovery_marvellous_three_line) View discoveryMarellousThreeLine;

        ThreePicViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //////////////////////// 新声景象 /////////////////////////////
    public View getScenneNewVoiceView() {
        // Inflates a ScenneNewVoice program row and tags it with its holder.
        View v = mInflater.inflate(R.layout.discovery_newvoice_scene, null);
        ScenneNewVoiceViewHolder holder = new ScenneNewVoiceViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Binds a ScenneNewVoice row like the local live row, without avatar faces. It sets a 200 by
     * 200 scaled image, producer, name, divider, the labeled intro with the same contentType rule,
     * and a tap into the program's community page.
     */
    public void setScenneNewVoiceView(ScenneNewVoiceViewHolder viewHolder, final NewHomeProgram mNewHomeProgram) {
        if (mNewHomeProgram == null) {
            return;
        }
        try {
            String url = AvatarUrl.avatarUrlBuild(mNewHomeProgram.imgPath, (int) (200.0 * ScreenSize.scale), (int) (200.0 * ScreenSize.scale),
                    100, "jpg");
            viewHolder.discoveryNewVoiceSceneImage.setImageURI(Uri.parse(url));
            viewHolder.discoveryNewVoiceSceneProducer.setText(mNewHomeProgram.producer== null ? "" : mNewHomeProgram.producer);
            viewHolder.discoveryNewVoiceSceneName.setText(mNewHomeProgram.name == null ? "" : mNewHomeProgram.name);
            if (mNewHomeProgram.isHideLine) {
                viewHolder.discoveryNewVoiceSceneline.setVisibility(View.GONE);
            } else {
                viewHolder.discoveryNewVoiceSceneline.setVisibility(View.VISIBLE);
            }

            String t = "简介: ";
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.contentType)) {
                if (NumberUtil.stringToInt(mNewHomeProgram.contentType) == 0) {
                    t = "简介: ";
                } else if (NumberUtil.stringToInt(mNewHomeProgram.contentType) == 1) {
                    t = "话题: ";
                } else {
                    t = "简介: ";
                }
            }
            // The label is prefixed even when content is null, which then shows just the label.
            String subjectSpan = t + (mNewHomeProgram.content == null ? "" : mNewHomeProgram.content);
            if (t.equalsIgnoreCase("简介: ")) {
                viewHolder.discoveryNewVoiceSceneIntro.setText(subjectSpan);
                viewHolder.discoveryNewVoiceSceneIntro.setTextColor(mContext.getResources().getColor(
                        R.color.new_gray_color4));
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder(subjectSpan);
                style.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_yellow)),
                        0, t.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color4)),
                        t.length(), subjectSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.discoveryNewVoiceSceneIntro.setText(style);
            }

            viewHolder.discoveryNewVoiceScene.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterCommunityhomeList(mNewHomeProgram);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of the ScenneNewVoice row; the root layout receives the click listener.
     */
    public class ScenneNewVoiceViewHolder {
        @Bind(R.id.discovery_newvoice_scene) RelativeLayout discoveryNewVoiceScene;
        @Bind(R.id.discovery_newvoice_scene_image) ImageView discoveryNewVoiceSceneImage;
        @Bind(R.id.discovery_newvoice_scene_name) TextView discoveryNewVoiceSceneName;
        @Bind(R.id.discovery_newvoice_scene_producer) TextView discoveryNewVoiceSceneProducer;
        @Bind(R.id.discovery_newvoice_scene_intro) TextView discoveryNewVoiceSceneIntro;
        @Bind(R.id.discovery_newvoice_scene_line) View discoveryNewVoiceSceneline;

        ScenneNewVoiceViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    ///////////////////////Tools///////////////////////////////
    public View getToolsView() {
        // Inflates the tools row and tags it with its holder.
        View v = mInflater.inflate(R.layout.new_discovery_tools_item, null);
        ToolsViewHolder holder = new ToolsViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Rebuilds the tools row from NewDiscoveryToolsItem entries. Each entry becomes a cell with a
     * centred image, an optional left divider and a click action chosen by configJump.
     */
    public void setToolsView(ToolsViewHolder viewHolder, final NewHomeItem newHomeItem) {
        // The row is cleared before the null check, so a null item or list leaves an empty row
        // instead of stale cells.
        viewHolder.newDiscoveryToolsItems.removeAllViews();
        if (newHomeItem==null || newHomeItem.list == null) {
            return;
        }
        try {
            // The cast is unchecked. A wrong element type only fails at get(i), and the catch
            // below prints it, leaving the cells built so far.
            final ArrayList<NewDiscoveryToolsItem> newDiscoveryToolsItems =
                    (ArrayList<NewDiscoveryToolsItem>) newHomeItem.list;
            int count = newDiscoveryToolsItems.size();
            // 每项宽度至少按 4 等分屏幕计算
            final int width = ScreenSize.width/(count >4 ? count : 4);
            // Cells share the screen width evenly, never narrower than a quarter. A 1080 px screen
            // gives 270 px cells for 3 items and 180 px for 6. The image is 60% of the cell (162
            // px at 270) and the cell is 75% as tall (202 px).
            int real_image_size = (int) (width * 0.6);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width*0.75));
            RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(real_image_size,real_image_size);
            middleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The divider is 15% of the cell width, full cell height, pinned to the left edge.
            RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams((int)(width * 0.15),(int) (width*0.75));
            lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            for (int i =0; i<count; i++) {
                RelativeLayout childView = new RelativeLayout(mContext);
                SimpleDraweeView tiaozaoImage = new SimpleDraweeView(mContext);
                GenericDraweeHierarchy genericDraweeHierarchy = tiaozaoImage.getHierarchy();
                // The placeholder and centre-crop scaling are applied only when the view has a
                // hierarchy.
                if (genericDraweeHierarchy != null) {
                    genericDraweeHierarchy.setPlaceholderImage(R.mipmap.rukou);
                    genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
                final NewDiscoveryToolsItem newDiscoveryToolsItem =  newDiscoveryToolsItems.get(i);
                // Icons are requested as square PNGs sized to the computed image size.
                tiaozaoImage.setImageURI(Uri.parse(AvatarUrl.avatarUrlBuild(newDiscoveryToolsItem.configImg,
                        real_image_size, real_image_size, 100, "png")));
                childView.addView(tiaozaoImage, middleLayoutParams);
                // Only cells with configJump "8" get the divider image.
                if ("8".equalsIgnoreCase(newDiscoveryToolsItem.configJump)) {
                    ImageView lineImage = new ImageView(mContext);
                    lineImage.setScaleType(ScaleType.CENTER_CROP);
                    lineImage.setImageResource(R.mipmap.divide_line);
                    childView.addView(lineImage, lineLayoutParams);
                }
                // A tap with a null configJump does nothing. Otherwise it is reported, then "7"
                // asks RadioManager for a random list and "8" opens MarvellousHomeFragment with
                // page 0 and configName. "9" opens FuliHomeFragment the same way and "10" opens
                // LeaderBoardFragment. Other values are reported only.
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newDiscoveryToolsItem != null && newDiscoveryToolsItem.configJump != null) {
                            PushClickData.pushDataDiscoveryNew(newDiscoveryToolsItem.position);
                            if (newDiscoveryToolsItem.configJump.equalsIgnoreCase("7")) {
                                RadioManager.getInstance().getRandomList();
                            } else if (newDiscoveryToolsItem.configJump.equalsIgnoreCase("8")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("page", 0);
                                bundle.putString("title",
                                        newDiscoveryToolsItem.configName == null ? "" : newDiscoveryToolsItem.configName);
                                MarvellousHomeFragment marvellousHomeFragment = new MarvellousHomeFragment();
                                marvellousHomeFragment.setArguments(bundle);
                                ((NavigateCallback) mContext).pushFragment(marvellousHomeFragment,
                                        newDiscoveryToolsItem.configName == null ? "" : newDiscoveryToolsItem.configName);
                            } else if (newDiscoveryToolsItem.configJump.equalsIgnoreCase("9")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("page", 0);
                                bundle.putString("title",
                                        newDiscoveryToolsItem.configName == null ? "" : newDiscoveryToolsItem.configName);
                                FuliHomeFragment fuliHomeFragment = new FuliHomeFragment();
                                fuliHomeFragment.setArguments(bundle);
                                ((NavigateCallback) mContext).pushFragment(fuliHomeFragment,
                                        newDiscoveryToolsItem.configName == null ? "" : newDiscoveryToolsItem.configName);
                            } else if (newDiscoveryToolsItem.configJump.equalsIgnoreCase("10")) {
                                LeaderBoardFragment leaderBoardFragment = new LeaderBoardFragment();
                                ((NavigateCallback) mContext).pushFragment(leaderBoardFragment, "");
                            }
                        }
                    }
                });
                // All cells share one LinearLayout.LayoutParams instance, as all images share the
                // centred params and all dividers share the left params.
                viewHolder.newDiscoveryToolsItems.addView(childView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the horizontal container that setToolsView clears and refills on every bind.
     */
    public class ToolsViewHolder {
        @Bind(R.id.new_discovery_tools_items)
        LinearLayout newDiscoveryToolsItems;
        ToolsViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Opens a program's community page. Nothing happens, not even the click report, unless
     * programId parses as a long. The id, name, imgPath and programType are then copied into a new
     * Program.
     */
    public void enterCommunityhomeList(NewHomeProgram mNewHomeProgram) {
        try {
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.programId)) {
                PushClickData.pushDataDiscoveryNew(mNewHomeProgram.position);
                Program mProgram = new Program();
                mProgram.programId = NumberUtil.stringToLong(mNewHomeProgram.programId);
                mProgram.name = mNewHomeProgram.name;
                mProgram.imgPath = mNewHomeProgram.imgPath;
                mProgram.programType = mNewHomeProgram.programType;
                EnterCommunitytManager.enterCommunityHomeDirect(mContext, mProgram);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as enterCommunityhomeList but reads from a NewHomeTopic and copies no programType.
     */
    public void enterCommunityhomeListByTopic(NewHomeTopic mNewHomeProgram) {
        try {
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.programId)) {
                PushClickData.pushDataDiscoveryNew(mNewHomeProgram.position);
                Program mProgram = new Program();
                mProgram.programId = NumberUtil.stringToLong(mNewHomeProgram.programId);
                mProgram.name = mNewHomeProgram.name;
                mProgram.imgPath = mNewHomeProgram.imgPath;
                EnterCommunitytManager.enterCommunityHomeDirect(mContext, mProgram);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a topic's reply page when topicId parses. topicType is written to both type fields
     * before the Gson conversion into the retrofit Topic class. The name and imgPath go along as
     * empty strings when null, and programId is passed through NumberUtil.stringToLong.
     */
    public void enterCommunityHomeReply(NewHomeTopic mNewHomeProgram) {
        try {
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.topicId)) {
                PushClickData.pushDataDiscoveryNew(mNewHomeProgram.position);
                Topic mTopic = new Topic();
                mTopic.topicId = NumberUtil.stringToLong(mNewHomeProgram.topicId);
                mTopic.topic_type = NumberUtil.stringToInt(mNewHomeProgram.topicType);
                mTopic.topicType = NumberUtil.stringToInt(mNewHomeProgram.topicType);
                EnterCommunitytManager.enterCommunityReplyBasic(mContext,
                        new Gson().fromJson(new Gson().toJson(mTopic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), mNewHomeProgram.name == null ? "" : mNewHomeProgram.name,
                        mNewHomeProgram.imgPath == null ? "" : mNewHomeProgram.imgPath ,
                        NumberUtil.stringToLong(mNewHomeProgram.programId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls RadioManager.toggleProgram with the parsed id; an unparseable programId is silently
     * ignored. The boutique icons call this only when the program differs from the playing one.
     */
    public void playMusica(NewHomeProgram mNewHomeProgram) {
        try {
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.programId)) {
                RadioManager.getInstance().toggleProgram(NumberUtil.stringToLong(mNewHomeProgram.programId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
