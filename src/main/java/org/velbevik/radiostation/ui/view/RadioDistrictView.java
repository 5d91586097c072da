/*
 * Tab-style cell that shows a radio district type as an icon, a label and a background, each with
 * a selected and an unselected variant. init inflates the layout and reads the colors and
 * background ids once. setData picks the variants for a given type and selection state. Type codes
 * 0 through 4 map to matching entries in getTypeName and getImgResId, so both switches must change
 * together when codes are added.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.R;

public class RadioDistrictView extends LinearLayout {

    private ImageView iconImgView;

    private TextView textView;

    private RelativeLayout bgView;

    /**
     * The two colors are resolved once in init, so later theme changes do not update them.
     */
    private int selectedColor;

    private int unselectedColor;

    private int selectedBackground;

    private int unselectedBackground;

    public RadioDistrictView(Context context) {
        super(context);
        init(context);
    }

    public RadioDistrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadioDistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_layout_radio_district_view, this);
        iconImgView = findViewById(R.id.icon_ImgView);
        textView = findViewById(R.id.district_title);
        bgView = findViewById(R.id.district_bg);
        unselectedColor = context.getResources().getColor(R.color.item_radio_header_back_default);
        selectedColor = context.getResources().getColor(R.color.item_radio_header_back_select);
        unselectedBackground = R.drawable.bg_item_radio_header;
        selectedBackground = R.drawable.bg_item_radio_select_header;
    }


    /**
     * Both arguments are unboxed, so neither may be null. Selection also bolds the label:
     * setData(2, true) shows the selected central icon, the selected background and color, and
     * bold text.
     */
    public void setData(Integer districtType, Boolean isSelected) {
        iconImgView.setImageResource(getImgResId(districtType, isSelected));
        bgView.setBackgroundResource(isSelected ? selectedBackground : unselectedBackground);
        textView.setTextColor(isSelected ? selectedColor : unselectedColor);
        textView.setText(getTypeName(districtType));
        textView.getPaint().setFakeBoldText(isSelected);
    }

    /**
     * Any code outside 0 through 4 yields an empty label.
     */
    private String getTypeName(Integer districtType) {
        String typeName;
        switch (districtType) {
            case 4:
                typeName = "热电台";
                break;
            case 3:
                typeName = "本地";
                break;
            case 2:
                typeName = "中央台";
                break;
            case 1:
                typeName = "省台";
                break;
            case 0:
                typeName = "市台";
                break;
            default:
                typeName = "";
                break;
        }
        return typeName;
    }

    /**
     * Any code outside 0 through 4 yields resource id 0.
     */
    private int getImgResId(Integer districtType, Boolean isSelected) {
        int resId;
        switch (districtType) {
            case 4:
                resId = isSelected ? R.mipmap.hot_radio_selected : R.mipmap.hot_radio_unselected;
                break;
            case 3:
                resId = isSelected ? R.mipmap.local_radio_selected : R.mipmap.local_radio_unselected;
                break;
            case 2:
                resId = isSelected ? R.mipmap.central_radio_selected : R.mipmap.central_radio_unselected;
                break;
            case 1:
                resId = isSelected ? R.mipmap.province_radio_selected : R.mipmap.province_radio_unselected;
                break;
            case 0:
                resId = isSelected ? R.mipmap.city_radio_selected : R.mipmap.city_radio_unselected;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

}
