/*
 * Lists Presenter entries, each as a name and an image. Row views are reused through a ViewHolder
 * kept in the view tag. The divider line is hidden on the last row. setData replaces the whole
 * list and asks the list view to redraw.
 */
package org.velbevik.module.livepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.Presenter;

public class PayAdapter  extends BaseAdapter{
	/**
	 * Starts empty, so getCount returns 0 before setData. setData then stores the given list
	 * reference itself.
	 */
	private ArrayList<Presenter> mPresenter;
	private Context mContext;
    private LayoutInflater mInflater;
	
	public PayAdapter(Context context) {
		super();
		mContext = context;
		mPresenter = new ArrayList<Presenter>();
        mInflater = LayoutInflater.from(mContext);
	}

	public  void setData(ArrayList<Presenter> presenter){
		mPresenter = presenter;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mPresenter.size();
	}

	@Override
	public Object getItem(int position) {
		return mPresenter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			// A null parent means no parent layout params are applied to the inflated row.
			convertView = mInflater.inflate(R.layout.live_pay_item_layout, null);
			
			viewHolder.livePayImage = (AImageView) convertView.findViewById(R.id.live_pay_image);
			viewHolder.livePayText  = (TextView) convertView.findViewById(R.id.live_pay_text);
            viewHolder.line         = convertView.findViewById(R.id.live_pay_line);
			// The holder is tagged so that recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null name is shown as empty text.
		viewHolder.livePayText.setText(mPresenter.get(position).getName()==null ? "" :mPresenter.get(position).getName());
		viewHolder.livePayImage.setImageUrl(mPresenter.get(position).getImgPath(),140,70, "jpg");
		
        // With 5 items only position 4 hides the line. Both branches set visibility because a
        // recycled row may carry the other state.
        if (position==(mPresenter.size()-1))
        {
            viewHolder.line.setVisibility(View.GONE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

		return convertView;
	}
	
	public class ViewHolder{
		AImageView  livePayImage;
		TextView    livePayText;
        View        line;
	}
}
