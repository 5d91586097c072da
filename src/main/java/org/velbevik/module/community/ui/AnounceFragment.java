/*
 * Shows the announcements of one program as a numbered list that loads ten items per page and can
 * be refreshed or extended. The program id arrives in the arguments Bundle written by newInstance,
 * and ButterKnife binds the views in onCreateView. The refresh and load-more listeners both call
 * sentRequest with the shared page counter, and refresh first resets that counter to 0. The
 * network callback appends the items to anonceList, redraws through mMultiWrapperHelper and
 * advances page. Tapping a row pushes a TopicDetailFragment for that topic, and the back button
 * pops this fragment, both through the activity cast to NavigateCallback.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.RemoteServiceFactory;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListRequest;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListResponse;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

import retrofit2.Call;

/**
 * 公告
 */
public class AnounceFragment extends BaseFragment {


    /**
     * 节目id
     */
    private int mProgramID;

    @Bind(R.id.recy)
    AutoRecyclerView recy;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    private MultiWrapperHelper mMultiWrapperHelper;
    /**
     * Backing list shared with the adapter built in onCreateView; responses append to it, and a
     * page-0 response clears it first.
     */
    private ArrayList<TopicItem> anonceList;
    @Bind(R.id.community_usual_head_back_1)
    ImageView communityUsualHeadBack1;
    /**
     * Index of the next page to request, starting at 0; it advances by one only after a matching,
     * visible response has been applied.
     */
    private int page = 0;
    /**
     * Ten drawable ids indexed by digit value, so numListl.get(7) is the image drawn for the digit
     * 7.
     */
    private ArrayList<Integer> numListl;
    /**
     * Holds the Call returned when a page is loaded through getInitConfigRequesst.
     */
    private Call getConfIgCall;

    /**
     * 创建一个实例
     */
    public static AnounceFragment newInstance(int pageid) {
        // The id is stored under the key "pageid", which onCreate reads back. Without these
        // arguments getArguments() is null, and onCreate throws a NullPointerException.
        AnounceFragment fragment = new AnounceFragment();
        Bundle args = new Bundle();
        args.putInt("pageid", pageid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("hcia", "onCreate:");
        anonceList = new ArrayList<>();
        numListl = new ArrayList<Integer>();
        // Order matters: each drawable's index in this list must equal the digit it draws.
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
        mProgramID = getArguments().getInt("pageid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is the root view field inherited from BaseFragment; binding must happen before the
        // listeners below touch communityUsualHeadBack1.
        mView = inflater.inflate(R.layout.announce_detail_layout, container, false);
        ButterKnife.bind(this, mView);

        // The hosting activity must implement NavigateCallback, or the cast throws
        // ClassCastException on tap.
        communityUsualHeadBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavigateCallback) getActivity()).popFragment();
            }
        });
        // The adapter reads anonceList directly, so changes to that list appear only after
        // mMultiWrapperHelper.notifyDataSetChanged().
        CommonAdapter<TopicItem> adapter = new CommonAdapter<TopicItem>(getActivity(), R.layout.commu_annotice_item, anonceList) {
            @Override
            protected void convert(ViewHolder holder, final TopicItem topicItem, int position) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the tapped topic with the flag set to true, going through mContext
                        // cast to NavigateCallback.
                        boolean isfromAnounce = true;
                        ((NavigateCallback) mContext).pushFragment(TopicDetailFragment.newInstance(topicItem.getTopicId(), isfromAnounce), "");
                    }
                });
                holder.setText(R.id.subject, topicItem.getSubject());
                AImageView img1 = holder.getView(R.id.img);
                // Shows the first attached image; a null or empty files list hides the image view.
                if (topicItem.getContentAttach().files != null && topicItem.getContentAttach().files.size() > 0) {
                    img1.setVisibility(View.VISIBLE);
                    ArrayList<ImageOptions> imagList = topicItem.getContentAttach().files;
                    L.d("hcia", "imagList.size():" + imagList.size());
                    L.d("hcia", "imagList:" + imagList);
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


        // recy is given the helper's wrapper further down, not adapter itself.
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiWrapperHelper = new MultiWrapperHelper(adapter, inflater, refreshLayout, true);

        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page, which after each applied response is the next one not
                // yet loaded.
                mMultiWrapperHelper.showLoadMore();
                sentRequest(page);
            }
        });

        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the response clear anonceList. Any reply still pending
                // for a later page then fails the mPage == page check.
                page = 0;
                mMultiWrapperHelper.showLoadMore();
                sentRequest(page);
            }
        });
        // Load-more is shown before the first page arrives; only a response with no items hides
        // it.
        mMultiWrapperHelper.showLoadMore();
        recy.setAdapter(mMultiWrapperHelper.getWrapper());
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
     * mPage is captured by the callback and compared with page on arrival, so a response applies
     * only if page has not moved since the request.
     */
    private void sentRequest(final int mPage) {
        // With inN false, the request goes through the community service in the else branch.
        boolean inN = false;
        if (inN == true) {
            getInitConfigRequesst(mPage);
        } else {
            L.d("hcia", "mProgramID:" + mProgramID + " mPage:" + mPage);

            announceListRequest request = new announceListRequest();
            request.setP(mProgramID);
            request.setPage(mPage);
            // Fixed page size of 10. Paging stops only when a page comes back empty, not when it
            // holds fewer than 10 items.
            request.setPageSize(10);
            RemoteServiceFactory.getInstance().getCommunityService(getActivity()).getAnnouncementList(request, new RemoteServiceListener<announceListResponse>() {
                @Override
                public void ok(announceListResponse announceListResponse) {
                    super.ok(announceListResponse);
                    // refreshLayout is null once onDestroyView has unbound the views, and a stale
                    // reply leaves the spinner running.
                    if (mPage == page && refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Responses that arrive after the fragment is hidden, or for a page other than
                    // the one now expected, are dropped, and page does not advance for them.
                    if (isVisible() && mPage == page) {
                        List<TopicItem> anonceDataList = announceListResponse.getData();

                        L.d("hcia", "anonceDataList.size():" + anonceDataList.size());
                        // page still equals the requested page here, so 0 means this reply answers
                        // a refresh and replaces the list instead of extending it.
                        if (page == 0) {
                            anonceList.clear();
                        }
                        int i;
                        for (i = 0; i < anonceDataList.size(); i++) {
                            TopicItem TmpTop = anonceDataList.get(i);
                            anonceList.add(TmpTop);
                        }

                        // An empty page is taken as the end of the data and hides load-more; the
                        // refresh and load-more listeners call showLoadMore again.
                        if (anonceDataList.size() == 0) {
                            mMultiWrapperHelper.hideLoadMore();
                        }
                        mMultiWrapperHelper.notifyDataSetChanged();
                        // Example: refresh sets page to 0, ten items come back, page becomes 1,
                        // and the next load-more asks for page 1.
                        page++;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the binder, which nulls recy, refreshLayout and
        // communityUsualHeadBack1. Callbacks that arrive later see refreshLayout as null.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isMediaEnabled() {
        // Answers true to the BaseFragment hook of this name.
        return true;
    }


    /**
     * Loads a page through AjRetrofit instead of the community service and applies it the same
     * way. It does not compare mPage with page, so any response that arrives while the fragment is
     * visible is applied. onError leaves the list and the spinner unchanged.
     */
    private void getInitConfigRequesst(int mPage) {
        L.d("hcia", "mPage:" + mPage);


        getConfIgCall = AjRetrofit.getInstance().createMusicCalanderInitService().getInitConfig(mProgramID, mPage, 10, new AjCallback<announceListResponse>() {
            @Override
            public void onResponse(announceListResponse announceListResponse) {
                if (isVisible()) {
                    List<TopicItem> anonceDataList = announceListResponse.getData();
                    L.d("hcia", "anonceDataList.size():" + anonceDataList.size());
                    if (page == 0) {
                        anonceList.clear();
                    }
                    int i;
                    for (i = 0; i < anonceDataList.size(); i++) {
                        TopicItem TmpTop = anonceDataList.get(i);
                        anonceList.add(TmpTop);
                    }
                    refreshLayout.setRefreshing(false);

                    if (anonceDataList.size() == 0) {
                        mMultiWrapperHelper.hideLoadMore();
                    }
                    mMultiWrapperHelper.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }


}
