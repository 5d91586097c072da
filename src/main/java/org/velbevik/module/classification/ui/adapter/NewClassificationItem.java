/*
 * Binds one CateBigSearch into a RecyclerView row; isForViewType accepts every item, so each row
 * uses this layout. The play animation runs only for the program RadioManager reports as playing,
 * and tapping it toggles that program. Tapping the row opens the program's community home. A long
 * press asks to follow or unfollow, then calls favoriteProgram, which sends the request and shows
 * the result in a toast.
 */
package org.velbevik.module.classification.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.entity.CateBigSearch;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.mine.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.anim.PlayAniLayout;

/**
 * Has no fields, so one instance serves every row.
 */
class NewClassificationItem implements ItemViewDelegate<CateBigSearch> {

        @Override
        public int getItemViewLayoutId() {
                return R.layout.local_global_item_v2;
        }

        @Override
        public boolean isForViewType(CateBigSearch item, int position) {
            // Always true, so this delegate handles every item at every position.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final CateBigSearch cateBigSearch, int position) {
                // A null item binds nothing, so a recycled row keeps what it showed before.
                if (cateBigSearch != null) {
                        final Context context = holder.getConvertView().getContext();
                        final PlayAniLayout playAniView = holder.getView(R.id.local_global_play);
                        // Checked once per bind; the row starts or stops its animation from this
                        // one comparison.
                        if(cateBigSearch.programId == RadioManager.getInstance().getPlayingProgramId()){
                                playAniView.startPlay();
                        } else {
                                playAniView.stopPlay();
                        }
                        playAniView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // Toggles playback for this program through RadioManager;
                                        // the click itself does not change the animation here.
                                        RadioManager.getInstance().toggleProgram(cateBigSearch.programId);
                                }
                        });
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // context and cateBigSearch are captured from this bind,
                                        // so each rebind installs listeners for the item now
                                        // shown.
                                        EnterCommunitytManager.enterCommunityHomeDirect(context, cateBigSearch);
                                }
                        });
                        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
                                        builder.setCustomTitle(textView);
                                        // Favorite state is read again when the dialog opens and
                                        // stored on the item, so confirm acts on the state at
                                        // press time rather than at bind time.
                                        cateBigSearch.isFavorited = FavoriteProgramDS.getInstance().isFavorite(cateBigSearch.programId);
                                        // Only the unfollow prompt gets a cancel button; the
                                        // follow prompt has just the confirm button.
                                        if(cateBigSearch.isFavorited) {
                                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface mInterface, int which) {
                                                                mInterface.dismiss();
                                                        }
                                                });
                                                textView.setText("您确认要取消关注?");
                                        } else {
                                                textView.setText("您将关注该节目");
                                        }

                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface mInterface, int which) {
                                                        mInterface.dismiss();
                                                        // Uses the flag set when the dialog opened: a
                                                        // followed program sends 0 to unfollow, any other
                                                        // sends 1 to follow.
                                                        if(cateBigSearch.isFavorited) {
                                                                favoriteProgram(context, 0, cateBigSearch);
                                                        } else {
                                                                favoriteProgram(context, 1, cateBigSearch);
                                                        }
                                                }
                                        });
                                        builder.create().show();
                                        // Returning true consumes the long press, so the row's
                                        // click listener does not also fire.
                                        return true;
                                }
                        });
                        // Both branches set visibility because rows are recycled; a non-live row
                        // must hide a label left by a live one.
                        if(cateBigSearch.live == 1) {
                                holder.setVisible(R.id.local_global_state, true);
                                holder.setText(R.id.local_global_state, "直播中");
                                holder.setBackgroundRes(R.id.local_global_state, R.drawable.orange_background_small);
                        } else {
                                holder.setVisible(R.id.local_global_state, false);
                        }
                        // An empty topic hides the whole topic row; otherwise the topic is shown
                        // after a "话题: " prefix.
                        if(StringUtils.isEmptyData(cateBigSearch.liveSubject)) {
                                holder.setVisible(R.id.local_global_topic_layout, false);
                        } else {
                                holder.setVisible(R.id.local_global_topic_layout, true);
                                holder.setText(R.id.local_global_topic, "话题: " + StringUtils.getStringData(cateBigSearch.liveSubject));
                        }

                        AImageView aImageView = holder.getView(R.id.local_global_image);
                        // The width is 245 scaled by screen density and truncated; at scale 3.0
                        // that is 735 pixels.
                        aImageView.setImageUrl(cateBigSearch.imgPath, (int) (245.0 * ScreenSize.scale), 70, "jpg");
                        holder.setText(R.id.local_global_title, StringUtils.getStringData(cateBigSearch.name));
                        holder.setText(R.id.lcoal_global_fans_num, NumberUtil.exNumber(String.valueOf(cateBigSearch.totalFans)));
                        holder.setText(R.id.local_global_presenter, StringUtils.getStringData(cateBigSearch.presenter));
                        holder.setText(R.id.local_global_intro, StringUtils.getStringData(cateBigSearch.intro));
                        holder.setText(R.id.local_global_producer, StringUtils.getStringData(cateBigSearch.producer));
                }
        }

        /**
         * Sends the follow or unfollow request and shows a toast on success or failure.
         */
        private void favoriteProgram(final Context context, final int favorite, Program program) {
                // favorite 1 follows and 0 unfollows, and the same flag picks the success or
                // failure toast. Each call makes a new FavoriteModel.
                FavoriteModel favoriteModel = new FavoriteModel();
                favoriteModel.favoriteProgram(program, favorite, new OnResponse<HashMap<String, Object>>() {
                        @Override
                        public void onSuccess(HashMap<String, Object> data, Object obj) {
                                // Uses the context captured from the row when the dialog was
                                // built.
                                ToastUtil.showToast(context, favorite == 1 ? "关注成功" : "取消关注成功");
                        }

                        @Override
                        public void onFailure(String msg) {
                                ToastUtil.showToast(context, favorite == 1 ? "关注失败" : "取消关注失败");
                        }
                });
        }
}
