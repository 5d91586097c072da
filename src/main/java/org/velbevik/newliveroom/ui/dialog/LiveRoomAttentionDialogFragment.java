/*
 * Shows a full-height, bottom-anchored dialog with the live's presenter or program image and
 * title, a tappable live_room_attention view, and a countdown that closes the dialog by itself.
 * newInstance stores the LiveInfo in the arguments and the listener on the instance. onCreate
 * restores the LiveInfo and creates the Handler, and onCreateView then fills the views and starts
 * the countdown. The countdown runnable reposts itself once a second until second reaches zero,
 * and closeTime and onDestroyView both remove it. Tapping the live_room_attention view calls the
 * listener and closes the dialog at once.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;

public class LiveRoomAttentionDialogFragment extends BaseDialogFragment {

    /**
     * Decremented once per countdown tick and never reset, so the countdown runs only once per
     * fragment instance.
     */
    private int second = 5;//倒计时秒数
    private AImageView headImgView;
    private TextView titleView;
    private TextView countDownView;
    private LiveInfo liveInfo;
    private LiveRoomAttentionListener attentionListener;
    /**
     * Created in onCreate on the calling thread's looper; onCreateView needs it to exist already
     * when it posts the first tick.
     */
    private Handler handler;

    public LiveRoomAttentionDialogFragment() {

    }

    public void setlistener(LiveRoomAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * The LiveInfo goes into the bundle as a Serializable, and onCreate reads it back under the
     * same key.
     */
    public static LiveRoomAttentionDialogFragment newInstance(LiveRoomAttentionListener liveRoomAttentionListener, LiveInfo liveInfo) {
        LiveRoomAttentionDialogFragment liveRoomAttentionDialogFragment = new LiveRoomAttentionDialogFragment();
        liveRoomAttentionDialogFragment.setlistener(liveRoomAttentionListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveInfokey", liveInfo);
        liveRoomAttentionDialogFragment.setArguments(bundle);
        return liveRoomAttentionDialogFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null == dialog) return;
        if (null == dialog.getWindow()) return;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // dialo布局底部
        params.gravity = Gravity.BOTTOM;
        // The width comes from ScreenSize.width and is not MATCH_PARENT, while the height fills
        // the window.
        params.width = ScreenSize.width;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口的背景透明度 0为透明，1为黑色，通过设置背景透明度去控制背景弹窗的灰色
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built by newInstance; a null LiveInfo in the
        // bundle is handled by setLiveRoomData's early return.
        liveInfo = (LiveInfo) getArguments().getSerializable("liveInfokey");
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is dropped before any content is set, and the fully transparent window
        // background lets the layout's own shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View attentionView = inflater.inflate(R.layout.live_room_attention_layout, container, false);
        headImgView = (AImageView) attentionView.findViewById(R.id.live_room_attention_head);
        titleView = (TextView) attentionView.findViewById(R.id.live_room_attention_title);
        countDownView = (TextView) attentionView.findViewById(R.id.live_room_attention_countDown);
        attentionView.findViewById(R.id.live_room_attention).setOnClickListener((v) -> {
            // attentionListener may be null after recreation; it is only set through newInstance
            // or setlistener.
            if (null != attentionListener) {
                attentionListener.liveRoomAttention();
            }
            closeTime();
            ClickTracker.trackViewOnClick(v);
        });
        // The first tick runs one second after the view is built. Starting at 5, the ticks show 5,
        // 4, 3, 2, 1 and then 0, and the sixth tick closes the dialog about six seconds in.
        handler.postDelayed(mRunnable, 1000);
        setLiveRoomData();
        return attentionView;
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            String content = String.format(Locale.CHINA, "%ds后关闭弹窗", second);
            countDownView.setText(content);
            // The text is set before this check, so the zero label is visible briefly; reaching
            // zero closes the dialog and the runnable does not repost.
            if (second == 0) {
                closeTime();
            } else {
                second--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void closeTime() {
        // Removing the pending tick before the dismiss stops the countdown;
        // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
        // been saved.
        handler.removeCallbacks(mRunnable);
        dismissAllowingStateLoss();
    }

    private void setLiveRoomData() {
        if (null == liveInfo) {
            return;
        }

        // For phone lives the image and title come from the first presenter; for other lives they
        // come from the program fields.
        boolean statusPhone = this.liveInfo.isPhone();
        ArrayList<Presenter> presenterList = liveInfo.presenterList;
        Presenter presenter = null;

        // Only the first list entry is checked; an empty list or a null first entry leaves
        // presenter null, and the phone branch then passes empty strings.
        if (null != presenterList && presenterList.size() > 0 && presenterList.get(0) != null) {
            presenter = presenterList.get(0);
        }

        headImgView.showSmallImage(statusPhone ? (null != presenter ? presenter.getImgPath() : "") : StringUtils.getStringData(liveInfo.programimgPath));

        if (statusPhone) {
            titleView.setText(null != presenter ? presenter.getName() : "");
        } else {
            titleView.setText(liveInfo.getProgramName());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view goes, so the runnable no longer writes to
        // countDownView.
        handler.removeCallbacks(mRunnable);
    }

    /**
     * Called when the live_room_attention view is tapped, just before the dialog closes.
     */
    public interface LiveRoomAttentionListener {
        void liveRoomAttention();
    }
}
