/*
 * Shows a "from ..." card for the current clip, with its image, title and source, under a drawn
 * arrow. The card is placed from an anchor's screen coordinates. Each show builds a new DetailView
 * as the content, places it with showAtLocation and calls update. Tapping the card closes the
 * popup and then notifies the listener.
 */
package org.velbevik.module.player.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 全屏播放“来自xxx”弹窗
 */
public class PlayerDetailPopup extends PopupWindow {
    /**
     * Kept from the constructor because the content is only built later, in show.
     */
    private Context mContext;

    PlayerDetailPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        mContext = context;
    }

    public void show(int[] anchorLocation, View anchor, AudioInfo.ClipInfo clipInfo, OnFullPlayerClickListener listener) {
        // Needs at least an x and a y; otherwise nothing is shown.
        if (anchorLocation == null || anchorLocation.length < 2) {
            return;
        }

        DetailView detailView =  new DetailView(mContext, clipInfo, listener);
        int outYOff = mContext.getResources().getDimensionPixelOffset(R.dimen.x_6_00);
        // A ViewGroup skips onDraw by default. Giving it a background, even a fully transparent
        // one, makes onDraw run so the arrow gets painted.
        detailView.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(detailView);
        // The card's left edge goes a scaled 360 pixels left of the anchor's x, and its top goes
        // x_6_00 below the anchor's y.
        showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] - ScreenSize.getScaleSizePx(360), anchorLocation[1] + outYOff);
        update();
    }

    class DetailView extends LinearLayout {
        private OnFullPlayerClickListener mListener;
        private AudioInfo.ClipInfo mClipInfo;
        private LayoutInflater mInflater;
        private View contentView;

        private Paint mPaint;
        private Path mPath;

        public DetailView(Context context, AudioInfo.ClipInfo clipInfo, OnFullPlayerClickListener listener) {
            super(context);
            mClipInfo =  clipInfo;
            mListener = listener;
            mInflater = LayoutInflater.from(PlayerDetailPopup.this.mContext);
			InflateAgent.beginInflate(mInflater, R.layout.play_detail_popup_layout, null);
            contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
					.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            AImageView aImageView = (AImageView) contentView.findViewById(R.id.player_popup_detail_image);
            TextView thisTitle = (TextView) contentView.findViewById(R.id.player_popup_detail_title);
            TextView productInfo = (TextView) contentView.findViewById(R.id.player_popup_detail_subtitle);

            aImageView.setImageUrl(mClipInfo.getImgPath());
            thisTitle.setText(mClipInfo.getTitle());
            // With an empty producer the line reads "来自" plus the name; otherwise it reads
            // "来自producer/name".
            productInfo.setText(StringUtils.isEmptyData(mClipInfo.getpProducer()) ? String.format("来自%s", mClipInfo.getpName()) : String.format("来自%s/%s", mClipInfo.getpProducer(), mClipInfo.getpName()));

            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					ClickAgent.onClick(this, v);
                    dismiss();
                    if (mListener!= null) {
                        mListener.onFullPlayerClick();
                    }
                }
            });

            // The card is a scaled 720 wide. The scaled 18 of top padding leaves a strip above it
            // where the arrow is drawn.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ScreenSize.getScaleSizePx(720), LayoutParams.WRAP_CONTENT);
            setPadding(0, ScreenSize.getScaleSizePx(18), 0, 0);
            addView(contentView, layoutParams);

            mPaint = new Paint();
            // The color carries alpha 0xf0, so the arrow is nearly opaque.
            mPaint.setColor(Color.parseColor("#f03f4344"));
            mPaint.setAntiAlias(true);

            mPath = new Path();
            // startX is the scaled value of 522 minus 18.
            int startX = ScreenSize.getScaleSizePx(522 - 18);
            //箭头尖尖
            mPath.moveTo(startX, ScreenSize.getScaleSizePx(18));
            // The triangle is a scaled 36 wide and 18 tall. Its tip sits on the top edge, 18 right
            // of startX, and its base lies on the padding line.
            mPath.lineTo(startX + ScreenSize.getScaleSizePx(18), 0);
            mPath.lineTo(startX + ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(18));
            mPath.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is painted in the top padding strip; the card, as a child, is drawn after
            // onDraw and sits below it.
            canvas.drawPath(mPath, mPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * 来自xxx
     */
    public interface OnFullPlayerClickListener {
        /**
         * Called after the card is tapped and the popup has already closed.
         */
        void onFullPlayerClick();
    }
}
