/*
 * Builds the header row of the radio station list as a strip of category tabs. It asks the row's
 * stat bean which categories have content and lays out one RadioDistrictView per category. With
 * four or more tabs each tab gets a fixed width; with fewer, the tabs split the screen width. Each
 * tab marks itself chosen when it matches the row's choice type, and a click sends its category
 * number to the shared listener. The base class's convert must run first, because it sets the
 * mContext that the dimension lookups read.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;
import org.velbevik.radiostation.ui.view.RadioDistrictView;

public class RadioHeaderDelegate extends ZisDefault {

    RadioHeaderDelegate(RadioStationListener presenter) {
        super(presenter);
    }

    @Override
    public boolean isForViewType(LocalRadioBean localRadioBean, int position) {
        // Matches only non-null rows whose type is localRadioHeader, the same rule that
        // RadioStationAdapter.getDelegateClass uses to pick this class.
        return !(localRadioBean == null || localRadioBean.getType() != LocalRadioBean.LocalRadioType.localRadioHeader);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_radio_header;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        // The base convert sets mContext and applies the gray filter, so it runs before any
        // resource lookup below, and it still runs for a null row.
        super.convert(holder, localRadioBean, position);
        if (null == localRadioBean) {
            return;
        }

        RadioStatBean radioStatBean = localRadioBean.getRadioStatBean();

        LinearLayout llHeaderTag = (LinearLayout) holder.getView(R.id.ll_header_tag);
        // Recycled holders keep the tabs of their last bind, so the strip is emptied before it is
        // rebuilt; without this the tabs would pile up.
        llHeaderTag.removeAllViews();

        ArrayList<Integer> arrayList = getTypeList(radioStatBean);
        int size = arrayList.size();

        float margeLeft;
        float rightMargin;
        int divideWith;
        // With three or fewer tabs, divideWith shares the width left after two outer edges and the
        // gaps between tabs; for example, with three tabs on a 1080 px screen, a 60 px edge and a
        // 34 px gap, (1080 - 120 - 68) / 3 gives 297 px per tab.
        if (size >= 4) {
            margeLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.x_8_00);
            rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00);
            divideWith = mContext.getResources().getDimensionPixelOffset(R.dimen.x_88_00);
        } else {
            if (size == 3) {
                margeLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.x_11_33);
                rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
                divideWith = (int) ((ScreenSize.width - 2 * rightMargin - (size - 1) * margeLeft) / 3);
            } else {
                margeLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.x_25_00);
                rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_25_00);
                divideWith = (int) ((ScreenSize.width - 2 * rightMargin - (size - 1) * margeLeft) / 2);
            }

        }

        for (int i = 0; i < size; i++) {
            RadioDistrictView radioDistrictView = new RadioDistrictView(holder.getConvertView().getContext());
            radioDistrictView.setData(arrayList.get(i), localRadioBean.getChoiceType() == arrayList.get(i));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(divideWith, ViewGroup.LayoutParams.MATCH_PARENT);
            // The first tab's left margin is the outer edge value, not the gap, which matches the
            // 2 * rightMargin the width formulas reserve for the two edges.
            if (i == 0) {
                layoutParams.leftMargin = (int) rightMargin;
            } else {
                layoutParams.leftMargin = (int) margeLeft;
            }
            // Copies this tab's category into a local so that each click listener captures its own
            // value.
            int temp = arrayList.get(i);
            radioDistrictView.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onClickHeaderTab(temp);
                }
                ClickTracker.trackViewOnClick(v);
            });
            llHeaderTag.addView(radioDistrictView, layoutParams);
        }
    }

    /**
     * Returns the categories that have content, in a fixed order: hot (4), local (3), city (0),
     * province (1), then center (2); a category is added only when ListUtil.exist is true for its
     * list.
     */
    private ArrayList<Integer> getTypeList(RadioStatBean radioStatBean) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (ListUtil.exist(radioStatBean.getHotradio())) {
            arrayList.add(4);
        }
        if (ListUtil.exist(radioStatBean.getLocal())) {
            arrayList.add(3);
        }
        if (ListUtil.exist(radioStatBean.getCity())) {
            arrayList.add(0);
        }
        if (ListUtil.exist(radioStatBean.getProvince())) {
            arrayList.add(1);
        }
        if (ListUtil.exist(radioStatBean.getCenter())) {
            arrayList.add(2);
        }
        return arrayList;
    }

}
