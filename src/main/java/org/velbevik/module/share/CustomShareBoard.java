/*
 * Builds a full-screen popup that shows share targets and other actions as two horizontal rows of
 * icon buttons. The constructor stores the activity, both lists and the listener, then initView
 * inflates the layout, fills each non-empty row through createRecycleUI and sets up the window.
 * Tapping an icon reports the bean, its row and its position to the listener and closes the popup;
 * tapping the background or the cancel view only closes it.
 */
package org.velbevik.module.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class CustomShareBoard extends PopupWindow {

    private Activity mActivity;
    private RecyclerView mRvShare;
    private RecyclerView mRvOther;
    private ArrayList<LocalShareBean> mShareList;
    private ArrayList<LocalShareBean> mOtherList;
    private OnClickCustomShareListener mListener;

    /**
     * Number of cells that span ScreenSize.width, so each cell is 1/4.5 of it and four and a half
     * cells fit across.
     */
    private final static float SHOW_COUNT = 4.5F;

    /**
     * The fields must be set before initView runs, since it reads both lists and the activity
     * through createRecycleUI.
     */
    public CustomShareBoard(final Activity mActivity,
                            ArrayList<LocalShareBean> shareList,
                            ArrayList<LocalShareBean> orherList,
                            OnClickCustomShareListener listener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mShareList = shareList;
        this.mOtherList = orherList;
        this.mListener = listener;

        initView(mActivity);

    }


    private void initView(Context context) {
        int resource = R.layout.custom_share_board;
        InflateAgent.beginInflate(LayoutInflater.from(context),resource, null);
        // Inflates the layout with a null root through InflateAgent; beginInflate and the inflate
        // call built from the pop calls are kept together in this order.
        View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot() ));
        // The root fills the window, so a tap that reaches it rather than a clickable child
        // dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this,v);
                dismiss();
            }
        });

        mRvShare = (RecyclerView) ButterKnife.findById(contentView ,R.id.rv_share);
        mRvOther = (RecyclerView) ButterKnife.findById(contentView ,R.id.rv_other);
        ButterKnife.findById(contentView ,R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this,v);
                dismiss();
            }
        });

        // An empty or null list skips createRecycleUI, so that row keeps the visibility set in the
        // layout.
        if(mShareList != null && mShareList.size() > 0)
            createRecycleUI(context, true);

        if(mOtherList != null && mOtherList.size() > 0)
            createRecycleUI(context, false);

        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());


        this.setTouchable(true);

    }

    /**
     * Picks the list and the RecyclerView by isShare and binds a horizontal adapter; the else
     * branch hides the row when its list is empty.
     */
    private void createRecycleUI(Context context, final boolean isShare){
        final ArrayList<LocalShareBean> list = isShare ? mShareList : mOtherList;
        RecyclerView recyclerView = isShare ? mRvShare : mRvOther;

        if(list != null && list.size() > 0 ) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new CommonAdapter<LocalShareBean>(mActivity, R.layout.custom_share_item, list) {
                @Override
                protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final LocalShareBean item, final int position) {
                    // For example, a ScreenSize.width of 1080 gives cells 240 wide and 240 plus
                    // the x_10_00 offset high, with the int cast dropping any fraction.
                    holder.getConvertView().setLayoutParams(new RecyclerView.LayoutParams((int) (ScreenSize.width / SHOW_COUNT),
                                    (int) (ScreenSize.width / SHOW_COUNT) + CustomShareBoard.this.getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_10_00))
                    );

                    holder.setBackgroundRes(R.id.image_btn, item.mResId);


                    // The listener is optional; the popup closes after every icon tap either way,
                    // and position is the one passed to convert.
                    holder.setOnClickListener(R.id.image_btn, new View.OnClickListener() {
                        public void onClick(View v) {
                            ClickAgent.onClick(this,v);
                            if (mListener != null) {
                                mListener.onClick(item, isShare,  position);
                            }
                            CustomShareBoard.this.dismiss();
                        }
                    });
                }

            });
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }




    /**
     * Package-private, so only classes in this package can supply the callback.
     */
    interface  OnClickCustomShareListener{
        void onClick(LocalShareBean shareBean ,boolean isShare ,  int position);
    }

}
