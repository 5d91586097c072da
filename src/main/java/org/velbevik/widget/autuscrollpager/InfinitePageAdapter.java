/*
 * PagerAdapter that builds one slider page per image URL in a list. instantiateItem inflates the
 * item layout, loads the URL at position modulo the list size into its image view, adds the view
 * to the container and returns that view as the page key. isViewFromObject and destroyItem rely on
 * that key being the view itself. Clicks go to ClickAgent and then to the optional
 * OnClickListener, with the same wrapped index.
 */
package org.velbevik.widget.autuscrollpager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;

import java.util.List;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class InfinitePageAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private OnClickListener clickListener;

    public InfinitePageAdapter(List<String> imageUrls) {
        super();
        this.imageUrls = imageUrls;
    }

    public InfinitePageAdapter(List<String> imageUrls,OnClickListener clickListener) {
        super();
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
    }
    public List getData() {
        return imageUrls;
    }
    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        InflateAgent.beginInflate(LayoutInflater.from(container.getContext()), R.layout.item_home_rec_slider, null);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        AImageView image = (AImageView) view.findViewById(R.id.aiv_slider_image);
        if (imageUrls.size() > 0) {
            // Width is 1080 scaled by ScreenSize.scale and truncated, so a scale of 0.5 gives 540.
            // An empty list leaves the image unset.
            image.setImageUrl(imageUrls.get(position % imageUrls.size()), (int) (1080.0 * ScreenSize.scale), 80, "jpg");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (clickListener != null) {
                    clickListener.onClick(position % imageUrls.size());
                }
            }
        });
        // Inserting at index 0 puts each new page first among the container's children.
        container.addView(view, 0);
        return view;
    }
    public interface OnClickListener{
        void onClick(int index);
    }
}
