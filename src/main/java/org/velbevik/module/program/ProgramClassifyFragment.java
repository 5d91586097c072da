/*
 * Shows a category screen in which a grid of categories sits as a header above a list of programs,
 * both filled from one network response. onCreate builds both adapters and subscribes to radio
 * changes. onCreateView inflates and binds the layout, then wraps the list adapter and grid header
 * in a RecyclerWrapper whose refresh listener calls getProgramClassify. The response either fills
 * grid and list or shows the error view, and radio callbacks redraw the wrapper. Tapping a grid
 * cell opens a detail fragment with the tapped item and the whole category list.
 */
package org.velbevik.module.program;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.newprogram.bean.ProgramClassify;
import com.example.ajhttp.retrofit.module.program.bean.SearchTag;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.program.adapter.ProgramClassifyAdapter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

import retrofit2.Call;

public class ProgramClassifyFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {
    @Bind(R.id.empty_text_tip)
    WebErrorView emptyTextTip;
    @Bind(R.id.custom_bar)
    CustomToolBar customBar;
    @Bind(R.id.auto_recy)
    AutoRecyclerView autoRecy;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout refreshLayout;
    /**
     * Column count of the header grid, so ten categories fill rows of 4, 4 and 2.
     */
    private static final int SIZE = 4;
    private ProgramClassifyAdapter adapter;
    private MyGridView myGridView;
    private RecyclerWrapper mMultiWrapperHelper;
    private GridAdapter gridAdapter;
    /**
     * The latest request, kept so a new refresh or onDestroy can cancel it; null before the first
     * refresh and after onDestroy.
     */
    private Call call;

    public static ProgramClassifyFragment newInstance() {
        return new ProgramClassifyFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters are fields made here rather than in onCreateView, so their data outlives a
        // destroyed and rebuilt view.
        adapter = new ProgramClassifyAdapter(mContext);
        gridAdapter = new GridAdapter(mContext);
        // Registered once per fragment instance and removed in onDestroy, so the listener
        // outlives onDestroyView, and its callbacks guard against views that are gone.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These pushes are popped once each in the return statement, and the inflater, resource
        // and root given to beginInflate are popped for the inflate call, so the pairs must stay
        // in this order.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.program_classify_layout, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Binding must come before any use of customBar, autoRecy, refreshLayout or emptyTextTip
        // below, since those fields are null until then.
        ButterKnife.bind(this, mView);
        customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                ((NavigateCallback) mContext).popFragment();
            }
        }).setTitle("分类");
        myGridView = new MyGridView(mContext);
        myGridView.setNumColumns(SIZE);
        myGridView.setAdapter(gridAdapter);
        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.autoRefresh();
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        // As a wrapper header, the grid scrolls together with the program list instead of being
        // fixed in the layout.
        mMultiWrapperHelper.addHeaderView(myGridView);
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Apart from tapping the error view, this listener is the only caller of
                // getProgramClassify.
                getProgramClassify();
            }
        });
        // The RecyclerView holds the wrapper's adapter, not adapter itself, which is why refreshes
        // notify mMultiWrapperHelper.
        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());
        emptyTextTip.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                getProgramClassify();
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound views are released here; the adapters, wrapper and radio listener stay
        // until onDestroy.
        ButterKnife.unbind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        // Cancelling and clearing call ends the fragment's hold on any pending request.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }


    private void getProgramClassify() {
        // A request still running is cancelled, so the newer request replaces it as the one held
        // in call.
        if (call != null) {
            call.cancel();
        }
        call = AjRetrofit.getInstance()
                .createNewProgramService()
                .getProgramClassify(new AjCallback<ProgramClassify>(){
                    @Override
                    public void onResponse(ProgramClassify programClassify, HashMap<String,Object> meta) {
                        super.onResponse(programClassify, meta);
                        refreshLayout.setRefreshing(false);
                        // A null body is treated like a failure: the error view is shown and the
                        // whole refresh layout hidden.
                        if (programClassify == null) {
                            emptyTextTip.showErrorImage();
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            // Both adapters take their parts of the same response, then one notify
                            // on the wrapper redraws header and list together.
                            emptyTextTip.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            gridAdapter.setData(programClassify.getClassify());
                            adapter.setData(programClassify.getProgramList());
                            mMultiWrapperHelper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, Object data, String msg) {
                        super.onError(code, data, msg);
                        // The spinner is stopped on failure as well, and the server's msg is shown
                        // as a toast.
                        refreshLayout.setRefreshing(false);
                        emptyTextTip.showErrorImage();
                        refreshLayout.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, msg);
                    }
                });
    }


    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed state codes redraw the list; every other state falls to the default
        // branch and is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * As an inner class it can reach the fragment's pushFragment when a cell is tapped.
     */
    class GridAdapter extends BaseAdapter {
        /**
         * The adapter's own list; setData replaces its contents, never the list object.
         */
        private ArrayList<ScategoryItem> classify = new ArrayList<>();
        private Context mContext;
        private LayoutInflater inflater;

        GridAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return classify.size();
        }

        @Override
        public Object getItem(int position) {
            return classify.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell from program_classify_head_layout and does not use
            // convertView.
            InflateAgent.beginInflate(inflater, R.layout.program_classify_head_layout, null);
            View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            AImageView aImageView = (AImageView) view.findViewById(R.id.image);
            TextView textView = (TextView) view.findViewById(R.id.text);
            aImageView.setImageUrl(StringUtils.getStringData(classify.get(position).imgPath));
            textView.setText(StringUtils.getStringData(classify.get(position).name));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The listener reads classify at tap time, so it gets whatever item sits at
                    // that position after any later setData.
                    onSearchTag(-1, classify.get(position));
                }
            });
            return view;
        }

        public void setData(ArrayList<ScategoryItem> classify) {
            // A null argument is ignored and leaves the current cells, while an empty list clears
            // them.
            if (classify != null) {
                this.classify.clear();
                this.classify.addAll(classify);
                notifyDataSetChanged();
            }
        }

        private void onSearchTag(int from, ScategoryItem item) {
            // The detail fragment receives the tapped item, a SearchTag carrying every category,
            // and -1 as the from value.
            pushFragment(ClassifyDetailFragment.newInstance(item, getSearchTag(), from), "");
        }

        private SearchTag getSearchTag() {
            SearchTag searchTag = new SearchTag();
            searchTag.list = new ArrayList<>();
            // The tag gets its own list holding the same items, so a later clear of classify in
            // setData does not empty it.
            searchTag.list.addAll(classify);
            searchTag.type = -1;
            return searchTag;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int playStatus) {
        // autoRecy is null from onDestroyView until the next onCreateView, so the check skips the
        // work while no view exists.
        if (autoRecy != null) {
            // Reserves ScreenSize.playerHeight at the bottom of the list, then redraws the
            // wrapper.
            autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

}
