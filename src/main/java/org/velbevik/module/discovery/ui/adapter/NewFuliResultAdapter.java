/*
 * Fills list rows for Topic items: it picks corner and cover placeholders by activity type, loads
 * a cover whose URL comes from the item's JSON attachment, and shows a countdown section whose
 * content depends on that type. getView inflates a layout only when no view is recycled, caches
 * its widgets in a ViewHolder kept under the R.id.convertview tag, and blanks the row if any
 * binding step throws. getTheImage turns the attachment string into the cover URL using the Gson
 * instance built in the constructor.
 */
package org.velbevik.module.discovery.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.Topic;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class NewFuliResultAdapter extends BaseAdapter {

	public WeakReference<Context> contextRef;
	private ArrayList<Topic> data;
	private LayoutInflater inflater = null;
    /**
     * Built once in the constructor and reused by getTheImage for every row.
     */
    private Gson gson;
    private GsonBuilder gb;
	public NewFuliResultAdapter(Context mContext) {
		contextRef = new WeakReference<Context>(mContext);
		data = new ArrayList<Topic>();
		inflater = LayoutInflater.from(contextRef.get());
        gb=new GsonBuilder();
        gson=gb.create();
	}

    /**
     * Returns the url of the first attached file. Null or empty input skips parsing and uses a
     * ContentAttach built around an empty list; an empty or null file list and malformed JSON both
     * give "". Example: an attachment with two files yields the first file's url.
     */
    private String getTheImage(String content_attach){
        ContentAttach Imgattach = null;
        try{
            if (content_attach != null&&!content_attach.equals("")) {
                Imgattach = gson.fromJson(content_attach, ContentAttach.class);
            } else {
                Imgattach = new ContentAttach("",new ArrayList<ImageOptions>());
            }
            ArrayList<ImageOptions> pathlist = Imgattach.files;
            if (pathlist != null&&(pathlist.size()>0)){
                return pathlist.get(0).url;
            }else
                return "";
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

	@Override
	public int getCount() {
		return data.size();
	}


	public void addData(ArrayList<Topic> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<Topic> data2) {
		data.clear();
		addData(data2);
	}
	public void removeAll() {
		data.clear();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}



	/**
	 * The row id is just the position, so it changes when rows shift.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Widgets are looked up once per inflated row and reused from the holder afterwards.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_fuli_item, null);
			holder = new ViewHolder();
            holder.newFuliImage = (AImageView)convertView.findViewById(R.id.new_fuli_image);
            holder.newFuliCorner = (AImageView)convertView.findViewById(R.id.new_fuli_corner);
            holder.newFuliProgramImg = (AImageView)convertView.findViewById(R.id.new_fuli_program_img);
            holder.newFuliProgramName = (TextView)convertView.findViewById(R.id.new_fuli_program_name);
            holder.newFuliSubject = (TextView)convertView.findViewById(R.id.new_fuli_subject);
            holder.newFuliMiaoShaLayout = (LinearLayout)convertView.findViewById(R.id.new_fuli_miaosha_layout);
            holder.newFuliMiaoShaLastTime = (TextView)convertView.findViewById(R.id.new_fuli_miaosha_last_time);
            holder.newFuliMiaoShaLastTimeHint = (TextView)convertView.findViewById(R.id.new_fuli_miaosha_last_time_hint);
			convertView.setTag(R.id.convertview, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.convertview);
		}
		try {
            Topic sub=data.get(position);
            String image=getTheImage(sub.getContentAttach());
            GenericDraweeHierarchy hierarchy=holder.newFuliImage.getHierarchy();
            GenericDraweeHierarchy hierarchyCorner=holder.newFuliCorner.getHierarchy();
            // actType 0 gets one pair of corner and cover placeholders and any other value the
            // other pair; they show until the cover loads.
            if (sub.getActType()==0){
                hierarchyCorner.setPlaceholderImage(R.mipmap.fuli_corncer);
                hierarchy.setPlaceholderImage(R.mipmap.pic_default_m);
            }else{
                hierarchyCorner.setPlaceholderImage(R.mipmap.seckill_corner);
                hierarchy.setPlaceholderImage(R.mipmap.fuli_seckill_back);
            }
            // The changed hierarchies are set back on their views so the new placeholders take
            // effect.
            holder.newFuliCorner.setHierarchy(hierarchyCorner);
            holder.newFuliImage.setHierarchy(hierarchy);
            // A scale above 1 is capped at 1, so the requested sizes never exceed 208x86 and
            // 1040x430; at scale 0.75 they become 156x64 and 780x322 after truncation.
            double currentScale=(ScreenSize.scale>1)?1:ScreenSize.scale;
            String lowUrls = AvatarUrl.avatarUrlBuild(image, (int)(208*currentScale),(int)(86*currentScale), 40, "jpg");
            String highUrls = AvatarUrl.avatarUrlBuild(image, (int)(1040*currentScale), (int)(430*currentScale), 60, "png");
            Uri lowResUri = Uri.parse(lowUrls);
            Uri highResUri = Uri.parse(highUrls);
            // Fresco shows the low-resolution request first and then swaps in the high-resolution
            // one; passing the old controller lets a recycled row reuse its previous controller.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
                    .setImageRequest(ImageRequest.fromUri(highResUri))
                    .setOldController(holder.newFuliImage.getController())
                    .build();
            holder.newFuliImage.setController(controller);
			holder.newFuliProgramImg.setImageUrl(sub.getImgPath(),
					(int)(46* ScreenSize.scale),80, "png");

			holder.newFuliProgramName.setText(sub.getName()==null?"":sub.getName());
            holder.newFuliSubject.setText(sub.getSubject()==null?"":sub.getSubject());
            // Types 1 and 2 show the countdown only when both begin and end are present, with
            // texts from TimeUtils; type 0 builds the label from activityLeft; any other type
            // hides the section.
            if (sub.getActType()==1||sub.getActType()==2){
                if (sub.getActivity_begin()!=null&&sub.getActivity_end()!=null) {
                    holder.newFuliMiaoShaLayout.setVisibility(View.VISIBLE);
                    holder.newFuliMiaoShaLastTime.setText(TimeUtils.theNewLastTimeCount(sub.getActivity_begin(),sub.getActivity_end()));
                    holder.newFuliMiaoShaLastTimeHint.setText(TimeUtils.theNewLastTimeHint(sub.getActivity_begin(), sub.getActivity_end()));
                } else {
                    holder.newFuliMiaoShaLayout.setVisibility(View.GONE);
                }
            }else if (sub.getActType()==0){
                holder.newFuliMiaoShaLayout.setVisibility(View.VISIBLE);
                // activityLeft is treated as seconds, with 86400 and 3600 as a day and an hour: at
                // least a day rounds up to whole days, at least an hour rounds up to whole hours,
                // any positive value below an hour shows a fixed one-hour label, and zero or less
                // shows the ended hint with empty time. Example: 90000 gives ceil(1.04) = 2 days,
                // 5400 gives ceil(1.5) = 2 hours.
                long activityLeft=sub.getActivityLeft();
                String tempDay="";
                if (activityLeft>=86400){
                    holder.newFuliMiaoShaLastTimeHint.setText("剩余");
                    tempDay=(long)Math.ceil(activityLeft/86400.0)+"天";
                    holder.newFuliMiaoShaLastTime.setText(tempDay);
                }else if (activityLeft>=3600){
                    holder.newFuliMiaoShaLastTimeHint.setText("剩余");
                    tempDay=(long)Math.ceil(activityLeft/3600.0)+"小时";
                    holder.newFuliMiaoShaLastTime.setText(tempDay);
                }else if (activityLeft>0) {
                    holder.newFuliMiaoShaLastTimeHint.setText("剩余");
                    tempDay="1小时";
                    holder.newFuliMiaoShaLastTime.setText(tempDay);
                }else{
                    holder.newFuliMiaoShaLastTimeHint.setText("已结束");
                    holder.newFuliMiaoShaLastTime.setText("");
                }
            }else{
                holder.newFuliMiaoShaLayout.setVisibility(View.GONE);
            }
		} catch (Exception e) {
			e.printStackTrace();
			holder.newFuliImage.setController(null);
			holder.newFuliProgramImg.setController(null);
			holder.newFuliProgramName.setText("");
			holder.newFuliSubject.setText("");
			holder.newFuliMiaoShaLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * A plain holder filled by findViewById in getView and stored on each row under the
	 * R.id.convertview tag.
	 */
	public class ViewHolder {
		AImageView newFuliImage;
        AImageView newFuliCorner;
		AImageView newFuliProgramImg;
		TextView newFuliProgramName;
        TextView newFuliSubject;
		public LinearLayout newFuliMiaoShaLayout;
		public TextView newFuliMiaoShaLastTime;
		public TextView newFuliMiaoShaLastTimeHint;

	};



}
