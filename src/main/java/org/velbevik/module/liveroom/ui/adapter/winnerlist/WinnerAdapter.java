/*
 * Adapts a list of winner entries that one delegate draws; the list starts empty and is filled
 * through setData or addData.
 */
package org.velbevik.module.liveroom.ui.adapter.winnerlist;

import android.content.Context;

import com.example.ajhttp.retrofit.module.liveroom.bean.WinnerInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.liveroom.presenter.ILiveRoomPresenter;

public class WinnerAdapter extends MultiItemTypeAdapter<WinnerInfo> {

	private ILiveRoomPresenter mPresenter;
	public WinnerAdapter(Context context) {
		super(context, new ArrayList<WinnerInfo>());

		addItemViewDelegate(new ItemDelegateWinner());
	}

	/**
	 * Replaces the contents. Neither this method nor addData notifies the adapter, so callers must
	 * refresh it themselves.
	 */
	public void setData(ArrayList<WinnerInfo> data) {
		mDatas.clear();
		addData(data);
	}

	public void addData(ArrayList<WinnerInfo> data) {
		mDatas.addAll(data);
	}
}
