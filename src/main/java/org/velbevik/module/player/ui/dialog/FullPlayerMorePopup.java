/*
 * A "more" popup for the full-screen player with share, praise and collect actions. show fills in
 * the counts and checkbox states, picks which arrow row is visible, and stores the listener. It
 * then works out offsets from the collapsed flag and the visible counts before dropping the popup
 * from the anchor. A tap on an action toggles the matching checkbox, reports the new state and
 * closes the popup. A tap elsewhere on the content just closes it.
 */
package org.velbevik.module.player.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 全屏播放"更多"
 *
 */
public class FullPlayerMorePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Set on each show; while it is null, taps on the actions close the popup without toggling
     * anything.
     */
    private OnClickListener mListener;
    private TextView mTvPraiseNum;
    private TextView mTvCollectNum;
    private CheckBox mCbPraise;
    private CheckBox mCbCollect;
    private ImageView mIvArrowDown;
    private ImageView mIvArrowUp;

    /**
     * Praise and collect receive the checkbox state after it has been toggled.
     */
    public interface OnClickListener {
        void onClickShare();

        void onClickPraise(boolean isClick);

        void onClickCollect(boolean isClick);
    }

    FullPlayerMorePopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
		InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.popup_player_full_more, null);
		View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        mTvPraiseNum = (TextView) contentView.findViewById(R.id.tv_praise_num);
        mTvCollectNum = (TextView) contentView.findViewById(R.id.tv_collect_num);
        mCbPraise = (CheckBox) contentView.findViewById(R.id.cb_praise);
        mCbCollect = (CheckBox) contentView.findViewById(R.id.cb_collect);
        mIvArrowUp = (ImageView) contentView.findViewById(R.id.iv_arrow_up);
        mIvArrowDown = (ImageView) contentView.findViewById(R.id.iv_arrow_down);

        // The praise and collect rows take the taps, not the checkboxes, and onClick toggles the
        // boxes itself.
        contentView.findViewById(R.id.ll_praise).setOnClickListener(this);
        contentView.findViewById(R.id.ll_collect).setOnClickListener(this);
        contentView.findViewById(R.id.iv_share).setOnClickListener(this);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				ClickAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
		ClickAgent.onClick(this, v);
        if(mListener!=null){
            switch (v.getId()){
                case R.id.iv_share:
                    mListener.onClickShare();
                    break;
                case R.id.ll_praise:
                    // The box is toggled first and the new state is reported, so an unchecked box
                    // makes the listener get true.
                    mCbPraise.setChecked(!mCbPraise.isChecked());
                    mListener.onClickPraise(mCbPraise.isChecked());
                    break;
                case R.id.ll_collect:
                    mCbCollect.setChecked(!mCbCollect.isChecked());
                    mListener.onClickCollect(mCbCollect.isChecked());
                    break;
            }
        }
        // Every click on one of the three actions closes the popup, whether or not a listener was
        // set.
        dismiss();
    }

    public void show(View anchor, int praiseNum, int collectNum, boolean isPraise, boolean isCollect, boolean isCollapsed, OnClickListener listener) {
        mListener = listener;
        // Each arrow shows or hides with its word.
        if(isCollapsed){
            ((View) mIvArrowUp.getParent()).setVisibility(View.GONE);
            ((View) mIvArrowDown.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View) mIvArrowUp.getParent()).setVisibility(View.VISIBLE);
            ((View) mIvArrowDown.getParent()).setVisibility(View.GONE);
        }
        // The vertical lift applies only when collapsed. It starts at x_150_00 and grows by
        // x_15_00 for each count label shown. For example, collapsed with praiseNum 3 and
        // collectNum 0 gives expandH + textH. Not collapsed gives 0, so the popup drops straight
        // below the anchor.
        final int expandH = getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_150_00);
        final int textH = getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        int height = 0;
        if(isCollapsed){
            height = expandH;
        }
        if(praiseNum>0){
            // A count of 0 or less hides its label; a positive count is formatted by
            // NumberUtil.parseTheNumber.
            mTvPraiseNum.setText(NumberUtil.parseTheNumber(praiseNum));
            mTvPraiseNum.setVisibility(View.VISIBLE);
            if(isCollapsed){
                height += textH;
            }
        }else{
            mTvPraiseNum.setVisibility(View.GONE);
        }
        if(collectNum>0){
            mTvCollectNum.setText(NumberUtil.parseTheNumber(collectNum));
            mTvCollectNum.setVisibility(View.VISIBLE);
            if(isCollapsed){
                height += textH;
            }
        }else{
            mTvCollectNum.setVisibility(View.GONE);
        }
        mCbPraise.setChecked(isPraise);
        mCbCollect.setChecked(isCollect);
        // The x offset is a tenth of the screen width minus x_22_00; on a 1080-pixel-wide screen
        // that is 108 minus that dimension.
        final int width = ScreenSize.width/10 - getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_22_00);
        // Passing -height moves the popup up by that many pixels from its drop-down position below
        // the anchor.
        showAsDropDown(anchor, width, -height);
    }
}
