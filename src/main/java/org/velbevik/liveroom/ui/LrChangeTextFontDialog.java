/*
 * Font-size picker with three sizes: standard, big and huge (types 1, 2 and 3). Opening it colors
 * all views from the live room skin and positions a connecting line between the first and last
 * size markers once layout is done. It also marks the type passed in the arguments. Choosing a row
 * calls selectFontSizeType, which shows only that row's circle and reports the type to
 * ILiveRoomImpl, then dismisses. Tapping the outer area dismisses without a change.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.view.CircleView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class LrChangeTextFontDialog extends BaseDialogFragment {

    View liveRoomToolsClick;

    CircleView changeFontStandardCircle;
    RelativeLayout changeFontStandard;
    CircleView changeFontBigCircle;
    RelativeLayout changeFontBig;
    CircleView changeFontHugeCircle;
    RelativeLayout changeFontHuge;
    View changeFontLine;
    View changeFontStandardView;
    View changeFontBigView;
    View changeFontHugeView;
    TextView changeFontStandardTextView;
    TextView changeFontBigTextView;
    TextView changeFontHugeTextView;

    View lineView;
    LinearLayout liveRoomToolsLayout;
    TextView liveRoomToolsHint;

    /**
     * Starts at 0. That matches no option, so the first real selection always passes the equality
     * check in selectFontSizeType.
     */
    private int mSelectedFontSizeType;// 字号类型  1 = "标准" ; 2 = "大";  3= "特大"

    /**
     * The initial type travels in the arguments and is reapplied each time the view is created.
     */
    public static LrChangeTextFontDialog newInstance(int selectedFontSizeType) {
        LrChangeTextFontDialog fragment = new LrChangeTextFontDialog();
        Bundle data = new Bundle();
        data.putInt("selectedFontSizeType", selectedFontSizeType);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            if (d.getWindow() != null) {
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_room_change_font, container, false);
        ButterKnife.bind(this, view);
        // The update is posted so it runs after layout, when getLeft, getRight and getWidth return
        // measured values. The left margin is the standard dot's left edge. The right margin is
        // the parent width minus the huge dot's right edge. For example, with a width of 1080 and
        // a right edge of 1000, the right margin is 80.
        view.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changeFontLine.getLayoutParams();
                int rightMargin = ((View) changeFontLine.getParent()).getWidth() - changeFontHugeView.getRight();
                layoutParams.setMargins(changeFontStandardView.getLeft(), layoutParams.topMargin, rightMargin, layoutParams.bottomMargin);
                changeFontLine.setLayoutParams(layoutParams);
            }
        });
        // One text color is reused for the labels, dots, circles and line, so all of them follow
        // the skin together.
        LiveRoomSkin liveRoomSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        liveRoomToolsLayout.setBackgroundColor(liveRoomSkin.getDialogBgColor());
        lineView.setBackgroundColor(liveRoomSkin.getDialogLineColor());
        liveRoomToolsHint.setTextColor(liveRoomSkin.getDialogTextColor());
        changeFontStandardTextView.setTextColor(liveRoomSkin.getDialogTextColor());
        changeFontBigTextView.setTextColor(liveRoomSkin.getDialogTextColor());
        changeFontHugeTextView.setTextColor(liveRoomSkin.getDialogTextColor());
        changeFontStandardView.setBackgroundColor(liveRoomSkin.getDialogTextColor());
        changeFontBigView.setBackgroundColor(liveRoomSkin.getDialogTextColor());
        changeFontHugeView.setBackgroundColor(liveRoomSkin.getDialogTextColor());
        changeFontStandardCircle.setColor(liveRoomSkin.getDialogTextColor());
        changeFontBigCircle.setColor(liveRoomSkin.getDialogTextColor());
        changeFontHugeCircle.setColor(liveRoomSkin.getDialogTextColor());
        changeFontLine.setBackgroundColor(liveRoomSkin.getDialogTextColor());
        // A missing argument reads as 0, which equals the initial field value. selectFontSizeType
        // then returns at once: no circle changes and nothing is reported.
        selectFontSizeType(getArguments().getInt("selectedFontSizeType"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Each size row selects its type and then dismisses. Because of the early return in
     * selectFontSizeType, tapping the row that is already chosen only dismisses.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_room_tools_click:
                dismiss();
                break;
            case R.id.change_font_standard:
                selectFontSizeType(1);
                dismiss();
                break;
            case R.id.change_font_big:
                selectFontSizeType(2);
                dismiss();
                break;
            case R.id.change_font_huge:
                selectFontSizeType(3);
                dismiss();
                break;
            default:
                selectFontSizeType(1);
                dismiss();
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * The selection is applied only when the type changes. Circle visibility is updated, then the
     * type is pushed to ILiveRoomImpl. Opening the dialog with type 2 therefore shows the big
     * circle and reports 2 once.
     */
    private void selectFontSizeType(int fontSizeType) {
        if (mSelectedFontSizeType == fontSizeType) {
            return;
        }
        mSelectedFontSizeType = fontSizeType;
        switch (mSelectedFontSizeType) {
            case 1:
                changeFontStandardCircle.setVisibility(View.VISIBLE);
                changeFontBigCircle.setVisibility(View.GONE);
                changeFontHugeCircle.setVisibility(View.GONE);
                break;
            case 2:
                changeFontStandardCircle.setVisibility(View.GONE);
                changeFontBigCircle.setVisibility(View.VISIBLE);
                changeFontHugeCircle.setVisibility(View.GONE);
                break;
            case 3:
                changeFontStandardCircle.setVisibility(View.GONE);
                changeFontBigCircle.setVisibility(View.GONE);
                changeFontHugeCircle.setVisibility(View.VISIBLE);
                break;
            // A value outside 1 to 3 shows the standard circle, but the raw value is still stored
            // and reported.
            default:
                changeFontStandardCircle.setVisibility(View.VISIBLE);
                changeFontBigCircle.setVisibility(View.GONE);
                changeFontHugeCircle.setVisibility(View.GONE);
                break;
        }
        ILiveRoomImpl.getInstance().changeFontSizeType(mSelectedFontSizeType);
    }
}
