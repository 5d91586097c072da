/*
 * RecyclerView adapter for the radio live page. Its LocalRadioLiveBean rows are drawn by three
 * item delegates and grouped under sticky headers keyed by each row's type. Rows come from a
 * RadioLiveBean through getLocalBean for the chosen local or global mode. The adapter keeps that
 * bean and mode so globalLocalChange can rebuild the rows, and so header binding can show the
 * active mode and read the live show count. No setData variant notifies the RecyclerView, so
 * callers refresh it after changing data.
 */
package org.velbevik.module.radiolive.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.radiolive.bean.LocalRadioLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.RadioLiveBean;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.radiolive.ui.adapter.delegate.BocaiDelegate;
import org.velbevik.module.radiolive.ui.adapter.delegate.MultiLiveDelegate;
import org.velbevik.module.radiolive.ui.adapter.delegate.ProgramLiveDelegate;

/**
 * Function: 多类型item
 *
 */
public class RadioLiveAdapter extends MultiItemTypeAdapter<LocalRadioLiveBean> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Current mode, one of the GlobalLocalType values. It is set in setData(bean, type) and read
     * when a type 6 header is bound.
     */
    private int mType;
    /**
     * Starts as an empty bean and is only ever replaced by a non-null one, so header binding and
     * isEmptyLiveShow always have an object to call getLiveShow on.
     */
    private RadioLiveBean mRadioLiveBean;

    /**
     * Mode values passed to setData and globalLocalChange.
     */
    public class GlobalLocalType{
       public  static final int LOCAL_TYPE = 0;
       public static final int GLOBAL_TYPE = 1;
    }

    /**
     * Starts with no rows; the three registered delegates decide, row by row, which layout draws
     * it.
     */
    public RadioLiveAdapter(Context context) {
        super(context, new ArrayList<LocalRadioLiveBean>());
        mContext = context;
        mRadioLiveBean = new RadioLiveBean();
        addItemViewDelegate(new BocaiDelegate());
        addItemViewDelegate(new MultiLiveDelegate());
        addItemViewDelegate(new ProgramLiveDelegate());
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same type share a header id, so the sticky header library draws one header
        // over each run of adjacent same-type rows. For example, types 6,6,5 give one header for
        // the 6s and one for the 5.
        return mDatas.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new MyHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_livehead_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalRadioLiveBean localRadioLiveBean = mDatas.get(position);
        if (null != localRadioLiveBean && null != holder && holder instanceof MyHeadViewHolder) {
            MyHeadViewHolder myHeadViewHolder = (MyHeadViewHolder) holder;
            // Tags the header view with the adapter position it was bound for.
            myHeadViewHolder.mView.setTag(position);
            if (localRadioLiveBean.getType() == 6) {
                // 地方/全球切换头部
                myHeadViewHolder.choiceLayout.setVisibility(View.VISIBLE);
                myHeadViewHolder.commonTitleTextView.setVisibility(View.GONE);
                myHeadViewHolder.toolsLayout.setVisibility(View.VISIBLE);
                myHeadViewHolder.toolsTextview.setVisibility(View.VISIBLE);
                // The selected tab is drawn orange and the other dark grey. Any mode value other
                // than LOCAL_TYPE is shown as global.
                if (mType == GlobalLocalType.LOCAL_TYPE) {
                    // 高亮当前选中的标签
                    myHeadViewHolder.localTextView.setTextColor(Color.parseColor("#ff8400"));
                    myHeadViewHolder.globalTextView.setTextColor(Color.parseColor("#333333"));
                } else {
                    myHeadViewHolder.localTextView.setTextColor(Color.parseColor("#333333"));
                    myHeadViewHolder.globalTextView.setTextColor(Color.parseColor("#ff8400"));
                }
            } else if (localRadioLiveBean.getType() == 5 && NumberUtil.stringToInt(mRadioLiveBean.getLiveShow().getCount()) > 2) {
                // 博彩节目单
                myHeadViewHolder.choiceLayout.setVisibility(View.GONE);
                myHeadViewHolder.commonTitleTextView.setVisibility(View.VISIBLE);
                myHeadViewHolder.commonTitleTextView.setText(localRadioLiveBean.getTitleName());
                myHeadViewHolder.toolsTextview.setVisibility(View.INVISIBLE);
                myHeadViewHolder.toolsLayout.setVisibility(View.VISIBLE);
            } else {
                // 全部直播,组合头部
                myHeadViewHolder.choiceLayout.setVisibility(View.GONE);
                myHeadViewHolder.commonTitleTextView.setVisibility(View.VISIBLE);
                myHeadViewHolder.commonTitleTextView.setText(localRadioLiveBean.getTitleName());
                myHeadViewHolder.toolsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Finds the header's child views once per holder, so binding only sets their visibility and
     * text.
     */
    static class MyHeadViewHolder extends RecyclerView.ViewHolder {
        public TextView commonTitleTextView; // 通用标题
        public LinearLayout choiceLayout; // 选择的标题
        public LinearLayout toolsLayout; // 工具类
        public TextView localTextView; // 地方直播显示
        public TextView globalTextView;// 全球的
        public TextView toolsTextview; // 工具切换
        public View mView;

        public MyHeadViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            commonTitleTextView = (TextView) itemView.findViewById(R.id.live_header_text);
            localTextView = (TextView) itemView.findViewById(R.id.local_live_txt);
            globalTextView = (TextView) itemView.findViewById(R.id.global_live_txt);
            toolsTextview = (TextView) itemView.findViewById(R.id.live_header_tools_text);
            choiceLayout = (LinearLayout) itemView.findViewById(R.id.live_header_choice_layout);
            toolsLayout = (LinearLayout) itemView.findViewById(R.id.live_header_tools_layout);
        }
    }





    /**
     * Replaces the rows directly without changing the stored bean or mode. Null or empty input
     * leaves the old rows in place.
     */
    public void setData(ArrayList<LocalRadioLiveBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(data);

    }

    /**
     * 设置数据
     *
     * @param radioLiveBean
     * @param type
     */
    public void setData(RadioLiveBean radioLiveBean, int type) {
        // A null bean leaves the mode, bean and rows unchanged. A non-null bean with no rows for
        // this mode still updates mType and mRadioLiveBean but keeps the previous rows.
        if (radioLiveBean == null) {
            return;
        }
        mType = type;
        mRadioLiveBean = radioLiveBean;
        ArrayList<LocalRadioLiveBean> data = radioLiveBean.getLocalBean(this.mType);
        if (data == null || data.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(data);
    }

    /**
     * 设置数据,默认地方直播
     *
     * @param radioLiveBean
     */
    public void setData(RadioLiveBean radioLiveBean) {
        setData(radioLiveBean, GlobalLocalType.LOCAL_TYPE);
    }

    /**
     * 直播节目数不超过2时视为空
     * @return
     */
    public boolean isEmptyLiveShow(){
        // Parses the count as a long. For example, a count of 3 returns false here, and it also
        // lets a type 5 header show its tools area.
        return NumberUtil.stringToLong(mRadioLiveBean.getLiveShow().getCount()) <= 2L ;
    }

    /**
     * 全球直播,本地直播切换的方法
     * @param type
     */
    public void globalLocalChange(int type){
        // Rebuilds the rows from the stored bean for the new mode. If that mode has no rows, mType
        // changes but the old rows stay.
        setData(mRadioLiveBean, type);
    }

    public RadioLiveBean getmRadioLiveBean() {
        // Returns the stored bean, or, if it is null, a fresh empty one that is not stored.
        return mRadioLiveBean!= null ?mRadioLiveBean : new RadioLiveBean();
    }
}
