/*
 * Renders favorite brand items as rows and offers a long-press menu for them. convert fills the
 * row from the item's BrandBean: image, name, pinned background, clock time, live marker and
 * intro. It then wires a tap to open the brand detail and a long press to open the menu unless the
 * brand is recommended. onProgramLongClick builds a dialog around MyLongClickView and routes its
 * pin, unfavorite and clock icons to the shared MyFavListAdapter.OnClickListener, closing the
 * dialog on each.
 */
package com.belnoro.android.feature.mine.favorite.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem;
import com.belnoro.android.feature.mine.favorite.presenter.Clock;
import com.belnoro.android.feature.mine.favorite.ui.MyLongClickView;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class BisBrand implements ItemViewDelegate<LocProgramItem> {

    protected MyFavListAdapter.OnClickListener mOnClickListener;
    /**
     * Set from the row's view on every bind and later used to build the dialog and read colors, so
     * it holds the context of the last row bound.
     */
    protected Context mContext;

    public BisBrand(MyFavListAdapter.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_fav_program;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        return LocProgramItem.Type.brandBean == item.getType();
    }

    @Override
    public void convert(final ViewHolder holder, final LocProgramItem t, final int position) {
        mContext = holder.getConvertView().getContext();
        final BrandBean bean = t.getBrandBean();
        AImageView aivAvatar = holder.getView(R.id.aiv_image);
        aivAvatar.showSmallImage(bean.getBrandImgPath());
        // Pinned brands get the back_grey background and others white; both branches set a color
        // because recycled rows keep whatever the previous item set.
        holder.getConvertView().setBackgroundColor(bean.isTop() ? mContext.getResources().getColor(R.color.back_grey) : mContext.getResources().getColor(R.color.white));
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.getPaint().setFakeBoldText(true);
        tv_name.setText(bean.getBrandName());
        // The clock is looked up from a Program made from the bean; when it exists its time is
        // shown as text from getClockHHMM, otherwise both the clock block and its text are hidden.
        Clock clock = new Clock(new Program(bean));
        if (clock.isExist()) {

            holder.setVisible(R.id.rl_clock, true);
            holder.setText(R.id.tv_clock_time, clock.getClockHHMM());
            holder.setVisible(R.id.tv_clock_time, true);
        } else {
            holder.setVisible(R.id.rl_clock, false);
            holder.setVisible(R.id.tv_clock_time, false);
        }

        holder.setVisible(R.id.iv_living, bean.isLive());

        // An empty or null intro hides the subject line instead of showing blank text.
        if (TextUtils.isEmpty(bean.getBrandIntro())) {
            holder.setVisible(R.id.tv_subject, false);
        } else {
            holder.setVisible(R.id.tv_subject, true);
            holder.setText(R.id.tv_subject, bean.getBrandIntro());
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickJumpBrandDetail(bean);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recommended entries get no menu and leave the event unconsumed; other
                // entries consume it.
                if (!bean.isRecommend()) {
                    onProgramLongClick(bean, position);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The pos passed on to onClickTop is the adapter position captured when the row was bound.
     */
    private void onProgramLongClick(final BrandBean brandBean, final int pos) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        final MyLongClickView longClickView = new MyLongClickView(mContext);

        // The clock icon is shown only when the brand has a clock, so only then can onClickClock
        // be reached from this menu.
        longClickView.clockImageView.setVisibility(brandBean.hasClock() ? View.VISIBLE : View.GONE);

        dialog.setContentView(longClickView);

        // The top icon shows the action it will take: unpin for a pinned brand, pin otherwise.
        if (brandBean.isTop()) {
            longClickView.topImageView.setImageResource(R.mipmap.my_fav_untop);
        } else {
            longClickView.topImageView.setImageResource(R.mipmap.my_fav_top);
        }

        longClickView.topImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // Passes the requested new state, the opposite of the current one; a pinned
                    // brand sends false.
                    mOnClickListener.onClickTop(brandBean, pos, !brandBean.isTop());
                }
                dialog.cancel();
                ClickTracker.trackViewOnClick(v);
            }
        });

        longClickView.cancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickUnFavorite(brandBean);
                }
                dialog.cancel();
                ClickTracker.trackViewOnClick(v);
            }
        });

        longClickView.clockImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog is closed before the listener runs, while the other two icons
                // call the listener first.
                dialog.cancel();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickClock(brandBean);
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centers the dialog window on screen before it is shown.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.show();
    }
}
