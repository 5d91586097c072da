/*
 * Builds and fills the sections of a scrolling home screen: a banner slider, a two-tab
 * recommendation grid, ad blocks, section titles, topic items, a welfare block, a topic cloud, a
 * five-slot presenter block and single program cards. Each section pairs a get method with a set
 * method. The get method inflates a layout with no parent, binds a ButterKnife holder to it and
 * stores that holder as the view's tag. The set method takes that holder and a data object, so
 * callers call the get method once and pass the tag's holder to the set method each time data
 * arrives. Clicks are reported through PushClickData with refer as the referrer, then routed
 * through shared helpers that open fragments through the Context cast to NavigateCallback, or open
 * community screens through EnterCommunitytManager. Several set methods catch exceptions and hide
 * the section's parent layout, so malformed data tends to remove a section instead of crashing the
 * list.
 */
package org.velbevik.adapter;

import com.google.gson.Gson;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.HotHuoDongEntitys;
import org.velbevik.entity.HotHuodongEnity;
import org.velbevik.entity.OldPrograms;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Programs;
import org.velbevik.entity.SecondPrograms;
import org.velbevik.entity.TitleObject;
import org.velbevik.entity.Topic;
import org.velbevik.entity.Topics;
import org.velbevik.entity.Zhuanti;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.PushClickData;
import org.velbevik.fragment.BigEventFragment;
import org.velbevik.fragment.ExhibitionFragment;
import org.velbevik.fragment.HuodongFragment;
import org.velbevik.fragment.MarvellousMoreFragment;
import org.velbevik.fragment.NewProgramFragment;
import org.velbevik.fragment.ZhuantiFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;

/**
 * Holds no per-section state of its own. Every section's data lives in the holder objects the get
 * methods create, so one instance can serve many rows of the same screen.
 */
public class HomeUtils {
    /**
     * Used for inflating, resources and image views. Every fragment navigation in this class casts
     * it to NavigateCallback, so it must implement that interface or those clicks throw
     * ClassCastException.
     */
    Context mContext;
    /**
     * Created once from mContext in the constructor and shared by every get method; setAudioView
     * makes its own inflater from the same context instead.
     */
    LayoutInflater mInflater;

    public HomeUtils(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Sets the repeat_bg drawable as the given layout's background. Any exception from the
     * resource lookup is swallowed, so the layout then keeps whatever background it had.
     */
    void createGreyLine(LinearLayout linearLayout) {
        try {
            linearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.repeat_bg));
        } catch (Exception e) {

        }

    }

    // 轮播栏（新版）
    public View getSliderView() {
        // A null parent means the root element's layout attributes are not turned into
        // LayoutParams here. The container that later adds this view supplies them.
        View view = mInflater.inflate(R.layout.layout_slider, null);
        SliderViewHolder viewHolder = new SliderViewHolder(view);
        // The holder rides on the view as its tag; the caller reads it back with getTag, casts it
        // to SliderViewHolder and hands it to setSliderView.
        view.setTag(viewHolder);

        return view;
    }

    public static final String PAGE = "Discovery";
    /**
     * Passed as the referrer argument to every PushClickData.pushData call in this class.
     */
    public static final String refer = "HomeFindFragment";

    /**
     * Rebuilds the banner pager and its row of indicator dots from the given list, sorted by
     * sort_id. A null list does nothing. Any exception is only printed, so a failure can leave the
     * slider half rebuilt with auto-scroll stopped.
     */
    public void setSliderView(final SliderViewHolder holder, final ArrayList<Zhuanti> object) {
        ArrayList<ImageView> imageList = new ArrayList<>();
        ImageView image;
        ImageView circleImage;
        final int currentPage;
        // The pager position maps back to a banner and a dot by position % size, so starting at
        // 200 times the size lands on a multiple of the size. With 4 banners, currentPage is 800,
        // and 800 % 4 = 0 selects the first dot.
        final int number = 200;
        // An alias, not a copy: the sort below reorders the caller's own list in place, and the
        // page listener reads this same list later.
        final ArrayList<Zhuanti> list = object;

        if (list != null) {
            try {
                // With an empty list this is 0, no dots get created, and the 0 % 0 below throws
                // ArithmeticException into the catch. The old adapter stays, with auto-scroll
                // stopped.
                currentPage = number * list.size();

                Comparator<Zhuanti> comparator = new Comparator<Zhuanti>() {
                    @Override
                    public int compare(Zhuanti o1, Zhuanti o2) {
                        // Ascending by sort_id: lower ids come first, so they get the first pages
                        // and the leftmost dots.
                        return o1.sort_id - o2.sort_id;
                    }
                };
                // Sorting happens before any view is made, so image i, dot i and list item i all
                // refer to the same banner throughout.
                Collections.sort(list, comparator);

                // set circle view
                holder.homeCircleLayout.removeAllViews();
                // The dots were cleared just before, so re-binding the same holder does not append
                // a second row of dots. Scrolling is also stopped while the adapter is replaced.
                holder.homeViewPager.stopAutoScroll();
                // One full-width image and one dot per item. Both start with placeholder
                // resources, the dot in its off state.
                for (int i = 0; i < list.size(); i++) {
                    image = new ImageView(mContext);
                    circleImage = new ImageView(mContext);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    circleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    circleImage.setImageResource(R.mipmap.icon_circleoff);
                    // The default picture stays visible until ImageLoader finishes, and it stays
                    // for good when no URL can be built.
                    image.setImageResource(R.mipmap.scroll_default_pic);
                    circleImage.setPadding(9, 9, 9, 9);

                    // The first numeric argument scales 1080 by ScreenSize.scale and truncates it,
                    // so a scale of 1.5 gives 1620. The same expression is used for the other
                    // full-width images in this class.
                    String temp = AvatarUrl.avatarUrlBuildSimple(list.get(i).imgPath, (int) (1080 * ScreenSize.scale), 0, 80, "jpg");
                    // Only a non-blank URL starts a load. The comparison runs on temp directly, so
                    // a null result throws into the catch below.
                    if (!temp.equalsIgnoreCase(""))
                        ImageLoader.getInstance().displayImage(temp, image);
                    imageList.add(image);
                    holder.homeCircleLayout.addView(circleImage);

                }
                // Lights the dot for the starting page. Because currentPage is a multiple of the
                // size, this is always the first dot.
                ImageView imageView = (ImageView) holder.homeCircleLayout.getChildAt(currentPage % list.size());
                imageView.setImageResource(R.mipmap.icon_circleon);// 默认居中值
                // The adapter gets the image views and the sorted list. For the tapped banner it
                // calls back with its id, name, type, link and position.
                SliderAdapter mPagerAdapter = new SliderAdapter(imageList, list, new SliderAdapter.InfoCallBack() {
                    @Override
                    public void callBack(long id, String name, String type, String link, String pos) {

                        // The click is reported before navigation, and it is reported even when
                        // the type matches none of the branches below.
                        PushClickData.pushData("click", pos, refer);

                        Bundle bundle = new Bundle();
                        bundle.putLong("id", id);
                        // Type is matched case-insensitively. "zt" opens ZhuantiFragment and
                        // "news" opens BigEventFragment, both with only the id. "html" opens
                        // ExhibitionFragment and also puts the link. Any other type opens nothing.
                        // The name is passed to pushFragment along with the fragment.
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
                            bundle.putString("link", link);
                            fragment.setArguments(bundle);
                            ((NavigateCallback) mContext).pushFragment(fragment, name);
                        }
                    }
                });
                // Order matters: set the adapter, jump to the aligned start page, then resume
                // auto-scroll, so scrolling begins from the position whose dot was just lit.
                holder.homeViewPager.setAdapter(mPagerAdapter);
                holder.homeViewPager.setCurrentItem(currentPage);
                holder.homeViewPager.startAutoScroll();
                // setOnPageChangeListener keeps a single listener, so each rebind replaces the
                // previous one rather than adding another.
                holder.homeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // Resets every dot to off, then lights the one for the current page. For
                        // example, with 4 banners page 803 gives 803 % 4 = 3, the fourth dot.
                        if (holder.homeCircleLayout.getChildCount() > 0) {
                            for (int i = 0; i < holder.homeCircleLayout.getChildCount(); i++) {
                                ImageView imageView = (ImageView) holder.homeCircleLayout.getChildAt(i);
                                imageView.setImageResource(R.mipmap.icon_circleoff);
                            }
                            // Reads the captured list, which is the sorted list from this bind, so
                            // the modulo uses that bind's size.
                            ImageView imageView = (ImageView) holder.homeCircleLayout.getChildAt(holder.homeViewPager.getCurrentItem() % list.size());
                            imageView.setImageResource(R.mipmap.icon_circleon);// 默认居中值
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * ButterKnife fills both fields from the inflated slider layout in the constructor. They must
     * exist in that layout, because the bind call resolves them.
     */
    public class SliderViewHolder {
        @Bind(R.id.fragment_home_view_pager)
        AutoScrollViewPager homeViewPager;
        @Bind(R.id.fragment_home_circle_layout)
        LinearLayout homeCircleLayout;

        SliderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 热门推荐（新）
    public View getHotRecommendView() {
        // Same pattern as the slider: inflate without a parent, bind a RecommendViewHolder and
        // keep it as the tag for setHotRecommendView.
        View view = mInflater.inflate(R.layout.layout_find_hot_recommend, null);
        RecommendViewHolder viewHolder = new RecommendViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Fills a two-tab grid. The first list entry feeds the local tab and the second feeds the all
     * tab, and each needs at least six programs. Only the first six programs of a tab are shown.
     * When neither tab qualifies the whole section is hidden, and any exception also hides it.
     */
    public void setHotRecommendView(final RecommendViewHolder viewHolder, Programs object) {
        try {
            if (object != null) {
                // set label
                viewHolder.localLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the local tab's position string, set further down with null
                        // turned into "", so the report gets that string.
                        String position = String.valueOf(v.getTag());
                        PushClickData.pushData("click", position, refer);

                        viewHolder.localLabel.setTextColor(mContext.getResources().getColor(
                                R.color.color_theme_slave));
                        viewHolder.allLabel.setTextColor(mContext.getResources().getColor(
                                R.color.color_text_brief));
                        Drawable Image = mContext.getResources().getDrawable(R.mipmap.icon_arrow);
                        // setCompoundDrawables draws using the drawable's own bounds, so without
                        // setBounds the arrow would have zero size. The blank drawable below gets
                        // the same treatment, so the text stays at the same height under either
                        // tab.
                        Image.setBounds(0, 0, Image.getMinimumWidth(), Image.getMinimumHeight());
                        viewHolder.localLabel.setCompoundDrawables(null, null, null, Image);
                        Drawable blankImage = mContext.getResources().getDrawable(
                                R.mipmap.icon_blank);
                        blankImage.setBounds(0, 0, blankImage.getMinimumWidth(), blankImage
                                .getMinimumHeight());
                        viewHolder.allLabel.setCompoundDrawables(null, null, null, blankImage);

                        // INVISIBLE, not GONE, keeps the other grid's space. The final check in
                        // this method tests only for GONE, so switching tabs never triggers its
                        // hiding.
                        viewHolder.localLayout.setVisibility(View.VISIBLE);
                        viewHolder.allLayout.setVisibility(View.INVISIBLE);
                    }
                });
                // Mirror of the local handler: the all label takes the theme color and the arrow,
                // the local label is dimmed with the blank drawable, and the all grid is shown
                // while the local one becomes INVISIBLE.
                viewHolder.allLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String position = String.valueOf(v.getTag());
                        PushClickData.pushData("click", position, refer);
                        viewHolder.localLabel.setTextColor(mContext.getResources().getColor(
                                R.color.color_text_brief));
                        viewHolder.allLabel.setTextColor(mContext.getResources().getColor(
                                R.color.color_theme_slave));
                        Drawable Image = mContext.getResources().getDrawable(R.mipmap.icon_arrow);
                        Image.setBounds(0, 0, Image.getMinimumWidth(), Image.getMinimumHeight());
                        Drawable blankImage = mContext.getResources().getDrawable(
                                R.mipmap.icon_blank);
                        blankImage.setBounds(0, 0, blankImage.getMinimumWidth(), blankImage
                                .getMinimumHeight());
                        viewHolder.allLabel.setCompoundDrawables(null, null, null, Image);
                        viewHolder.localLabel.setCompoundDrawables(null, null, null, blankImage);

                        viewHolder.localLayout.setVisibility(View.INVISIBLE);
                        viewHolder.allLayout.setVisibility(View.VISIBLE);
                    }
                });

                // The section is made visible first and is hidden again at the end if neither grid
                // ends up showing.
                viewHolder.hotProgramParentLayout.setVisibility(View.VISIBLE);
                viewHolder.hotProgramTitle.setText(object.name);

                createGreyLine(viewHolder.newTuijianLinearLayout);

                // The list must hold at least two entries. A shorter list throws
                // IndexOutOfBoundsException and a null list throws NullPointerException, and the
                // catch hides the section either way.
                SecondPrograms local = object.list.get(0);
                // Null names and positions become "", so neither the label text nor the click
                // report tag ever receives null.
                String localName = local.name == null ? "" : local.name;
                viewHolder.localLabel.setText(localName);
                String localPosition = local.position == null ? "" : local.position;
                viewHolder.localLabel.setTag(localPosition);
                SecondPrograms all = object.list.get(1);
                String allName = all.name == null ? "" : all.name;
                viewHolder.allLabel.setText(allName);
                String allPosition = all.position == null ? "" : all.position;
                viewHolder.allLabel.setTag(allPosition);

                // Fewer than six programs skip this grid entirely. Exactly six or more fill the
                // six slots from the first six programs.
                if (local != null && local.list != null && local.list.size() >= 6) {
                    for (int i = 0; i < 6; i++) {
                        // The slot arrays have their fifth and sixth entries swapped, so list item
                        // 4 goes into the views numbered 6 and list item 5 into those numbered 5.
                        final Program hotProgram = local.list.get(i);
                        if (hotProgram != null) {
                            // The program is kept as the slot's tag and read back in the listener,
                            // so a tap always opens the program bound last. A null entry skips its
                            // slot, which then keeps the content and listener from any earlier
                            // bind.
                            viewHolder.localLayouts[i].setTag(hotProgram);
                            viewHolder.localLayouts[i].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    recommendClick((Program) v.getTag());
                                }
                            });
                            String url = hotProgram.imgPath;
                            String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                    (int) (1080 * ScreenSize.scale), 0, 80, "jpg");
                            if (temp != null && !temp.equalsIgnoreCase("")) {
                                ImageLoader.getInstance().displayImage(temp, viewHolder.localImages[i]);
                            }
                            viewHolder.localTitles[i].setText(hotProgram.name);
                            // showTag is compared exactly. One value selects icon_today and
                            // another selects icon_tomorrow, and both show startTime. Any other
                            // value hides the status row. A null showTag throws, and the catch
                            // hides the whole section.
                            if (hotProgram.showTag.equals("今日直播")) {
                                viewHolder.localStatus[i].setImageResource(R.mipmap.icon_today);
                                viewHolder.localTimes[i].setText(hotProgram.startTime);
                                viewHolder.localStatusLayouts[i].setVisibility(View.VISIBLE);
                            } else if (hotProgram.showTag.equals("明日直播")) {
                                viewHolder.localStatus[i].setImageResource(R.mipmap.icon_tomorrow);
                                viewHolder.localTimes[i].setText(hotProgram.startTime);
                                viewHolder.localStatusLayouts[i].setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.localStatusLayouts[i].setVisibility(View.GONE);
                            }

                            // Null content becomes "", so a reused holder does not keep the
                            // previous program's text.
                            if (hotProgram.content != null) {
                                viewHolder.localContents[i].setText(hotProgram.content);
                            } else {
                                viewHolder.localContents[i].setText("");
                            }
                        }
                    }
                    // The local tab starts selected and the all grid starts GONE. This also
                    // matters to the all-tab branch below, which shows its grid only when the
                    // local grid is GONE.
                    viewHolder.localLabel.setVisibility(View.VISIBLE);
                    viewHolder.allLabel.setVisibility(View.VISIBLE);
                    viewHolder.localLayout.setVisibility(View.VISIBLE);
                    viewHolder.allLayout.setVisibility(View.GONE);
                    // performClick runs the local label's listener to apply the selected color,
                    // arrow and visibility. That listener also calls pushData, so every bind with
                    // a valid local tab reports one click.
                    viewHolder.localLabel.performClick();

                } else {
                    // INVISIBLE labels keep their space, but without a usable local tab there is
                    // nothing to switch to, so the tabs are hidden.
                    viewHolder.localLabel.setVisibility(View.INVISIBLE);
                    viewHolder.allLabel.setVisibility(View.INVISIBLE);
                    viewHolder.localLayout.setVisibility(View.GONE);
                }

                // Same rules as the local tab: six or more programs fill the slots, fewer skip the
                // grid.
                if (all != null && all.list != null && all.list.size() >= 6) {
                    for (int i = 0; i < 6; i++) {
                        final Program hotProgram = all.list.get(i);
                        if (hotProgram != null) {
                            viewHolder.allLayouts[i].setTag(hotProgram);
                            viewHolder.allLayouts[i].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    recommendClick((Program) v.getTag());
                                }
                            });

                            String url = hotProgram.imgPath;
                            String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                    (int) (1080 * ScreenSize.scale), 0, 80, "jpg");
                            if (temp != null && !temp.equalsIgnoreCase("")) {
                                ImageLoader.getInstance().displayImage(temp, viewHolder.allImages[i]);
                            }
                            viewHolder.allTitles[i].setText(hotProgram.name);
                            if (hotProgram.showTag.equals("今日直播")) {
                                viewHolder.allStatus[i].setImageResource(R.mipmap.icon_today);
                                viewHolder.allTimes[i].setText(hotProgram.startTime);
                                viewHolder.allStatusLayouts[i].setVisibility(View.VISIBLE);
                            } else if (hotProgram.showTag.equals("明日直播")) {
                                viewHolder.allStatus[i].setImageResource(R.mipmap.icon_tomorrow);
                                viewHolder.allTimes[i].setText(hotProgram.startTime);
                                viewHolder.allStatusLayouts[i].setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.allStatusLayouts[i].setVisibility(View.GONE);
                            }
                            if (hotProgram.content != null) {
                                viewHolder.allContents[i].setText(hotProgram.content);
                            } else {
                                viewHolder.allContents[i].setText("");
                            }
                        }
                    }
                    // When the local grid is showing, the all grid stays GONE until the user taps
                    // the all label. When local was unusable, the all grid becomes the visible
                    // one.
                    if (viewHolder.localLayout.getVisibility() == View.GONE) {
                        viewHolder.allLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.allLayout.setVisibility(View.GONE);
                    }

                } else {
                    // A short all tab hides both labels even if the local grid is shown. The local
                    // grid then appears with no tabs above it.
                    viewHolder.localLabel.setVisibility(View.INVISIBLE);
                    viewHolder.allLabel.setVisibility(View.INVISIBLE);
                    viewHolder.allLayout.setVisibility(View.GONE);
                }
            }
            // Example: local with six programs and all with three leaves local VISIBLE and all
            // GONE, so the section stays. For a null object nothing was bound, and only this check
            // runs, on whatever visibility the layouts already had.
            if (viewHolder.localLayout.getVisibility() == View.GONE
                    && viewHolder.allLayout.getVisibility() == View.GONE) {
                viewHolder.hotProgramParentLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while binding, such as too few list entries or a null showTag, hides the
            // whole section.
            viewHolder.hotProgramParentLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Binds six slots per tab, each with a title, time, content, image, status icon, status row
     * and tappable layout, plus the tab labels and the two grids. The constructor groups the slot
     * views into arrays so the set method can index them by list position.
     */
    public class RecommendViewHolder {
        @Bind(R.id.find_hot_recommend_title)
        TextView hotProgramTitle;
        @Bind(R.id.hot_program_parent_layout)
        LinearLayout hotProgramParentLayout;
        @Bind(R.id.hot_recommend_local)
        TextView localLabel;
        @Bind(R.id.hot_recommend_all)
        TextView allLabel;
        @Bind(R.id.hot_recommend_local_layout)
        LinearLayout localLayout;
        @Bind(R.id.hot_recommend_all_layout)
        LinearLayout allLayout;

        @Bind(R.id.new_tuijian_line)
        LinearLayout newTuijianLinearLayout;

        @Bind(R.id.hot_recommend_local_title_1)
        TextView localTitle_1;
        @Bind(R.id.hot_recommend_local_time_1)
        TextView localTime_1;
        @Bind(R.id.hot_recommend_local_content_1)
        TextView localContent_1;
        @Bind(R.id.hot_recommend_local_image_1)
        ImageView localImage_1;
        @Bind(R.id.hot_recommend_local_status_layout_1)
        LinearLayout localStatusLayout_1;
        @Bind(R.id.hot_recommend_local_status_1)
        ImageView localStatus_1;

        @Bind(R.id.hot_recommend_local_title_2)
        TextView localTitle_2;
        @Bind(R.id.hot_recommend_local_time_2)
        TextView localTime_2;
        @Bind(R.id.hot_recommend_local_content_2)
        TextView localContent_2;
        @Bind(R.id.hot_recommend_local_image_2)
        ImageView localImage_2;
        @Bind(R.id.hot_recommend_local_status_layout_2)
        LinearLayout localStatusLayout_2;
        @Bind(R.id.hot_recommend_local_status_2)
        ImageView localStatus_2;

        @Bind(R.id.hot_recommend_local_title_3)
        TextView localTitle_3;
        @Bind(R.id.hot_recommend_local_time_3)
        TextView localTime_3;
        @Bind(R.id.hot_recommend_local_content_3)
        TextView localContent_3;
        @Bind(R.id.hot_recommend_local_image_3)
        ImageView localImage_3;
        @Bind(R.id.hot_recommend_local_status_layout_3)
        LinearLayout localStatusLayout_3;
        @Bind(R.id.hot_recommend_local_status_3)
        ImageView localStatus_3;

        @Bind(R.id.hot_recommend_local_title_4)
        TextView localTitle_4;
        @Bind(R.id.hot_recommend_local_time_4)
        TextView localTime_4;
        @Bind(R.id.hot_recommend_local_content_4)
        TextView localContent_4;
        @Bind(R.id.hot_recommend_local_image_4)
        ImageView localImage_4;
        @Bind(R.id.hot_recommend_local_status_layout_4)
        LinearLayout localStatusLayout_4;
        @Bind(R.id.hot_recommend_local_status_4)
        ImageView localStatus_4;

        @Bind(R.id.hot_recommend_local_title_5)
        TextView localTitle_5;
        @Bind(R.id.hot_recommend_local_time_5)
        TextView localTime_5;
        @Bind(R.id.hot_recommend_local_content_5)
        TextView localContent_5;
        @Bind(R.id.hot_recommend_local_image_5)
        ImageView localImage_5;
        @Bind(R.id.hot_recommend_local_status_layout_5)
        LinearLayout localStatusLayout_5;
        @Bind(R.id.hot_recommend_local_status_5)
        ImageView localStatus_5;

        @Bind(R.id.hot_recommend_local_title_6)
        TextView localTitle_6;
        @Bind(R.id.hot_recommend_local_time_6)
        TextView localTime_6;
        @Bind(R.id.hot_recommend_local_content_6)
        TextView localContent_6;
        @Bind(R.id.hot_recommend_local_image_6)
        ImageView localImage_6;
        @Bind(R.id.hot_recommend_local_status_layout_6)
        LinearLayout localStatusLayout_6;
        @Bind(R.id.hot_recommend_local_status_6)
        ImageView localStatus_6;

        @Bind(R.id.hot_recommend_all_title_1)
        TextView allTitle_1;
        @Bind(R.id.hot_recommend_all_time_1)
        TextView allTime_1;
        @Bind(R.id.hot_recommend_all_content_1)
        TextView allContent_1;
        @Bind(R.id.hot_recommend_all_image_1)
        ImageView allImage_1;
        @Bind(R.id.hot_recommend_all_status_layout_1)
        LinearLayout allStatusLayout_1;
        @Bind(R.id.hot_recommend_all_status_1)
        ImageView allStatus_1;

        @Bind(R.id.hot_recommend_all_title_2)
        TextView allTitle_2;
        @Bind(R.id.hot_recommend_all_time_2)
        TextView allTime_2;
        @Bind(R.id.hot_recommend_all_content_2)
        TextView allContent_2;
        @Bind(R.id.hot_recommend_all_image_2)
        ImageView allImage_2;
        @Bind(R.id.hot_recommend_all_status_layout_2)
        LinearLayout allStatusLayout_2;
        @Bind(R.id.hot_recommend_all_status_2)
        ImageView allStatus_2;

        @Bind(R.id.hot_recommend_all_title_3)
        TextView allTitle_3;
        @Bind(R.id.hot_recommend_all_time_3)
        TextView allTime_3;
        @Bind(R.id.hot_recommend_all_content_3)
        TextView allContent_3;
        @Bind(R.id.hot_recommend_all_image_3)
        ImageView allImage_3;
        @Bind(R.id.hot_recommend_all_status_layout_3)
        LinearLayout allStatusLayout_3;
        @Bind(R.id.hot_recommend_all_status_3)
        ImageView allStatus_3;

        @Bind(R.id.hot_recommend_all_title_4)
        TextView allTitle_4;
        @Bind(R.id.hot_recommend_all_time_4)
        TextView allTime_4;
        @Bind(R.id.hot_recommend_all_content_4)
        TextView allContent_4;
        @Bind(R.id.hot_recommend_all_image_4)
        ImageView allImage_4;
        @Bind(R.id.hot_recommend_all_status_layout_4)
        LinearLayout allStatusLayout_4;
        @Bind(R.id.hot_recommend_all_status_4)
        ImageView allStatus_4;

        @Bind(R.id.hot_recommend_all_title_5)
        TextView allTitle_5;
        @Bind(R.id.hot_recommend_all_time_5)
        TextView allTime_5;
        @Bind(R.id.hot_recommend_all_content_5)
        TextView allContent_5;
        @Bind(R.id.hot_recommend_all_image_5)
        ImageView allImage_5;
        @Bind(R.id.hot_recommend_all_status_layout_5)
        LinearLayout allStatusLayout_5;
        @Bind(R.id.hot_recommend_all_status_5)
        ImageView allStatus_5;

        @Bind(R.id.hot_recommend_all_title_6)
        TextView allTitle_6;
        @Bind(R.id.hot_recommend_all_time_6)
        TextView allTime_6;
        @Bind(R.id.hot_recommend_all_content_6)
        TextView allContent_6;
        @Bind(R.id.hot_recommend_all_image_6)
        ImageView allImage_6;
        @Bind(R.id.hot_recommend_all_status_layout_6)
        LinearLayout allStatusLayout_6;
        @Bind(R.id.hot_recommend_all_status_6)
        ImageView allStatus_6;

        @Bind(R.id.hot_recommend_local_layout_1)
        LinearLayout localLayout1;
        @Bind(R.id.hot_recommend_local_layout_2)
        LinearLayout localLayout2;
        @Bind(R.id.hot_recommend_local_layout_3)
        LinearLayout localLayout3;
        @Bind(R.id.hot_recommend_local_layout_4)
        LinearLayout localLayout4;
        @Bind(R.id.hot_recommend_local_layout_5)
        LinearLayout localLayout5;
        @Bind(R.id.hot_recommend_local_layout_6)
        LinearLayout localLayout6;
        @Bind(R.id.hot_recommend_all_layout_1)
        LinearLayout allLayout1;
        @Bind(R.id.hot_recommend_all_layout_2)
        LinearLayout allLayout2;
        @Bind(R.id.hot_recommend_all_layout_3)
        LinearLayout allLayout3;
        @Bind(R.id.hot_recommend_all_layout_4)
        LinearLayout allLayout4;
        @Bind(R.id.hot_recommend_all_layout_5)
        LinearLayout allLayout5;
        @Bind(R.id.hot_recommend_all_layout_6)
        LinearLayout allLayout6;

        RecommendViewHolder(View view) {
            // The arrays can only be built after binding, because before it every slot field is
            // still null.
            ButterKnife.bind(this, view);

            // the fifth and sixth slots are filled in swapped order
            allTitles = new TextView[]{allTitle_1, allTitle_2, allTitle_3, allTitle_4, allTitle_6,
                    allTitle_5};
            allTimes = new TextView[]{allTime_1, allTime_2, allTime_3, allTime_4, allTime_6,
                    allTime_5};
            allContents = new TextView[]{allContent_1, allContent_2, allContent_3, allContent_4,
                    allContent_6, allContent_5};
            allImages = new ImageView[]{allImage_1, allImage_2, allImage_3, allImage_4, allImage_6,
                    allImage_5};
            allStatus = new ImageView[]{allStatus_1, allStatus_2, allStatus_3, allStatus_4,
                    allStatus_6, allStatus_5};
            allLayouts = new LinearLayout[]{allLayout1, allLayout2, allLayout3, allLayout4,
                    allLayout6, allLayout5};
            allStatusLayouts = new LinearLayout[]{allStatusLayout_1, allStatusLayout_2,
                    allStatusLayout_3, allStatusLayout_4, allStatusLayout_6, allStatusLayout_5};
            localTitles = new TextView[]{localTitle_1, localTitle_2, localTitle_3, localTitle_4,
                    localTitle_6, localTitle_5};
            localTimes = new TextView[]{localTime_1, localTime_2, localTime_3, localTime_4,
                    localTime_6, localTime_5};
            localContents = new TextView[]{localContent_1, localContent_2, localContent_3,
                    localContent_4, localContent_6, localContent_5};
            localImages = new ImageView[]{localImage_1, localImage_2, localImage_3, localImage_4,
                    localImage_6, localImage_5};
            localStatus = new ImageView[]{localStatus_1, localStatus_2, localStatus_3, localStatus_4,
                    localStatus_6, localStatus_5};
            localLayouts = new LinearLayout[]{localLayout1, localLayout2, localLayout3, localLayout4,
                    localLayout6, localLayout5};
            localStatusLayouts = new LinearLayout[]{localStatusLayout_1, localStatusLayout_2,
                    localStatusLayout_3, localStatusLayout_4, localStatusLayout_6, localStatusLayout_5};
        }

        /**
         * Each array holds six entries in list order, with positions 4 and 5 pointing at the views
         * numbered 6 and 5. The all arrays below follow the same order.
         */
        TextView localTitles[];
        TextView localTimes[];
        TextView localContents[];
        ImageView localImages[];
        ImageView localStatus[];
        LinearLayout localLayouts[];
        LinearLayout localStatusLayouts[];

        TextView allTitles[];
        TextView allTimes[];
        TextView allContents[];
        ImageView allImages[];
        ImageView allStatus[];
        LinearLayout allLayouts[];
        LinearLayout allStatusLayouts[];
    }

    // 广告
    public View getAdsView() {
        // Inflates the ad layout and keeps an AdViewHolder as the tag for settAdsView.
        View view = mInflater.inflate(R.layout.new_home_ad_layout, null);
        AdViewHolder viewHolder = new AdViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Picks one of three ad layouts by the number of entries, 1, 2 or 3, and shows only that one.
     * A null object does nothing. An empty or null list, or any exception, hides the section.
     */
    public void settAdsView(AdViewHolder viewHolder, HotHuoDongEntitys object) {
        if (object != null) {
            try {
                // Shown before the list is checked, then hidden again below if the list turns out
                // empty.
                viewHolder.adsParentLayout.setVisibility(View.VISIBLE);
                ArrayList<HotHuodongEnity> list = object.list;
                if (list != null && list.size() > 0) {
                    // More than three entries falls to the default case. The parent stays visible,
                    // the three layouts keep their earlier visibility and no image is bound.
                    switch (list.size()) {
                        case 1:
                            viewHolder.adsLayout1.setVisibility(View.VISIBLE);
                            viewHolder.adsLayout2.setVisibility(View.GONE);
                            viewHolder.adsLayout3.setVisibility(View.GONE);
                            // A null single entry leaves the layout visible but without a new
                            // image or listener.
                            final HotHuodongEnity object_1 = list.get(0);
                            if (object_1 != null) {
                                viewHolder.adsimage_1.setTag(object_1);
                                viewHolder.adsimage_1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adsGoto((HotHuodongEnity) v.getTag());

                                    }
                                });
                                String url = object_1.imgPath;
                                // The single ad scales 1040 by ScreenSize.scale, so a scale of 2
                                // gives 2080.
                                String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                        (int) (1040 * ScreenSize.scale), 0, 80, "jpg");
                                if (temp != null && !temp.equalsIgnoreCase("")) {
                                    ImageLoader.getInstance().displayImage(temp, viewHolder.adsimage_1);
                                }
                            }

                            break;
                        case 2:
                            viewHolder.adsLayout1.setVisibility(View.GONE);
                            viewHolder.adsLayout2.setVisibility(View.VISIBLE);
                            viewHolder.adsLayout3.setVisibility(View.GONE);
                            // The loop runs exactly twice here, matching the two views in
                            // adsImages2, so the index never runs past the array.
                            for (int i = 0; i < list.size(); i++) {
                                final HotHuodongEnity object_2 = list.get(i);
                                if (object_2 != null) {
                                    viewHolder.adsImages2[i].setTag(object_2);
                                    viewHolder.adsImages2[i].setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            adsGoto((HotHuodongEnity) v.getTag());
                                        }
                                    });
                                    String url = object_2.imgPath;
                                    // The two side-by-side ads each use 516 scaled.
                                    String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                            (int) (516 * ScreenSize.scale), 0, 80, "jpg");
                                    if (temp != null && !temp.equalsIgnoreCase("")) {
                                        ImageLoader.getInstance().displayImage(temp, viewHolder.adsImages2[i]);
                                    }
                                }

                            }
                            break;
                        case 3:
                            viewHolder.adsLayout1.setVisibility(View.GONE);
                            viewHolder.adsLayout2.setVisibility(View.GONE);
                            viewHolder.adsLayout3.setVisibility(View.VISIBLE);
                            // Three entries fill adsImages3 in order. As in the other cases, a tap
                            // reads the entry back from the view's tag and passes it to adsGoto.
                            for (int i = 0; i < list.size(); i++) {
                                final HotHuodongEnity object_3 = list.get(i);
                                if (object_3 != null) {
                                    viewHolder.adsImages3[i].setTag(object_3);
                                    viewHolder.adsImages3[i].setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            adsGoto((HotHuodongEnity) v.getTag());
                                        }
                                    });
                                    String url = object_3.imgPath;
                                    // The first two images use 634 scaled and the third uses 400
                                    // scaled, so the three slots differ in size.
                                    if (i == 0 || i == 1) {
                                        String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                                (int) (634 * ScreenSize.scale), 0, 80, "jpg");
                                        if (temp != null && !temp.equalsIgnoreCase("")) {
                                            ImageLoader.getInstance().displayImage(temp, viewHolder.adsImages3[i]);
                                        }
                                    } else if (i == 2) {
                                        String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                                (int) (400 * ScreenSize.scale), 0, 80, "jpg");
                                        if (temp != null && !temp.equalsIgnoreCase("")) {
                                            ImageLoader.getInstance().displayImage(temp, viewHolder.adsImages3[i]);
                                        }
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }

                } else {
                    viewHolder.adsParentLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.adsParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ad images are grouped per layout: the two ads_2 images for a list of two, the three
     * ads_3 images for a list of three, and adsimage_1 alone for a list of one.
     */
    class AdViewHolder {
        @Bind(R.id.ads_layout_parent)
        LinearLayout adsParentLayout;
        @Bind(R.id.ads_layout_1)
        LinearLayout adsLayout1;
        @Bind(R.id.ads_1_image)
        ImageView adsimage_1;
        @Bind(R.id.ads_layout_2)
        LinearLayout adsLayout2;
        @Bind(R.id.ads_2_image_1)
        ImageView adsimage_2;
        @Bind(R.id.ads_2_image_2)
        ImageView adsImage_3;
        @Bind(R.id.ads_layout_3)
        LinearLayout adsLayout3;
        @Bind(R.id.ads_3_image_1)
        ImageView adsImage_4;
        @Bind(R.id.ads_3_image_2)
        ImageView adsImage_5;
        @Bind(R.id.ads_3_image_3)
        ImageView adsImage_6;

        ImageView adsImages2[];
        ImageView adsImages3[];

        AdViewHolder(View view) {
            ButterKnife.bind(this, view);

            // The array order follows the XML ids, image_1 before image_2, which sets which list
            // entry lands in which position.
            adsImages2 = new ImageView[]{adsimage_2, adsImage_3};
            adsImages3 = new ImageView[]{adsImage_4, adsImage_5, adsImage_6};
        }
    }

    // 标题
    public View getTitleView() {
        // Inflates the section title layout and keeps a TitleViewHolder as its tag.
        View view = mInflater.inflate(R.layout.new_home_title_layout, null);
        TitleViewHolder viewHolder = new TitleViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Sets the title text and grey line, and wires the more button to enterMore with the title's
     * position, name and moreType. A null object changes nothing, and the button then keeps any
     * listener from an earlier bind.
     */
    public void setTitleView(TitleViewHolder titleView, final TitleObject object) {
        final HashMap<String, Object> maps = new HashMap<String, Object>();
        if (object != null) {
            maps.put("position", object.position == null ? "" : object.position);
            maps.put("name", object.name == null ? "" : object.name);
            // moreType is stored as given. enterMore turns it into a string, so a null becomes
            // "null" and matches no branch.
            maps.put("type", object.moreType);
            titleView.titleContent.setText(object.name == null ? "" : object.name);
            createGreyLine(titleView.titleLineLayout);
            // The listener captures the map built in this call, so each rebind routes the button
            // with the newest title data.
            titleView.titleMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMore(maps);
                }
            });
        }
    }

    /**
     * Binds the title text, the more button and the line layout that createGreyLine paints.
     */
    public class TitleViewHolder {
        @Bind(R.id.title_content)
        TextView titleContent;
        @Bind(R.id.title_more)
        LinearLayout titleMore;
        @Bind(R.id.title_line)
        LinearLayout titleLineLayout;

        TitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 热门话题
    public View getHotTopicsItemView() {
        // Inflates one topic row and keeps a HotTopicsViewHolder as its tag.
        View view = mInflater.inflate(R.layout.layout_find_hot_topic_item, null);
        HotTopicsViewHolder viewHolder = new HotTopicsViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Fills one topic row with subject, image, reply count, latest reply and program name, and
     * makes the row open the topic's reply screen. Exceptions are only printed.
     */
    public void setHotTopicsItemView(HotTopicsViewHolder holder, final Topic object) {
        try {
            if (object != null) {
                holder.title.setText(object.subject == null ? "" : object.subject);
                String url = object.imgPath;
                String temp = AvatarUrl.avatarUrlBuildSimple(url, (int) (1080 * ScreenSize.scale), 0, 80,
                        "jpg");
                if (temp != null && !temp.equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(temp, holder.image);
                }

                // A fixed prefix followed by replyCount converted to text by string concatenation.
                holder.commentNum.setText("回复  " + object.replyCount);
                holder.topicContent.setText(object.latestReply == null ? "" : object.latestReply);
                holder.programName.setText(object.name == null ? "" : object.name);
            }
            // The listener is attached even for a null topic, and a click on it then does
            // nothing.
            holder.hotTopicItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (object == null) {
                        return;
                    }
                    PushClickData.pushData("click", object.position, refer);
                    // The local Topic is serialized to JSON and parsed into the retrofit Topic
                    // class, which copies every field whose JSON name matches. Fields that do not
                    // match keep their defaults. A null name or imgPath is passed as "", and
                    // programId is passed alongside.
                    EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Gson().fromJson(new Gson().toJson(object), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
                            object.name == null ? "" : object.name, object.imgPath == null ? ""
                                    : object.imgPath, object.programId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the row container, which takes the click, and its five content views.
     */
    public class HotTopicsViewHolder {
        @Bind(R.id.hot_topic_item)
        LinearLayout hotTopicItem;
        @Bind(R.id.hot_topic_item_image)
        ImageView image;
        @Bind(R.id.hot_topic_item_title)
        TextView title;
        @Bind(R.id.hot_topic_item_program_name)
        TextView programName;
        @Bind(R.id.hot_topic_item_comment_num)
        TextView commentNum;
        @Bind(R.id.hot_topic_item_topic_content)
        TextView topicContent;

        public HotTopicsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 福利
    public View getFuliView() {
        // Inflates the welfare block and keeps a FuliViewHolder as its tag.
        View view = mInflater.inflate(R.layout.new_home_fuli_layout, null);
        FuliViewHolder viewHolder = new FuliViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Fills two top cards from list entries 0 and 1 and two bottom rows from entries 2 and 3.
     * Entries past the fourth are ignored. A null object does nothing. An empty or null list, or
     * any exception, hides the section.
     */
    public void setFuliView(FuliViewHolder fuliViewHolder, final HotHuoDongEntitys object) {
        if (object != null) {
            try {
                final HashMap<String, Object> maps = new HashMap<String, Object>();
                maps.put("position", object.position == null ? "" : object.position);
                maps.put("name", object.name == null ? "" : object.name);
                // The map rides on the more button as its tag. It holds no type, so this button
                // always opens HuodongFragment rather than going through enterMore.
                fuliViewHolder.fuliMore.setTag(maps);
                fuliViewHolder.fuliMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast holds because the tag set above is always this map. Null values
                        // still fall back to "".
                        HashMap<String, Object> tem = (HashMap<String, Object>) v.getTag();
                        String position = tem.get("position") == null ? "" : String.valueOf(tem
                                .get("position"));
                        PushClickData.pushData("click", String.valueOf(position), refer);
                        String name = tem.get("name") == null ? "" : String.valueOf(tem.get("name"));
                        ((NavigateCallback) mContext).pushFragment(new HuodongFragment(), name);
                    }
                });

                // Shown before the list is checked, hidden again below when the list is empty.
                fuliViewHolder.fuliParentLayout.setVisibility(View.VISIBLE);
                fuliViewHolder.fuliTitle.setText(object.name == null ? "" : object.name);
                ArrayList<HotHuodongEnity> list = object.list;

                createGreyLine(fuliViewHolder.newFuliLineLayout);
                if (list != null && list.size() > 0) {
                    // A null entry throws on its first field access, and the catch hides the whole
                    // section.
                    for (int i = 0; i < list.size(); i++) {
                        final HotHuodongEnity hotHuoDong = list.get(i);
                        // Index 0 fills the left top card and index 1 the right one, through the
                        // paired top arrays.
                        if (i < 2) {
                            String url = hotHuoDong.imgPath;
                            String temp = AvatarUrl.avatarUrlBuildSimple(url,
                                    (int) (1080 * ScreenSize.scale), 0, 80, "jpg");
                            if (temp != null && !temp.equalsIgnoreCase("")) {
                                ImageLoader.getInstance().displayImage(temp, fuliViewHolder.fuliTopImages[i]);
                            }
                            fuliViewHolder.fuliTopTitles[i].setText(hotHuoDong.subject == null ? ""
                                    : hotHuoDong.subject);
                            // timeTag 0 shows a countdown, 1 a not-started hint and 2 an ended
                            // hint. Any other value leaves the hint and countdown views as they
                            // were.
                            if (hotHuoDong.timeTag == 0) {
                                fuliViewHolder.fuliTopTitleHints[i].setText("距离结束");
                                fuliViewHolder.fuliTopLeftTimes[i].setVisibility(View.VISIBLE);
                                // The result divided by 1000 is treated as seconds by the
                                // divisions below. With 90000, day is 1, and the text shows 2 with
                                // the day unit. With 7200, day is 0, 7200 / 3600 = 2, and the text
                                // shows 3 with the hour unit. Both round up by adding one.
                                long lefttime = TimeUtils.calculateLeftTime(hotHuoDong.endTime) / 1000;
                                long day = lefttime / (24 * 60 * 60);
                                // Integer division truncates toward zero, so any remainder under a
                                // day gives day 0 and falls to the hour branch.
                                if (day > 0) {
                                    fuliViewHolder.fuliTopLeftTimes[i].setText("<" + (day + 1) + "天");
                                } else if (lefttime / (60 * 60) < 24) {
                                    fuliViewHolder.fuliTopLeftTimes[i].setText("<"
                                            + (lefttime / (60 * 60) + 1) + "小时");
                                }
                            } else if (hotHuoDong.timeTag == 1) {
                                fuliViewHolder.fuliTopLeftTimes[i].setVisibility(View.GONE);
                                fuliViewHolder.fuliTopTitleHints[i].setText("活动未开始");
                            } else if (hotHuoDong.timeTag == 2) {
                                fuliViewHolder.fuliTopLeftTimes[i].setVisibility(View.GONE);
                                fuliViewHolder.fuliTopTitleHints[i].setText("活动已结束 ");
                            }
                            // The entry is also captured directly by the listener, which passes it
                            // to adsGoto without reading the tag.
                            fuliViewHolder.fuliTopLayouts[i].setTag(hotHuoDong);
                            fuliViewHolder.fuliTopLayouts[i].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adsGoto(hotHuoDong);
                                }
                            });
                        } else if (i < 4) {

                            // Entries 2 and 3 map to bottom rows 0 and 1 through i - 2.
                            String Title = hotHuoDong.subject == null ? "" : hotHuoDong.subject;
                            fuliViewHolder.fuliBottomContents[i - 2].setText(Title);
                            fuliViewHolder.fuliBottomLayouts[i - 2].setTag(hotHuoDong);
                            // Only type 1 shows the row's tag view; any other type hides it.
                            if (hotHuoDong.type == 1) {
                                fuliViewHolder.fuliBottomTags[i - 2].setVisibility(View.VISIBLE);
                            } else {
                                fuliViewHolder.fuliBottomTags[i - 2].setVisibility(View.GONE);
                            }

                            // Ongoing and ended rows hide the start time and show a status image.
                            // Only a not-started row shows its formatted start time.
                            if (hotHuoDong.timeTag == 0) {
                                fuliViewHolder.fuliBottomBeginTimes[i - 2].setVisibility(View.GONE);
                                fuliViewHolder.fuliBottomImages[i - 2]
                                        .setImageResource(R.mipmap.status_going);
                            } else if (hotHuoDong.timeTag == 1) {
                                // The value from getLongTime is multiplied by 1000 before building
                                // the Date, so it is treated as seconds. The pattern prints
                                // month.day hour:minute in the default locale and time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
                                fuliViewHolder.fuliBottomBeginTimes[i - 2].setVisibility(View.VISIBLE);
                                fuliViewHolder.fuliBottomBeginTimes[i - 2]
                                        .setText(sdf.format(new Date(TimeUtils
                                                .getLongTime(hotHuoDong.startTime) * 1000)));
                                fuliViewHolder.fuliBottomImages[i - 2]
                                        .setImageResource(R.mipmap.icon_begin);
                            } else if (hotHuoDong.timeTag == 2) {
                                fuliViewHolder.fuliBottomBeginTimes[i - 2].setVisibility(View.GONE);
                                fuliViewHolder.fuliBottomImages[i - 2]
                                        .setImageResource(R.mipmap.status_end);
                            }

                            fuliViewHolder.fuliBottomLayouts[i - 2]
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            adsGoto(hotHuoDong);
                                        }
                                    });

                        }

                    }
                } else {
                    fuliViewHolder.fuliParentLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                fuliViewHolder.fuliParentLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Index 0 of each top array is the left card and index 1 the right card. Index 0 of each
     * bottom array is the row numbered 1.
     */
    public class FuliViewHolder {
        @Bind(R.id.fuli_layout_parent)
        LinearLayout fuliParentLayout;
        @Bind(R.id.fuli_more)
        LinearLayout fuliMore;
        @Bind(R.id.fuli_title)
        TextView fuliTitle;
        @Bind(R.id.fuli_left_top_title)
        TextView leftTopTitle;
        @Bind(R.id.fuli_left_top_lefttime)
        TextView leftTopLefttime;
        @Bind(R.id.fuli_left_top_lefttime_hint)
        TextView leftTopLefttimeHint;
        @Bind(R.id.fuli_left_top_image)
        ImageView leftTopImage;
        @Bind(R.id.fuli_left_top_layout)
        LinearLayout leftTopLayout;
        @Bind(R.id.fuli_right_top_title)
        TextView rightTopTitle;
        @Bind(R.id.fuli_right_top_lefttime)
        TextView rightTopLefttime;
        @Bind(R.id.fuli_right_top_lefttime_hint)
        TextView rightTopLefttimeHint;
        @Bind(R.id.fuli_right_top_image)
        ImageView rightTopImage;
        @Bind(R.id.fuli_right_top_layout)
        LinearLayout rightTopLayout;
        @Bind(R.id.fuli_bottom_1_tag)
        TextView fuliBottomTag1;
        @Bind(R.id.fuli_bottom_1_content)
        TextView fuliBottomContent1;
        @Bind(R.id.fuli_bottom_1_begin_time)
        TextView fuliBottomBeginTime1;
        @Bind(R.id.fuli_bottom_1_image)
        ImageView fuliBottomImage1;
        @Bind(R.id.fuli_bottom_1_layout)
        LinearLayout fuliBottomLayout1;
        @Bind(R.id.fuli_bottom_2_tag)
        TextView fuliBottomTag2;
        @Bind(R.id.fuli_bottom_2_content)
        TextView fuliBottomContent2;
        @Bind(R.id.fuli_bottom_2_begin_time)
        TextView fuliBottomBeginTime2;
        @Bind(R.id.fuli_bottom_2_image)
        ImageView fuliBottomImage2;
        @Bind(R.id.fuli_bottom_2_layout)
        LinearLayout fuliBottomLayout2;

        @Bind(R.id.new_fuli_line)
        LinearLayout newFuliLineLayout;

        ImageView fuliTopImages[];
        TextView fuliTopTitles[];
        TextView fuliTopTitleHints[];
        TextView fuliTopLeftTimes[];
        ImageView fuliBottomImages[];
        TextView fuliBottomBeginTimes[];
        TextView fuliBottomContents[];
        LinearLayout fuliTopLayouts[];
        TextView fuliBottomTags[];
        LinearLayout fuliBottomLayouts[];

        /**
         * The arrays are filled after binding so the set method can address the cards and rows by
         * index.
         */
        public FuliViewHolder(View view) {
            ButterKnife.bind(this, view);
            fuliTopImages = new ImageView[]{leftTopImage, rightTopImage};
            fuliTopTitles = new TextView[]{leftTopTitle, rightTopTitle};
            fuliTopTitleHints = new TextView[]{leftTopLefttimeHint, rightTopLefttimeHint};
            fuliTopLeftTimes = new TextView[]{leftTopLefttime, rightTopLefttime};
            fuliBottomImages = new ImageView[]{fuliBottomImage1, fuliBottomImage2};
            fuliBottomBeginTimes = new TextView[]{fuliBottomBeginTime1, fuliBottomBeginTime2};
            fuliBottomContents = new TextView[]{fuliBottomContent1, fuliBottomContent2};
            fuliTopLayouts = new LinearLayout[]{leftTopLayout, rightTopLayout};
            fuliBottomTags = new TextView[]{fuliBottomTag1, fuliBottomTag2};
            fuliBottomLayouts = new LinearLayout[]{fuliBottomLayout1, fuliBottomLayout2};
        }

    }

    // 热点花边
    public View getAudioView() {
        // Inflates the topic cloud section and keeps an AudioViewHolder as its tag.
        View view = mInflater.inflate(R.layout.new_home_audio_layout, null);
        AudioViewHolder viewHolder = new AudioViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Needs between five and eight topics. The first two go into fixed slots with image, name and
     * subject, and the rest are packed into rows of one or two subject chips that are rebuilt on
     * every bind. Any exception hides the section.
     */
    public void setAudioView(AudioViewHolder holder, final Topics object) {
        try {
            // A local inflater from the same context; mInflater would serve equally.
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            // The size rule is inclusive at both ends, so 5 and 8 pass and 4 or 9 hide the
            // section. After the fixed slots this leaves three to six chips.
            if (object == null || object.list == null || object.list.size() < 5
                    || object.list.size() > 8) {
                holder.newAudioParentLayout.setVisibility(View.GONE);
                return;
            }
            final HashMap<String, Object> maps = new HashMap<String, Object>();
            maps.put("position", object.position == null ? "" : object.position);
            maps.put("name", object.name == null ? "" : object.name);
            // An Integer 5 becomes "5" in enterMore and opens MarvellousMoreFragment with type 1.
            maps.put("type", 5);
            holder.newAudioMoreView.setTag(maps);
            holder.newAudioMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMore(maps);
                }
            });
            holder.newAudioParentLayout.setVisibility(View.VISIBLE);

            createGreyLine(holder.newAudioLinearLayout);

            holder.newAudioNameView.setText(object.name == null ? "" : object.name);
            // The fixed-slot arrays all hold two views, so this loop and the three after it only
            // touch list entries 0 and 1.
            for (int i = 0; i < holder.newAudioLayouts.length; i++) {
                // The copy lets the listener keep this slot's index, since the lambda-free
                // anonymous class can only capture an effectively final local.
                final int index = i;
                holder.newAudioLayouts[i].setTag(object.list.get(i));
                holder.newAudioLayouts[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is converted to this package's Topic through a Gson round trip.
                        // openTopic then converts it again into the retrofit Topic.
                        openTopic(new Gson().fromJson(new Gson().toJson(object.list.get(index)), Topic.class));
                    }
                });
            }
            for (int i = 0; i < holder.newAudioNameViews.length; i++) {
                holder.newAudioNameViews[i].setText(object.list.get(i).getName() == null ? ""
                        : object.list.get(i).getName());
            }

            for (int i = 0; i < holder.newAudiosubjecViews.length; i++) {
                holder.newAudiosubjecViews[i].setText(object.list.get(i).getSubject() == null ? ""
                        : object.list.get(i).getSubject());
            }

            for (int i = 0; i < holder.newAudioImageViews.length; i++) {

                String url = AvatarUrl.avatarUrlBuildSimple(object.list.get(i).getImgPath(),
                        (int) (125 * ScreenSize.scale), (int) (125 * ScreenSize.scale), 80, "jpg");
                if (url != null && !url.equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(url, holder.newAudioImageViews[i]);
                }

            }

            // Clearing first stops rebinding from appending a second set of rows.
            holder.newAudioLayout.removeAllViews();
            // Counts the rows added, only so the first row can differ from the rest in its top
            // margin.
            int num = 0;
            // each row holds one or two items; i advances inside the loop body
            for (int i = 2; i < object.list.size(); ) {
                // Each pass builds one horizontal row, starting with the chip for entry i.
                final LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View view = inflater.inflate(R.layout.new_audio_item_layout, null);
                TextView subject = (TextView) view.findViewById(R.id.audio_item_text);
                subject.setText(object.list.get(i).getSubject() == null ? "" : object.list.get(i).getSubject());
                final int index1 = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTopic(new Gson().fromJson(new Gson().toJson(object.list.get(index1)), Topic.class));
                    }
                });
                lp.setMargins(0, 0, 0, 0);
                linearLayout.addView(view, lp);
                // Measuring with UNSPECIFIED reports the chip's natural width before it is laid
                // out on screen, which the row-width test below needs.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                int width = view.getMeasuredWidth();

                // Moves to the candidate second chip for this row. If none remains, the row keeps
                // one chip and the loop ends.
                i++;
                if (i <= object.list.size() - 1) {
                    final int index2 = i;
                    View view1 = inflater.inflate(R.layout.new_audio_item_layout, null);
                    TextView subject1 = (TextView) view1.findViewById(R.id.audio_item_text);
                    subject1.setText(object.list.get(i).getSubject() == null ? "" : object.list.get(i).getSubject());
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The left margin of -1 makes the second chip overlap the first by one pixel.
                    lp1.setMargins(-1, 0, 0, 0);
                    linearLayout.addView(view1, lp1);

                    int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    view1.measure(w1, h1);
                    int width1 = view1.getMeasuredWidth();

                    // Example with a scale of 1: widths 400 and 500 give 900, which is not over
                    // 997, so both chips share the row. Widths 600 and 500 give 1100, so the
                    // second chip is dropped from this row.
                    if (width + width1 > 997 * ScreenSize.scale) {
                        // i is not advanced, so the dropped entry starts the next row, where a
                        // fresh chip with its own listener is inflated.
                        linearLayout.removeView(view1);
                    } else {
                        // Only an accepted second chip gets a listener and moves i past it.
                        i++;
                        view1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openTopic(new Gson().fromJson(new Gson().toJson(object.list.get(index2)), Topic.class));
                            }
                        });
                    }

                }

                LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first row has no margin. Every later row uses a top margin of -1, so it
                // overlaps the row above by one pixel.
                if (num == 0) {
                    linearlp.setMargins(0, 0, 0, 0);
                } else {
                    linearlp.setMargins(0, -1, 0, 0);
                }
                holder.newAudioLayout.addView(linearLayout, linearlp);
                num++;
            }
        } catch (Exception e) {
            // The null check guards the case where binding failed before the holder's fields were
            // set.
            if (holder.newAudioParentLayout != null) {
                holder.newAudioParentLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds two fixed topic slots, the row container for the chips, the title, the more button and
     * the line layout. The constructor pairs the slot views into two-element arrays.
     */
    public class AudioViewHolder {
        @Bind(R.id.new_audio_parent)
        LinearLayout newAudioParentLayout;
        @Bind(R.id.new_audio_title)
        TextView newAudioNameView;
        @Bind(R.id.new_audio_more)
        LinearLayout newAudioMoreView;
        @Bind(R.id.new_audio_first_layout)
        LinearLayout newAudioFirstLayout;
        @Bind(R.id.new_audio_first_image)
        ImageView audioFirstImageView;
        @Bind(R.id.new_audio_first_name)
        TextView newAudioFirstNameView;
        @Bind(R.id.new_audio_first_subject)
        TextView subjectFirstView;
        @Bind(R.id.new_audio_second_layout)
        LinearLayout newAudioSecondLayout;
        @Bind(R.id.new_audio_second_image)
        ImageView audioSecondImageView;
        @Bind(R.id.new_audio_second_name)
        TextView newAudioSecondNameView;
        @Bind(R.id.new_audio_second_subject)
        TextView subjectSecondView;
        @Bind(R.id.new_audio_line)
        LinearLayout newAudioLinearLayout;
        @Bind(R.id.new_audio_layout)
        LinearLayout newAudioLayout;

        ImageView[] newAudioImageViews;
        TextView[] newAudioNameViews;
        TextView[] newAudiosubjecViews;
        LinearLayout[] newAudioLayouts;

        public AudioViewHolder(View view) {
            ButterKnife.bind(this, view);

            newAudioLayouts = new LinearLayout[]{newAudioFirstLayout, newAudioSecondLayout};
            newAudioImageViews = new ImageView[]{audioFirstImageView, audioSecondImageView};
            newAudiosubjecViews = new TextView[]{subjectFirstView, subjectSecondView};
            newAudioNameViews = new TextView[]{newAudioFirstNameView, newAudioSecondNameView};
        }

    }

    // 明星主播
    public View getStarPersonView() {
        // Inflates the presenter block and keeps a StarPersonViewHolder as its tag.
        View view = mInflater.inflate(R.layout.new_home_starperson_layout, null);
        StarPersonViewHolder viewHolder = new StarPersonViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Fills five presenter slots from the first five programs, with presenter, name, intro and
     * image in each. Tags and live time appear only in the first two slots. Any exception hides
     * the section.
     */
    public void setStarPersonView(StarPersonViewHolder viewHolder, OldPrograms object) {
        try {
            if (object == null || object.list == null || object.list.size() < 5) {
                viewHolder.newStarParentLayout.setVisibility(View.GONE);
            }
            viewHolder.newStarParentLayout.setVisibility(View.VISIBLE);

            createGreyLine(viewHolder.newStarsLinearLayout);

            viewHolder.newStarPersonNameView.setText(object.name == null ? "" : object.name);
            // The five layouts take list entries 0 to 4, and entries past the fifth are ignored.
            // Each tap passes its captured program to showProgram.
            for (int i = 0; i < viewHolder.newStarLayouts.length; i++) {
                final Program program = object.list.get(i);
                viewHolder.newStarLayouts[i].setTag(object.list.get(i));
                viewHolder.newStarLayouts[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgram(program);
                    }
                });
            }
            // Null presenter, name, intro, tags and live time are all shown as "".
            for (int i = 0; i < viewHolder.newStarDjViews.length; i++) {
                viewHolder.newStarDjViews[i].setText(object.list.get(i).presenter == null ? ""
                        : object.list.get(i).presenter);
            }
            for (int i = 0; i < viewHolder.newStarNameViews.length; i++) {
                viewHolder.newStarNameViews[i].setText(object.list.get(i).name == null ? ""
                        : object.list.get(i).name);
            }
            for (int i = 0; i < viewHolder.newStarIntroViews.length; i++) {
                viewHolder.newStarIntroViews[i].setText(object.list.get(i).pIntro == null ? ""
                        : object.list.get(i).pIntro);
            }
            // These two loops run only over the first two slots, since the tag and time arrays
            // hold two views.
            for (int i = 0; i < viewHolder.newStarTagViews.length; i++) {
                viewHolder.newStarTagViews[i].setText(object.list.get(i).tags == null ? ""
                        : splitTags(object.list.get(i).tags));
            }
            for (int i = 0; i < viewHolder.newStarTimeViews.length; i++) {
                viewHolder.newStarTimeViews[i]
                        .setText(object.list.get(i).liveTime == null ? "" : object.list.get(i).liveTime);
            }

            for (int i = 0; i < viewHolder.newStarImageViews.length; i++) {
                // Both numeric arguments scale 314 by ScreenSize.scale, so a scale of 1.5 gives
                // 471.
                String url = AvatarUrl.avatarUrlBuildSimple(object.list.get(i).imgPath,
                        (int) (314 * ScreenSize.scale), (int) (314 * ScreenSize.scale), 80, "jpg");
                if (url != null && !url.equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(url, viewHolder.newStarImageViews[i]);
                }

            }
        } catch (Exception e) {
            if (viewHolder.newStarParentLayout != null) {
                viewHolder.newStarParentLayout.setVisibility(View.GONE);
            }

        }
    }

    public class StarPersonViewHolder {
        @Bind(R.id.new_star_parent)
        LinearLayout newStarParentLayout;
        @Bind(R.id.new_star_person_name)
        TextView newStarPersonNameView;

        @Bind(R.id.new_star_first_layout)
        LinearLayout newStarFirstLayout;
        @Bind(R.id.new_star_first_dj_name)
        TextView newStarFirstDjView;
        @Bind(R.id.new_star_first_progrram_name)
        TextView newStarFirstProgrramView;
        @Bind(R.id.new_star_first_progrram_intro)
        TextView newStarFirstIntroView;
        @Bind(R.id.new_star_first_progrram_tags)
        TextView newStarFirstTagsView;
        @Bind(R.id.new_star_first_progrram_time)
        TextView newStarFirstTimeView;
        @Bind(R.id.new_star_first_image)
        ImageView newStarFirstImageView;

        @Bind(R.id.new_star_second_layout)
        LinearLayout newStarSecondLayout;
        @Bind(R.id.new_star_second_dj_name)
        TextView newStarSecondDjView;
        @Bind(R.id.new_star_second_progrram_name)
        TextView newStarSecondProgrramView;
        @Bind(R.id.new_star_second_progrram_intro)
        TextView newStarSecondIntroView;
        @Bind(R.id.new_star_second_progrram_tags)
        TextView newStarSecondTagsView;
        @Bind(R.id.new_star_second_progrram_time)
        TextView newStarSecondTimeView;
        @Bind(R.id.new_star_second_image)
        ImageView newStarSecondImageView;

        @Bind(R.id.new_star_third_layout)
        LinearLayout newStarThirdLayout;
        @Bind(R.id.new_star_third_dj_name)
        TextView newStarThirdDjView;
        @Bind(R.id.new_star_third_progrram_name)
        TextView newStarThirdProgrramView;
        @Bind(R.id.new_star_third_text)
        TextView newStarThirdTextView;
        @Bind(R.id.new_star_third_image)
        ImageView newStarThirdImageView;

        @Bind(R.id.new_star_fourth_layout)
        LinearLayout newStarFourthLayout;
        @Bind(R.id.new_star_fourth_dj_name)
        TextView newStarFourthDjView;
        @Bind(R.id.new_star_fourth_progrram_name)
        TextView newStarFourthProgrramView;
        @Bind(R.id.new_star_fourth_text)
        TextView newStarFourthTextView;
        @Bind(R.id.new_star_fourth_image)
        ImageView newStarFourthImageView;

        @Bind(R.id.new_star_fifth_layout)
        LinearLayout newStarFifthLayout;
        @Bind(R.id.new_star_fifth_dj_name)
        TextView newStarFifthDjView;
        @Bind(R.id.new_star_fifth_progrram_name)
        TextView newStarFifthProgrramView;
        @Bind(R.id.new_star_fifth_text)
        TextView newStarFifthTextView;
        @Bind(R.id.new_star_fifth_image)
        ImageView newStarFifthImageView;

        @Bind(R.id.new_star_line)
        LinearLayout newStarsLinearLayout;

        /**
         * Arrays indexed by slot. The first five arrays hold five entries and the tag and time
         * arrays hold two.
         */
        LinearLayout newStarLayouts[];
        TextView newStarDjViews[];
        TextView newStarNameViews[];
        TextView newStarIntroViews[];
        ImageView newStarImageViews[];
        TextView newStarTagViews[];
        TextView newStarTimeViews[];

        public StarPersonViewHolder(View view) {
            ButterKnife.bind(this, view);

            newStarLayouts = new LinearLayout[]{newStarFirstLayout, newStarSecondLayout,
                    newStarThirdLayout, newStarFourthLayout, newStarFifthLayout};
            newStarDjViews = new TextView[]{newStarFirstDjView, newStarSecondDjView,
                    newStarThirdDjView, newStarFourthDjView, newStarFifthDjView};
            newStarNameViews = new TextView[]{newStarFirstProgrramView, newStarSecondProgrramView,
                    newStarThirdProgrramView, newStarFourthProgrramView, newStarFifthProgrramView};
            // Slots three to five have no separate intro view, so their _text views serve as the
            // intro targets.
            newStarIntroViews = new TextView[]{newStarFirstIntroView, newStarSecondIntroView,
                    newStarThirdTextView, newStarFourthTextView, newStarFifthTextView};
            newStarImageViews = new ImageView[]{newStarFirstImageView, newStarSecondImageView,
                    newStarThirdImageView, newStarFourthImageView, newStarFifthImageView};
            newStarTagViews = new TextView[]{newStarFirstTagsView, newStarSecondTagsView};
            newStarTimeViews = new TextView[]{newStarFirstTimeView, newStarSecondTimeView};
        }
    }

    // 新节目
    public View getNewProgramLeftView() {
        // Inflates the left program card and keeps a NewprogramLeftViewHolder as its tag.
        View view = mInflater.inflate(R.layout.new_home_newleft_program, null);
        NewprogramLeftViewHolder viewHolder = new NewprogramLeftViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Fills one program card and makes it open the program. There is no try here, so the program
     * must be non-null or the first line throws to the caller.
     */
    public void setNewProgramLeftView(NewprogramLeftViewHolder viewHolder, final Program object) {
        viewHolder.leftNewPorgramName.setText(object.name == null ? "" : object.name);
        viewHolder.leftNewPorgramIntro.setText(object.pIntro == null ? "" : object.pIntro);
        viewHolder.leftNewPorgramTags.setText(object.tags == null ? "" : splitTags(object.tags));
        viewHolder.leftNewPorgramTime.setText(object.liveTime == null ? "" : object.liveTime);

        // The square image uses 314 scaled for both numeric arguments, like the presenter images.
        String url = AvatarUrl.avatarUrlBuildSimple(object.imgPath, (int) (314 * ScreenSize.scale),
                (int) (314 * ScreenSize.scale), 80, "jpg");
        if (url != null && !url.equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(url, viewHolder.leftNewProgramImage);
        }

        viewHolder.leftNewProgramItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgram(object);
            }
        });
    }

    public class NewprogramLeftViewHolder {
        @Bind(R.id.left_new_programs_item)
        LinearLayout leftNewProgramItem;
        @Bind(R.id.left_new_programs_name)
        TextView leftNewPorgramName;
        @Bind(R.id.left_new_programs_intro)
        TextView leftNewPorgramIntro;
        @Bind(R.id.left_new_programs_tags)
        TextView leftNewPorgramTags;
        @Bind(R.id.left_new_programs_time)
        TextView leftNewPorgramTime;
        @Bind(R.id.left_new_programs_image)
        ImageView leftNewProgramImage;

        public NewprogramLeftViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Inflates the right program card and keeps a NewprogramRightViewHolder as its tag.
     */
    public View getNewProgramRightView() {
        View view = mInflater.inflate(R.layout.new_home_newright_program, null);
        NewprogramRightViewHolder viewHolder = new NewprogramRightViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * The same binding as the left card, but wrapped in a try whose exceptions are only printed.
     */
    public void setNewProgramRightView(NewprogramRightViewHolder viewHolder, final Program object) {
        try {
            viewHolder.rightNewPorgramName.setText(object.name == null ? "" : object.name);
            viewHolder.rightNewPorgramIntro.setText(object.pIntro == null ? "" : object.pIntro);
            viewHolder.rightNewPorgramTags.setText(object.tags == null ? "" : splitTags(object.tags));
            viewHolder.rightNewPorgramTime.setText(object.liveTime == null ? "" : object.liveTime);

            String url = AvatarUrl.avatarUrlBuildSimple(object.imgPath, (int) (314 * ScreenSize.scale),
                    (int) (314 * ScreenSize.scale), 80, "jpg");
            if (url != null && !url.equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(url, viewHolder.rightNewProgramImage);
            }
            viewHolder.rightNewProgramItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgram(object);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class NewprogramRightViewHolder {
        @Bind(R.id.right_new_programs_item)
        LinearLayout rightNewProgramItem;
        @Bind(R.id.right_new_programs_name)
        TextView rightNewPorgramName;
        @Bind(R.id.right_new_programs_intro)
        TextView rightNewPorgramIntro;
        @Bind(R.id.right_new_programs_tags)
        TextView rightNewPorgramTags;
        @Bind(R.id.right_new_programs_time)
        TextView rightNewPorgramTime;
        @Bind(R.id.right_new_programs_image)
        ImageView rightNewProgramImage;

        public NewprogramRightViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 热门推荐进入
    public void recommendClick(Program object) {
        // Reports the click with the program's position, then opens the program's community home.
        // A null program or any failure only prints a stack trace.
        try {
            PushClickData.pushData("click", object.position, refer);
            EnterCommunitytManager.enterCommunityHomeDirect(mContext, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 跳转
    public void adsGoto(HotHuodongEnity enity) {
        // Opens an entity's target chosen by gotoType after reporting the click. Every exception
        // is swallowed silently.
        try {
            PushClickData.pushData("click", enity.position, refer);
            if (enity != null) {
                // gotoType 0 opens the community home for the entity. 1 opens a topic reply
                // screen, 2 opens ZhuantiFragment with ztId, and 3 opens ExhibitionFragment with
                // gotoUrl. Any other value only reports the click.
                int gotoType = enity.gotoType;
                Bundle bundle = new Bundle();
                switch (gotoType) {
                    case 0:
                        EnterCommunitytManager.enterCommunityHomeByEnity(mContext, enity);
                        break;
                    case 1:
                        // The topic gets only topicId, name and programId from the entity, then
                        // goes through the same Gson conversion as the other topic paths.
                        Topic topic = new Topic();
                        topic.topicId = enity.topicId;
                        topic.name = enity.name;
                        topic.programId = enity.programId;
                        EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
                                topic.name == null ? "" : topic.name, topic.imgPath == null ? ""
                                        : topic.imgPath, topic.programId);
                        break;
                    case 2:
                        ZhuantiFragment fragment = new ZhuantiFragment();
                        bundle.putLong("id", enity.ztId);
                        fragment.setArguments(bundle);
                        // Names longer than ten characters are cut to ten plus "...". A
                        // twelve-character name becomes thirteen characters, and a ten-character
                        // name stays unchanged.
                        String enityName = enity.name == null ? "" : enity.name;
                        ((NavigateCallback) mContext).pushFragment(fragment, enityName.length() > 10 ? enityName
                                .substring(0, 10) + "..." : enityName);
                        break;
                    case 3:
                        ExhibitionFragment fragment1 = new ExhibitionFragment();
                        bundle.putString("link", enity.gotoUrl);
                        fragment1.setArguments(bundle);
                        // Same title rule as case 2, applied to the exhibition page.
                        String enityName1 = enity.name == null ? "" : enity.name;
                        ((NavigateCallback) mContext).pushFragment(fragment1, enityName1.length() > 10 ? enityName1
                                .substring(0, 10) + "..." : enityName1);
                        break;

                    default:
                        break;
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Routes a more button by the map's type. "3" opens MarvellousMoreFragment with type 0, "4"
     * opens HuodongFragment, "5" opens MarvellousMoreFragment with type 1, and "7" opens
     * NewProgramFragment. Any other type only reports the click.
     */
    public void enterMore(HashMap<String, Object> maps) {
        String position = maps.get("position") == null ? "" : String.valueOf(maps.get("position"));
        String name = maps.get("name") == null ? "" : String.valueOf(maps.get("name"));
        // A null or absent type becomes the string "null", which matches none of the branches
        // below.
        String type = String.valueOf(maps.get("type"));

        PushClickData.pushData("click", String.valueOf(position), refer);
        // The comparison is on text, so an Integer 5 and the string "5" choose the same branch.
        if (type.equalsIgnoreCase("3")) {
            MarvellousMoreFragment marvellousMoreFragment = new MarvellousMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            marvellousMoreFragment.setArguments(bundle);
            ((NavigateCallback) mContext).pushFragment(marvellousMoreFragment, name);

        } else if (type.equalsIgnoreCase("4")) {

            ((NavigateCallback) mContext).pushFragment(new HuodongFragment(), name);
        } else if (type.equalsIgnoreCase("5")) {
            MarvellousMoreFragment marvellousMoreFragment = new MarvellousMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            marvellousMoreFragment.setArguments(bundle);
            ((NavigateCallback) mContext).pushFragment(marvellousMoreFragment, name);

        } else if (type.equalsIgnoreCase("7")) {

            ((NavigateCallback) mContext).pushFragment(new NewProgramFragment(), name);
        }

    }

    // 进入节目首页
    public void showProgram(Program object) {

        // A null program is ignored without reporting anything. Failures inside the call are
        // swallowed.
        if (object != null) {
            try {
                PushClickData.pushData("click", object.position, refer);
                EnterCommunitytManager.enterCommunityHomeDirect(mContext, object);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens a topic's reply screen. A null topic shows a short toast instead. Any failure is
     * swallowed.
     */
    public void openTopic(Topic object) {// 跳转
        try {
            Log.e("topic", "topic");
            if (object == null) {
                // The toast is the only feedback for a null topic; nothing is reported in that
                // case.
                Toast.makeText(mContext, "无效内容", Toast.LENGTH_SHORT).show();
            } else {
                PushClickData.pushData("click", object.position, refer);
                EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Gson().fromJson(new Gson().toJson(object), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
                        object.name == null ? "" : object.name, object.imgPath == null ? ""
                                : object.imgPath, object.programId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps at most the first three comma-separated tags and rejoins them with commas. "a,b,c,d"
     * gives "a,b,c" and "a" stays "a". "a,,b,c" gives "a,,b", because empty tokens are kept.
     */
    private String splitTags(String tagString) {
        try {
            if (tagString == null) {
                return "";
            } else {
                String tempString = tagString;
                StringBuilder builder = new StringBuilder();
                // String.split drops trailing empty strings, so an input of only commas gives an
                // empty array, and the method then returns "".
                String[] tem = tempString.split(",");
                if (tem != null && tem.length != 0) {
                    // The bound is the smaller of the token count and 3.
                    for (int i = 0; i < (tem.length < 3 ? tem.length : 3); i++) {
                        if (tem[i] != null) {
                            builder.append(tem[i]);
                            // A comma follows every kept token except the last one, so the result
                            // never ends with a comma.
                            if (i < (tem.length < 3 ? tem.length : 3) - 1) {
                                builder.append(",");
                            }
                        }
                    }
                    return builder.toString();
                } else {
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

}
