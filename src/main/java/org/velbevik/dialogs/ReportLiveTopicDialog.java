/*
 * Shows a small dialog where the user edits a title for a topic and submits it through
 * HeadRequest.toHead. The topic arrives in the arguments Bundle from either factory and is read
 * back in onCreate. onCreateView inflates the layout, binds the views, prefills the text field
 * with the subject (or the content if the subject is empty) cut to 60 characters, and wires both
 * buttons. OK rejects empty text and otherwise sends the request. Success posts a ResetEvent on
 * the default EventBus and dismisses; failure only shows the message.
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
import org.velbevik.module.community.model.request.HeadRequest;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class ReportLiveTopicDialog extends BaseDialogFragment {

    @Bind(R.id.edittext)
    EditText edittext;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.btn_ok)
    TextView btnOk;

    /**
     * The topic travels in the arguments Bundle, so each instance keeps its own and a recreated
     * fragment reads it back in onCreate.
     */
    private TopicItem topic;

    public static ReportLiveTopicDialog newInstance(TopicItem topic) {
        ReportLiveTopicDialog fragment = new ReportLiveTopicDialog();
        Bundle args = new Bundle();
        args.putSerializable("topic", topic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the four fields the report needs into a new TopicItem, because the arguments only
     * ever hold a TopicItem. The "" + prefix turns the ids and subject into Strings, so a null
     * subject becomes the text "null".
     */
    public static ReportLiveTopicDialog newInstance(Topic topic) {
        TopicItem tmp = new TopicItem();
        tmp.setTopicId("" + topic.getTopicId());
        tmp.setSubject("" + topic.getSubject());
        tmp.setProgramId("" + topic.getProgramId());
        tmp.setContent(topic.getOriginContent());
        ReportLiveTopicDialog fragment = new ReportLiveTopicDialog();
        Bundle args = new Bundle();
        args.putSerializable("topic", tmp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by the newInstance factories, so an instance built any other way
        // has no Bundle to read here.
        topic = (TopicItem) getArguments().getSerializable("topic");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_to_alive, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // The subject must not be null because length() is called on it; an empty subject falls
        // back to the content.
        String title=topic.getSubject();
        if(title.length()==0){
             title=topic.getContent();
        }
        L.d("hcia","title:"+title);
        // Example: a 75-character title keeps characters 0 to 59, while a title of exactly 60 is
        // left whole.
        if(title.length()>60){
            title=title.substring(0,60);

        }
        L.d("hcia","title:"+title);
        // The watcher is given the same limit of 60 and is attached before setText, so it also
        // receives the prefilled text.
        edittext.addTextChangedListener(new MagicTextLengthWatcher(60));
        edittext.setText(title);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // TextUtils.isEmpty tests only for null or zero length, so a title made of spaces
                // is still sent.
                boolean isBlank = TextUtils.isEmpty(edittext.getText().toString());
                if (isBlank) {
                    ToastUtil.showToast("标题不能为空");
                    return;
                }
                L.d("hcia", "edittext.getText():" + edittext.getText());
                new HeadRequest().toHead(topic.getProgramId(), topic.getTopicId(), edittext.getText() + "", "1", new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object obj) {
                        ToastUtil.showToast("转头条成功");
                        // Subscribers registered on the default bus get the ResetEvent before the
                        // dialog closes.
                        EventBus.getDefault().post(new ResetEvent());
                        L.d("hcia", "data:" + data);
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        // The dialog stays open on failure, so the user can edit the title and tap
                        // OK again.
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
            // getDialog returns null when the fragment is not shown as a dialog, hence the check
            // before sizing the window to its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a new onCreateView binds them again.
        ButterKnife.unbind(this);
    }

}
