/*
 * Header for a paid album: it inflates its layout into itself, binds the views, sizes the banner
 * to the screen width, and fills in the subject, price and episode counts from an AudioDetail. The
 * stored listener's interface declares no methods.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class PaidAlbumHeadView extends LinearLayout {

    private ViewListener mListener;

    public interface ViewListener {
    }

    @Bind(R.id.rl_bg)
    RelativeLayout mRlBg;
    @Bind(R.id.aiv_bg)
    AImageView mAivBg;
    @Bind(R.id.tv_subject)
    TextView mTvSubject;
    @Bind(R.id.tv_money)
    TextView mTvMoney;
    @Bind(R.id.tv_money_2)
    TextView mTvMoney2;
    @Bind(R.id.tv_info)
    TextView mTvInfo;


    public PaidAlbumHeadView(Context context) {
        this(context, null);
    }

    public PaidAlbumHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaidAlbumHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.layout_paid_album_header, this);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // inflate with a non-null root returns the root, so view is this header and bind fills its
        // own annotated fields.
        ButterKnife.bind(view);
        mRlBg.getLayoutParams().width = ScreenSize.width;
        // The banner keeps a 2.14:1 ratio: a 1080-pixel-wide screen gives a height of (int)(1080 /
        // 2.14) = 504.
        mRlBg.getLayoutParams().height = (int) (ScreenSize.width / 2.14);
    }

    public void unBind() {
        // Nulls the bound fields, so setAudioDetail must not be called afterwards.
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    public void setAudioDetail(AudioDetail mAudioDetail) {
        // A null detail leaves the views as they are.
        if (mAudioDetail != null) {
            mAivBg.setImageUrl(mAudioDetail.imgPath, 1080, 60, "jpg");
            mTvSubject.setText(StringUtils.getStringData(mAudioDetail.subject));
            mTvInfo.setText("预计更新" + mAudioDetail.getExpectCount() + "集，已更新" + mAudioDetail.getAudioCount() + "集");
            // The price splits into a whole part and cents: 12.5 gives d1 12 and d2 50, shown as
            // 12 and .50, and 3.05 gives d2 5, padded to .05.
            long d1 = (long) mAudioDetail.getPrice();
            // round to whole cents so binary fractions like 0.29 do not lose a cent
            long d2 = Math.round(mAudioDetail.getPrice() * 100.0) - d1 * 100;
            mTvMoney.setText(String.valueOf(d1));
            if (d2 < 10) {
                mTvMoney2.setText(String.valueOf(".0" + d2));
            } else {
                mTvMoney2.setText(String.valueOf("." + d2));
            }
        }
    }
}
