/*
 * Shows NewHomeProgram entries as image-and-name rows from discovery_country_live, with a
 * ViewHolder cached in each row's tag. Each bind resets the image to a grey placeholder, requests
 * a screen-scaled image URL and attaches a click listener for that row's entry. On a click with a
 * numeric programId, the listener calls PushClickData.pushDataDiscoveryNew with the entry's
 * position, copies the entry into a Program and calls
 * EnterCommunitytManager.enterCommunityHomeDirect. setData swaps in a whole new list.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewHomeProgram;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.PushClickData;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class CountryLiveAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NewHomeProgram> newHomePrograms;

    public CountryLiveAdapter(Context mContext) {
        this.mContext = mContext;
        // Starting with an empty list makes getCount return 0 before setData is called.
        newHomePrograms = new ArrayList<NewHomeProgram>();
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<NewHomeProgram> mNewHomePrograms) {
        // Keeps the caller's list itself, so the argument must not be null or getCount will throw.
        this.newHomePrograms = mNewHomePrograms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newHomePrograms.size();
    }

    @Override
    public Object getItem(int position) {
        return newHomePrograms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when the list changes.
        return position;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.discovery_country_live, null);
            holder.discoveryCountryLiveImage = (SimpleDraweeView) convertView.findViewById(R.id.discovery_country_live_image);
            holder.discoveryCountryLiveName = (TextView) convertView.findViewById(R.id.discovery_country_live_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while binding is logged, and the row is returned with whatever was already
        // set on it.
        try {
            // The placeholder is set first so that a recycled row does not keep showing the
            // previous entry's image while the new one loads.
            holder.discoveryCountryLiveImage.setImageResource(R.mipmap.pic_defaultgrey);
            // Requests 294 by 201 scaled by ScreenSize.scale and truncated to int; a scale of 2.0,
            // for example, gives 588 by 402.
            String url = AvatarUrl.avatarUrlBuild(newHomePrograms.get(position).imgPath, (int) (294.0 * ScreenSize.scale), (int) (201.0 * ScreenSize.scale), 100, "jpg");
            holder.discoveryCountryLiveImage.setImageURI(Uri.parse(url));
            holder.discoveryCountryLiveName.setText(newHomePrograms.get(position).name == null ? "" : newHomePrograms.get(position).name);

            // A new listener is attached on every bind, capturing this position's entry so that a
            // recycled row opens its current program.
            convertView.setOnClickListener(new CountryLiveClickListener(mContext, newHomePrograms.get(position)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class CountryLiveClickListener implements View.OnClickListener {
        private Context mContext;
        private NewHomeProgram mNewHomeProgram;
        private int mType;

        public CountryLiveClickListener(Context mContext, NewHomeProgram mNewHomeProgram) {
            this.mContext = mContext;
            this.mNewHomeProgram = mNewHomeProgram;

        }

        @Override
        public void onClick(View v) {
            try {
                // Proceeds only when programId parses as a long; otherwise the click does nothing,
                // and any exception is logged.
                if (NumberUtil.stringToLongSuccess(mNewHomeProgram.programId)) {
                    PushClickData.pushDataDiscoveryNew(mNewHomeProgram.position);
                    Program program = new Program();
                    program.programId = NumberUtil.stringToLong(mNewHomeProgram.programId);
                    program.name = mNewHomeProgram.name;
                    program.imgPath = mNewHomeProgram.imgPath;
                    program.programType = mNewHomeProgram.programType;
                    EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class ViewHolder {
        ImageView discoveryCountryLiveImage;
        TextView discoveryCountryLiveName;


    }

}
