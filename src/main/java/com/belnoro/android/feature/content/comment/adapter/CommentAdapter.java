/*
 * Binds the rows of a comment list: a title row with sort toggles, comment rows and an empty-state
 * row, chosen by which binding class and bean class arrive together. A full bind sets click
 * handlers, dark-mode colors, a medal, a time point badge and a nested preview of replies. The
 * nested preview is built in code through ViewHolder. A partial bind with a Bundle payload resets
 * the data variable and refreshes only the like count or the like icon. Clicks go to the
 * OnCommentListener when one is set. setOnCommentListener and setIsNeedDarkMode are read at bind
 * time, so rows already on screen change only when they are rebound.
 */
package com.belnoro.android.feature.content.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.ReplyTitleBean;
import com.belnoro.android.base.common.DataBindingAdapter;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.OnCommentListener;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel;
import com.belnoro.android.feature.content.databinding.ItemCommentBinding;
import com.belnoro.android.feature.content.databinding.ItemReplyTitleBinding;
import com.belnoro.android.feature.content.databinding.LayoutReplyEmptyBinding;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommentAdapter extends DataBindingAdapter<BaseReplyBean> {
    /**
     * Cap on nested reply rows drawn under a comment; when the reply total is higher, a label
     * carrying the total is added after the rows.
     */
    private static final int MAX_COMMENT_COUNT = 3; // 最多显示多少条回复

    private final CommentViewModel viewModel;
    /**
     * Receiver of clicks and long-presses; each handler checks it for null, so with no listener a
     * tap does nothing beyond click tracking.
     */
    private OnCommentListener listener;
    /**
     * Dark-mode flag: when true, colors come from DarkModeManager's current skin; when false,
     * layout defaults stay, and the sort labels use alpha instead.
     */
    private boolean isNeed;

    /**
     * The context goes into the inherited context field, which addComment and ViewHolder use to
     * read dimensions and create views.
     */
    public CommentAdapter(CommenAdapterDelegate delegate, Context context, CommentViewModel viewModel) {
        super(delegate);
        this.context = context;

        this.viewModel = viewModel;
    }

    /**
     * Branches on the pairing of binding and bean. A binding whose bean is not the expected type
     * is left as it is. The empty layout needs no bean.
     */
    @Override
    public void onDataBinding(ViewDataBinding mutable, int position, BaseReplyBean t) {
        if (mutable instanceof ItemReplyTitleBinding && t instanceof ReplyTitleBean) {
            ReplyTitleBean bean = (ReplyTitleBean) t;
            ItemReplyTitleBinding binding = (ItemReplyTitleBinding) mutable;

            // Each sort label passes a fixed order key to the listener; the bean's isAsc then
            // decides which label looks selected.
            binding.tvAsc.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickOrder("asc");
                }

                ClickTracker.trackViewOnClick(v);
            });

            binding.tvDesc.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickOrder("desc");
                }

                ClickTracker.trackViewOnClick(v);
            });

            binding.tvTitle.setText(bean.getTitle());
            // hideCount hides the title text, and hideOrder hides both sort labels together.
            binding.tvTitle.setVisibility(bean.isHideCount() ? View.GONE : View.VISIBLE);

            binding.tvAsc.setVisibility(bean.isHideOrder() ? View.GONE : View.VISIBLE);
            binding.tvDesc.setVisibility(bean.isHideOrder() ? View.GONE : View.VISIBLE);

            // In dark mode the selected order gets the title color and the other gets the sort
            // color. Otherwise the unselected one is dimmed, e.g. isAsc true gives tvAsc alpha 1
            // and tvDesc alpha 0.5.
            if (isNeed) {
                binding.tvTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                binding.tvAsc.setTextColor(bean.isAsc() ?
                        DarkModeManager.getInstance().currentSkin.getTitleColor() :
                        DarkModeManager.getInstance().currentSkin.getSortTextColor());
                binding.tvDesc.setTextColor(bean.isAsc() ?
                        DarkModeManager.getInstance().currentSkin.getSortTextColor() :
                        DarkModeManager.getInstance().currentSkin.getTitleColor());
            } else {
                binding.tvAsc.setAlpha(bean.isAsc() ? 1f : 0.5f);
                binding.tvDesc.setAlpha(bean.isAsc() ? 0.5f : 1f);
            }
        } else if (mutable instanceof ItemCommentBinding && t instanceof Reply) {
            ItemCommentBinding binding = (ItemCommentBinding) mutable;

            // The nested preview is rebuilt on every full bind, because a recycled view may still
            // hold another comment's reply rows.
            addComment(binding.vCommentReply, (Reply) t);

            binding.cpvPortrait.setIsNeedDarkMode(isNeed);
            binding.setViewModel(viewModel);
            binding.setData((Reply) t);
            // 举报's word shows with its picture, which the binding hides on one's own reply.
            binding.getRoot().findViewById(R.id.tv_report_word).setVisibility(((Reply) t).getUser() != null && ((Reply) t).getUser().isOwnerUser() ? View.GONE : View.VISIBLE);
            // No divider under the last row: with 10 items, position 9 hides the line.
            binding.setIsShowLine(position != getItemCount() - 1);
            if (isNeed) {
                binding.commentBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
                binding.lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
                binding.tvUserName.setTextColor(DarkModeManager.getInstance().currentSkin.getCommentaryTitleColor());
                binding.tvComment.setTextColor(DarkModeManager.getInstance().currentSkin.getCommentaryContentColor());
            }
            if (listener != null) {
                binding.setListener(listener);
            }

            // Returning true consumes the long-press, so no click fires after it.
            binding.cpvPortrait.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onCommentLongClick((Reply) t);
                }
                return true;
            });

            binding.tvComment.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCommentClick((Reply) t);
                }

                ClickTracker.trackViewOnClick(v);
            });

            // Only the first medal URL is shown; the medal width is updated from that URL before
            // the image is set.
            if (ListUtil.exist(((Reply) t).getUser().getMedalList())) {
                String imageUrl = ((Reply) t).getUser().getMedalList().get(0);
                binding.aivMedal.setVisibility(View.VISIBLE);
                binding.aivMedal.updateMedalLayoutWidth(imageUrl);
                binding.aivMedal.setMedalImageUrl(imageUrl);
            } else {
                binding.aivMedal.setVisibility(View.GONE);
            }

            binding.commentPointBg.setVisibility(((Reply) t).getIsCommentPoint() ? View.VISIBLE : View.GONE);
            binding.commentPointBg.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCommentTimePoint((Reply) t);
                }

                ClickTracker.trackViewOnClick(v);
            });
            // With a time point badge, the comment text is indented past it by a fixed gap plus
            // the measured time text width. The else branch clears both settings, because the view
            // may be recycled from a row that had a badge.
            if (((Reply) t).getIsCommentPoint()) {
                binding.tvComment.setIsCommentPoint(true);
                binding.tvComment.setCommentLeadSpace(context.getResources().getDimensionPixelOffset(R.dimen.x_3_00) +
                        binding.tvCommentPoint.getPaint().measureText(((Reply) t).getCommentTimePoint()));
            } else {
                binding.tvComment.setIsCommentPoint(false);
                binding.tvComment.setCommentLeadSpace(0);
            }

            // The delete control is shown only when the reply allows deletion.
            binding.vDelete.setVisibility(((Reply) t).isCanDel() ? View.VISIBLE : View.GONE);

        } else if (mutable instanceof LayoutReplyEmptyBinding) {
            if (isNeed) {
                LayoutReplyEmptyBinding binding = (LayoutReplyEmptyBinding) mutable;
                binding.commentEmpty.setImageResource(DarkModeManager.getInstance().currentSkin.getPicDefaultEmptyCommentImgResId());
            }
        }

    }

    /**
     * Partial rebind. The data variable is always reset. For comment rows, the first payload entry
     * is cast to Bundle, so callers must post a Bundle. Each key then updates one part of the row;
     * unknown keys are ignored.
     */
    @Override
    public void onDataBinding(ViewDataBinding mutable, int position, BaseReplyBean t, List<Object> payload) {
        mutable.setVariable(BR.data, t);
        if (mutable instanceof ItemCommentBinding && t instanceof Reply) {
            Bundle bundle = (Bundle) payload.get(0);
            Set<String> strings = bundle.keySet();
            for (String type : strings) {
                switch (type) {
                    // A positive count shows the count formatted by NumberUtil.getFansNumber; zero
                    // or less shows the fixed like label instead.
                    case "key_like_count":
                        ((ItemCommentBinding) mutable)
                                .getData()
                                .setLikeCount(bundle.getInt(type));
                        ((ItemCommentBinding) mutable).tvLike.setText(bundle.getInt(type) > 0 ?
                                NumberUtil.getFansNumber(((Reply) t).getLikeCount()) : "点赞");
                        break;
                    // A value of 1 selects the liked icon; any other value selects the unliked
                    // one.
                    case "key_like":
                        ((ItemCommentBinding) mutable)
                                .getData()
                                .setIsLike(bundle.getInt(type));
                        ((ItemCommentBinding) mutable).ivLike
                                .setImageResource(bundle.getInt(type) == 1 ?
                                        R.drawable.pic_comment_like_icon :
                                        R.drawable.pic_comment_un_like_icon);
                        break;
                }
            }
        }
    }

    /**
     * 动态添加回复评论
     */
    private void addComment(LinearLayout vCommentReply, Reply t) {
        // Old children are cleared and padding is zeroed first, so a reply with no previews leaves
        // an empty container without padding.
        vCommentReply.removeAllViews();
        vCommentReply.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getCommentReplyBgResId());
        vCommentReply.setPadding(0, 0, 0, 0);
        int paddingSide = context.getResources().getDimensionPixelOffset(R.dimen.x_9_33);
        int paddingUpDown = context.getResources().getDimensionPixelOffset(R.dimen.x_4_67);
        // Padding is applied once any preview exists. Previews past MAX_COMMENT_COUNT are skipped,
        // e.g. 5 previews give 3 rows.
        for (int i = 0; i < t.getCommentPreview().size(); i++) {
            Comment comment = t.getCommentPreview().get(i);
            ViewHolder holder = new ViewHolder(context);
            vCommentReply.setPadding(paddingSide, paddingUpDown, paddingSide, paddingUpDown);
            if (i < MAX_COMMENT_COUNT) {
                vCommentReply.addView(holder.commentView(viewModel, t, comment, listener, isNeed), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The label depends on getCommentCount, not on the preview size: a count of 7 with 3
        // previews gives 3 rows plus a label holding 7.
        if (t.getCommentCount() > MAX_COMMENT_COUNT) {
            vCommentReply.addView(new ViewHolder(context).moreTextView(t.getCommentCount()));
        }

    }

    /**
     * Builds, in code, the views for one nested reply row or for the count label; a fresh instance
     * is made for each row, and its fields hold that row's views.
     */
    static class ViewHolder {
        TextView tvUser;
        TextView tvReply;
        ImageView ivReport;
        Context context;

        ViewHolder(Context mContext) {
            this.context = mContext;
        }

        /**
         * Lays out the user name on the left and the report icon on the right. Between them goes
         * either an audio view or a one-line reply text; the text variant may also get a tappable
         * time point label.
         */
        RelativeLayout commentView(CommentViewModel viewModel, Reply reply, Comment comment, OnCommentListener listener, Boolean isNeed) {
            RelativeLayout itemLayout = new RelativeLayout(context);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.x_28_00));

            tvUser = new TextView(context);
            tvUser.setTextColor(Color.parseColor("#868E94"));
            tvUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
            tvUser.setText(String.format("%s：", comment.getUser().getUserName()));
            // An id taken from hashCode lets the RelativeLayout rules below refer to this view.
            tvUser.setId(tvUser.hashCode());
            tvUser.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(comment.getUser().getUserId());
                }

                ClickTracker.trackViewOnClick(v);
            });

            // The long-press is consumed so no user click follows it.
            tvUser.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onReplyLongClick(reply, comment);
                }
                return true;
            });

            RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            userParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            itemLayout.addView(tvUser, userParams);

            ivReport = new ImageView(context);
            ivReport.setId(ivReport.hashCode());
            ivReport.setImageResource(R.mipmap.ic_report);
            // INVISIBLE rather than GONE keeps the icon's space, so text anchored LEFT_OF it keeps
            // the same right edge on one's own replies.
            if (comment.getUser().isOwnerUser()) {
                ivReport.setVisibility(View.INVISIBLE);
            } else {
                ivReport.setVisibility(View.VISIBLE);
            }
            ivReport.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReportCommentClick(reply, comment);
                }

                ClickTracker.trackViewOnClick(v);
            });
            int measuredHeight = context.getResources().getDimensionPixelSize(R.dimen.x_20_00);
            RelativeLayout.LayoutParams reportParams = new RelativeLayout.LayoutParams(measuredHeight, measuredHeight);
            reportParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            reportParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemLayout.addView(ivReport, reportParams);
            // 举报's word over its picture, shown with it.
            TextView reportWord = new TextView(context);
            reportWord.setText(R.string.comment_report);
            reportWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            reportWord.setTextColor(Color.WHITE);
            reportWord.setShadowLayer(3, 0, 0, Color.BLACK);
            reportWord.setGravity(Gravity.CENTER);
            // Copies the icon's visibility, so it must run after the owner check above.
            reportWord.setVisibility(ivReport.getVisibility());
            // A copy of the icon's params gives the label the same size and rules, so the centred
            // word sits over the icon.
            itemLayout.addView(reportWord, new RelativeLayout.LayoutParams(reportParams));

            MediaAttach mediaAttach = comment.getLcMediaAttach();
            // A usable audio attachment replaces the reply text, so the text and time point branch
            // is skipped for it.
            if (mediaAttach != null && !mediaAttach.isMediaIlleagle()) {
                AudioRecordView recordView = new AudioRecordView(context);
                recordView.setMediaAttach(mediaAttach);
                recordView.setRecordName("语音评论");
                recordView.setRecordValue(mediaAttach.getMediaDuration());
                recordView.setOnClickListener(v -> {
                    viewModel.clickAudio(reply, comment, true);

                    ClickTracker.trackViewOnClick(v);
                });
                RelativeLayout.LayoutParams audioParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                audioParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                audioParams.addRule(RelativeLayout.RIGHT_OF, tvUser.getId());
                // A right margin equal to the icon size keeps the audio view clear of the report
                // icon.
                audioParams.rightMargin = measuredHeight;
                itemLayout.addView(recordView, audioParams);
            } else {
                tvReply = new TextView(context);
                tvReply.setMaxLines(1);
                tvReply.setEllipsize(TextUtils.TruncateAt.END);
                if (isNeed) {
                    tvReply.setTextColor(DarkModeManager.getInstance().currentSkin.getCommentaryContentColor());
                } else {
                    tvReply.setTextColor(Color.parseColor("#494949"));
                }

                tvReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
                tvReply.setText(comment.getComment());

                RelativeLayout.LayoutParams replyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                replyParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                replyParams.addRule(RelativeLayout.RIGHT_OF, tvUser.getId());
                // MATCH_PARENT width bounded by both anchors fills the gap between the name and
                // the icon; the single line is ellipsized at the end.
                replyParams.addRule(RelativeLayout.LEFT_OF, ivReport.getId());

                // 评论时间点标签
                if (comment.commentTimePoint >= 0) {
                    int commentPointWidth = context.getResources().getDimensionPixelOffset(R.dimen.x_60_00);
                    int commentPointHeight = context.getResources().getDimensionPixelOffset(R.dimen.x_22_00);

                    RelativeLayout rlCommentPoint = new RelativeLayout(context);
                    rlCommentPoint.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onReplyCommentClick(comment);
                        }

                        ClickTracker.trackViewOnClick(v);
                    });
                    RelativeLayout.LayoutParams pointBgParams = new RelativeLayout.LayoutParams(commentPointWidth, commentPointHeight);
                    pointBgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    pointBgParams.addRule(RelativeLayout.RIGHT_OF, tvUser.getId());
                    itemLayout.addView(rlCommentPoint, pointBgParams);

                    TextView pointTextView = new TextView(context);
                    pointTextView.setMaxLines(1);
                    // This id is what the underline's ALIGN_LEFT, ALIGN_RIGHT and BELOW rules
                    // refer to.
                    pointTextView.setId(pointTextView.hashCode());
                    pointTextView.setEllipsize(TextUtils.TruncateAt.END);
                    pointTextView.setTextColor(Color.parseColor("#649EFF"));
                    pointTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_14));

                    RelativeLayout.LayoutParams textPointParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelOffset(R.dimen.x_16_33)) ;
                    textPointParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    textPointParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.x_1_00);
                    rlCommentPoint.addView(pointTextView, textPointParams);
                    pointTextView.setText(comment.getCommentTimePoint());

                    View pointLineView = new View(context);
                    pointLineView.setBackgroundColor(Color.parseColor("#649EFF"));
                    RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelOffset(R.dimen.x_1_33));
                    lineViewParams.addRule(RelativeLayout.ALIGN_LEFT, pointTextView.getId());
                    lineViewParams.addRule(RelativeLayout.ALIGN_RIGHT, pointTextView.getId());
                    lineViewParams.addRule(RelativeLayout.BELOW, pointTextView.getId());
                    lineViewParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.x_1_33);
                    rlCommentPoint.addView(pointLineView, lineViewParams);

                    // The reply text shares the label's left anchor, so its margin skips past the
                    // label. If x_3_00 resolves to 6 px and the time text measures 42 px, the
                    // margin is 48 px.
                    replyParams.leftMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.x_3_00) +
                            pointTextView.getPaint().measureText(comment.getCommentTimePoint()));
                } else {
                    replyParams.leftMargin = 0;
                }

                itemLayout.addView(tvReply, replyParams);
            }

            return itemLayout;
        }

        /**
         * Label text formatted with the total passed in; no click handler is attached here.
         */
        TextView moreTextView(int size) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.parseColor("#527BB4"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
            tv.setText(String.format("展开%d条回复", size));
            return tv;
        }
    }

    /**
     * 新增插入评论
     */
    public void notifyReplyInsert(BaseReplyBean t, int index) {
        // Inserts into the backing list and notifies only that position; index must lie in
        // 0..size, or List.add throws.
        mList.add(index, t);
        notifyItemInserted(index);
    }

    /**
     * 获取回复列表
     */
    public List<BaseReplyBean> getReplyList() {
        // Returns the live backing list when present, so callers that change it must notify the
        // adapter themselves. A null list yields a new empty list that is not stored.
        return mList == null ? new ArrayList<>() : mList;
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

    /**
     * Only rows bound after this call pick up the new value.
     */
    public void setIsNeedDarkMode(boolean isNeed) {
        this.isNeed = isNeed;
    }
}
