/*
 * Shows one program as a grid cell: a cover image, a rank badge over its corner, a play or pause
 * icon, the program name and a line of up to two tags. setProgram fills the child views from a
 * Program and its zero-based position. onMeasure scales every child ViewLayout to the size the
 * parent offers and measures each child, and onLayout places the children from those layouts.
 * Tapping the icon posts the bound Program to the Handler given to the constructor.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Program;
import org.velbevik.framework.view.ViewLayout;

public class SearcHotItemView extends ViewGroup implements View.OnClickListener{

    private Program program;
    /**
     * Receives a Message whose obj is the bound Program each time the play icon is tapped.
     */
    private Handler handler;
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(300, 410, 1080, 410,
            0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
    private ViewLayout imageLayout = standardLayout.createChildLT(280, 280, 10,10,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout indexLayout = standardLayout.createChildLT(104,90, 10, 10,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout nameLayout = standardLayout.createChildLT(280, 40, 10, 300,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout infoLayout = standardLayout.createChildLT(280, 30, 10, 340,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout iconImageLayout = standardLayout.createChildLT(80, 80, 100, 100,
            ViewLayout.LT | ViewLayout.SAM | ViewLayout.CW);

    private ImageView imageView;
    private TextView nameView;
    private TextView infoView;
    private ImageView iconImageView;
    private TextView indexView;

    public SearcHotItemView(Context context, Handler handler) {
        super(context);

        this.handler = handler;
        imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.program_pic);
        this.addView(imageView);

        // Added after imageView, so it draws on top of the cover image; child draw order follows
        // addView order, not the order in onLayout.
        indexView = new TextView(context);
        indexView.setTextColor(getResources().getColor(R.color.bottom_name_color));
        indexView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        indexView.setBackgroundResource(R.mipmap.leftcorner);
        this.addView(indexView);

        iconImageView = new ImageView(context);
        iconImageView.setImageResource(R.mipmap.btn_play);
        // Only the icon listens for clicks, so taps elsewhere on the cell are not handled here.
        iconImageView.setOnClickListener(this);
        this.addView(iconImageView);

        nameView = new TextView(context);
        nameView.setSingleLine();
        nameView.setTextColor(getResources().getColor(R.color.home_page_program_name));
        nameView.setIncludeFontPadding(false);
        this.addView(nameView);

        infoView = new TextView(context);
        infoView.setSingleLine();
        infoView.setTextColor(getResources().getColor(R.color.checkbox_text_color));
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setIncludeFontPadding(false);
        this.addView(infoView);
     }

    public void setProgram(Program program , int index){
        this.program = program;
        // The index is zero-based and shown one-based, so position 0 displays "1".
        indexView.setText(String.valueOf(index + 1));
        nameView.setText(program.name);
        // tags must not be null, or split throws. A tags value with no comma gives a single
        // element, so that one tag is shown.
        String[] tagsArr = program.tags.split(",");
        StringBuffer sb = new StringBuffer();
        // Caps the output at two tags, e.g. "drama,music,news" becomes "drama,music".
        int t = tagsArr.length > 2 ? 2:tagsArr.length;
        for(int i = 0 ;i < t ; i++){
            // Puts a comma before every tag except the first.
            if (i > 0){
                sb.append(",");
            }
            sb.append(tagsArr[i]);
        }
        infoView.setText(sb.toString());
        // The icon reflects isPlaying only when the item is bound; clicking does not change it
        // here.
        if (program.isPlaying){
            this.iconImageView.setImageResource(R.mipmap.btn_pause);
        }else {
            this.iconImageView.setImageResource(R.mipmap.btn_play);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(indexLayout,imageLayout,
                iconImageLayout,nameLayout,infoLayout);
        nameView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        infoView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        // Relies on setProgram running before measurement: a one-digit rank such as "7" uses text
        // size level 1, while "10" or an empty badge uses level 4.
        if (indexView.getText().toString().trim().length() == 1){
            indexView.setTextSize(TextSizeManager.getInstance().getTextSize(1));
        }else {
            indexView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        }
        imageLayout.measureView(imageView);
        iconImageLayout.measureView(iconImageView);
        indexLayout.measureView(indexView,MeasureSpec.EXACTLY,0);
        // The name is measured before the info line because the next statement reads
        // nameLayout.heightOffset.
        nameLayout.measureView(nameView, MeasureSpec.EXACTLY,0).saveMeasureHeight(nameView);
        // The info line's topOffset comes from the name layout's heightOffset, so its vertical
        // placement follows the name's measurement.
        infoLayout.measureView(infoView, MeasureSpec.EXACTLY,0).saveMeasureHeight(infoView)
                .topOffset = nameLayout.heightOffset;
        // Reports the size held by standardLayout after scaling, not the raw size from the parent.
        super.onMeasure(standardLayout.getWidthMeasureSpec(), standardLayout.getHeightMeasureSpec());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores l, t, r and b; every position comes from the layouts computed in onMeasure.
        imageLayout.layoutView(imageView);
        nameLayout.layoutView(nameView);
        infoLayout.layoutView(infoView);
        iconImageLayout.layoutView(iconImageView);
        indexLayout.layoutView(indexView);
    }

    @Override
    public void onClick(View v) {
        if (v == iconImageView){
            // Only obj is set, so what stays 0; the receiver tells these messages apart by the
            // Program they carry.
            Message msg = Message.obtain();
            msg.obj = program;
            handler.sendMessage(msg);
        }
    }
}
