/*
 * Lets the user confirm or edit a title, then sends the topic with that title through
 * TopRequest.sinkTopic. Both newInstance methods put a TopicItem into the arguments; onCreate
 * reads it back, and onCreateView fills the edit text from it and wires the two buttons. A
 * successful request posts a ResetEvent on the default EventBus and closes the dialog, while a
 * failure only shows the message.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import org.velbevik.R;
import org.velbevik.http.OnResponse;
import org.velbevik.module.community.model.request.TopRequest;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class CheckTopDialog extends BaseDialogFragment {
    @Bind(R.id.edittext)
    EditText edittext;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.btn_ok)
    TextView btnOk;
    /**
     * The topic travels in the arguments, so a recreated fragment reads it back in onCreate.
     */
    private TopicItem topic;

    public static CheckTopDialog newInstance(TopicItem topic) {
        CheckTopDialog fragment = new CheckTopDialog();
        Bundle args = new Bundle();
        args.putSerializable("topic", topic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the fields the dialog uses into a TopicItem. The "" + prefix turns id, subject and
     * program id into strings, so a null subject would become the text "null"; content is copied
     * unchanged.
     */
    public static CheckTopDialog newInstance(Topic topic) {
        TopicItem tmp = new TopicItem();
        tmp.setTopicId("" + topic.getTopicId());
        tmp.setSubject("" + topic.getSubject());
        tmp.setProgramId("" + topic.getProgramId());
        tmp.setContent(topic.getOriginContent());
        CheckTopDialog fragment = new CheckTopDialog();
        Bundle args = new Bundle();
        args.putSerializable("topic", tmp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is taken to be non-null, which holds when the fragment comes from either
        // newInstance.
        topic = (TopicItem) getArguments().getSerializable("topic");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_check_top, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        String title;
        title = topic.getSubject();
        // An empty subject falls back to the content. For example, an empty subject with
        // 20-character content shows the content, and a 75-character title is cut to its first 60.
        if (title.length() == 0) {
            title = topic.getContent();
        }
        L.d("hcia", "title:" + title);
        if (title.length() > 60) {
            title = title.substring(0, 60);
        }
        L.d("hcia", "title:" + title);
        // The watcher, built with the same limit of 60, is attached before setText, so it also
        // sees the prefilled title.
        edittext.addTextChangedListener(new MagicTextLengthWatcher(60));
        edittext.setText(title);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // Only a fully empty text is refused; a title made only of spaces gets through.
                boolean isBlank = TextUtils.isEmpty(edittext.getText().toString());
                if (isBlank) {
                    ToastUtil.showToast("标题不能为空");
                    return;
                }
                L.d("hcia", "edittext.getText():" + edittext.getText());
                TopRequest topRequest;
                topRequest = new TopRequest();
                // The title is read from the edit text at click time, so the request carries
                // whatever the user edited.
                topRequest.sinkTopic(topic.getProgramId(), topic.getTopicId(), 1, edittext.getText() + "", new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object o) {
                        ToastUtil.showToast("置顶成功");
                        // ResetEvent is posted so that subscribers can refresh after the change;
                        // the dialog closes only on this success path.
                        EventBus.getDefault().post(new ResetEvent());
                        L.d("hcia", "data:" + data);
                        dismiss();

                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the dialog stays open with the text intact for another try.
                        ToastUtil.showToast(message);
                    }
                });
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                dismiss();
            }
        });
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizing happens in onStart because the dialog's window exists by then; getDialog is
            // null when the fragment is shown without a dialog.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three bound fields after the view is destroyed.
        ButterKnife.unbind(this);
    }
}
