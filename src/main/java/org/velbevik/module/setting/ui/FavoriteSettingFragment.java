/*
 * Lets the user mark favourite categories from a fixed list of eight shown in a two-column grid.
 * onCreate builds the list, and onCreateView inflates the layout, wires the toolbar, adapter and
 * finish button, and asks the server for the saved choices with get_user_like. onRecvResult then
 * marks each category named in the comma-separated reply as chosen, and item clicks flip a
 * category's isChoice flag. The finish button calls sendFavor, which sends the chosen names with
 * rec_user_like, sets the isAddFavor preference and lets the fragment be popped. The request token
 * is cleared when the reply arrives and cancelled in onDestroy if it is still pending.
 */
package org.velbevik.module.setting.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.GuideItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.home.ui.adapter.LastGuideAdapter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ToastUtil;

public class FavoriteSettingFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener, OnRecvResultListener {
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    /**
     * Holds the pending get_user_like request; it is null once that request is answered or
     * cancelled.
     */
    private ResultToken resultToken;
    
    /**
     * Shared with the adapter, so the isChoice flags here are the selection state that clicks and
     * the server reply write and sendFavor reads.
     */
    private ArrayList<GuideItem> guideItems;
    private LastGuideAdapter lastGuideAdapter;
    
    private RecyclerView recy;
    
    /**
     * The names must match the server's comma-separated values, because onRecvResult compares them
     * ignoring case.
     */
    private void initData() {
        guideItems = new ArrayList<>();
        guideItems.add(new GuideItem(R.mipmap.btn_fav_music, R.mipmap.btn_fav_music_sel, "音乐"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_news, R.mipmap.btn_fav_news_sel, "新闻"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_story, R.mipmap.btn_fav_story_sel, "故事"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_finance, R.mipmap.btn_fav_finance_sel, "财经"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_emotion, R.mipmap.btn_fav_emotion_sel, "情感"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_sport, R.mipmap.btn_fav_sport_sel, "文体"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_education, R.mipmap.btn_fav_education_sel, "教育"));
        guideItems.add(new GuideItem(R.mipmap.btn_fav_life, R.mipmap.btn_fav_life_sel, "生活"));
    }
    
    /**
     * initData runs here rather than in onCreateView, so guideItems exists before the adapter is
     * built and keeps its flags if the view is rebuilt.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These four values go onto FragmentAgent stacks and are popped in the same order at the
        // return, so every push needs its pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // beginInflate records the inflater, layout and a null root, and the pop calls read them
        // back, so the layout is inflated without a parent.
        InflateAgent.beginInflate(inflater, R.layout.fragment_favorite_setting, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ButterKnife.bind(this, mView);
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            public void OnLeftClick() {
                popFragment();
            }
        });
        
        lastGuideAdapter = new LastGuideAdapter(getActivity(), guideItems);
        lastGuideAdapter.setOnItemClickListener(this);
        recy = ((RecyclerView) mView.findViewById(R.id.recy));
        // Two columns lay the eight categories out as four rows.
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(lastGuideAdapter);
        
        mView.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // The fragment is popped only when sendFavor returns true; with no selection, no
                // network or an exception it stays open.
                if (sendFavor()) {
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }
        });
        HashMap<String, Object> map = new HashMap<>();
        // Sent on every view creation, with this fragment as listener, so the reply arrives in
        // onRecvResult.
        resultToken = DataManager.getInstance().getData("get_user_like", this, map);
        return FragmentAgent.onCreateView(mView,FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }
    
    
    public void onResume() {
        super.onResume();
    }
    
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Unbinding sets mCustomToolBar to null through the ViewBinder.
     */
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    
    public void onDestroy() {
        // Cancels the request only if no reply has cleared the token yet.
        if (resultToken != null) {
            resultToken.cancel();
            resultToken = null;
        }
        super.onDestroy();
    }
    
    /**
     * Chosen names are joined with a trailing comma, for example the first two items give
     * name1,name2, in list order.
     */
    private boolean sendFavor() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0 ; i < guideItems.size() ; i++) {
                if (guideItems.get(i).isChoice) {
                    stringBuilder.append(guideItems.get(i).name).append(",");
                }
            }
            // An empty builder means nothing is chosen, so a toast asks the user to pick a
            // category or go back.
            if (stringBuilder.length() == 0) {
                ToastUtil.showToast(getActivity(), "请点击选择喜好分类或点击返回");
                return false;
            }
            // A result of -1 from checkNetwork counts as no network, and the message text is
            // handed to that method.
            if (NetCheck.checkNetwork(getActivity(), "网络不给力，再试一下吧～") == -1) {
                return false;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("fav", stringBuilder.toString());
            // With a null listener the reply is not handled, so isAddFavor is written without
            // waiting for the server's answer.
            DataManager.getInstance().getData("rec_user_like", null, map);
            SP.getInstance().write("isAddFavor",true);
            return true;
    
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    
    public void onRecvResult(Result<?> result, ResultToken token) {
        // Clearing the token here stops onDestroy from cancelling a request that has already been
        // answered.
        resultToken = null;
        // On failure or null data only a toast is shown and the current flags are left unchanged.
        if (!result.getSuccess() || result.getData() == null) {
            ToastUtil.showToast(getActivity(),"网络不给力，再试一下吧～");
        } else {
            String favoiteList = null;
            if (result.getData() != null) {
                // For a reply like a,b, split drops the trailing empty entry, and each part that
                // equals a category name sets that item's flag; flags are only ever set here,
                // never cleared.
                favoiteList = String.valueOf(result.getData());
                if (!favoiteList.equalsIgnoreCase("")) {
                    String[] choiceItem = favoiteList.split(",");
                    if (choiceItem.length >= 0 ) {
                        for (int i = 0 ; i < choiceItem.length ; i++ ) {
                            for (int j = 0; j < guideItems.size() ; j++) {
                                if (choiceItem[i] != null && guideItems.get(j) != null && guideItems.get(j).name != null &&
                                            choiceItem[i].equalsIgnoreCase(guideItems.get(j).name)) {
                                    guideItems.get(j).isChoice = true;
                                }
                            }
                        }
                        // One refresh redraws the whole grid after all matches are applied.
                        lastGuideAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    
    
    /**
     * pos indexes guideItems directly, and a click flips that item; an out-of-range index is
     * caught and only printed.
     */
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
        try {
            guideItems.get(pos).isChoice = !guideItems.get(pos).isChoice;
            lastGuideAdapter.notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returning false leaves long clicks unconsumed.
     */
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
        return false;
    }
}
