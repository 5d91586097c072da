/*
 * Shows a picker of interest categories: eight items in a two-column grid toggle on tap, and the
 * next button sends the chosen names through DataManager before opening the main activity. The
 * skip link opens the main activity without sending anything. guideItems is built in onCreate and
 * handed to the adapter; taps flip its flags and sendFavor reads them. Opening the main activity
 * writes a false flag keyed by the app's version name and finishes the current activity, so the
 * guide is left behind.
 */
package org.velbevik.module.home.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.L;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.GuideItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.module.home.ui.adapter.LastGuideAdapter;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ToastUtil;

/**
 * 添加喜好页
 */
public class LastGuideFragment extends BaseFragment implements
        View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private TextView jumpTextView;// 跳过
    private TextView button;// 下一步
    private RecyclerView recy;
    private LastGuideAdapter lastGuideAdapter;
    /**
     * The eight category items; tap handling flips their flags and sendFavor reads them back.
     */
    private ArrayList<GuideItem> guideItems;

    /**
     * The order here is grid order; each item has an unselected icon, a selected icon and the
     * display name that sendFavor sends.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_last_guide, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        jumpTextView = (TextView) mView.findViewById(R.id.last_guide_jump);
        button = (TextView) mView.findViewById(R.id.last_guide_click);
        jumpTextView.setOnClickListener(this);
        button.setOnClickListener(this);
        // guideItems already exists here because onCreate runs before onCreateView.
        lastGuideAdapter = new LastGuideAdapter(getActivity(), guideItems);
        lastGuideAdapter.setOnItemClickListener(this);
        recy = (RecyclerView) mView.findViewById(R.id.recy);
        // Two columns, so the eight items form four rows.
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(lastGuideAdapter);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // The click is reported before dispatch, for both buttons alike.
        ClickAgent.onClick(this, v);
        try {
            if (v == button) {
                // Next moves on only if something was chosen; with nothing chosen a toast asks the
                // user to pick a category or skip.
                if (sendFavor())
                    startActivity();
                else
                    ToastUtil.showToast(getActivity(), "请点击选择喜好分类或点击跳过");
            } else if (v == jumpTextView) {
                startActivity();
            }
        } catch (Exception e) {
            // Any exception while sending or navigating is printed and the user stays on this
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Joins the chosen names, each followed by a comma, so choosing the first and fourth items
     * sends their two names with a trailing comma; it returns false when nothing is chosen or
     * anything throws.
     */
    private boolean sendFavor() {
        try {
            StringBuilder fav = new StringBuilder();
            for (int i = 0; i < guideItems.size(); i++) {
                if (guideItems.get(i).isChoice) {
                    fav.append(guideItems.get(i).name).append(",");
                }
            }
            if (fav.length() == 0)
                return false;
            HashMap<String, Object> param = new HashMap<>();
            param.put("fav", fav.toString());
            // True here means the request was issued and isAddFavor was stored, not that the
            // server accepted it.
            DataManager.getInstance().getData("rec_user_like", null, param);
            SP.getInstance().write("isAddFavor", true);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void startActivity() {
        L.d("hcia", "startActivity:");
        try {
            // If the package lookup throws NameNotFoundException, the flag write and the
            // navigation are both skipped and only a log line is written.
            SP.getInstance().write(
                    String.valueOf(getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0).versionName), false);
            Intent intent = new Intent(getActivity(), MainActivityV2.class);
            // The no-animation flag together with overridePendingTransition(0, 0) removes both the
            // opening and closing transitions.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("firstOpen", true);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
            // Finishing the host activity takes it off the back stack, so pressing back does not
            // return to the guide.
            getActivity().finish();
        } catch (PackageManager.NameNotFoundException e) {
            L.d("hcia", "e:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Flips the tapped item and redraws the whole grid; a second tap restores the item.
            guideItems.get(position).isChoice = !guideItems.get(position).isChoice;
            lastGuideAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
