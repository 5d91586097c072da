/*
 * Download button that inflates view_download into itself, optionally sizes its icon and text from
 * XML attributes, and then switches between an icon and a percentage label. Callers drive the
 * display by passing a status code and a progress value to updateDownloadUI.
 */
package org.velbevik.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.R;

public class DownloadView extends RelativeLayout{
    public ImageView mIvDownload;
    public TextView mTvDownload;

    public DownloadView(Context context) {
        super(context);
        // Without attrs, init skips the attribute block and the layout's own sizes are kept.
        init(null, 0);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        View view = inflate(getContext(), R.layout.view_download,this);
        mIvDownload = (ImageView) view.findViewById(R.id.iv_download);
        mTvDownload = (TextView) view.findViewById(R.id.tv_download);

        if (attrs != null) {
            // Indices 0, 1 and 2 are icon width, icon height and text size, in the styleable's
            // order; defStyle is passed both as the style attribute and as the default style
            // resource.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DownloadView, defStyle, defStyle);

            float downloadWidth = a.getDimension(0, 0);
            float downloadHeight = a.getDimension(1, 0);
            float textSize = a.getDimension(2, 0);

            // The icon is resized only when both dimensions are positive; a width given alone is
            // ignored.
            if(downloadWidth > 0 && downloadHeight > 0){
                mIvDownload.getLayoutParams().width = (int) downloadWidth;
                mIvDownload.getLayoutParams().height = (int) downloadHeight;
            }

            if(textSize > 0){
                // getDimension already returns pixels, so the size is set in PX; the default SP
                // unit would scale it a second time.
                mTvDownload.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            a.recycle();
        }

    }

    /**
     * Statuses 2 and 3 show only the label, e.g. progress 42 gives "42%". Status 5 shows the
     * finished icon and disables the view, and no branch here calls setEnabled(true). Any other
     * status shows the download icon, and progress is used only for 2 and 3.
     */
    public void updateDownloadUI(int status,int progress){
        switch (status){
            case 2:
            case 3:
                mIvDownload.setVisibility(View.GONE);
                mTvDownload.setVisibility(View.VISIBLE);
                mTvDownload.setText(progress+"%");
                break;
            case 5:
                mIvDownload.setVisibility(View.VISIBLE);
                mIvDownload.setImageResource(R.mipmap.ic_player_full_download_finish);
                mTvDownload.setVisibility(View.GONE);
                setEnabled(false);
                break;
            default:
                mIvDownload.setVisibility(View.VISIBLE);
                mIvDownload.setImageResource(R.mipmap.ic_player_full_download);
                mTvDownload.setVisibility(View.GONE);
                break;
        }
    }

}
