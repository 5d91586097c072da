/*
 * Fills a list with NewHomeProgram entries. Each row shows a cover image, a name, a producer and
 * an intro line whose prefix and colouring depend on contentType. getView reuses rows through a
 * ViewHolder kept in the view tag. On every bind it attaches a new click listener that turns the
 * entry into a Program and opens its community home, but only when programId parses as a number.
 * setData replaces the list reference and redraws.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewHomeProgram;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class SceneNewVoiceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NewHomeProgram> newHomePrograms;
    private LayoutInflater mInflater;

    public SceneNewVoiceAdapter(Context context) {
        this.mContext = context;
        newHomePrograms = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is stored as given, not copied. It must not be null, because getCount, getItem and
     * getView all read from it.
     */
    public void setData(ArrayList<NewHomeProgram> mNewHomePrograms) {
        this.newHomePrograms = mNewHomePrograms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newHomePrograms.size();
    }

    @Override
    public Object getItem(int i) {
        return newHomePrograms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index serves as the id, so an id follows the position rather than the entry when
        // the data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Each new row is inflated with no parent and is only set up here. Recycled rows skip
            // this branch and take their holder from the tag.
            view = mInflater.inflate(R.layout.discovery_newvoice_scene, null);

            viewHolder.discoveryNewVoiceSceneImage = (ImageView) view.findViewById(R.id.discovery_newvoice_scene_image);
            viewHolder.discoveryNewVoiceSceneName = (TextView) view.findViewById(R.id.discovery_newvoice_scene_name);
            viewHolder.discoveryNewVoiceSceneIntro = (TextView) view.findViewById(R.id.discovery_newvoice_scene_intro);
            viewHolder.discoveryNewVoiceSceneProducer = (TextView) view.findViewById(R.id.discovery_newvoice_scene_producer);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The grey placeholder is set before loading so that a recycled row does not keep showing
        // the previous entry's image while the new one loads.
        viewHolder.discoveryNewVoiceSceneImage.setImageResource(R.mipmap.pic_defaultgrey);
        // Requests a square image of 200 density-scaled pixels per side; for example, with
        // ScreenSize.scale at 1.5 both sides become 300. The 100 and "jpg" are passed to AvatarUrl
        // as given.
        String avatarWatch = AvatarUrl.avatarUrlBuild(newHomePrograms.get(i).imgPath, (int) (200 * ScreenSize.scale), (int) (200 * ScreenSize.scale), 100, "jpg");
        ImageLoader.getInstance().displayImage(avatarWatch, viewHolder.discoveryNewVoiceSceneImage);

        viewHolder.discoveryNewVoiceSceneProducer.setText(newHomePrograms.get(i).producer == null ? "" : newHomePrograms.get(i).producer);//制作人
        viewHolder.discoveryNewVoiceSceneName.setText(newHomePrograms.get(i).name == null ? "" : newHomePrograms.get(i).name);//名字


        String introduction = "简介: ";
        // contentType is a string. The topic prefix 话题 is used only when it parses as a number
        // equal to 1. A value of 0, any other number, or text that does not parse all keep the
        // intro prefix 简介.
        if (NumberUtil.stringToLongSuccess(newHomePrograms.get(i).contentType)) {

            if (NumberUtil.stringToInt(newHomePrograms.get(i).contentType) == 0) {//简介
                introduction = "简介: ";
            } else if (NumberUtil.stringToInt(newHomePrograms.get(i).contentType) == 1) {//话题
                introduction = "话题: ";
            } else {
                introduction = "简介: ";
            }
        } else {//简介
            introduction = "简介: ";
        }
        String valueString = introduction + (newHomePrograms.get(i).content == null ? "" : newHomePrograms.get(i).content);

        // Intro lines are drawn entirely in gray. Topic lines get two spans, so the prefix is red
        // and the content is gray.
        if (introduction.equalsIgnoreCase("简介: ")) {
            viewHolder.discoveryNewVoiceSceneIntro.setText(valueString);
            viewHolder.discoveryNewVoiceSceneIntro.setTextColor(mContext.getResources().getColor(R.color.new_gray_color4));
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(valueString);
            // The spans split at the prefix length: for "话题: abc" the red span covers indices 0 to
            // 4 and the gray span covers 4 to 7. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a
            // span's end take that span's colour.
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_red_color2)), 0, introduction.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color4)), introduction.length(), valueString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.discoveryNewVoiceSceneIntro.setText(style);
        }


        // A new listener is bound on every call, so a recycled row always opens the entry it
        // currently shows.
        view.setOnClickListener(new CountryLiveClickListener(mContext, newHomePrograms.get(i)));

        return view;
    }

    public class CountryLiveClickListener implements View.OnClickListener {
        private NewHomeProgram mNewHomeProgram;
        private Context mContext;

        public CountryLiveClickListener(Context context, NewHomeProgram newHomeProgram) {
            this.mContext = context;
            this.mNewHomeProgram = newHomeProgram;
        }

        @Override
        public void onClick(View v) {
            // Entries whose programId does not parse are ignored on click. Only the id, name,
            // image path and program type are copied into the Program that is passed on.
            if (NumberUtil.stringToLongSuccess(mNewHomeProgram.programId)) {
                Program program = new Program();
                program.programId = NumberUtil.stringToLong(mNewHomeProgram.programId);
                program.name = mNewHomeProgram.name;
                program.imgPath = mNewHomeProgram.imgPath;
                program.programType = mNewHomeProgram.programType;
                EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
            }
        }
    }

    /**
     * Holds the four child views looked up once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder {
        ImageView discoveryNewVoiceSceneImage;
        TextView discoveryNewVoiceSceneName;
        TextView discoveryNewVoiceSceneIntro;
        TextView discoveryNewVoiceSceneProducer;
    }
}
