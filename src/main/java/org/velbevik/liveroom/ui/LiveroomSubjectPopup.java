/*
 * Shows a transient popup with a subject line and an optional content line, placed at a vertical
 * screen position the caller supplies. Each show call builds a fresh DetailView, which inflates
 * the layout, colours it from the live-room skin and sizes it by screen width, and then sets it as
 * the content view. The handler field is the auto-close timer: show queues a message that
 * dismisses the window after thirty seconds, and the dismiss listener empties the queue so a late
 * message cannot act on a closed popup.
 */
package org.velbevik.liveroom.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class LiveroomSubjectPopup extends PopupWindow {
    private Context mContext;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the popup, and that thread must have one. Only a message whose what is 1 causes a
     * dismissal.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                dismiss();
            }
        }
    };

    LiveroomSubjectPopup(Context context){
        super(context);
        initView(context);
    }

    private void initView(Context context){
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets PopupWindow react to outside touches and the back key
        // on older platform versions, so dropping it can stop taps outside from closing the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        mContext = context;
    }

    public void show(int[] location, View view, String subject, String content, View.OnClickListener listener){
        // location[1] is read below, so a null or one-element array makes show return without
        // doing anything instead of throwing.
        if(location == null || location.length < 2){
            return;
        }
        DetailView detailView = new DetailView(mContext,location,subject,content,listener);
        int detailViewPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.x_2_00);
        detailView.setBackgroundDrawable(new ColorDrawable(0));// 内容背景透明
        setContentView(detailView);
        // x is a fixed dimension offset, and y is the caller's vertical coordinate raised by the
        // x_2_00 dimension; for example, {0, 800} with a 4 px padding puts the top at y 796.
        showAtLocation(view, Gravity.NO_GRAVITY,mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_33),location[1] - detailViewPadding);
        update();

        // Each call queues another message, and any earlier pending ones stay queued until
        // dismissal clears them all.
        handler.sendEmptyMessageDelayed(1,30000L);  // 30秒后自动关闭

        // 页面关闭时候移除所有msg
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A null token removes every queued message and callback on this handler.
                handler.removeCallbacksAndMessages(null);
            }
        });


    }

    class DetailView extends LinearLayout {

        private LayoutInflater mInflater;
        private View view;
        private TextView subjectView;
        private TextView contentView;
        private LinearLayout container;

        public DetailView(Context context, int[] location,String subject,String content,View.OnClickListener listener) {
            super(context);
            mInflater = LayoutInflater.from(LiveroomSubjectPopup.this.mContext);

            InflateAgent.beginInflate(mInflater, R.layout.layout_popup_liveroom_subject, null);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            LiveRoomSkin liveRoomSkinWithDefault = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();

            subjectView = (TextView) view.findViewById(R.id.liveroom_subject_subject);
            contentView = (TextView) view.findViewById(R.id.liveroom_subject_content);
            container = (LinearLayout) view.findViewById(R.id.liveroom_subject_container);

            container.setBackgroundResource(liveRoomSkinWithDefault.getThemeBack());
            subjectView.setTextColor(liveRoomSkinWithDefault.getHeadFontColor());
            contentView.setTextColor(liveRoomSkinWithDefault.getHeadFontColor());

            if(listener!=null){
                container.setOnClickListener(listener);
            }

            // Hiding the content line when isEmptyData reports no data lets the popup shrink to
            // the subject alone.
            contentView.setVisibility(StringUtils.isEmptyData(content) ? View.GONE : View.VISIBLE);
            subjectView.setText(StringUtils.getStringData(subject));
            contentView.setText(StringUtils.getStringData(content));
            // Content width is the screen width minus the x_14_67 dimension, so a 1080 px screen
            // with a 44 px inset gives 1036 px; the height wraps the inflated content.
            int w = ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_14_67);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(view, params);
        }

    }

}
