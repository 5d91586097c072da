/*
 * Header for a paid album: a banner sized to the screen that setAudioDetail fills with the album's
 * image, title, episode counts and price, shown as whole and fractional parts, plus an optional
 * discount line. All three constructors lead into init, which inflates and binds the views before
 * anything else can touch them.
 */
package org.velbevik.content.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class PaidAlbumHeadView extends LinearLayout {
    private ViewListener mListener;
    RelativeLayout mRlBg;
    AImageView mAivBg;
    TextView mTvSubject;
    TextView mTvMoney;
    TextView mTvMoney2;
    TextView mTvInfo;
    TextView tvDiscountPrice;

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

    /**
     * Inflating with this as root returns this view, so binding view binds this object's fields.
     * The banner is full screen width with a 2.14 width-to-height ratio, e.g. a width of 1080
     * gives 1080/2.14 = 504 tall after truncation.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_paid_album_header, this);
        ButterKnife.bind(view);
        mRlBg.getLayoutParams().width = ScreenSize.width;
        mRlBg.getLayoutParams().height = (int) (ScreenSize.width / 2.14);
    }

    public void unBind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
    }

    public interface ViewListener {

    }

    public void setAudioDetail(AudioDetail audioDetail) {
        // A null audioDetail leaves every view as it was.
        if (audioDetail != null) {
            mAivBg.showBigImage(audioDetail.imgPath);
            mTvSubject.setText(StringUtils.getStringData(audioDetail.subject));
            mTvInfo.setText("预计更新" + audioDetail.getExpectCount() + "集，已更新" + audioDetail.getAudioCount() + "集");
            mTvMoney.setText(audioDetail.getIntegerPrice());
            mTvMoney2.setText(audioDetail.getDecimalPrice());
            // The discount line shows only for a positive amount, formatted to two decimals, e.g.
            // 3.5 becomes 3.50.
            if(audioDetail.getDiscountAmount()>0){
                tvDiscountPrice.setVisibility(VISIBLE);
                tvDiscountPrice.setText("特权减"+String.format("%.2f",audioDetail.getDiscountAmount())+"元");
            }else{
                tvDiscountPrice.setVisibility(GONE);
            }
        }
    }
}
