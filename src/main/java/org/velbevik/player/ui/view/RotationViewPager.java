/*
 * Horizontal pager with one page per MediaInfo. Each page holds a RotationView, a centred cover
 * image and a ProgressBar, all sized from the disc size given to init. The adapter built in init
 * inflates pages on demand and keeps a ViewHolder per live page, keyed by the item's
 * hashSimpleCode, so getViewHolder can reach it; destroyed pages drop out of that map. The first
 * page built installs one page-change listener that turns scroll states into OnPageListener calls.
 * A FixedSpeedScroller, inserted by reflection, lets setCurrentItemWithFixedDuration animate with
 * a chosen duration, and that duration is reset to zero whenever scrolling goes idle.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.widget.rotate.RotationView;
import com.belnoro.android.base.widget.viewpager.CustomViewPager;
import com.belnoro.android.base.widget.viewpager.FixedSpeedScroller;
import com.belnoro.media.MediaInfo;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.velbevik.R;

public class RotationViewPager extends CustomViewPager {

    /**
     * ViewHolder集合
     */
    private SparseArray<ViewHolder> mHolderMap = new SparseArray<>();
    /**
     * Receiver of page callbacks; every call site checks it for null.
     */
    private OnPageListener mListener;

    /**
     * Stays null if the reflection in setFixedSpeedScroller fails, and the pager then keeps
     * ViewPager's own scroller.
     */
    private FixedSpeedScroller mFixedSpeedScroller;

    /**
     * Edge length of the disc in pixels, taken from init's size argument.
     */
    private int mRotationSize;
    /**
     * Set once the first built page installs the change listener; init resets it so each new data
     * set installs a fresh listener.
     */
    private boolean mIsOnPageChangeListenerSet;

    public class ViewHolder {

        public View parent;
        public AImageView aivPortrait;
        public RotationView rotationView;
        public ProgressBar progressBar;

        ViewHolder(View parent) {
            this.parent = parent;
            aivPortrait = parent.findViewById(R.id.aiv_portrait);
            rotationView = parent.findViewById(R.id.rotation_view);
            progressBar = parent.findViewById(R.id.progress_bar);
        }
    }

    public RotationViewPager(Context context) {
        super(context);
        setFixedSpeedScroller();
    }

    public RotationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFixedSpeedScroller();
    }

    public void setCurrentItemWithFixedDuration(int position, int duration) {
        // The duration is applied only after the listener exists, because that listener's idle
        // handling resets it to zero.
        if (mIsOnPageChangeListenerSet && mFixedSpeedScroller != null) {
            mFixedSpeedScroller.setmDuration(duration);
        }
        setCurrentItem(position, true);
    }

    /**
     * 利用反射获取ViewPager的Scroller字段，并将Scroller设置为FixedSpeedScroller
     */
    private void setFixedSpeedScroller() {
        try {
            // Reflects on ViewPager's private mScroller field; any failure is swallowed and the
            // default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mFixedSpeedScroller = new FixedSpeedScroller(getContext(), new FastOutSlowInInterpolator() {

                @Override
                public float getInterpolation(float t) {
                    // The field is read on each frame, after it has been assigned. A zero duration
                    // uses a quintic ease-out: at t=0.5, (-0.5)^5+1 = 0.96875. Any other duration
                    // uses the FastOutSlowIn curve.
                    if (mFixedSpeedScroller.getmDuration() == 0) {
                        t -= 1.0f;
                        return t * t * t * t * t + 1.0f;
                    } else {
                        return super.getInterpolation(t);
                    }
                }
            });
            // Replaces the pager's scroller with this instance, so setmDuration changes later page
            // animations.
            mScroller.set(this, mFixedSpeedScroller);
        } catch (Exception e) {
        }
    }

    public interface OnPageListener {

        /**
         * ViewPager 滑动到新页
         *
         * @param position 下标
         */
        void onPageSelected(int position);

        /**
         * ViewPager 开始滑动
         */
        void onPageScrollStart();

        /**
         * ViewPager 滑动停止
         *
         * @param position 滑动停止的页面
         */
        void onPageScrollEnd(int position);

        /**
         * ViewPager 点击了唱片的封面
         */
        void onClickPortrait();
    }

    public void setOnPageListener(OnPageListener listener) {
        mListener = listener;
    }

    /**
     * 添加数据
     *
     * @param listData 页面数据
     * @param index 当前播放的下标
     * @param size 唱片的尺寸
     */
    public void init(final ArrayList<MediaInfo> listData, final int index, final int size) {
        // When ListUtil.exist rejects the list, the current adapter, holders and listener state
        // stay unchanged.
        if (!ListUtil.exist(listData)) {
            return;
        }

        mRotationSize = size;
        // Holders from the previous data set are dropped before new pages are built.
        mHolderMap.clear();
        mIsOnPageChangeListenerSet = false;

        int margin = getResources().getDimensionPixelOffset(R.dimen.x_12_00);
        // Side padding that centres the disc; with a 1080 px screen and a size of 600 it is 240 on
        // each side.
        int internalMargin = (ScreenSize.width - mRotationSize) / 2;

        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // Iterates backwards so removeAt does not shift entries that have not yet been
                // visited.
                for (int i = mHolderMap.size() - 1; i >= 0; i--) {
                    if (mHolderMap.valueAt(i).parent == object) {
                        mHolderMap.removeAt(i);
                    }
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.item_player_rotation, null);
                View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                        .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                view.setPadding(internalMargin, 0, internalMargin, 0);
                // A null item gives an inflated page that is not added to the container, gets no
                // holder and does not set up the listener.
                if (listData.get(position) != null) {
                    // Each non-null MediaInfo must be a PlayListItem, otherwise this cast throws
                    // ClassCastException.
                    PlayListItem playListItem = (PlayListItem) listData.get(position);
                    ViewHolder holder = new ViewHolder(view);
                    holder.rotationView.getLayoutParams().width = mRotationSize;
                    holder.rotationView.getLayoutParams().height = mRotationSize;
                    holder.rotationView.setPadding(margin, margin, margin, margin);

                    // The cover takes 213/765 of the disc's inner width, multiplying before
                    // dividing; with size 600 and a margin of 24, 552*213/765 = 153.
                    int portraitSize = (mRotationSize - margin * 2) * 213 / 765;
                    RelativeLayout.LayoutParams imgLP = (RelativeLayout.LayoutParams) holder.aivPortrait.getLayoutParams();
                    imgLP.width = portraitSize;
                    imgLP.height = portraitSize;
                    // Top margin that centres the cover vertically: (600-153)/2 = 223.
                    imgLP.setMargins(0, (mRotationSize - portraitSize) / 2, 0, 0);
                    holder.aivPortrait.showSmallImage(playListItem.getShowImage());
                    holder.aivPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            if (mListener != null) {
                                mListener.onClickPortrait();
                            }
                        }
                    });

                    RelativeLayout.LayoutParams probarLP = (RelativeLayout.LayoutParams) holder.progressBar.getLayoutParams();
                    // Integer division runs first: 153/3*2 = 102.
                    probarLP.width = portraitSize / 3 * 2;
                    probarLP.height = portraitSize / 3 * 2;
                    probarLP.setMargins(0, (mRotationSize - probarLP.width) / 2, 0, 0);
                    // Items with equal hashSimpleCode share one slot, and the later page replaces
                    // the earlier holder.
                    mHolderMap.put(playListItem.hashSimpleCode(), holder);
                    container.addView(view);
                    initOnPageChangeListener(index, position);
                }
                return view;
            }
        });
    }

    private void initOnPageChangeListener(final int index, final int position) {
        // The listener is installed at most once per init, by the first non-null page built.
        if (mIsOnPageChangeListenerSet) {
            return;
        }
        // The owner gets an initial onPageScrollEnd only when the first page built is the current
        // index; otherwise it waits for the first idle state.
        if (index == position && mListener!=null ) {
            mListener.onPageScrollEnd(index);
        }
        // This removes every page-change listener on the pager, not only one added here.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (mListener != null) {
                    mListener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mFixedSpeedScroller != null) {
                        // Back to zero, so the next scroll uses the quintic branch of the
                        // interpolator.
                        mFixedSpeedScroller.setmDuration(0);
                    }
                    if (mListener!=null ) {
                        mListener.onPageScrollEnd(getCurrentItem());
                    }
                }
                // Dragging and then settling both call onPageScrollStart, so one swipe can report
                // a start twice.
                if ((state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_DRAGGING)
                        && mListener != null) {
                    mListener.onPageScrollStart();
                }
            }
        });
        mIsOnPageChangeListenerSet = true;
    }

    public ViewHolder getViewHolder(PlayListItem item) {
        if (item != null) {
            // Returns null when the item's page has not been built yet or was already destroyed.
            return mHolderMap.get(item.hashSimpleCode());
        }
        return null;
    }
}
