/*
 * Shows one followed program on the elder-mode mine page: a recommend marker, the brand name in
 * thickened text and the brand image, and it reports taps on its background to a listener. Every
 * constructor inflates the layout and wires the click once. setData fills the views and supplies
 * the item and listener that the click later uses.
 */
package com.belnoro.android.feature.mine.newMine.elderMine.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class ElderMineAttentionView extends LinearLayout {
    private ImageView recImgView;
    private AImageView headerImgView;
    private TextView textView;
    private RelativeLayout bgView;
    private LocProgramItem programItem;
    private ElderMineAttentionListener attentionListener;



    public interface ElderMineAttentionListener {

        public void elderMineAttentionDidClick(LocProgramItem programItem);
    }

    public ElderMineAttentionView(Context context) {
        super(context);
        init(context);
    }

    public ElderMineAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ElderMineAttentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.elder_mine_attention_layout,this);
        recImgView = findViewById(R.id.rec_ImgView);
        headerImgView = findViewById(R.id.aiv_image);
        textView = findViewById(R.id.elder_title);
        bgView = findViewById(R.id.elder_mine_bg);
        // Filling and stroking the glyph outline with a 0.85 px stroke thickens the title text.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.85f);
        bgView.setOnClickListener(view -> {
            // Reads the fields at click time, so it relies on setData having been called first to
            // set the listener.
            attentionListener.elderMineAttentionDidClick(programItem);
            ClickTracker.trackViewOnClick(view);
        });
    }

    /**
     * Expects a non-null item whose getBrandBean is non-null. Calling it again rebinds the views
     * and replaces the item and listener that the click uses.
     */
    public void setData(LocProgramItem programItem,ElderMineAttentionListener attentionListener) {
        this.programItem = programItem;
        this.attentionListener = attentionListener;
        boolean isRecommend = programItem.getBrandBean().isRecommend();
        recImgView.setVisibility(isRecommend ? View.VISIBLE:View.GONE);
        textView.setText(programItem.getBrandBean().getBrandName());
        headerImgView.showSmallImage(programItem.getBrandBean().getBrandImgPath());
    }
}
