/*
 * Builds a horizontally scrolling row of brand capacity icons from a BrandHeadBean and reports
 * taps to an OnIconClickListener. Only one icon can be selected at a time. setData filters and
 * orders the capacities into the list field, appends synthetic entries, then adds a new
 * RecyclerView whose adapter binds each icon and handles taps. Selection lives in each bean's
 * isIconSelect flag, and resetStatus clears it on the other beans. For a selected ordinary
 * capacity, an up-arrow view supplied through setArrowViews is shown and shifted under the label,
 * so setArrowViews should run before setData for the arrow to follow. A delayed task auto-selects
 * the TYPE_HISTORY capacity after the first bind.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.DarkModeCapacityBean;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;
import org.velbevik.brand.model.bean.BrandHeadBean;

public class BrandHeadIconView extends LinearLayout {

    /**
     * Icons in display order, replaced on each setData call; the adapter, its margin checks and
     * resetStatus all read this same list.
     */
    private List<BrandCapacityBean> list;
    private View viewArrowUp;
    private View viewArrowLine;
    private OnIconClickListener listener;
    /**
     * Set while binding the TYPE_HISTORY item; the delayed task in setData consumes it and then
     * clears it.
     */
    private BrandCapacityBean unfoldBean;

    public BrandHeadIconView(Context context) {
        super(context);
        init();
    }

    public BrandHeadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_brand_head_icon_view, this, true);
    }

    public void setData(BrandHeadBean brandModelBean) {
        // A null bean or null capacity list leaves the view as it was, including any RecyclerView
        // added by an earlier call.
        if (brandModelBean == null || brandModelBean.getCapacity() == null) return;
        list = new ArrayList<>();
        BrandCapacityBean welfareBean = null;
        BrandCapacityBean fmBean = null;
        List<BrandCapacityBean> capacityList = brandModelBean.getCapacity();
        for (BrandCapacityBean item : capacityList) {
            if (item == null || !item.isKnown()) continue;

            // 34. 电台
            if (item.getCapacityId() == BrandCapacityBean.TYPE_INFO) continue;

            String imagePath1 = item.getImgpath1();
            String imagePath2 = item.getImgpath2();

            //数据重置深色模式的data
            if (ListUtil.exist(AppConfig.get().getDark_theme())) {
                // When a dark-theme entry matches this capacity_id, its dark or normal image pair
                // overwrites the item's paths on the bean itself. Only the first match is used.
                // This runs before the TYPE_LINK and TYPE_MI_TICKET checks, so those items get the
                // override too.
                List<DarkModeCapacityBean> modeCapacityBeanList = AppConfig.get().getDark_theme();
                for (DarkModeCapacityBean bean : modeCapacityBeanList) {
                    if (StringUtils.equals(item.getCapacity_id(), bean.getCapacity_id())) {
                        imagePath1 = AppConfig.get().isDarkMode() ? bean.getDark().getImage1() : bean.getNormal().getImage1();
                        imagePath2 = AppConfig.get().isDarkMode() ? bean.getDark().getImage2() : bean.getNormal().getImage2();
                        item.setImgpath1(imagePath1);
                        item.setImgpath2(imagePath2);
                        break;
                    }
                }
            }
            // 54. 福利
            if (item.getCapacityId() == BrandCapacityBean.TYPE_LINK) {
                // Held back so it is placed after the regular icons; if several TYPE_LINK items
                // arrive, only the last one is kept.
                welfareBean = item;
                continue;
            }
            // 65. 小程序
            if (item.getCapacityId() == BrandCapacityBean.TYPE_MI_TICKET) {
                // Like TYPE_LINK, only the last TYPE_MI_TICKET item is kept, and it is placed
                // after the TYPE_LINK one.
                fmBean = item;
                continue;
            }
            list.add(item);
        }

        // 专属M店
        if (!TextUtils.isEmpty(brandModelBean.getWelfareSchema())) {
            // Synthetic entry, added only when a welfare schema is present. It stores mipmap
            // resource ids as strings in the image paths. Final order: regular icons, this entry,
            // the TYPE_LINK item, the TYPE_MI_TICKET item, then the sign == 1 entry.
            BrandCapacityBean welfareStoreBean = new BrandCapacityBean();
            welfareStoreBean.setCapacityId(String.valueOf(1000));
            welfareStoreBean.setName("M店");
            welfareStoreBean.setImgpath1(String.valueOf(R.mipmap.ic_brand_head_capacity_mstore_icon));
            welfareStoreBean.setImgpath2(String.valueOf(R.mipmap.ic_brand_head_capacity_mstore_icon_selected));
            list.add(welfareStoreBean);
        }

        if (welfareBean != null) {
            list.add(welfareBean);
        }

        if (fmBean != null) {
            list.add(fmBean);
        }

        // 添加音像馆按钮
        if (brandModelBean.getSign() == 1) {
            // Built like the M店 entry, but its resource ids come from the skin that is current
            // when setData runs.
            BrandCapacityBean audioHallBean = new BrandCapacityBean();
            audioHallBean.setCapacityId(String.valueOf(999));
            audioHallBean.setName("音像馆");
            audioHallBean.setImgpath1(String.valueOf(DarkModeManager.getInstance().currentSkin.getAudioLibraryImgPath1ResId()));
            audioHallBean.setImgpath2(String.valueOf(DarkModeManager.getInstance().currentSkin.getAudioLibraryImgPath2ResId()));
            list.add(audioHallBean);
        }

        if (viewArrowUp != null && viewArrowLine != null) {
            // Hides the arrow before rebinding; it reappears only when a selected ordinary icon is
            // bound.
            viewArrowUp.setVisibility(GONE);
        }
        // Up to 5 items share the screen width minus x_30_00 evenly. Beyond 5, each item gets
        // (screen minus x_15_00) / 5.5, so half an item peeks out to hint at scrolling. An empty
        // list is divided as if it held one item.
        boolean isMoreList = list.size() > 5; // 第五个之后可滑动 长度设置为5.5的个数
        // For example, with a 1080 px screen, a 45 px x_15_00 and 7 items, each item is (1080 -
        // 45) / 5.5 = 188 px. With 4 items and a 90 px x_30_00, each is (1080 - 90) / 4 = 247 px.
        int width = isMoreList ?
                (int) ((ScreenSize.width - getContext().getResources().getDimensionPixelOffset(R.dimen.x_15_00)) / 5.5) : (ScreenSize.width - getContext().getResources().getDimensionPixelOffset(R.dimen.x_30_00)) / Math.max(list.size(), 1);

        // A fresh RecyclerView is created and appended on every call that passes the null check.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<BrandCapacityBean>(getContext(), R.layout.item_brand_icon, list) {
            @Override
            protected void convert(ViewHolder holder, BrandCapacityBean iconBean, int position) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                // Only the first item gets a left margin and only the last a right margin; the
                // others are set back to 0 because holders are reused at other positions.
                layoutParams.leftMargin = (position == 0) ?
                        getContext().getResources().getDimensionPixelOffset(R.dimen.x_15_00) : 0;
                layoutParams.rightMargin = (position == list.size() - 1) ?
                        getContext().getResources().getDimensionPixelOffset(R.dimen.x_15_00) : 0;
                holder.getConvertView().setLayoutParams(layoutParams);

                AImageView aivIcon = holder.getView(R.id.aiv_icon);
                TextView tvIcon = holder.getView(R.id.tv_icon);
                // For special capacities the path string is parsed with NumberUtil.stoi into a
                // resource id; all other paths are loaded as image URLs. Imgpath2 is the
                // selected-state image.
                if (iconBean.isSpecialCapacity()) {
                    aivIcon.setActualImageResource(NumberUtil.stoi(iconBean.isIconSelect ? iconBean.getImgpath2() : iconBean.getImgpath1()));
                } else {
                    aivIcon.setImageUrl(iconBean.isIconSelect ? iconBean.getImgpath2() : iconBean.getImgpath1());
                }
                if (iconBean.isIconSelect) {
                    tvIcon.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                } else {
                    tvIcon.setTextColor(Color.parseColor(AppConfig.get().isDarkMode() ? "#999999" : "#A8A8A8"));
                }
                tvIcon.setSelected(iconBean.isIconSelect);
                tvIcon.setText(iconBean.getName());
                tvIcon.getPaint().setFakeBoldText(iconBean.isIconSelect);

                if (iconBean.isIconSelect) {
                    // Only ordinary capacities drive the arrow: it is shown and moved under this
                    // label during the rebind that follows a tap.
                    if (!iconBean.isSpecialCapacity() && !iconBean.isLinkCapacity() && !iconBean.isMiTicketCapacity()) {
                        updateArrowLineVisible(iconBean);
                        updateArrowTranslationX(tvIcon);
                    }
                }
                // Remembers the TYPE_HISTORY capacity so the delayed task below can auto-select it
                // once the row is laid out.
                if (iconBean.getCapacityId() == BrandCapacityBean.TYPE_HISTORY) {
                    unfoldBean = iconBean;
                }

                // A tap deselects every other icon, toggles this one and updates its image and
                // text at once. notifyDataSetChanged then rebinds all rows, so the deselected
                // icons and the arrow position refresh.
                holder.getConvertView().setOnClickListener(v -> {
                    resetStatus(iconBean);
                    iconBean.isIconSelect = !iconBean.isIconSelect;
                    // icon变更
                    if (iconBean.isSpecialCapacity()) {
                        aivIcon.setActualImageResource(NumberUtil.stoi(iconBean.isIconSelect ? iconBean.getImgpath2() : iconBean.getImgpath1()));
                    } else {
                        aivIcon.setImageUrl(iconBean.isIconSelect ? iconBean.getImgpath2() : iconBean.getImgpath1());
                    }
                    // textColor变更
                    tvIcon.setSelected(iconBean.isIconSelect);
                    tvIcon.getPaint().setFakeBoldText(iconBean.isIconSelect);
                    // Deselecting hides the arrow here, because the rebind only ever shows it for
                    // a selected item.
                    if (!iconBean.isIconSelect) {
                        updateArrowLineVisible(iconBean);
                    }
                    if (listener != null) {
                        listener.onIconClickListener(tvIcon, brandModelBean.getBrandShowType(), iconBean);

                        // When a listener is set, special, link and mini-ticket capacities also
                        // hide the arrow and get a second callback after onIconClickListener. That
                        // callback is the audio library, the welfare schema for TYPE_MSTORE, or
                        // the item's own schema.
                        if (iconBean.isSpecialCapacity()
                                || iconBean.isLinkCapacity()
                                || iconBean.isMiTicketCapacity()) {
                            viewArrowUp.setVisibility(GONE);
                            if (iconBean.getCapacityId() == BrandCapacityBean.TYPE_AUDIO_LIBRAY) { // 音像馆
                                listener.onClickAudioLibrary(brandModelBean);
                            } else if (iconBean.getCapacityId() == BrandCapacityBean.TYPE_MSTORE) {
                                listener.onClickJumpSchema(brandModelBean.getWelfareSchema());
                            } else if (iconBean.isLinkCapacity()) { // 小程序
                                listener.onClickJumpSchema(iconBean.getSchema());
                            } else if (iconBean.isMiTicketCapacity()) {
                                listener.onClickJumpSchema(iconBean.getSchema());
                            }
                        }
                    }
                    notifyDataSetChanged();
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
        addView(recyclerView);
        // After 200 ms, the TYPE_HISTORY item remembered during binding is selected as if tapped
        // and reported with a null view and show type 0. unfoldBean is then cleared so the task
        // acts once. If no such row was bound by then, nothing is selected.
        postDelayed(() -> {
            if (unfoldBean != null) {
                resetStatus(unfoldBean);
                unfoldBean.isIconSelect = !unfoldBean.isIconSelect;
                if (!unfoldBean.isIconSelect) {
                    updateArrowLineVisible(unfoldBean);
                }
                listener.onIconClickListener(null, 0, unfoldBean);
                recyclerView.getAdapter().notifyDataSetChanged();
                unfoldBean = null;
            }
        }, 200);
    }

    // 箭头信息
    public void setArrowViews(View viewArrowUp, View viewArrowLine) {
        this.viewArrowUp = viewArrowUp;
        this.viewArrowLine = viewArrowLine;
    }

    /**
     * Acts only when both arrow views were supplied: shows the up arrow for a selected bean and
     * hides it otherwise.
     */
    private void updateArrowLineVisible(BrandCapacityBean bean) {
        if (viewArrowUp != null && viewArrowLine != null) {
            viewArrowUp.setVisibility(bean.isIconSelect ? VISIBLE : GONE);
        }
    }

    /** 更新箭头 */
    private void updateArrowTranslationX(View view) {
        // A (0, 0) screen position is taken to mean the label is not laid out yet, so the
        // measurement is repeated in a task posted to viewArrowUp. The offset centres an arrow of
        // width x_25_00 under the label: a 100 px label at x = 200 with a 24 px x_25_00 gives 200
        // + 50 - 12 = 238.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[0] == location[1] && location[0] == 0) {
            viewArrowUp.post(() -> {
                int[] location1 = new int[2];
                view.getLocationOnScreen(location1);
                int offset = view.getWidth() / 2 - getResources().getDimensionPixelSize(R.dimen.x_25_00) / 2;
                viewArrowUp.setTranslationX(location1[0] + offset);
            });
        } else {
            int offset = view.getWidth() / 2 - getResources().getDimensionPixelSize(R.dimen.x_25_00) / 2;
            viewArrowUp.setTranslationX(location[0] + offset);
        }
    }

    /**
     * Clears isIconSelect on every icon except bean, leaving bean's own flag for the caller to
     * toggle; a null or empty list is left alone.
     */
    private void resetStatus(BrandCapacityBean bean) {
        if (!ListUtil.exist(list)) return;
        for (BrandCapacityBean iconBean : list) {
            if (bean != iconBean) {
                iconBean.isIconSelect = false;
            }
        }
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    /**
     * onIconClickListener fires on every tap and on the delayed auto-select; the other two fire
     * only for special, link and mini-ticket capacities.
     */
    public interface OnIconClickListener {

        /**
         * 重置view
         */
        void onIconClickListener(View view, int showType, BrandCapacityBean bean);

        /**
         * 音像馆
         */
        void onClickAudioLibrary(BrandHeadBean brandModelBean);

        /**
         * 福利按钮 / M店 / 小程序 / 商业购票
         */
        void onClickJumpSchema(String schema);
    }

}
