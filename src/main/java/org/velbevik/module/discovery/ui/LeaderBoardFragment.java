/*
 * Shows a list of charts from DataManager's "get_charts" request and opens a chart's config URL in
 * an ExhibitionFragment when its row is tapped. The layout is inflated and wired once, but every
 * onCreateView call, and every tap on the error view, issues a new request. onRecvResult handles
 * only the most recent token and hands the list to the inner adapter, which binds name,
 * description, tag, image and a tag-coloured badge. The back image pops this fragment through the
 * host's NavigateCallback.
 */
package org.velbevik.module.discovery.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.GetCharts;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;

public class LeaderBoardFragment extends BaseFragment implements View.OnClickListener ,OnRecvResultListener{
    private View view;
    private ImageView backImg;
    /**
     * Holds the most recent request. Each new request overwrites it, so results from earlier
     * requests are ignored.
     */
    private ResultToken getChartsToken;
    private ListView listView;
    private LeaderBoardAdapter leaderBoardAdapter;
    /**
     * Holds the latest chart list. The same reference is passed to the adapter, not a copy.
     */
    private List<GetCharts> getChartsList=new ArrayList<GetCharts>();
    private GetCharts getCharts;
    private WebErrorView tipImageView;
    private MusicView.PlaceHolderView placeHolderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates and wires the layout only once; later calls reuse the cached view.
        if(view==null){
            view=inflater.inflate(R.layout.leader_board_layout,null);
            listView=(ListView)view.findViewById(R.id.leader_board_listview);
            backImg=(ImageView)view.findViewById(R.id.back_img);
            backImg.setOnClickListener(this);
            tipImageView=(WebErrorView)view.findViewById(R.id.leader_board_empty_tip);
            tipImageView.setOnClickListener(this);
            leaderBoardAdapter=new LeaderBoardAdapter(getActivity());
            listView.setAdapter(leaderBoardAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        ExhibitionFragment activity = new ExhibitionFragment();
                        Bundle bundle = new Bundle();
                        // The config URL serves as both the page link and the pushed fragment's
                        // title.
                        bundle.putString("link", ((GetCharts)parent.getAdapter().getItem(position)).getConfigUrl());
                        activity.setArguments(bundle);
                        ((NavigateCallback) getActivity()).pushFragment(activity, ((GetCharts)parent.getAdapter().getItem(position)).getConfigUrl());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });


            placeHolderView=new MusicView.PlaceHolderView(getActivity());
            // The footer is added only if the play list has items at first inflation; it is not
            // checked again on later calls.
            if(RadioManager.getInstance().getPlayListItems().size()!=0){
                listView.addFooterView(placeHolderView);
            }
        }
        // This sits outside the null check, so the charts reload each time the view is created.
        getChartsToken= DataManager.getInstance().getData("get_charts",LeaderBoardFragment.this, null);
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v==backImg){
            ((NavigateCallback)getActivity()).popFragment();
        }else if(v==tipImageView){
            // Tapping the error view retries the same request and replaces the token.
            getChartsToken= DataManager.getInstance().getData("get_charts",LeaderBoardFragment.this, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so the next onCreateView can attach it to a new container.
        if(view.getParent()!=null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Results for any token but the latest are dropped.
        if(resultToken==getChartsToken){
            if(result.getSuccess()&&result.getData()!=null){
                try{
                    // Any exception while showing the data falls back to the same error view as a
                    // failed request.
                    tipImageView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                   List<GetCharts> list = (List<GetCharts>)result.getData();
                   getChartsList=list;
                   leaderBoardAdapter.setData(getChartsList);
                }catch (Exception e){
                    e.printStackTrace();
                    tipImageView.showErrorImage();
                    listView.setVisibility(View.GONE);
                }

            }else{
                // On failure or a null data payload, the list is hidden behind the error image and
                // a toast appears; tapping the image retries.
                tipImageView.showErrorImage();
                listView.setVisibility(View.GONE);
                ToastUtil.showToast(getActivity(),"获取排行榜失败");
            }
        }
    }
    private class LeaderBoardAdapter extends BaseAdapter{
        private WeakReference<Context> contextRef;
        private LayoutInflater mInflater;
        private List<GetCharts> getChartsList;

        public LeaderBoardAdapter(Context context) {
            contextRef = new WeakReference<Context>(context);
            mInflater = LayoutInflater.from(context);
            getChartsList=new ArrayList<GetCharts>();
        }
        /**
         * Swaps in the caller's list without copying and redraws, so later changes to that list
         * show on the next redraw.
         */
        public void setData(List<GetCharts> getChartses){
            getChartsList=getChartses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getChartsList.size();
        }

        @Override
        public Object getItem(int position) {
            return getChartsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             ViewHolder viewHolder;
            // Rows are inflated only when no recycled view exists. Recycled rows reuse the
            // ViewHolder stored in their tag.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.leader_board_item_layout,null);
                viewHolder=new ViewHolder();
                viewHolder.backImg=(AImageView)convertView.findViewById(R.id.charts_img);
                viewHolder.typeCharts=(TextView)convertView.findViewById(R.id.hot_play);
                viewHolder.infoCharts=(TextView)convertView.findViewById(R.id.charts_info);
                viewHolder.configtag=(TextView)convertView.findViewById(R.id.config_tag);
                viewHolder.tagImg=(ImageView)convertView.findViewById(R.id.tag_img);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.typeCharts.setText(getChartsList.get(position).getConfigName());
            viewHolder.infoCharts.setText(getChartsList.get(position).getConfigDesc());
            viewHolder.configtag.setText(getChartsList.get(position).getConfigTag());
            viewHolder.backImg.setImageUrl(getChartsList.get(position).getConfigImg(), 1010, 360, 70, "");
            // The tag text picks the badge colour; a row with any other tag shows no badge.
            if(getChartsList.get(position).getConfigTag().equalsIgnoreCase("节目类")){
                viewHolder.tagImg.setImageResource(R.mipmap.program_tag_orange);
            }else if(getChartsList.get(position).getConfigTag().equalsIgnoreCase("用户类")){
                viewHolder.tagImg.setImageResource(R.mipmap.program_tag_green);
            }else{
                viewHolder.tagImg.setImageDrawable(null);
            }
            return convertView;
        }
        class ViewHolder{
            TextView typeCharts;
            TextView infoCharts;
            TextView configtag;
            AImageView backImg;
            ImageView tagImg;
        }
    }

}
