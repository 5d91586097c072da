/*
 * Lets the user report a post, reply or comment. newInstance packs the program id, topic id, name
 * and type into arguments, and onCreate reads them back. onCreateView builds a highlighted title
 * and a two-column grid of reason buttons from the app config; picking a reason stores its
 * position in mCurPos and shows the text box only for "其他". ok validates the choice and text, then
 * postReport sends the request through DataManager and keeps its token. onRecvResult matches that
 * token to show the outcome, closing the dialog on success.
 */
package org.velbevik.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import org.velbevik.entity.AppConfig;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;

public class ReportDialog extends BaseDialogFragment implements OnRecvResultListener {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.arv_btns)
    AutoRecyclerView mArvBtns;
    @Bind(R.id.edittext)
    EditText mEditText;

    private long mProgramId;
    private long mTopicId;
    private String mName;
    private String mType;
    /**
     * -1 means no reason has been picked yet; ok refuses to send until a button tap sets it.
     */
    private int mCurPos = -1;
    private List<String> mList = new ArrayList<>();

    /**
     * Token of the pending report request; onRecvResult acts only on a result carrying this same
     * token and then clears it.
     */
    private ResultToken mRtReport;

    public static ReportDialog newInstance(long programId, long topicId, String name, String type) {
        ReportDialog dialog = new ReportDialog();
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        args.putLong("topicId", topicId);
        args.putString("name", name);
        args.putString("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to 0 and "", so mName and mType are non-null when the title
        // is built.
        mProgramId = getArguments().getLong("programId", 0);
        mTopicId = getArguments().getLong("topicId", 0);
        mName = getArguments().getString("name", "");
        mType = getArguments().getString("type", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_report, container, false);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, view);

        StringBuffer name = new StringBuffer("举报" + mName + "的" + mType);
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        // The title starts with the two characters "举报", so the span from 2 to mName.length()+2
        // colours exactly the name; a 3-character name covers indices 2 to 4. EXCLUSIVE_INCLUSIVE
        // means text inserted at the span's end would also take the colour.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.standard_1)), 2, mName.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvTitle.setText(style);

        final AppConfig appConfig = DataCenter.getInstance().getAppConfig();
        // mList is filled once from the global report words in AppConfig; its order fixes each
        // button's position and therefore the meaning of mCurPos.
        mList.addAll(appConfig.getGlobalReportWords());

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mArvBtns.setLayoutManager(manager);
        mArvBtns.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_radiobutton, mList) {
            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                holder.setText(R.id.radio_btn, item);
                // Only the row at mCurPos is checked. After a tap, notifyDataSetChanged rebinds
                // every row, so the previous choice is unchecked and the grid behaves as a single
                // choice.
                holder.setChecked(R.id.radio_btn, position == mCurPos);
                holder.setOnClickListener(R.id.radio_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // The text box becomes visible only when the tapped reason is "其他" and is
                        // hidden for any other reason.
                        mEditText.setVisibility(isShowOther(item) ? View.VISIBLE : View.GONE);
                        mCurPos = position;
                        notifyDataSetChanged();
                    }
                });
            }
        });

        return view;
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(View v) {
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    public void ok(View v) {
        if (mCurPos < 0) {
            ToastUtil.showToast(getContext(), "请选择举报类型");
            return;
        }

        String reportOther = mEditText.getText().toString();
        if (!ListUtil.exist(mList, mCurPos)) {
            return;
        }

        // For the "其他" reason the description is required: it must be non-empty, and
        // StringUtils.getStringByte of it must not exceed 100. Other reasons skip both checks.
        if (isShowOther(mList.get(mCurPos))) {
            if (StringUtils.getStringByte(reportOther) > 100) {
                ToastUtil.showToast(getContext(), "详细描述不能超过100字");
                return;
            }

            if (reportOther.length() == 0) {
                ToastUtil.showToast(getContext(), "请输入详细描述");
                return;
            }
        }

        if (mCurPos < 0 || mList.size() <= mCurPos) {
            return;
        }

        // getType converts the displayed type into the short code sent as topicType.
        postReport(mProgramId, mTopicId, getType(mType), mList.get(mCurPos), reportOther);
    }

    private boolean isShowOther(final String reportType) {
        return TextUtils.equals(reportType, "其他");
    }

    /**
     * Compares case-insensitively: "发帖" gives "t", "回复" gives "r", "评论" gives "c", and any other
     * text gives an empty string.
     */
    public String getType(String type) {

        return type.equalsIgnoreCase("发帖") ? "t" : (
                type.equalsIgnoreCase("回复") ? "r" :
                        (
                                type.equalsIgnoreCase("评论") ? "c" : ""
                        )
        );
    }

    public void postReport(long programId, long topicId, String topicType, String reportType, String reportOther) {
        Map<String, Object> param = new HashMap<>();
        param.put("programId", programId);
        param.put("topicId", topicId);
        param.put("topicType", topicType);
        param.put("reportType", reportType);
        // The description is sent only for the "其他" reason, so text left in the box after
        // switching to another reason is not sent.
        if (isShowOther(reportType)) {
            param.put("reportOther", reportOther);
        }
        // The returned token replaces any earlier one, so only the latest request's result is
        // handled.
        mRtReport = DataManager.getInstance().getData("post_topic_report", this, param);
    }


    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == mRtReport) {
            mRtReport = null;
            // On failure the server message is shown when present, otherwise a generic failure
            // text, and the dialog stays open for another try; on success it closes and then shows
            // the success toast.
            if (!result.getSuccess()) {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "举报失败");
            } else {
                dismiss();
                ToastUtil.showToast(getActivity(), "举报成功");
            }
        }
    }

}
