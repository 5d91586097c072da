/*
 * Shows the detail of one program and its presenters. onResume requests the detail by the
 * "programId" argument through DataManager, and onRecvResult fills the header text, rebuilds a
 * horizontal strip of presenter tabs and loads the first presenter's programs into the vertical
 * list. Tapping a tab records its index in weiZhi and lastClickPosition, changes the tabs' alpha
 * and swaps the list to that presenter's programs. Tapping a list row uses weiZhi to find the
 * program and opens its community home. The arrow buttons scroll the strip by one tab width, and
 * the scroll view's edge callbacks swap the arrow images; all views must exist from onCreateView
 * before a result arrives, since onRecvResult writes to them directly.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnoro.android.support.frame.utils.L;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.NewProgram;
import org.velbevik.entity.PresenterDetail;
import org.velbevik.entity.ProgramDetail;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.ui.adapter.RecyclerViewAdapter;
import org.velbevik.myview.ScrollViewCustom;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.MyItemClickListener;
import com.belnoro.android.base.widget.recycler.SpaceItemDecoration;

public class PresenterProgramFormFragment extends BaseFragment implements OnRecvResultListener {
    private View view;
    private TextView producerName;           //制作者
    private TextView presenterName;          //主持人
    private LinearLayout presenterNameLayout;   //主持人layout
    private TextView programInfo;            //节目介绍
    private TextView frequencyName;          //频率名称
    private TextView timeText;
    private LinearLayout noListLayout;
    private LinearLayout horizontalList;//主持人
    private ScrollViewCustom horizontalScrollView;
    private ImageView leftButton;
    private ImageView rightButton;
    private RecyclerViewAdapter recyclerViewAdapter2;
    private RecyclerView mRecyclerView2;
    private TextView program_detail_text;

    /**
     * -1 means no tab has been tapped since the last result; onRecvResult resets it so
     * exitScrollItem gives the first tab its starting alpha.
     */
    private int lastClickPosition = -1;//上次点击主持人的位置
    /**
     * Index into programDetail.getList() of the presenter whose programs the list shows; list row
     * clicks read it, so it must change together with the adapter's data.
     */
    private int weiZhi = 0;//当前位置


    /**
     * Null until the first successful result; exitScrollItem and the click listeners read it and
     * assume it is set.
     */
    private ProgramDetail programDetail;
    /**
     * Width of the last tab built by exitScrollItem, used as the step for the arrow buttons.
     */
    private int itemWidth;


    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume, so coming back to this page fetches again and
        // rebuilds the tabs; a missing "programId" key reads as 0.
        Long programId = getArguments().getLong("programId");
        HashMap<String, String> map = new HashMap<>();
        // The id is sent under key "p" as a decimal string.
        map.put("p", programId + "");
        DataManager.getInstance().getData("get_program_detail_by_id", this, map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.presenter_program_form_layout, null);
        producerName = (TextView) view.findViewById(R.id.producer_name);
        presenterName = (TextView) view.findViewById(R.id.presenter_name);
        presenterNameLayout = (LinearLayout) view.findViewById(R.id.presenter_name_layout);
        programInfo = (TextView) view.findViewById(R.id.program_info);
        frequencyName = (TextView) view.findViewById(R.id.frequency_name);
        timeText = (TextView) view.findViewById(R.id.time);
        noListLayout = (LinearLayout) view.findViewById(R.id.no_list_layout);
        horizontalList = (LinearLayout) view.findViewById(R.id.horizontal_list);
        program_detail_text = (TextView) view.findViewById(R.id.program_detail);
        ImageView btnPackupProgram = (ImageView) view.findViewById(R.id.btn_packup_program);
        // The host activity must implement NavigateCallback, or the cast throws when the back
        // button is tapped.
        btnPackupProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback) getActivity()).popFragment();
            }
        });
        horizontalScrollView = (ScrollViewCustom) view.findViewById(R.id.horizontalScrollView);
        leftButton = (ImageView) view.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls left by one tab width plus 10 pixels, then starts the custom view's
                // scroller task, as a touch release does.
                horizontalScrollView.smoothScrollBy(-itemWidth - 10, 0);
                horizontalScrollView.startScrollerTask();
            }
        });
        rightButton = (ImageView) view.findViewById(R.id.right_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left button: scrolls right by one tab width plus 10 pixels.
                horizontalScrollView.smoothScrollBy(itemWidth + 10, 0);
                horizontalScrollView.startScrollerTask();
            }
        });


        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the scroll view's own handling; only the
                // finger lift starts the scroller task.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    horizontalScrollView.startScrollerTask();
                }
                return false;
            }
        });
        horizontalScrollView.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollStoped() {

            }

            @Override
            public void onScrollToLeftEdge() {
                // At the left edge the left arrow gets its alternate image and the right arrow its
                // normal one; the right edge is the reverse, and the middle restores both normal
                // images.
                leftButton.setImageResource(R.mipmap.btn_left_program2);
                rightButton.setImageResource(R.mipmap.btn_right_program);
            }

            @Override
            public void onScrollToRightEdge() {
                leftButton.setImageResource(R.mipmap.btn_left_program);
                rightButton.setImageResource(R.mipmap.btn_right_program2);

            }

            @Override
            public void onScrollToMiddle() {
                leftButton.setImageResource(R.mipmap.btn_left_program);
                rightButton.setImageResource(R.mipmap.btn_right_program);
            }
        });

        mRecyclerView2 = (RecyclerView) view.findViewById(R.id.program_form_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        mRecyclerView2.setLayoutManager(layoutManager2);
        recyclerViewAdapter2 = new RecyclerViewAdapter(getActivity());
        mRecyclerView2.setAdapter(recyclerViewAdapter2);

        // Rows belong to presenter weiZhi, set together with setData on each tab tap, so the
        // position indexes that presenter's program list.
        recyclerViewAdapter2.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                L.d("hcia", "postion:" + postion);
                NewProgram program = programDetail.getList().get(weiZhi).getList().get(postion);
                // NewProgram is converted to the Program bean by a Gson round trip, so fields are
                // matched by JSON name and fields with no counterpart are dropped.
                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
            }
        });
        // 设置分割线的高度
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.y_18_00);
        mRecyclerView2.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        return view;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken rt) {
        // A failed result is ignored and the page keeps whatever it showed before.
        if (result.getSuccess()) {
            programDetail = (ProgramDetail) result.getData();
            timeText.setText("播出时间: " + programDetail.getSchedule());
            producerName.setText(programDetail.getProducer());
            // A null or empty presenter hides the whole presenter row instead of showing a blank
            // name.
            if (programDetail.getPresenter() != null && !"".equals(programDetail.getPresenter())) {
                presenterName.setText(programDetail.getPresenter());
            } else {
                presenterNameLayout.setVisibility(View.GONE);
            }
            programInfo.setText(programDetail.getIntro());
            frequencyName.setText(programDetail.getName());
            program_detail_text.setText("出品: " + programDetail.getProducer() + " 主持人: " + programDetail.getPresenter());

            // Selection is reset before the tabs are rebuilt, so a new result always starts on the
            // first presenter.
            weiZhi = 0;
            lastClickPosition = -1;
            exitScrollItem();
            // The list is shown only when there is a first presenter whose program list is
            // non-null and non-empty; otherwise the empty-list hint is shown.
            if (programDetail.getList().size() != 0 && programDetail.getList().get(0).getList() != null && programDetail.getList().get(0).getList().size() != 0) {
                noListLayout.setVisibility(View.GONE);
                mRecyclerView2.setVisibility(View.VISIBLE);
                recyclerViewAdapter2.setData(programDetail.getList().get(0).getList());
            } else {
                noListLayout.setVisibility(View.VISIBLE);
                mRecyclerView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the presenter tab strip from programDetail.getList(). An empty list gives one
     * placeholder tab at the full width with both arrows hidden. Otherwise there is one tab per
     * presenter: with width W from R.dimen.x_277_33, one presenter gets W, two get W/2 each, and
     * three or more also get W/2 each, so the strip is wider than W and has to be scrolled with
     * the arrows.
     */
    private void exitScrollItem() {
        // Old tabs are cleared first, because this runs on every result.
        horizontalList.removeAllViews();
        if (programDetail.getList().size() == 0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_presenter_program_form, null);
            TextView formPresenterName = (TextView) view.findViewById(R.id.form_presenter_name);
            formPresenterName.setText("主持人");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.leftMargin = (int) (1 * ScreenSize.scale);
            params.rightMargin = (int) (1 * ScreenSize.scale);
            params.width = (int) getResources().getDimension(R.dimen.x_277_33);
            // In the empty case itemWidth is the full width, though the arrows that use it are
            // hidden.
            itemWidth = params.width;
            params.height = (int) getResources().getDimension(R.dimen.x_44_67);
            horizontalList.addView(view, params);
            horizontalList.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_all));
            horizontalList.getChildAt(0).setAlpha(0.9F);
            noListLayout.setVisibility(View.VISIBLE);
            mRecyclerView2.setVisibility(View.GONE);
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);

        } else {
            for (int i = 0; i < programDetail.getList().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_presenter_program_form, null);
                final TextView formPresenterName = (TextView) view.findViewById(R.id.form_presenter_name);
                formPresenterName.setText(programDetail.getList().get(i).getPresenter());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.leftMargin = (int) (1 * ScreenSize.scale);
                params.rightMargin = (int) (1 * ScreenSize.scale);
                params.height = (int) getResources().getDimension(R.dimen.x_44_67);
                // Example: with 2 presenters each tab is W/2, together filling W; with 5
                // presenters each is still W/2, giving a strip of about 5W/2.
                if (programDetail.getList().size() <= 2) {
                    params.width = (int) (getResources().getDimension(R.dimen.x_277_33) / programDetail.getList().size());

                } else {
                    params.width = (int) (getResources().getDimension(R.dimen.x_277_33) / 2f);
                }
                itemWidth = params.width;
                final String presenterName = programDetail.getList().get(i).getPresenter();
                horizontalList.addView(view, params);
                // While nothing has been tapped, the first tab is marked with alpha 0.6; the check
                // repeats on each pass but always targets child 0.
                if (lastClickPosition == -1) {
                    horizontalList.getChildAt(0).setAlpha(0.6F);
                }

                // A final copy of the loop index is captured so each listener knows its own tab.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tab is dimmed on every tap; if the tapped tab is the first,
                        // the steps below restore it to 0.6 because they run afterwards.
                        horizontalList.getChildAt(0).setAlpha(0.3F);
                        if (index >= 0 && index <= programDetail.getList().size()) {
                            if (lastClickPosition >= 0 && lastClickPosition < programDetail.getList().size()) {
                                // The previously tapped tab drops to 0.3 before the new one is
                                // marked with 0.6.
                                View oldPresenterView = horizontalList.getChildAt(lastClickPosition);
                                oldPresenterView.setAlpha(0.3F);
                            }
                            lastClickPosition = index;
                            weiZhi = index;
                            if (lastClickPosition >= 0 && lastClickPosition < programDetail.getList().size()) {
                                View presenterView = horizontalList.getChildAt(lastClickPosition);
                                presenterView.setAlpha(0.6F);
                            }
                            // A null program list shows the empty-list hint, as an empty list
                            // does.
                            if (programDetail.getList().get(index).getList() != null) {
                                // An empty program list shows the hint and hides the list, just as
                                // the null case does.
                                if (programDetail.getList().get(index).getList().size() != 0) {
                                    noListLayout.setVisibility(View.GONE);
                                    mRecyclerView2.setVisibility(View.VISIBLE);
                                    recyclerViewAdapter2.setData(programDetail.getList().get(index).getList());
                                } else {
                                    noListLayout.setVisibility(View.VISIBLE);
                                    mRecyclerView2.setVisibility(View.GONE);
                                }
                            } else {
                                noListLayout.setVisibility(View.VISIBLE);
                                mRecyclerView2.setVisibility(View.GONE);
                            }
                        }
                    }
                });

            }
            // One presenter gets a fully rounded tab and no arrows; two get rounded outer ends and
            // no arrows; with three or more the arrows' visibility is not changed here and the
            // first tab is set to alpha 0.6.
            if (programDetail.getList().size() == 1 && programDetail.getList().size() > 0) {
                horizontalList.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_all));
                leftButton.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.INVISIBLE);

            } else if (programDetail.getList().size() == 2 && programDetail.getList().size() > 0) {
               leftButton.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.INVISIBLE);
                horizontalList.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_left));
                horizontalList.getChildAt(programDetail.getList().size() - 1).setBackgroundDrawable(getResources().getDrawable(R.drawable.half_round_right));
            } else {
                horizontalList.getChildAt(0).setAlpha(0.6F);
            }
        }
    }

}
