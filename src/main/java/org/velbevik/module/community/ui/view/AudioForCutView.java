/*
 * A white RelativeLayout that shows a toolbar, a pull-to-refresh list and an image for the empty
 * or error state, and passes toolbar back clicks to a ViewListener. Each constructor inflates the
 * layout into the view itself and binds the four views. The caller must call setAdapter before
 * setOnRefreshListener, setOnLoadMoreListener, resetRefresh or notifyDataSetChanged, because each
 * of these uses the RecyclerWrapper that setAdapter creates. After a load, resetRefresh and
 * resetEmpty decide what is visible, and unBind releases the view fields.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class AudioForCutView extends RelativeLayout {

    /**
     * Host callbacks; inside this class only onBack is invoked, from the toolbar's left button.
     */
    public interface ViewListener {

        //返回
        void onBack();

        //点击选单音频列表item，用于剪切选单
        void onClickItem(LocalAudioItem localAudioItem, int position);

        //点击播放按钮
        void onClickPlay(LocalAudioItem localAudioItem, int position);
    }

    private LayoutInflater inflater;
    /**
     * May stay null; the back click checks for null before calling.
     */
    private ViewListener listener;

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    @Bind(R.id.custom_bar)
    CustomToolBar customBar;
    @Bind(R.id.recycle_view)
    AutoRecyclerView recycleView;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Null until setAdapter runs, so the methods that call into it throw a NullPointerException if
     * called earlier.
     */
    private RecyclerWrapper mRecyclerWrapper;

    public AudioForCutView(Context context) {
        super(context);
        init();
    }

    public AudioForCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioForCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        setBackgroundColor(Color.WHITE);

        inflater = LayoutInflater.from(getContext());
        // beginInflate receives the inflater, layout and this view; the next statement reads the
        // inflater, resource and root back through InflateAgent's pop methods for the actual
        // inflate call.
        InflateAgent.beginInflate(inflater, R.layout.layout_audio_for_cut_list,this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Must come after inflation: the toolbar and recycler fields are used right below, and
        // they are null until bind finds them.
        ButterKnife.bind(this);

        customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                if (listener != null){
                    listener.onBack();
                }
            }
        });

        // LinearLayoutManager with only a context lays items out as a vertical list.
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    public void setAdapter(RecyclerView.Adapter adapter){
        // The recycler receives the wrapper's adapter, not the one passed in, so refresh,
        // load-more and data-change calls below all go through mRecyclerWrapper.
        mRecyclerWrapper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        recycleView.setAdapter(mRecyclerWrapper.getWrapper());
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        mRecyclerWrapper.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
        mRecyclerWrapper.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Always stops the refresh spinner; isLoadMore then decides between showLoadMore and
     * hideLoadMore on the wrapper.
     */
    public void resetRefresh(boolean isLoadMore){
        refreshLayout.setRefreshing(false);
        if(isLoadMore){
            mRecyclerWrapper.showLoadMore();
        }
        else{
            mRecyclerWrapper.hideLoadMore();
        }
    }

    /**
     * 0 shows the list and hides the image, 1 shows the empty image, and 2 shows the error image
     * in place of the list; any other value, such as 3, changes nothing.
     */
    public void resetEmpty(int state){
        if(state == 0){
            ivEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        else if(state == 1){
            ivEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.my_audio_empty);
            refreshLayout.setVisibility(View.GONE);
        }
        else if(state == 2){
            ivEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.my_audio_error);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    public void notifyDataSetChanged(){
        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * After this the bound fields are null, so the methods above that touch views would throw.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }
}
