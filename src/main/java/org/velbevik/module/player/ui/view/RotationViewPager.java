/*
 * Shows a horizontally paged strip with one page per play-list item, each centring a square
 * rotating-disc view of a fixed pixel size with a circular portrait and a progress spinner inside
 * it. init builds the adapter, sizes each page as it is instantiated and keeps a holder per item,
 * keyed by hashSimpleCode, so getViewHolder can reach a live page's views. A page-change listener
 * is installed once per init, when the first page is built, and it reports selection and the page
 * the pager settles on to the OnPageListener. setCurrentItemWithFixedDuration sets a duration for
 * one animated move, and the listener resets that duration to 0 when scrolling goes idle.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.widget.rotate.RotationView;
import com.belnoro.android.base.widget.viewpager.CustomViewPager;
import com.belnoro.android.base.widget.viewpager.FixedSpeedScroller;

public class RotationViewPager extends CustomViewPager {
    private OnPageListener mListener;
    /**
     * Holds the pages currently instantiated, keyed by the item's hashSimpleCode; items with equal
     * codes share one slot, and the page built later overwrites it.
     */
    private SparseArray<ViewHolder> mHolderMap;
    private FixedSpeedScroller mFixedSpeedScroller;
    /**
     * Last page reported through onPageScrollEnd from the idle state, so that settling again on
     * the same page is not reported twice; -1 means no page yet.
     */
    private int mLastPos = -1;
    private int mRotationSize;
    /**
     * Set once the page-change listener is installed; init clears it so that the first page built
     * afterwards installs a fresh listener.
     */
    private boolean mIsOnPageChangeListenerSet;

    public interface OnPageListener {
        void onPageSelected(int position);

        void onPageScrollEnd(int position);

        void onClickPortrait();
    }

    public RotationViewPager(Context context) {
        super(context);
        mHolderMap = new SparseArray<>();
        setFixedSpeedScroller();
    }

    public RotationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolderMap = new SparseArray<>();
        setFixedSpeedScroller();
    }

    /**
     * If the field lookup or assignment throws, the exception is swallowed, the pager keeps its
     * own scroller, and mFixedSpeedScroller may stay null, which the null checks elsewhere allow
     * for.
     */
    private void setFixedSpeedScroller() {
        try {
            // 通过反射替换 ViewPager 的 mScroller 属性
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true); // 访问私有变量
            mFixedSpeedScroller = new FixedSpeedScroller(getContext(), new FastOutSlowInInterpolator() {
                @Override
                public float getInterpolation(float t) {
                    // While the duration is 0 the curve is a quintic ease-out: t = 0.5 gives
                    // (-0.5)^5 + 1 = 0.96875, so most of the distance is covered early; any other
                    // duration uses the fast-out-slow-in curve.
                    if (mFixedSpeedScroller.getmDuration() == 0) {
                        t -= 1.0f;
                        return t * t * t * t * t + 1.0f;
                    } else {
                        return super.getInterpolation(t);
                    }
                }
            });
            mScroller.set(this, mFixedSpeedScroller);
        } catch (Exception e) {

        }
    }

    public void setCurrentItemWithFixedDuration(int item, int duration) {
        // 只有设置了页面监听后才修改滚动时长
        if (mIsOnPageChangeListenerSet && mFixedSpeedScroller != null) {
            mFixedSpeedScroller.setmDuration(duration);
        }
        setCurrentItem(item, true);
    }

    public void setOnPageListener(OnPageListener listener) {
        mListener = listener;
    }

    public void init(ArrayList<PlayListItem> list, int cur, int rotationSize) {
        // A list that ListUtil.exist rejects leaves the current adapter and state untouched.
        if (!ListUtil.exist(list)) return;
        mRotationSize = rotationSize;
        mHolderMap.clear();
        mLastPos = -1;
        mIsOnPageChangeListenerSet = false;
        int imgPadding = getResources().getDimensionPixelOffset(R.dimen.x_12_00);
        // Side padding that centres the square: a 1080 px screen and a rotation size of 600 give
        // 240 px on each side.
        int outerPadding = (ScreenSize.width - mRotationSize) / 2;
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                PlayListItem item = list.get(position);
                if (item != null) {
                    ViewHolder holder = mHolderMap.get(item.hashSimpleCode());
                    // The identity check keeps any holder that a newer page with the same key has
                    // already put in place.
                    if (holder != null && holder.parent == object) {
                        mHolderMap.remove(item.hashSimpleCode());
                    }
                }
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.item_player_rotation, null);
                View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                        .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                view.setPadding(outerPadding, 0, outerPadding, 0);
                // A null item yields an inflated view that is never added to the container or
                // recorded, and no listener is installed for it.
                if (list.get(position) != null) {
                    PlayListItem item = list.get(position);
                    final ViewHolder holder = new ViewHolder(view);
                    holder.rotationView.getLayoutParams().width = mRotationSize;
                    holder.rotationView.getLayoutParams().height = mRotationSize;
                    holder.rotationView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

                    int diskWidth = mRotationSize - imgPadding * 2;
                    // The portrait diameter is 213/765 of the disc: with a rotation size of 600
                    // and 36 px padding, the disc is 528 and the portrait 528 * 213 / 765 = 147,
                    // with a top margin of (600 - 147) / 2 = 226 to centre it vertically.
                    int aivWidth = diskWidth * 213 / 765;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.aivPortrait.getLayoutParams();
                    layoutParams.width = aivWidth;
                    layoutParams.height = aivWidth;
                    layoutParams.setMargins(0, (mRotationSize - aivWidth) / 2, 0, 0);
                    holder.aivPortrait.setImageUrl(item.isProgram() ? item.getImgPath() : item.url, 300, 100, "jpg");
                    holder.aivPortrait.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            if (mListener != null)
                                mListener.onClickPortrait();
                        }
                    });

                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.progressBar.getLayoutParams();
                    // Two thirds of the portrait, dividing first: 147 / 3 * 2 = 98, with a top
                    // margin of (600 - 98) / 2 = 251.
                    layoutParams1.width = aivWidth / 3 * 2;
                    layoutParams1.height = aivWidth / 3 * 2;
                    layoutParams1.setMargins(0, (mRotationSize - layoutParams1.width) / 2, 0, 0);
                    mHolderMap.put(item.hashSimpleCode(), holder);
                    container.addView(view);
                    // This runs for every page built, but only the first call after init has any
                    // effect.
                    initOnPageChangeListener(cur, position);
                }
                return view;
            }
        };
        setAdapter(adapter);
    }

    private void initOnPageChangeListener(int cur, int realPosition) {
        if (!mIsOnPageChangeListenerSet) {
            // Only the position of the first page built is compared with cur, so the initial
            // onPageScrollEnd fires only when that page is the starting one; this call does not
            // set mLastPos, so the first idle state reports its page again.
            if (cur == realPosition && mListener != null) {
                mListener.onPageScrollEnd(cur);
            }
            // Removes any listener left from an earlier init before the new one is added.
            clearOnPageChangeListeners();
            addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mListener != null)
                        mListener.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is the ViewPager idle state, reached once a drag or an animated move
                    // has settled.
                    if (state == 0) {
                        if (mFixedSpeedScroller != null) {
                            // Clears any duration set by setCurrentItemWithFixedDuration, so later
                            // moves return to the 0-duration curve.
                            mFixedSpeedScroller.setmDuration(0);
                        }
                        int pos = getCurrentItem();
                        if (mLastPos != pos) {
                            if (mListener != null)
                                mListener.onPageScrollEnd(pos);
                            mLastPos = pos;
                        }
                    }
                }
            });
            mIsOnPageChangeListenerSet = true;
        }
    }

    public ViewHolder getViewHolder(PlayListItem item) {
        // Returns null for a null item or for an item whose page is not currently instantiated.
        return item != null ? mHolderMap.get(item.hashSimpleCode()) : null;
    }

    public class ViewHolder {
        public View parent;
        public AImageView aivPortrait;
        public RotationView rotationView;
        public ProgressBar progressBar;

        /**
         * Looks up the portrait, disc and progress views inside the inflated page.
         */
        ViewHolder(View parent) {
            this.parent = parent;
            this.aivPortrait = (AImageView) parent.findViewById(R.id.aiv_portrait);
            this.rotationView = (RotationView) parent.findViewById(R.id.rotation_view);
            this.progressBar = (ProgressBar) parent.findViewById(R.id.progress_bar);
        }
    }
}
