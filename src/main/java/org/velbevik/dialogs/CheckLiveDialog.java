/*
 * Lets the user edit a title and turn a topic into a live topic. Both factories put a TopicItem in
 * the arguments. onCreate reads it back, and onCreateView fills the edit box from it and binds the
 * buttons. OK sends the program id, topic id and edited title through LiveTopicRequest. On success
 * it posts a ResetEvent on the default EventBus and closes; on failure it shows the message and
 * stays open.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import org.velbevik.module.community.model.request.LiveTopicRequest;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class CheckLiveDialog extends BaseDialogFragment {
    /**
     * The topic travels in the arguments, so a recreated fragment reads it back in onCreate.
     */
    private TopicItem topic;

    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.btn_ok)
    TextView btnOk;
    @Bind(R.id.edittext)
    EditText edittext;

    /**
     * Stores the given item as it is, while the Topic overload builds a new one from copied
     * fields.
     */
    public static CheckLiveDialog newInstance(TopicItem topicItem) {
        CheckLiveDialog fragment = new CheckLiveDialog();
        Bundle args = new Bundle();
        args.putSerializable("topic", topicItem);
        fragment.setArguments(args);
        return fragment;
    }

    public static CheckLiveDialog newInstance(Topic sourceTopic) {
        // Concatenation with "" turns each value into text, so an id of 42 becomes "42" and a null
        // subject becomes "null". Content is copied unchanged.
        TopicItem tmp = new TopicItem();
        tmp.setTopicId("" + sourceTopic.getTopicId());
        tmp.setSubject("" + sourceTopic.getSubject());
        tmp.setProgramId("" + sourceTopic.getProgramId());
        tmp.setContent(sourceTopic.getOriginContent());

        CheckLiveDialog fragment = new CheckLiveDialog();
        Bundle args = new Bundle();
        args.putSerializable("topic", tmp);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onCreateView uses topic straight away.
        topic = (TopicItem) getArguments().getSerializable("topic");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_check_alive, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        // Must run before the bound fields are used below.
        ButterKnife.bind(this, mView);

        String title = topic.getSubject();
        L.d("hcia", "getSubject:"+ topic.getSubject());
        L.d("hcia", "(title.length() == 0):"+ (title.length() == 0));

        // An empty subject falls back to the topic's content.
        if (title.length() == 0) {
            title = topic.getContent();
        }
        L.d("hcia", "getContent():"+ topic.getContent());

        // Cuts the title to 60 characters, the same limit given to the watcher. For example, a
        // 75-character content keeps only its first 60.
        if (title.length() > 60) {
            title = title.substring(0, 60);
        }

        L.d("hcia", "title:"+ title);
        // Added before setText, so the initial title also passes through the watcher.
        edittext.addTextChangedListener(new MagicTextLengthWatcher(60));
        edittext.setText(title);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // Only zero-length text is refused; a title made of spaces passes this check.
                boolean isBlank = TextUtils.isEmpty(edittext.getText().toString());
                if (isBlank) {
                    ToastUtil.showToast("标题不能为空");
                }else{
                    L.d("hcia", "edittext.getText():"+ edittext.getText());

                    LiveTopicRequest requeust = new LiveTopicRequest();
                    // Concatenating with "" turns the Editable into a String.
                    requeust.liveTopic(topic.getProgramId(), topic.getTopicId(), "" + edittext.getText(), new OnResponse<String>() {
                        @Override
                        public void onSuccess(String data, Object tag) {
                            ToastUtil.showToast("转直播成功");
                            EventBus.getDefault().post(new ResetEvent());
                            L.d("hcia","data:"+data);
                            dismiss();
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.showToast(message);
                        }
                    });
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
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
            // Sizes the window to its content. getDialog is null when the fragment is not shown as
            // a dialog, and the check skips that case.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through CheckLiveDialog$$ViewBinder.unbind.
        ButterKnife.unbind(this);
    }

}
