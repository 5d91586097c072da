/*
 * A dialog fragment for pinning a topic to the top with an editable title. newInstance packs the
 * topic into the arguments and onCreate reads it back. onCreateView fills the field with the
 * subject, or with the content when the subject is empty, cut to 60 characters. Confirming sends
 * the title to TopicModel.setTopicTop. On success it shows a toast, posts a ResetEvent on the
 * default EventBus and dismisses the dialog. On error it only shows the server message.
 */
package org.velbevik.topic.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.widget.MaxLengthWatcher;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;

import org.velbevik.brand.ui.event.ResetEvent;
import org.velbevik.R;
import org.velbevik.topic.model.TopicModel;
import org.greenrobot.eventbus.EventBus;

/**
 * 文章置顶
 *
 */
public class CheckConvertTopDialog extends BaseDialogFragment {

    EditText edittext;
    TextView btnCancel;
    TextView btnOk;


    private TopicModel topicModel;
    /**
     * Read from the "topic" argument in onCreate, so each dialog keeps its own topic and a dialog
     * restored after process recreation has it again.
     */
    private Topic topic;

    public static CheckConvertTopDialog newInstance(Topic topic) {


        //刷新一下content
        topic.setContent(topic.getOriginContent());

        CheckConvertTopDialog fragment = new CheckConvertTopDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic = (Topic) getArguments().getSerializable("topic");
        topicModel = new TopicModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin, pop and end calls stay in this order around the inflate call. The view
        // returned by endInflate, not the raw inflated view, is the one bound and returned.
        InflateAgent.beginInflate(inflater, R.layout.dialog_check_top, container, false);
        View root = InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()
        );
        root = InflateAgent.endInflate(root);

        ButterKnife.bind(this, root);

        // getSubject must not return null here. An empty subject falls back to the content: for
        // example, an empty subject with 80-character content gives the content's first 60
        // characters.
        String content = topic.getSubject();

        if (content.length() == 0) {
            content = topic.getContent();
        }

        if (content.length() > 60) {
            content = content.substring(0, 60);
        }

        // The watcher's limit of 60 matches the truncation above, so the prefilled title never
        // starts over the limit.
        edittext.addTextChangedListener(new MaxLengthWatcher(60));
        edittext.setText(content);

        btnOk.setOnClickListener(v -> {
            // Only an empty field is rejected. A title of spaces passes TextUtils.isEmpty and is
            // sent as typed.
            if (TextUtils.isEmpty(edittext.getText().toString())) {
                ToastUtil.showToast(mContext, "标题不能为空");
                return;
            }
            // The title is read from the field again at click time, so edits made after opening
            // are sent. The program id becomes a string by concatenation.
            topicModel.setTopicTop(topic.getProgramId() + "", topic.getTopicId(), 1, edittext.getText() + "", new AjCallback<String>() {
                @Override
                public void onResponse(String s) {
                    ToastUtil.showToast(mContext, "置顶成功");
                    EventBus.getDefault().post(new ResetEvent());
                    dismiss();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // A failure leaves the dialog open with its text, so the user can tap confirm
                    // again.
                    ToastUtil.showToast(getContext(), errorMsg);
                }
            });
        });

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        return root;
    }

    @Override

    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog. When a dialog exists,
        // its window is sized to wrap its content.
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds no views once its hierarchy is gone.
        // They are bound again in the next onCreateView.
        ButterKnife.unbind(this);
    }
}
