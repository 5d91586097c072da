/*
 * Shows a program's announcements as a numbered, paged list, much like AnounceFragment. It is a
 * plain Fragment that keeps its own root view and adapter, falls back to a fixed program id when
 * no arguments are given, and lets rows be reordered and removed by touch. An ItemTouchHelper
 * attached to the list moves rows within anonceList on a long-press drag and removes a row on a
 * rightward swipe. Refresh and load-more both call sentRequest with the shared page counter, and
 * its callback appends the results and advances page. The back button asks the activity, as
 * NavigateCallback, to close the menu, and a row tap pushes the topic detail.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.RemoteServiceFactory;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListRequest;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListResponse;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

/**
 * 公告
 */
public class AnounceFragmentTest extends Fragment {


    /**
     * 节目id
     */
    private int mProgramID;

    @Bind(R.id.community_home_list_title)
    RelativeLayout communityHomeListTitle;
    @Bind(R.id.community_usual_head_back_1)
    ImageView communityUsualHeadBack1;
    @Bind(R.id.textView4)
    ImageView textView4;
    @Bind(R.id.recy)
    AutoRecyclerView recy;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    private MultiWrapperHelper mMultiWrapperHelper;
    /**
     * Shared by the adapter, the network callback and the touch callback; drags and swipes edit it
     * in place.
     */
    private ArrayList<TopicItem> anonceList;
    /**
     * Next page to request; refresh resets it to 0, and only an applied response advances it.
     */
    private int page = 0;
    /**
     * Digit drawables indexed by value 0 to 9, used to draw each row's number.
     */
    private ArrayList<Integer> numListl;
    private View mView;
    /**
     * Kept as a field so the touch callback can send move and remove notices to it.
     */
    private CommonAdapter<TopicItem> adapter;

    /**
     * 创建一个实例
     *
     * @param pageid 所属节目集的id
     */
    public static AnounceFragmentTest newInstance(int pageid) {
        // The id is stored under the key "pageid", which onCreate reads back.
        AnounceFragmentTest fragment = new AnounceFragmentTest();
        Bundle args = new Bundle();
        args.putInt("pageid", pageid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anonceList = new ArrayList<>();
        numListl = new ArrayList<Integer>();
        numListl.add(R.mipmap.num_0_3x);
        numListl.add(R.mipmap.num_1_3x);
        numListl.add(R.mipmap.num_2_3x);
        numListl.add(R.mipmap.num_3_3x);
        numListl.add(R.mipmap.num_4_3x);
        numListl.add(R.mipmap.num_5_3x);
        numListl.add(R.mipmap.num_6_3x);
        numListl.add(R.mipmap.num_7_3x);
        numListl.add(R.mipmap.num_8_3x);
        numListl.add(R.mipmap.num_9_3x);
        //主题所在主页的id
        mProgramID = getArguments() != null ? getArguments().getInt("pageid", 10146) : 10146;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding comes before any listener below touches the bound fields.
        mView = inflater.inflate(R.layout.announce_detail_layout, container, false);
        ButterKnife.bind(this, mView);

        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The host activity must implement NavigateCallback, or the cast throws on tap.
        communityUsualHeadBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavigateCallback) getActivity()).closeMenu();// 关闭主页侧滑菜单

            }
        });
        // Each row shows its first attached image or none, plus a two- or three-digit number drawn
        // from numListl.
        adapter = new CommonAdapter<TopicItem>(getActivity(), R.layout.commu_annotice_item, anonceList) {
            @Override
            protected void convert(ViewHolder holder, final TopicItem topicItem, int position) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isfromAnounce = true;
                        ((NavigateCallback) mContext).pushFragment(TopicDetailFragment.newInstance(topicItem.getTopicId(), isfromAnounce), "");
                    }
                });
                holder.setText(R.id.subject, topicItem.getSubject());
                AImageView img1 = holder.getView(R.id.img);
                // A null or empty files list hides the image.
                if (topicItem.getContentAttach().files != null && topicItem.getContentAttach().files.size() > 0) {
                    img1.setVisibility(View.VISIBLE);
                    ArrayList<ImageOptions> imagList = topicItem.getContentAttach().files;
                    if (imagList.size() > 0) {
                        img1.setAutoImageUrl(imagList.get(0).url);
                    } else {
                        img1.setVisibility(View.GONE);
                    }
                } else {
                    img1.setVisibility(View.GONE);
                }

                //序号达到100才显示百位数字
                if (position + 1 >= 100) {
                    holder.setVisible(R.id.num1, true);
                } else {
                    holder.setVisible(R.id.num1, false);
                }

                //计算每一位数字的值，需要先加1
                int hundrend = ((position + 1) / 100) % 10;
                int ten = ((position + 1) / 10) % 10;
                int con = (position + 1) % 10;
                holder.setImageResource(R.id.num1, numListl.get(hundrend));
                holder.setImageResource(R.id.num2, numListl.get(ten));
                holder.setImageResource(R.id.num3, numListl.get(con));
            }
        };


        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // recy is given the helper's wrapper below, while the touch callback notifies adapter
        // directly.
        mMultiWrapperHelper = new MultiWrapperHelper(adapter, inflater, refreshLayout, true);

        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mMultiWrapperHelper.showLoadMore();
                // Uses the current page, which is the next one not yet applied.
                sentRequest(page);
            }
        });

        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 0, the response clears the list first, and replies still
                // pending for later pages no longer match.
                page = 0;
                mMultiWrapperHelper.showLoadMore();
                sentRequest(page);
            }
        });
        mMultiWrapperHelper.showLoadMore();
        recy.setAdapter(mMultiWrapperHelper.getWrapper());

        //首先创建一个 ItemTouchHelper 的回调对象，接着创建  ItemTouchHelper 对象，并调用  attachToRecyclerView  与 RecyclerView 进行关联
        // 下面第一个参数是 dragDirs，表示 item 可以向哪个方向拖动，这里的方向指的是上下左右，当前设置成了 ItemTouchHelper.UP | ItemTouchHelper.DOWN，表示可以向上向下拖动
        // 第二个参数 swipeDirs，表示可以向哪个方向滑动，我们设置成了ItemTouchHelper.RIGHT，仅可以向右侧划动
        ItemTouchHelper.Callback mCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {

            // Leaves swiping at SimpleCallback's default behaviour.
            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();

            }

            /**
             * 在拖动时被调用
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //得到拖动ViewHolder的position
                int fromPosition = viewHolder.getAdapterPosition();
                //得到目标ViewHolder的position
                int toPosition = target.getAdapterPosition();
                //调试用
                L.d("hcia", "toPosition:" + toPosition + " fromPosition:" + fromPosition);
                // Adjacent swaps walk the dragged item one slot at a time and keep the rest in
                // order. Moving from 1 to 3 swaps (1,2) then (2,3), so the item at 1 lands at 3
                // and the items at 2 and 3 each shift up one place.
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(anonceList, i, i + 1);
                    }
                } else {
                    // Dragging upward walks the item the other way; moving from 3 to 1 swaps (3,2)
                    // then (2,1).
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(anonceList, i, i - 1);
                    }
                }
                // Returning true accepts the move, so ItemTouchHelper continues the drag from the
                // new position.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Notify the adapter of the dismissal
                int position = viewHolder.getAdapterPosition();
                // Only the local list changes; nothing is sent to the server here.
                anonceList.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;//返回true代表着可以长按拖动
            }


        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);
        //调用ItemTouchHelper的attachToRecyclerView方法建立联系
        itemTouchHelper.attachToRecyclerView(recy);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a refresh on the layout once the view exists; no request is sent directly from
        // here.
        refreshLayout.autoRefresh();
    }


    /**
     * Builds a request for program mProgramID, page mPage and ten items. The callback keeps mPage
     * so it can compare it with page when the reply arrives.
     */
    private void sentRequest(final int mPage) {
        announceListRequest request = new announceListRequest();
        request.setP(mProgramID);
        request.setPage(mPage);
        request.setPageSize(10);
        RemoteServiceFactory.getInstance().getCommunityService(getActivity()).getAnnouncementList(request, new RemoteServiceListener<announceListResponse>() {
            @Override
            public void ok(announceListResponse announceListResponse) {
                super.ok(announceListResponse);
                // A stale reply leaves the spinner running, and this check also covers
                // refreshLayout being null after onDestroyView.
                if (mPage == page && refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Responses after the fragment is hidden, or for a page already handled, are dropped without advancing page.
                if (isVisible() && mPage == page) {
                    List<TopicItem> anonceDataList = announceListResponse.getData();

                    // page 0 means this reply answers a refresh, so it replaces the list instead
                    // of extending it.
                    if (page == 0) {
                        anonceList.clear();
                    }
                    int i;
                    for (i = 0; i < anonceDataList.size(); i++) {
                        TopicItem TmpTop = anonceDataList.get(i);
                        anonceList.add(TmpTop);
                    }

                    // An empty page hides load-more; the refresh and load-more listeners call
                    // showLoadMore again.
                    if (anonceDataList.size() == 0) {
                        mMultiWrapperHelper.hideLoadMore();
                    }
                    mMultiWrapperHelper.notifyDataSetChanged();
                    // Example: once pages 0 and 1 have each arrived with ten items, anonceList
                    // holds 20 and the next load-more asks for page 2.
                    page++;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the binder, which sets all five fields to null.
        ButterKnife.unbind(this);
    }


}
