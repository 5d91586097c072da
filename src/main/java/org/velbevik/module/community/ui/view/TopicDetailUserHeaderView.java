/*
 * Displays a topic author's header: portrait, ban marker, bracketed tag, name, level badge and
 * post time. Each constructor inflates the row layout into this LinearLayout and binds its views.
 * setTopicUser then fills them from a Topic, or hides the header when the topic has no user. A
 * long press on the portrait is passed to the TopicDetailView listener.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.User;

import org.velbevik.R;

public class TopicDetailUserHeaderView extends LinearLayout {

    @Bind(R.id.aiv_portrait)
    AImageView aivPortrait;
    @Bind(R.id.iv_ban)
    ImageView ivBan;
    @Bind(R.id.tv_user_tag)
    TextView tvUserTag;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.aiv_user_level)
    AImageView aivUserLevel;
    @Bind(R.id.tv_reply_time)
    TextView tvReplyTime;

    /**
     * Shares TopicDetailView's listener type, so the same listener object can serve both views. It
     * is null until setListener is called.
     */
    private TopicDetailView.ViewListener listener;

    public TopicDetailUserHeaderView(Context context) {
        super(context);

        init();
    }

    public TopicDetailUserHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TopicDetailUserHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // Inflating with this as the root adds the layout directly under the vertical
        // LinearLayout. Binding must come after it, because the bound ids only exist once the
        // layout is inflated.
        View view = inflate(getContext(), R.layout.line_topic_detail_user, this);
        ButterKnife.bind(this, view);
        aivPortrait.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClickPortrait();
                }
                // Returns true even when no listener is set, so the long press is always consumed.
                return true;
            }
        });
    }

    public void setListener(TopicDetailView.ViewListener listener) {
        this.listener = listener;
    }

    public void setTopicUser(Topic topic, AdminAuthority adminAuthority) {
        if (topic.getUser() == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            User user = topic.getUser();
            // The ban icon appears only when the user is banned and adminAuthority is present and
            // reports admin; a null adminAuthority hides it.
            if (user.isBan() && adminAuthority != null && adminAuthority.isAdmin()) {
                ivBan.setVisibility(View.VISIBLE);
            } else {
                ivBan.setVisibility(View.GONE);
            }

            aivPortrait.setImageUrl(user.imgPath,
                    100,
                    60,
                    "jpg");
            aivUserLevel.setImageUrl(user.rankimgPath,
                    108,
                    60,
                    "jpg");
            // An empty tag hides the tag text. Otherwise a tag such as VIP is shown as [VIP].
            if (StringUtils.isEmptyData(user.getUtname())) {
                tvUserTag.setVisibility(View.GONE);
            } else {
                tvUserTag.setVisibility(View.VISIBLE);
                tvUserTag.setText(String.format("[%s]", user.getUtname()));
            }
            tvUserName.setText(StringUtils.getStringData(user.username));
            tvReplyTime.setText(TimeUtils.getStandardTime(topic.getPostTime()));
        }
    }

    /**
     * Releases the bound views through the generated binder, which sets them to null. setTopicUser
     * therefore cannot be used after this without binding again.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }
}
