/*
 * Shows an editable title prompt for a Topic. The text box is prefilled with the topic's subject,
 * or with its original content when the subject is empty, and is cut to 60 characters. When OK is
 * pressed with non-empty input, the edited text goes to a caller-supplied listener. newInstance
 * puts the title and topic into the arguments, onCreate reads them back, onCreateView binds the
 * views and wires the buttons, and onDestroyView releases the bound views.
 */
package org.velbevik.topic.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.widget.MaxLengthWatcher;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class CheckConvertDialog extends BaseDialogFragment {
    private static final int MAX_LENGTH = 60; // 最大只能60个字
    private String headTitle;
    EditText edittext;
    TextView titleText;
    TextView btnCancel;
    TextView btnOk;

    private Topic topic;

    // 确定按钮点击事件接口
    public interface onCheckClickListener {
        /**
         * Called once per OK press, only when the box is not empty, before the dialog is
         * dismissed.
         */
        void onClickSure(String result);
    }


    public static CheckConvertDialog newInstance(Topic topic, String headTitle, onCheckClickListener listener) {
        CheckConvertDialog fragment = new CheckConvertDialog();
        // The listener goes into a field rather than the arguments bundle, so onCreate reads back
        // only headTitle and topic.
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", headTitle);
        bundle.putSerializable("topic", topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            headTitle = getArguments().getString("headTitle", "");
            topic = (Topic) getArguments().getSerializable("topic");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_check_alive, container, false);
        // Must run before any view field below is touched, because it fills edittext, titleText,
        // btnCancel and btnOk.
        ButterKnife.bind(this, view);

        // 标题
        titleText.setText(headTitle);

        String desc = topic.getSubject();
        if (desc.length()==0) {
            desc = topic.getOriginContent();
        }

        // Example: a 75-character subject keeps its first 60 characters, so the prefilled text
        // already fits the limit given to the watcher.
        if (desc.length() > MAX_LENGTH) {
            desc = desc.substring(0, MAX_LENGTH);
        }

        // 输入框
        edittext.addTextChangedListener(new MaxLengthWatcher(MAX_LENGTH));
        edittext.setText(desc);

        // 确定按钮
        btnOk.setOnClickListener(v -> {
            // An empty box shows a toast and leaves the dialog open, and the click is tracked in
            // either case.
            if (TextUtils.isEmpty(edittext.getText().toString())) {
                ToastUtil.showToast(mContext, "标题不能为空");
            } else {
                if (mListener != null) {
                    mListener.onClickSure(edittext.getText().toString());

                }
                Keyboard.close(view);
                dismiss();
            }
            ClickTracker.trackViewOnClick(v);
        });

        // 取消按钮
        btnCancel.setOnClickListener(v -> {
            // Cancel dismisses without calling the listener.
            dismiss();
            ClickTracker.trackViewOnClick(v);
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizes the window to its content; the dialog and its window are each checked for
                // null first.
                window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, undoing the bind done in onCreateView.
        ButterKnife.unbind(this);
    }
    private onCheckClickListener mListener;

    private void setListener(onCheckClickListener listener) {
        this.mListener = listener;
    }
}
