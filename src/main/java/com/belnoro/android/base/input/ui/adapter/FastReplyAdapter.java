package com.belnoro.android.base.input.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * List of quick replies. Tapping one sends an "onOpen" OpenEvent that carries the row position and
 * its reply text.
 */
public class FastReplyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<QuickReply> data = new ArrayList<>();
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();

	private int mColorRes;
	private int mLineColorRes;
	private boolean hasSkin = false;
	private int skinTextColor;
	private int skinLineColor;

	public FastReplyAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	/**
	 * Only one listener is kept; any earlier listener is removed first.
	 */
	public void setEventListener(OnOpenListener l) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(l);
	}

	/**
	 * Colour values (not resource ids) of the live room's skin; they override the resource colours.
	 */
	public void setSkin(int textColor, int lineColor) {
		hasSkin = true;
		skinTextColor = textColor;
		skinLineColor = lineColor;
	}

	/**
	 * The list is stored, not copied, and must not be null because getCount reads its size. Call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(List<QuickReply> data) {
		this.data = data;
	}

	/**
	 * Takes a color resource id. 0 means "not set" and keeps the layout's color.
	 */
	public void setTextColor(int mColor) {
		mColorRes = mColor;
	}

	public void setLineColor(int lineColor) {
		mLineColorRes = lineColor;
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fast_input_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.fast_reply_text);
			holder.line = convertView.findViewById(R.id.fast_reply_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Colors are applied on every bind, so a recycled row never keeps an older color.
		if (mColorRes != 0) {
			holder.textView.setTextColor(context.getResources().getColor(mColorRes));
		}
		if (mLineColorRes != 0) {
			holder.line.setBackgroundColor(context.getResources().getColor(mLineColorRes));
		}
		String content = StringUtils.getStringData(data.get(position).reply_content);
		// The divider is hidden only under the last row.
		if (position == data.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		// A new listener is made on each bind so that the position it captures matches the row's
		// current position.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.dispatchEvent("onOpen", new OpenEvent(this,
							34,
							position,
							data.get(position).reply_content));
				}
				ClickTracker.trackViewOnClick(view);
			}
		});
		holder.textView.setText(content);
		// When a skin is set, its colors override the resource colors set above.
		if (hasSkin) {
			holder.textView.setTextColor(skinTextColor);
			holder.line.setBackgroundColor(skinLineColor);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		View line;
	}
}
