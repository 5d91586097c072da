/*
 * Shows one paged list of live rooms: followed rooms when the argument type is 0, more rooms when
 * it is 1. getList keeps at most one request in flight through token, and onRecvResult accepts
 * only the response for that token. Each accepted response updates the adapter, the empty tip, the
 * error view and the list's end state, then reports the total row count to the parent's listener.
 * A tap on the empty tip asks the parent to show the other type.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyLive;
import com.example.ajhttp.retrofit.module.mypage.bean.MyLiveListItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.ui.adapter.MyLiveRoomResultAdapter;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

public class MyLiveRoomResultFragment extends BaseFragment implements OnRecvResultListener, AdapterView.OnItemClickListener {

    @Bind(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    @Bind(R.id.single_list)
    SingleLayoutListView singleList;

    @Bind(R.id.classification_empty_text_tip)
    WebErrorView netErrorImageview;

    private View mView;
    private MyLiveRoomResultAdapter adapter;
    /**
     * Non-null while a request is in flight; it blocks further requests and identifies the one
     * response onRecvResult will accept.
     */
    private ResultToken token;
    private int mPageNo;
    private int mType; // 0:我的关注  1:更多播菜
    /**
     * Set by the parent for the visible page; load failures are toasted only while it is true.
     */
    private boolean isLive = false;
    private OnMyLiveRoomResultListener mListener;

    public void setLive(boolean live) {
        isLive = live;
    }

    public interface OnMyLiveRoomResultListener {
        public void onGetList(int size, int type);

        public void onClick(int type);
    }

    /**
     * 设置OnMyLiveRoomResultListener监听
     *
     * @param mListener
     */
    public void setOnMyLiveRoomResultListener(OnMyLiveRoomResultListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyLiveRoomResultAdapter(mContext);
        // getArguments() must not be null here; a missing type reads as 0.
        mType = getArguments().getInt("type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_live_room_result, container, false);
            ButterKnife.bind(this, mView);
            initViews();
            // The first page is requested only when the view is first inflated, not each time the
            // cached view is returned.
            getList(0);
        }
        return mView;
    }


    private void initViews() {
        //设置confing
        singleList.setCanRefresh(true);
        singleList.setCanLoadMore(true);
        singleList.setAutoLoadMore(true);
        singleList.setIsEndLoadNoMoreNoTips(true);
        singleList.setMoveToFirstItemAfterRefresh(false);
        singleList.setVerticalScrollBarEnabled(false);
        singleList.setDividerHeight(0);
        singleList.setOnItemClickListener(this);
        singleList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a request is still in flight, getList returns false and this refresh sends
                // nothing; the pending response still calls onRefreshComplete.
                mPageNo = 0;
                getList(mPageNo);
            }
        });
        singleList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mPageNo counts the non-empty pages received so far, so it is also the number of
                // the next page to request.
                getList(mPageNo);
            }
        });

        singleList.setAdapter(adapter);
        initEmptyTip(mType);
    }

    @Override
    public void onDestroyView() {
        if (mView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing token after cancelling it means any later reply fails the token match in
        // onRecvResult.
        mView = null;
        if (token != null) {
            token.cancel();
            token = null;
        }
        super.onDestroy();

    }

    /**
     * Both tips are 16 characters long, so the span from length minus 8 to length minus 4 colours
     * characters 8 to 11, which name the other tab. For any other type the buffer stays empty, no
     * span is set and the tip text is left as it is.
     */
    private void initEmptyTip(int type) {
        StringBuffer tipBuffer = new StringBuffer();
        if (type == 0) {
            tipBuffer.append("暂无直播，可以去更多播菜看看哦~");
        } else if (type == 1) {
            tipBuffer.append("暂无直播，可以去我关注的看看哦~");
        }
        if (tipBuffer.length() > 0) {
            SpannableStringBuilder styledText = new SpannableStringBuilder(tipBuffer);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_yellow));
            styledText.setSpan(span, tipBuffer.length() - 8, tipBuffer.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvEmptyTip.setText(styledText);
        }
    }

    private void showEmptyTip() {
        if (tvEmptyTip != null) {
            tvEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyTip() {
        if (tvEmptyTip != null) {
            tvEmptyTip.setVisibility(View.GONE);
        }
    }

    private boolean getList(int pageNo) {
        boolean getted = true;
        // Returns false without sending while a request is pending; otherwise it returns true,
        // even for a type that sends nothing.
        if (token != null) {
            return false;
        }
        // 未登录时，取本地存储的节目id请求数据
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (UserCenter.getInstance().isLogin()) {
            param.put("i", String.valueOf(pageNo));
            if (mType == 0) {
                token = DataManager.getInstance().getData("get_mylive_list", this, param);
            } else if (mType == 1) {
                token = DataManager.getInstance().getData("get_live_more_list", this, param);
            }
        } else {
            param.put("ids", FavoriteProgramDS.getInstance().getProgramIdsDefault("1"));
            // When logged out, the followed list is always requested as page "0", so load more
            // asks for the first page again and its reply is handled as page 0; the more list
            // still pages by pageNo.
            if (mType == 0) {
                param.put("i", "0");
                token = DataManager.getInstance().getData("get_mylive_list_by_ids", this, param);
            } else if (mType == 1) {
                param.put("i", String.valueOf(pageNo));
                token = DataManager.getInstance().getData("get_live_more_list_by_ids", this, param);
            }
        }
        return getted;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Replies for a cancelled or replaced token are ignored. The page number is read back
            // from the request's "i" parameter before token is cleared, so the next getList can
            // send.
            if (resultToken == token) {
                int pageNo = Integer.parseInt(String.valueOf(token.getParametets().get("i")));
                token = null;
                singleList.onRefreshComplete();
                if (result.getSuccess() && result.getData() != null) {
                    netErrorImageview.setVisibility(View.GONE);
                    MyLive currentList = (MyLive) result.getData();
                    int getSize = 0;
                    ArrayList<MyLiveListItem> array = currentList.list;
                    if (array != null) {
                        getSize = array.size();
                    }

                    // Only a non-empty page advances mPageNo; setData is told whether it is a
                    // later page, for example true for page 1. An empty page 0 clears the rows and
                    // shows the tip, while an empty later page leaves the shown rows alone.
                    if (getSize > 0) {
                        mPageNo++;
                        adapter.setData(array, pageNo > 0);
                        adapter.notifyDataSetChanged();
                        hideEmptyTip();
                    } else {
                        if (pageNo == 0) {
                            adapter.removeAll();
                            adapter.notifyDataSetChanged();
                            showEmptyTip();
                        }
                    }

                    // A page with fewer than 20 rows, an empty one included, puts the list into
                    // end state 5; a page of 20 or more ends the load-more cycle so it can fire
                    // again.
                    if (getSize < 20) {
                        singleList.setEndState(5);
                    } else {
                        singleList.onLoadMoreComplete();
                    }

                    if (mListener != null) {
                        // Passes the adapter's total count, not this page's size, so the parent's
                        // tab label shows every row loaded so far.
                        mListener.onGetList(adapter.getCount(), mType);
                    }

                } else {
                    // Only a failed first page shows the error view, whose click retries page 0; a
                    // failed later page keeps the rows already shown. Either failure puts the list
                    // into end state 4.
                    if (pageNo == 0) {
                        netErrorImageview.showErrorImage();
                        netErrorImageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getList(0);
                            }
                        });
                    }
                    if (isLive)
                        ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                    singleList.setEndState(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @OnClick(R.id.tv_empty_tip)
    public void onClick(View v) {
        if (mListener != null) {
            // Each tip points the parent at the other type: the type 0 tip opens page 1 and the
            // type 1 tip opens page 0.
            if (mType == 0) {
                mListener.onClick(1);
            } else if (mType == 1) {
                mListener.onClick(0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null && parent.getAdapter() != null) {
            // The item is read through the list's own adapter at the clicked position, and a null
            // item is skipped. The room is entered with the item's phId as a string.
            MyLiveListItem item = (MyLiveListItem) parent.getAdapter().getItem(position);
            if (item != null) {
                new ILiveRoomPresenterImpl().enter(getActivity(), new LiveStatus(String.valueOf(item.phId)));
            }
        }
    }
}
