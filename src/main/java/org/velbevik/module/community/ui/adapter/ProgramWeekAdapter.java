/*
 * Holds a week's list of NewProgram items and turns each into a row for a list view. setData swaps
 * in the list and refreshes the view. getView either inflates a new row or reuses a recycled one,
 * keeping the row's four child views in a ViewHolder stored as the row's tag. It then fills the
 * image, name, schedule and intro from the item at that position.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.entity.NewProgram;

public class ProgramWeekAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public static class ViewHolder {
        AImageView programImg;
        TextView programName;
        TextView ProgramTime;
        TextView programInfo;
    }

    /**
     * Starts empty, so getCount returns 0 before setData is called. setData keeps the caller's
     * list by reference rather than copying it, and it must not be given null, because getCount
     * calls size on this field.
     */
    private List<NewProgram> programWeekList;

    public ProgramWeekAdapter(Context context) {
        programWeekList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return programWeekList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the NewProgram at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<NewProgram> programWeekList) {
        this.programWeekList = programWeekList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its children. A recycled row gets them back from
        // the tag set below, which avoids repeating the findViewById calls for every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_program_week_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.programImg = (AImageView) convertView.findViewById(R.id.program_img);
            viewHolder.programName = (TextView) convertView.findViewById(R.id.program_name);
            viewHolder.ProgramTime = (TextView) convertView.findViewById(R.id.program_time);
            viewHolder.programInfo = (TextView) convertView.findViewById(R.id.program_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.programImg.setTag(programWeekList.get(position).imgPath);
        String value = (String) viewHolder.programImg.getTag();
        if (value == null || value.equals(programWeekList.get(position).imgPath)) {
            try {
                // A non-null, non-empty path loads a remote image from the URL that
                // AvatarUrl.avatarUrlBuild makes with fixed arguments. A null or empty path shows
                // the default program avatar, so a recycled row never keeps another item's
                // picture. Any exception is printed and the row is still returned.
                if (programWeekList.get(position).imgPath != null && !programWeekList.get(position).imgPath.equalsIgnoreCase("")) {

                    viewHolder.programImg.setImageUrl(AvatarUrl.avatarUrlBuild(programWeekList.get(position).imgPath,
                            400, 400,
                            70, ""));

                } else {

                    viewHolder.programImg.setImageResource(R.mipmap.ic_program_avatar_default);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Null text fields become empty strings, so a reused row shows nothing instead of
            // keeping text from the item it showed before.
            viewHolder.programName.setText(programWeekList.get(position).name == null ? "" :
                    programWeekList.get(position).name);
            viewHolder.ProgramTime.setText(programWeekList.get(position).schedule == null ? "" :
                    programWeekList.get(position).schedule);
            viewHolder.programInfo.setText(programWeekList.get(position).pIntro == null ? "" :
                    programWeekList.get(position).pIntro);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
