/*
 * Binds a row of tab tiles from item.getRadioList() into a grid whose span count equals the list
 * size, so every tab sits in a single row. Each tile shows an image and a title themed by the
 * current DarkModeManager skin, and opens its schema through the listener on click. Tile and image
 * widths are computed on each bind and captured by the inner adapter, and a new layout manager and
 * adapter are created every time. Without its own isForViewType, it relies on the base class's
 * delegate-class lookup to decide which items reach it.
 */
package org.velbevik.radiostation.newRadio.delegate;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;
import org.velbevik.radiostation.newRadio.bean.RadioTabItemBean;

public class NewRadioTabDelegate extends NewZisDefault {
    public NewRadioTabDelegate(NewRadioStationListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean item, int position) {
        super.convert(holder, item, position);

        RecyclerView recyRadio = holder.getView(R.id.recy_view);
        int itemLeftRight = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_25_00);
        int centerBackgroundWidth = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_350_00);
        int defaultImageWidth = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_70_00);
        // Tile width is a fifth of the screen after one x_25_00 inset; e.g. width 1080 with the
        // inset at 30 px gives (1080 - 30) / 5 = 210.
        int backgroundWidth = (ScreenSize.width - holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_25_00)) / 5;
        // On screens narrower than x_25_00 plus x_350_00, the image shrinks to the tile width;
        // wider screens use the fixed x_70_00 size.
        int imageWidth = ScreenSize.width <(itemLeftRight+centerBackgroundWidth) ? backgroundWidth : defaultImageWidth;
        recyRadio.setLayoutManager(new CustomGridLayoutManager(holder.getConvertView().getContext(),item.getRadioList().size(),false));
        recyRadio.setAdapter(new CommonAdapter<RadioTabItemBean>(holder.getConvertView().getContext(), R.layout.item_new_radio_sub_tab_layout, item.getRadioList()) {
            @Override
            protected void convert(ViewHolder holder, RadioTabItemBean radioTabItemBean, int position) {
                // The widths are written straight into the existing layout params of the tile
                // background and the icon.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.getView(R.id.tab_bg).getLayoutParams();
                rl.width=backgroundWidth;
                TextView titleView = holder.getView(R.id.tv_title);
                AImageView aimageView = holder.getView(R.id.icon_imgView);
                RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) aimageView.getLayoutParams();
                imageLayout.width=imageWidth;
                // 适配暗黑模式
                aimageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getRadioTabItemPlaceholderImgResId());
                aimageView.setImageUrl(radioTabItemBean.getImgPath());
                // The title color comes from the current skin object rather than from the
                // isDarkMode field the base class sets.
                titleView.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                titleView.setText(radioTabItemBean.getName());
                holder.getConvertView().setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onClickSchema(radioTabItemBean.getSchema());
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_new_radio_tab_layout;
    }
}
