/*
 * Binds the choiceLocation list row, which shows a city toggle, a location toggle and the selected
 * city name. The two toggles highlight according to the bean's choice type, and each toggle's
 * container appears only when the bean has the matching data. Taps go to the shared
 * NewRadioStationListener and then to ClickTracker.
 */
package org.velbevik.radiostation.newRadio.delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.location.LocationInfoManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;

public class NewChoiceLocationDelegate extends NewZisDefault {

    public NewChoiceLocationDelegate(NewRadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean localRadioBean, int position) {
        return localRadioBean != null && localRadioBean.getType() == LocalRadioBean.LocalRadioType.choiceLocation;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        // Parent binding runs before the null check, so it is also called with a null bean.
        super.convert(holder, localRadioBean, position);

        if (localRadioBean == null) {
            return;
        }

        ImageView ivCity = holder.getView(R.id.iv_city);
        ImageView ivLocation = holder.getView(R.id.iv_location);

        // Choice type 0 marks the city icon as chosen and 3 marks the location icon; any other
        // value leaves both unchosen.
        ivCity.setImageResource(localRadioBean.getChoiceType() == 0 ? R.mipmap.ic_radio_city_choiced :
                R.mipmap.ic_radio_city_unchoice);
        ivLocation.setImageResource(localRadioBean.getChoiceType() == 3 ? R.mipmap.ic_radio_location_choiced :
                R.mipmap.ic_radio_location_unchoice);

        ((View) ivCity.getParent()).setVisibility(localRadioBean.isHasCityBean() ? View.VISIBLE : View.GONE);
        ((View) ivLocation.getParent()).setVisibility(localRadioBean.isHasLocationBean() ? View.VISIBLE : View.GONE);

        ((View) ivCity.getParent()).setOnClickListener(v -> {
            // false tells the listener the city container was tapped; the location container below
            // passes true.
            if (listener != null) {
                listener.onClickHead(false);
            }
            ClickTracker.trackViewOnClick(v);
        });

        ((View) ivLocation.getParent()).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickHead(true);
            }
            ClickTracker.trackViewOnClick(v);
        });

        LinearLayout llChoiceLocation = holder.getView(R.id.ll_choice_location);
        llChoiceLocation.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLocation();
            }
            ClickTracker.trackViewOnClick(v);
        });

        final TextView tvCity = holder.getView(R.id.tv_city);
        // The city label is always black and faux-bold, whatever the dark-mode setting.
        tvCity.setTextColor(Color.BLACK);
        tvCity.getPaint().setFakeBoldText(true);
        // Shows the position of the globally selected location, falling back to a fixed prompt
        // when that position is null or empty.
        if (!TextUtils.isEmpty(LocationInfoManager.getInstance().getSelectLocation().getPosition())) {
            tvCity.setText(LocationInfoManager.getInstance().getSelectLocation().getPosition());
        } else {
            tvCity.setText("选择城市");
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_choice_location;
    }
}
