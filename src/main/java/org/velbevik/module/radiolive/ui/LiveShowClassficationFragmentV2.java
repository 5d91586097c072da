/*
 * Shows a paged list of live programs, filtered by a category tag row, a sort mode and an optional
 * query text. getPrograms sends each request through DataManager and keeps the returned
 * ResultToken in rt. onRecvResult accepts only the response for that token, then replaces or
 * extends cateBigSearches and hands the list to the adapter. The shared fields searchType, catName
 * and rt decide what the next request asks for. Playback callbacks from RadioManager and the first
 * adapter refresh both run resetPlayingState to mark the playing row. Adapter open events of type
 * 2 ask before following or unfollowing a program. onCreate must read the arguments before
 * onCreateView runs initViews, because that first load uses them.
 */
package org.velbevik.module.radiolive.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.radiolive.ui.adapter.LocalGlobalResultAdapterV2;
import org.velbevik.module.radiolive.view.SearchTagsLayout;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.utils.CompatibleFunction;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * 新的全局精确搜索
 *
 * */

public class LiveShowClassficationFragmentV2 extends BaseFragment implements
        OnRecvResultListener, RadioManager.OnRadioChangedListener, OnOpenListener,
        SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener, SingleLayoutListView.OnMyScrollListener{

    /**
     * Inflated once and reused across view re-creation. It is only set to null in onDestroy.
     */
    private View mView;

    @Bind(R.id.search_tag_search_layout)
    SearchTagsLayout searchTagSearchLayout;

    @Bind(R.id.global_tag_linearlayout)
    LinearLayout globalTagLinearlayout;

    @Bind(R.id.global_program_all)
    TextView globalProgramAll;

    @Bind(R.id.global_program_mostlisten)
    TextView globalProgramMostlisten;

    @Bind(R.id.global_program_mostfans)
    TextView globalProgramMostfans;

    @Bind(R.id.global_program_listview)
    SingleLayoutListView listview;

    @Bind(R.id.search_title_layout)
    RelativeLayout searchTitleLayout;

    /**
     * Receives cateBigSearches after each successful response and reports open events back to this
     * fragment.
     */
    private LocalGlobalResultAdapterV2 adapter;
    /**
     * Page size. A response with fewer rows than this is treated as the last page, and onLoadMore
     * uses it to work out the next page number.
     */
    private static final int loadProgramCount = 20;

    /**
     * All rows loaded so far. Page 0 replaces the list and later pages append to it.
     */
    private ArrayList<CateBigSearch> cateBigSearches;
    private ArrayList<ScategoryItem> cates;

    //播放相关
    private long lastPlayId = 0;
    /**
     * Footer added under the list. It starts visible only when RadioManager has a play list item
     * and is made visible whenever the playing id changes.
     */
    private MusicView.PlaceHolderView placeHolderView;
    /**
     * Token of the one request still in flight, or null. Starting or cancelling a request replaces
     * it, so late responses for older tokens are ignored.
     */
    private ResultToken rt;
    private FavoriteModel mFavModel;

    /**
     * Selected category name, sent as the catName parameter and used to highlight the matching
     * tag.
     */
    private String catName;
    private int searchType = 0;//0: 全部，2: 最多人听 , 3: 最多人关注

    /**
     * Stores the arguments under the keys that onCreate reads back. The cates list is put in as a
     * Serializable.
     */
    public static LiveShowClassficationFragmentV2 newInstance(ArrayList<ScategoryItem> cates,
                                                              int searchType, String cateName) {
        LiveShowClassficationFragmentV2 liveShowClassficationFragmentV2 =
                new LiveShowClassficationFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("catName", cateName);
        bundle.putSerializable("cates", cates);
        bundle.putInt("searchType", searchType);
        liveShowClassficationFragmentV2.setArguments(bundle);
        return liveShowClassficationFragmentV2;
    }


    /**
     * Sets up the adapter and favorite model before the view exists, so initViews can attach the
     * adapter straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateBigSearches = new ArrayList<>();
        adapter = new LocalGlobalResultAdapterV2(getActivity());
        adapter.setEventListener(this);
        mFavModel = new FavoriteModel();
        // Registered here and removed in onDestroy.
        RadioManager.getInstance().addOnRadioChangedListener(this);

        // Assumes the arguments came from newInstance. A missing catName becomes an empty string,
        // and a missing searchType reads as 0.
        cates = (ArrayList<ScategoryItem>) getArguments().getSerializable("cates");
        catName = getArguments().getString("catName", "");
        searchType = getArguments().getInt("searchType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the layout and binds views only the first time. Later calls return the cached
        // view, so initViews and its first load run once per fragment instance.
        if(mView == null) {
            mView = inflater.inflate(R.layout.live_show_classfication_layout_v2, container, false);
            ButterKnife.bind(this, mView);
            initViews();
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Detaches the cached view from its old container, because a view that still has a parent
     * cannot be added to a new one when onCreateView returns it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    /**
     * Unbinds here rather than in onDestroyView, because the cached view outlives view
     * destruction. Cancelling rt stops a late response from touching the unbound list.
     */
    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        mView = null;
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        cancel();
        super.onDestroy();
    }

    /**
     * Each sort handler acts only when the mode changes, so tapping the current mode does not
     * reload.
     */
    @OnClick(R.id.global_program_all)
    public void onGlobalAllClick() {
        if (searchType != 0) {
            setViewAll();
        }
    }

    @OnClick(R.id.global_program_mostlisten)
    public void onGlobalListenClick() {
        if (searchType != 2) {
            setViewRank();
        }
    }

    @OnClick(R.id.global_program_mostfans)
    public void onGlobalFansClick() {
        if (searchType != 3) {
            setViewFans();
        }
    }

    /**
     * Configures the list, adds the placeholder footer, hooks up the search box and tag row, and
     * finally selects the starting sort mode. Selecting the mode triggers the first page 0 load.
     */
    private void initViews(){

        listview.setSelector(getResources().getDrawable(R.drawable.list_selector));
        listview.setVerticalScrollBarEnabled(false);
        listview.setOnRefreshListener(this);
        listview.setOnMyScrolListener(this);
        listview.setAutoLoadMore(true);
        listview.setDividerHeight(0);
        listview.setCanLoadMore(true);
        listview.setOnLoadListener(this);
        listview.setMoveToFirstItemAfterRefresh(true);

        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        // The footer is added before setAdapter, which older Android ListView versions require. It
        // is not selectable.
        listview.addFooterView(placeHolderView, null, false);
        if (RadioManager.getInstance().getPlayListItem() == null) {
            placeHolderView.setVisibility(View.GONE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
        }
        listview.setAdapter(adapter);

        // Submitting a search in the tag layout reloads from page 0 with the current text as q.
        searchTagSearchLayout.setListener(new SearchTagsLayout.onSearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                getPrograms(0);
            }
        });

        searchTitleLayout.setBackgroundColor(getResources().getColor(R.color.new_grays_color2));
        // The tag row is built before the sort mode is applied. If searchType is anything other
        // than 0, 2 or 3, nothing is selected and no initial request is sent.
        exitScrollItem();
        if (searchType == 0) {
            setViewAll();
        } else if (searchType == 2) {
            setViewRank();
        } else if (searchType == 3) {
            setViewFans();
        }

    }

    /**
     * Moves the category whose name matches catName, ignoring case, to the front of cates, so the
     * selected tag is shown first. With several matches the last one wins. For cates [A, B, C] and
     * catName "c", index becomes 2 and the list becomes [C, A, B].
     */
    private void resetScrollItem() {
        if (catName != null && cates != null && cates.size() != 0) {
            int index = 0;
            ScategoryItem scategoryItem = null;
            for (int i = 0 ; i < cates.size() ; i++) {
                // A null category name simply does not match.
                if (catName.equalsIgnoreCase(cates.get(i).name)) {
                    index = i;
                    scategoryItem = cates.get(i);
                }
            }
            // index stays 0 both when nothing matches and when the match is already first. The
            // null check separates the two cases, and either way the list is left alone.
            if (index == 0 || scategoryItem == null) {
                return;
            }

            cates.remove(index);
            cates.add(0, scategoryItem);
        }
    }

    /**
     * Rebuilds the horizontal tag row from cates. Each tag is highlighted with the accent color
     * and underline when its name equals catName, ignoring case.
     */
    private void exitScrollItem() {
        globalTagLinearlayout.removeAllViews();
        if (cates != null && cates.size() != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // Reordering comes before inflation, so the view order follows the reordered list.
            resetScrollItem();
            for (int i = 0 ; i < cates.size() ; i++) {
                View itemView = layoutInflater.inflate(R.layout.global_choice_item_v2, null);

                TextView textView = (TextView) itemView.findViewById(R.id.global_choice_item);
                View lineView = itemView.findViewById(R.id.global_choice_item_line);

                textView.setText(cates.get(i).name);
                if (catName != null && cates.get(i).name != null && cates.get(i).name.equalsIgnoreCase(catName)) {
                    textView.setTextColor(getResources().getColor(R.color.orange_yellow));
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.new_black2));
                    lineView.setVisibility(View.GONE);
                }

                // Captured per tag so that each click listener knows which category it stands for.
                final String nameString = cates.get(i).name;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isSameName turns false only when the tapped name is non-null and differs
                        // from catName. Tapping the already selected tag therefore restyles the
                        // row without sending a request.
                        boolean isSameName = true;
                        if (nameString != null && (catName == null || !nameString.equalsIgnoreCase(catName))) {
                            isSameName = false;
                        }

                        // Walks every tag view, compares its displayed text with the tapped name,
                        // sets catName on the match and restyles all tags so exactly the matching
                        // ones are highlighted.
                        for (int j = 0 ; j < globalTagLinearlayout.getChildCount() ; j++) {
                            View views = globalTagLinearlayout.getChildAt(j);
                            TextView textView1 = (TextView) views.findViewById(R.id.global_choice_item);
                            ImageView lineView = (ImageView) views.findViewById(R.id.global_choice_item_line);
                            if (nameString.equalsIgnoreCase(textView1.getText().toString())) {
                                catName  = nameString;
                                textView1.setTextColor(getResources().getColor(R.color.orange_yellow));
                                lineView.setVisibility(View.VISIBLE);
                            } else {
                                textView1.setTextColor(getResources().getColor(R.color.new_black2));
                                lineView.setVisibility(View.GONE);
                            }
                        }

                        // Reloads from page 0 only after catName has been updated in the loop
                        // above, so the request carries the new category.
                        if (!isSameName) {
                            getPrograms(0);
                        }
                    }
                });

                LinearLayout.LayoutParams layoutParams = new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                        .LayoutParams.MATCH_PARENT);
                globalTagLinearlayout.addView(itemView, layoutParams);
            }

        }
    }

    /**
     * Handles DataManager results. Anything not matching rt is a superseded or cancelled request
     * and is ignored.
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == rt) {
            rt = null;
            if (listview != null) {
                listview.onRefreshComplete();
            }
            if (result.getSuccess() && result.getData() != null) {
                // A short page, for example 7 rows against a page size of 20, puts the list into
                // end state 5. A full page only completes the load-more so more can be requested.
                if (((ArrayList) result.getData()).size() < loadProgramCount) {
                    listview.setEndState(5);
                } else {
                    listview.onLoadMoreComplete();
                }

                // The page parameter is a String in the request map, so it is compared as text.
                // Page "0" replaces the list, and any other page appends to it.
                if (String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                    cateBigSearches = (ArrayList<CateBigSearch>) result.getData();
                } else {
                    cateBigSearches.addAll((ArrayList<CateBigSearch>) result.getData());
                }
                // Resetting lastPlayId makes resetPlayingState recompute the playing flags for the
                // new rows, unless the current playing id is itself 0.
                lastPlayId = 0;
                adapter.setData(cateBigSearches);
                resetPlayingState();
            } else {
                // Shows the server message when there is one, otherwise a generic failure text,
                // and puts the list into end state 4.
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                listview.setEndState(4);
            }
        }
    }

    /**
     * Builds and sends a search request for one page. It always returns true.
     */
    private boolean getPrograms(int page){
        // Cancels any request in flight first, so only the newest request can update the list.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }

        // The request carries four parameters: filter is the current searchType, and page, catName
        // and live are sent on every call.
        HashMap<String, Object> param = new HashMap<>();
        param.put("filter", String.valueOf(searchType)); // 0: 全部，2: 最多人听 , 3: 最多人关注
        param.put("page", String.valueOf(page));
        param.put("catName", catName);
        param.put("live", "1");
        // q is added only when the search text is not blank.
        if(!StringUtils.isBlank(searchTagSearchLayout.getTextString())){
            param.put("q", searchTagSearchLayout.getTextString());
        }

        // A fresh search scrolls back to the top before loading.
        if(page == 0){
            listview.setSelection(0);
        }

        // The token is stored before the request returns, so onRecvResult can match it.
        rt = DataManager.getInstance().getData("search_program_new", this, param);
        listview.pull2RefreshManually(false);
        return true;
    }


    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        resetPlayingState();
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playListItems, int errorCode) {
        resetPlayingState();
    }

    /**
     * Marks which row is playing. A row is playing when its programId equals RadioManager's
     * playing program id, and the work is skipped while that id equals lastPlayId.
     */
    private void resetPlayingState() {
        long id = RadioManager.getInstance().getPlayingProgramId();
        if (id != lastPlayId) {
            String playType = RadioManager.getInstance().getType();

            // When the play type is missing or "t", id is replaced by -1, so no row with an
            // ordinary programId is marked. -1 is then stored as lastPlayId.
            if (playType == null) {
                id = -1;
            } else if (playType.equalsIgnoreCase("t")) {
                id = -1;
            }
            lastPlayId = id;
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.VISIBLE);
            }

            // Records only the positions whose flag actually flips, then refreshes just those
            // items instead of the whole list.
            ArrayList<Integer> positionList = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof CateBigSearch) {
                    CateBigSearch cateBigSearch = (CateBigSearch) adapter.getItem(i);
                    boolean isPlaying = cateBigSearch.programId == id;
                    if (cateBigSearch.isPlaying != isPlaying) {
                        positionList.add(i);
                    }
                    cateBigSearch.isPlaying = isPlaying;
                }
            }
            for (Integer i : positionList) {
                adapter.refreshItem(i);
            }
        }
    }

    /**
     * Handles adapter events. Only type 2 with a Program payload is acted on, and it opens a
     * confirm dialog for following or unfollowing that program.
     */
    @Override
    public void onOpen(OpenEvent event) {
        switch (event.getType()) {
            case 2: {
                if (event.getData() != null && event.getData() instanceof Program) {
                    final Program program = (Program) event.getData();
                    if (program != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_textview, null);
                        builder.setCustomTitle(textView);
                        // Reads the current favorite state from FavoriteProgramDS just before
                        // building the dialog, so the dialog matches the stored state.
                        program.isFavorited = FavoriteProgramDS.getInstance().isFavorite(program.programId);
                        // Only the unfollow prompt gets a cancel button. The follow prompt has
                        // only the confirm button.
                        if (program.isFavorited) {
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            textView.setText("您确认要取消关注?");
                        } else {
                            textView.setText("您将关注该节目");
                        }

                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The confirm button sends 0 to unfollow a favorited program and 1
                                // to follow one that is not.
                                if (program.isFavorited) {
                                    favoriteProgram(0, program);
                                } else {
                                    favoriteProgram(1, program);
                                }
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Sends the follow change through mFavModel. favorite is 1 to follow and 0 to unfollow, and it
     * also picks the toast text.
     */
    private void favoriteProgram(final int favorite, Program program) {
        mFavModel.favoriteProgram(program, favorite, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data, Object obj) {
                ToastUtil.showToast(getActivity(), favorite == 1 ? "关注成功" : "取消关注成功");
            }

            @Override
            public void onFailure(String error) {
                // Prefers the error text from the response and falls back to a message that
                // depends on favorite.
                ToastUtil.showToast(getActivity(), StringUtils.isBlank(error) ? (favorite == 1 ? "关注失败" : "取消关注失败") : error);
            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        getPrograms(0);
    }

    /**
     * Computes the next page from the rows already loaded, rounding up a partial page. With 0 rows
     * it asks for page 0. With 1 to 19 rows it asks for page 1. 40 rows give page 2, and 45 rows
     * give 2 + 1 = page 3.
     */
    @Override
    public void onLoadMore() {
        int page;
        if (adapter.getCount() == 0) {
            page = 0;
        } else if (adapter.getCount() / loadProgramCount == 0) {
            page = 1;
        } else {
            page = adapter.getCount() / loadProgramCount + (adapter.getCount() % loadProgramCount == 0 ? 0 : 1);
        }
        getPrograms(page);
    }

    /**
     * Any scrolling closes the soft keyboard of the search box.
     */
    @Override
    public void onScrolling(AbsListView view, int scrollState) {
        Keyboard.close(searchTagSearchLayout.getEditText());
    }

    @Override
    public void onScrollStop(AbsListView view, int scrollState) {

    }

    /**
     * Each setView method highlights one sort button, greys out the other two, stores the matching
     * searchType (0, 2 or 3) and reloads from page 0.
     */
    private void setViewAll() {
        CompatibleFunction.setBackground(globalProgramAll, getResources().getDrawable(R.drawable.on_choice_back));
        CompatibleFunction.setBackground(globalProgramMostlisten, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(globalProgramMostfans, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        globalProgramAll.setTextColor(getResources().getColor(R.color.local_global_text));
        globalProgramMostlisten.setTextColor(getResources().getColor(R.color.new_black2));
        globalProgramMostfans.setTextColor(getResources().getColor(R.color.new_black2));
        searchType = 0;
        getPrograms(0);
    }

    private void setViewRank() {
        CompatibleFunction.setBackground(globalProgramAll, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(globalProgramMostlisten, getResources().getDrawable(R.drawable.on_choice_back));
        CompatibleFunction.setBackground(globalProgramMostfans, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        globalProgramAll.setTextColor(getResources().getColor(R.color.new_black2));
        globalProgramMostlisten.setTextColor(getResources().getColor(R.color.local_global_text));
        globalProgramMostfans.setTextColor(getResources().getColor(R.color.new_black2));
        searchType = 2;
        getPrograms(0);
    }

    private void setViewFans() {
        CompatibleFunction.setBackground(globalProgramAll, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(globalProgramMostlisten, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(globalProgramMostfans, getResources().getDrawable(R.drawable.on_choice_back));
        globalProgramAll.setTextColor(getResources().getColor(R.color.new_black2));
        globalProgramMostlisten.setTextColor(getResources().getColor(R.color.new_black2));
        globalProgramMostfans.setTextColor(getResources().getColor(R.color.local_global_text));
        searchType = 3;
        getPrograms(0);
    }

    /**
     * Cancels the pending search, clearing rt so any late result is ignored, and then cancels any
     * favorite request held by mFavModel.
     */
    private void cancel() {
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        mFavModel.cancel();
    }
}
