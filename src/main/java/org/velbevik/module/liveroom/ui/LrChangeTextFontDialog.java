/*
 * Shows the live room's font size picker: three rows, standard, big and huge, each with a circle
 * marker that is visible only for the current choice. newInstance carries the starting type in the
 * arguments. onCreateView binds the views, tints them from the live room skin, lays the connecting
 * line between the outer markers and applies the starting type. A tap on a row goes through
 * onClick to selectFontSizeType, which switches the markers and forwards the new type to
 * ILiveRoomImpl; the dialog then dismisses, while a tap on the live_room_tools_click view only
 * dismisses. mSelectedFontSizeType is the state these paths share.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.liveroom.ui.view.WhiteCircleView;

/**
 * 修改字体
 *
 */
public class LrChangeTextFontDialog extends BaseDialogFragment {


    /**
     * Filled by the ViewBinder in onCreateView and set to null in onDestroyView, so these fields
     * hold views only while the view exists.
     */
    @Bind(R.id.live_room_tools_click)
    View liveRoomToolsClick;
    @Bind(R.id.change_font_standard_circle)
    WhiteCircleView changeFontStandardCircle;
    @Bind(R.id.change_font_standard)
    RelativeLayout changeFontStandard;
    @Bind(R.id.change_font_big_circle)
    WhiteCircleView changeFontBigCircle;
    @Bind(R.id.change_font_big)
    RelativeLayout changeFontBig;
    @Bind(R.id.change_font_huge_circle)
    WhiteCircleView changeFontHugeCircle;
    @Bind(R.id.change_font_huge)
    RelativeLayout changeFontHuge;
    @Bind(R.id.change_font_line)
    View changeFontLine;
    @Bind(R.id.change_font_standard_view)
    View changeFontStandardView;
    @Bind(R.id.change_font_big_view)
    View changeFontBigView;
    @Bind(R.id.change_font_huge_view)
    View changeFontHugeView;
    @Bind(R.id.change_font_standard_text_view)
    TextView changeFontStandardTextView;
    @Bind(R.id.change_font_big_text_view)
    TextView changeFontBigTextView;
    @Bind(R.id.change_font_huge_text_view)
    TextView changeFontHugeTextView;
    @Bind(R.id.live_room_tools_line)
    View lineView;
    @Bind(R.id.live_room_tools_layout)
    LinearLayout liveRoomToolsLayout;
    @Bind(R.id.live_room_tools_hint)
    TextView liveRoomToolsHint;

    /**
     * 选择字体大小
     */
    private int mSelectedFontSizeType;

    /**
     * Type codes are 1 standard, 2 big and 3 huge. The value is kept in the arguments bundle,
     * which the framework restores with the fragment, and onCreateView reads it back under the
     * same key.
     */
    public static LrChangeTextFontDialog newInstance(int selectedFontSizeType) {
        LrChangeTextFontDialog dialog = new LrChangeTextFontDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selectedFontSizeType", selectedFontSizeType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is available once the fragment has started, so its size is set here.
        // MATCH_PARENT in both directions makes the layout, including the click area that
        // dismisses, cover the whole screen. getDialog can return null when the fragment is not
        // shown as a dialog, hence the checks.
        Dialog dialog = getDialog();
        if (null != dialog && null != dialog.getWindow()) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // beginInflate takes the inflater, layout, root and attach flag. The four pop calls,
        // evaluated left to right, hand them back to the inflate call, whose result passes through
        // endInflate. The attach flag is false because the dialog adds the returned view itself.
        InflateAgent.beginInflate(inflater, R.layout.dialog_live_room_change_font, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Must come before the posted task and the skin calls below, which all read bound fields.
        ButterKnife.bind(this, mView);

        // Posted because the views were just inflated and have no positions yet. The task runs
        // later on the main thread, once the views have been laid out and getLeft, getRight and
        // getWidth report real values.
        mView.post(new Runnable() {
            @Override
            public void run() {
                //修改线位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changeFontLine.getLayoutParams();
                // Stretches the line from the left edge of the standard marker to the right edge
                // of the huge marker. For example, with a parent 1080 px wide, the huge marker
                // ending at 980 and the standard one starting at 100, the margins become 100 left
                // and 100 right. The cast needs the line's parent to be a RelativeLayout.
                int rightMargin = ((View) changeFontLine.getParent()).getWidth() - changeFontHugeView.getRight();
                layoutParams.setMargins(changeFontStandardView.getLeft(), layoutParams.topMargin, rightMargin, layoutParams.bottomMargin);
                changeFontLine.setLayoutParams(layoutParams);
            }
        });

        // The background and the divider take their own skin colors; labels, markers, circles and
        // the line all share the dialog text color.
        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        liveRoomToolsLayout.setBackgroundColor(skin.getDialogBgColor());
        lineView.setBackgroundColor(skin.getDialogLineColor());
        liveRoomToolsHint.setTextColor(skin.getDialogTextColor());
        changeFontStandardTextView.setTextColor(skin.getDialogTextColor());
        changeFontBigTextView.setTextColor(skin.getDialogTextColor());
        changeFontHugeTextView.setTextColor(skin.getDialogTextColor());
        changeFontStandardView.setBackgroundColor(skin.getDialogTextColor());
        changeFontBigView.setBackgroundColor(skin.getDialogTextColor());
        changeFontHugeView.setBackgroundColor(skin.getDialogTextColor());
        changeFontStandardCircle.setColor(skin.getDialogTextColor());
        changeFontBigCircle.setColor(skin.getDialogTextColor());
        changeFontHugeCircle.setColor(skin.getDialogTextColor());
        changeFontLine.setBackgroundColor(skin.getDialogTextColor());

        // mSelectedFontSizeType starts at 0, so a stored 1, 2 or 3 always passes the change check
        // here, and opening the dialog also reports the current type to changeFontSizeType.
        selectFontSizeType(getArguments().getInt("selectedFontSizeType"));
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Every branch ends in dismiss, so the dialog closes after any handled tap; the row branches
     * update the choice first.
     */
    @OnClick({R.id.live_room_tools_click, R.id.change_font_standard, R.id.change_font_big, R.id.change_font_huge})
    public void onClick(View v) {
        switch (v.getId()) {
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
    }

    /**
     * 选择字体大小
     */
    private void selectFontSizeType(int selectedFontSizeType) {
        // Repeating the current type does nothing, so re-tapping the selected row neither moves
        // the marker nor calls changeFontSizeType. A value of 0 matches the initial field and is
        // skipped the same way.
        if (mSelectedFontSizeType != selectedFontSizeType) {
            mSelectedFontSizeType = selectedFontSizeType;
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
                // Unknown codes show the standard marker, but the raw value is still stored and
                // forwarded; for example, 5 leaves standard checked and calls
                // changeFontSizeType(5).
                default:
                    changeFontStandardCircle.setVisibility(View.VISIBLE);
                    changeFontBigCircle.setVisibility(View.GONE);
                    changeFontHugeCircle.setVisibility(View.GONE);
                    break;
            }

            // Reached only when the type changed, after the markers already show it.
            ILiveRoomImpl.getInstance().changeFontSizeType(mSelectedFontSizeType);
        }
    }

}
