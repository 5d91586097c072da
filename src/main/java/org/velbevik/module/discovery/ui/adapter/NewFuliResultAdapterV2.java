/*
 * Binds topics to rows inflated from new_fuli_itemv2, showing a banner, a program icon, name,
 * subject, a type label and a time or status label. Rows are recycled through a ViewHolder stored
 * under the R.id.convertview tag. The banner shows a small image first and then a larger one, both
 * built from the first attachment URL. Act type 0 rows count down from getActivityLeft. Other rows
 * work out their status from begin and end date strings.
 */
package org.velbevik.module.discovery.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class NewFuliResultAdapterV2 extends BaseAdapter {
    private ArrayList<Topic> data;
    public WeakReference<Context> contextRef;
    private LayoutInflater inflater = null;
    private Gson gson;
    private GsonBuilder gb;


    @Override
    public int getCount() {

        return data.size();
    }

    public NewFuliResultAdapterV2(Context con) {
        contextRef = new WeakReference<Context>(con);
        data = new ArrayList<Topic>();
        // The context is still strongly reachable through the con parameter here, so get() cannot
        // be null at this point.
        inflater = LayoutInflater.from(contextRef.get());
        gb = new GsonBuilder();
        gson = gb.create();
    }

    public void addData(ArrayList<Topic> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and then calls addData, so the list refreshes once. The list passed in must
     * be non-null, because ArrayList.addAll(null) throws NullPointerException.
     */
    public void setData(ArrayList<Topic> data) {
        this.data.clear();
        addData(data);
    }

    public void removeAll() {
        data.clear();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The inflater, layout and null root given to beginInflate come back through the pop
            // calls, which Java evaluates left to right, and the inflated view passes through
            // endInflate. Because the root is null, no parent layout params are applied.
            InflateAgent.beginInflate(inflater,R.layout.new_fuli_itemv2,null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder = new ViewHolder();
            holder.newFuliImage = (AImageView) convertView.findViewById(R.id.new_fuli_image);
            holder.newFuliProgramImg = (AImageView) convertView.findViewById(R.id.new_fuli_program_img);
            holder.newFuliProgramName = (TextView) convertView.findViewById(R.id.new_fuli_program_name);
            holder.newFuliSubject = (TextView) convertView.findViewById(R.id.new_fuli_subject);
            holder.newFuliType = (TextView) convertView.findViewById(R.id.new_fuli_type);
            holder.newFuliTime = (TextView) convertView.findViewById(R.id.new_fuli_program_time);
            // Stored under a keyed tag, so the view's plain tag stays free; the else branch must
            // read the same key.
            convertView.setTag(R.id.convertview, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.convertview);
        }

        // Any failure while binding, such as an unparsable date, is logged and the row's time is
        // cleared.
        try {

            Topic topic = data.get(position);
            // A topic with no attachment gets an empty URL for both image requests.
            String url = topic.getContentAttach() == null ? "" : topic.getContentAttach().getFirstUrl();

            GenericDraweeHierarchy hierarchy = holder.newFuliImage
                    .getHierarchy();

            // The placeholder is set on every bind because a recycled row may still carry the
            // other type's placeholder.
            if (topic.getActType() == 0) {
                hierarchy.setPlaceholderImage(R.mipmap.pic_default);
            } else {
                hierarchy.setPlaceholderImage(R.mipmap.fuli_seckill_back);
            }
            holder.newFuliImage.setHierarchy(hierarchy);

            // Scale is capped at 1. For example, a scale of 0.75 requests a 156x64 low image and a
            // 780x322 high image (64.5 and 322.5 are truncated by the int cast).
            double scale = ScreenSize.scale > 1 ? 1 : ScreenSize.scale;
            String lowUrls = AvatarUrl.avatarUrlBuild(url,
                    (int) (208 * scale), (int) (86 * scale),
                    40, "jpg");

            String highUrls = AvatarUrl.avatarUrlBuild(url,
                    (int) (1040 * scale), (int) (430 * scale),
                    60, "png");

            Uri lowResUri = Uri.parse(lowUrls);
            Uri highResUri = Uri.parse(highUrls);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Passing the recycled view's current controller to setOldController lets Fresco reuse
            // it instead of building from scratch.
            DraweeController controller = builder.setLowResImageRequest(ImageRequest.fromUri(lowResUri)).setImageRequest(ImageRequest.fromUri(highResUri)).setOldController(holder.newFuliImage.getController()).build();
            holder.newFuliImage.setController(controller);
            // Unlike the banner, this width uses the uncapped screen scale.
            holder.newFuliProgramImg.setImageUrl(topic.getImgPath(), (int)(46*ScreenSize.scale), 80,"png");
            holder.newFuliProgramName.setText(StringUtils.getStringData(topic
                                                                                .getName()));
            holder.newFuliSubject.setText(StringUtils.getStringData(topic
                                                                            .getSubject()));
            // Only act type 0 is labelled 福利; every other type, including 4, is labelled 秒杀.
            holder.newFuliType.setText((topic.getActType() == 0) ? "福利" : "秒杀");
            holder.newFuliType.setBackgroundResource((topic.getActType() == 0) ? R.drawable.violet_small_stork_back : R.drawable.orange_small_stork_back);
            if (topic.getActType() == 0) {
                long timeStart = topic.getActivityLeft();

                // A value of zero or less counts as ended. A positive value goes to getTimeFormat
                // unconverted, whereas the other branch divides milliseconds by 1000.
                if (timeStart <= 0) {
                    holder.newFuliTime.setText("已结束");
                    holder.newFuliTime.setBackgroundResource(R.drawable.gray_welfare_back_small);
                } else {
                    holder.newFuliTime.setText(TimeUtils.getTimeFormat(timeStart));
                    holder.newFuliTime.setBackgroundResource(R.drawable.orange_welfare_back);
                }
            } else {

                // Dates are parsed in the device's default time zone. A string that does not match
                // this pattern makes parse throw ParseException, which the catch below handles.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date now = new Date();
                Date startTime = sdf.parse(StringUtils.getStringData(topic
                                                                             .getActivity_begin()));
                Date endTime = sdf.parse(StringUtils.getStringData(topic
                                                                           .getActivity_end()));
                // Example: begin 10:00, end 12:00, now 11:00 gives diffStart = -3600000 and
                // diffEnd = 3600000, so the label shows getTimeFormat(3600).
                long diffStart = startTime.getTime() - now.getTime();
                long diffEnd = endTime.getTime() - now.getTime();

                // 判断状态
                if (diffStart > 0) { // 当前时间未到开始时间即未开始
                    holder.newFuliTime.setText("即将开始");
                    holder.newFuliTime.setBackgroundResource(R.drawable.orange_welfare_back);
                } else if (diffEnd <= 0) { // 当前时间已过结束时间即已结束
                    holder.newFuliTime.setText("已结束");
                    holder.newFuliTime.setBackgroundResource(R.drawable.gray_welfare_back_small);
                } else {
                    holder.newFuliTime.setText(TimeUtils.getTimeFormat(diffEnd / 1000));
                    holder.newFuliTime.setBackgroundResource(R.drawable.orange_welfare_back);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            holder.newFuliTime.setText("");
            // Resource id 0 removes the background entirely, so a failed row shows no status
            // badge.
            holder.newFuliTime.setBackgroundResource(0);
        }
        return convertView;
    }
    
    /**
     * Fields are looked up once when the row is inflated and reused on every later bind of the
     * recycled view.
     */
    public class ViewHolder {
        AImageView newFuliImage;
        AImageView newFuliProgramImg;
        TextView newFuliProgramName;
        TextView newFuliSubject;
        TextView newFuliType;
        TextView newFuliTime; // 剩余时间，或显示 即将开始 / 已结束
    }
}
