/*
 * Renders a chat row for a private message sent by someone other than the signed-in user, as one
 * of the two delegates the message list adapter registers. convert fills the header, avatar and
 * body of each bound row and asks the adapter to parse the message's attachment. A message with an
 * attached file shows a sized image that opens the adapter's shared image pager when tapped.
 * Otherwise the text is shown, and long-pressing it opens a copy dialog. The delegate keeps the
 * adapter and context it was built with and reads the adapter's image URL list on each click.
 */
package org.velbevik.module.mine.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.facebook.drawee.drawable.ScalingUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.ImageUrlHelper;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.PrivateMessage;
import org.velbevik.module.image.ImagePagerFragment;

public class MyLeftMessageDelegate implements ItemViewDelegate<PrivateMessage>, View.OnLongClickListener {
    /**
     * Owning adapter, used to parse attachments and to look up the pager's URL list and index.
     */
    private MyMessageListAdapter mAdapter;
    /**
     * Must implement NavigateCallback, because the image click casts it to push the pager
     * fragment; it is also used for dialogs and resources.
     */
    private Context mContext;

    public MyLeftMessageDelegate(MyMessageListAdapter adapter, Context context) {
        mContext = context;
        mAdapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.message_left_item;
    }

    @Override
    public boolean isForViewType(PrivateMessage item, int position) {
        // This test is the exact complement of the right-hand delegate's, so every message matches
        // exactly one of the two; messages whose from_id differs from the current user's id land
        // here.
        return item.from_id != UserCenter.getInstance().getUser().userId;
    }

    @Override
    public void convert(ViewHolder holder, PrivateMessage message, int position) {
        // With no program name only the time view shows; otherwise the time view is hidden and the
        // username view carries both, e.g. program "News" gives "<standard time> [News]".
        if (StringUtils.isEmptyData(message.programName)) {
            holder.setVisible(R.id.message_left_time, true);
            holder.setVisible(R.id.message_left_username, false);
            holder.setText(R.id.message_left_time, TimeUtils.getStandardTime(message.send_time));
        }
        else {
            String time = TimeUtils.getStandardTime(message.send_time);
            String programName = "[" + message.programName + "]";
            holder.setVisible(R.id.message_left_time, false);
            holder.setVisible(R.id.message_left_username, true);
            holder.setText(R.id.message_left_username, time + " " + programName);
        }
        AImageView icon = holder.getView(R.id.message_left_userImage);
        // Only the text view gets the long-press listener, which is what lets onLongClick cast its
        // view to TextView.
        holder.setOnLongClickListener(R.id.message_left_text, this);
        icon.setImageUrl(message.imgPath, 131, 70, "jpg");
        final ContentAttach contentAttach = mAdapter.exchangePic(message);

        // No parsed attachment, a null file list or an empty one all fall back to the text body;
        // each branch sets both views' visibility so a reused row does not keep the previous row's
        // state.
        if (contentAttach == null || null == contentAttach.files || contentAttach.files.size() <= 0) {
            holder.setText(R.id.message_left_text, StringUtils.getStringData(message.content));
            holder.setVisible(R.id.message_left_text, true);
            holder.setVisible(R.id.message_left_image, false);
        } else {
            holder.setVisible(R.id.message_left_text, false);
            holder.setVisible(R.id.message_left_image, true);
            holder.setOnClickListener(R.id.message_left_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager opens at the index of this image's first file URL within the
                    // adapter's full list, or at 0 when the URL is not found there.
                    ClickAgent.onClick(this, v);
                    ((NavigateCallback) mContext).pushFragment(new ImagePagerFragment.Builder()
                            .setPagerPosition(mAdapter.getPosition(contentAttach.files.get(0).url))
                            .setUrls(mAdapter.getStrings())
                            .create(), "照片");
                }
            });

            // Only the first attached file is displayed.
            setImageParam(contentAttach.files.get(0).url, (AImageView) holder.getView(R.id.message_left_image));
        }


    }

    @Override
    public boolean onLongClick(final View v) {
        // Builds a dialog with a title, a cancel button and a single copy item; the later
        // setNegativeButton call is the one in effect, and its listener dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("操作").setNegativeButton("取消",null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty text is not copied; the dialog closes either way.
                if (!((TextView)v).getText().toString().equalsIgnoreCase("")) {
                    SystemUtils.systemCopy(((TextView)v).getText().toString(), mContext);
                }
                dialog.dismiss();
            }
        });
        if(!builder.create().isShowing()) {
            builder.create().show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Sizes the image view from the dimensions the URL carries, then loads the URL at that size.
     */
    private void setImageParam(final String url, AImageView image) {
        String[] strs = AvatarUrl.getPicSize(url);
        float w, h;
        // When the URL yields no width/height pair, a square of 0.7 × MAX_WIDTH is used; with
        // MAX_WIDTH 960 that is 672 × 672.
        if (null == strs || strs.length != 2) {
            w = MyMessageListAdapter.MAX_WIDTH * 0.7f;
            h = MyMessageListAdapter.MAX_WIDTH * 0.7f;
        } else {
            w = NumberUtil.stringToFloat(strs[0]);
            h = NumberUtil.stringToFloat(strs[1]);
        }

        double mVal = 1;
        int wi, hi;
        boolean isGif = AvatarUrl.getOriginFormat(url).equals("gif");
        // GIF sizes come from ImageUrlHelper; other images are scaled down only when wider than
        // MAX_WIDTH, keeping the aspect ratio: 1920 × 1080 with MAX_WIDTH 960 gives mVal 2 and 960
        // × 540, while 600 × 400 stays as is.
        if (isGif) {
            int[] temp = ImageUrlHelper.getGifSize(w, h);
            wi = temp[0];
            hi = temp[1];
        } else {
            if (w > MyMessageListAdapter.MAX_WIDTH) {
                mVal = w / MyMessageListAdapter.MAX_WIDTH;
            }
            wi = (int) (w / mVal);
            hi = (int) (h / mVal);
        }

        // The cast requires the image view's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.width = wi;
        params.height = hi;
        image.setLayoutParams(params);

        image.setImageUrl(url, wi, hi, 80, "");
        // GIFs get no placeholder; other images show the default picture, center-cropped, until
        // loaded.
        if (isGif) {
            image.getHierarchy().setPlaceholderImage(null);
        } else {
            image.getHierarchy().setPlaceholderImage(mContext.getResources().getDrawable(R.mipmap.pic_default), ScalingUtils.ScaleType.CENTER_CROP);
        }
    }
}
