/*
 * Binds unfinished download entries to a row showing subject, program name, image and a download
 * control drawn from the entry's status and progress. Tapping the control asks the presenter to
 * toggle that task, unless the download has already finished.
 */
package org.velbevik.module.download.view.adapter;

import android.content.Context;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.myview.DownloadView;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class DownLoadingAdapter extends MultiItemTypeAdapter<AudioTable> {
	IAudioDownloadPresenter mPresenter;
	public DownLoadingAdapter(Context context, List<AudioTable> datas, IAudioDownloadPresenter presenter) {
		super(context, datas);
		mPresenter = presenter;
		addItemViewDelegate();
	}

	private void addItemViewDelegate() {
		addItemViewDelegate(new ItemViewDelegate<AudioTable>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_downloading;
			}

			@Override
			public boolean isForViewType(AudioTable item, int position) {
				return true;
			}

			@Override
			public void convert(ViewHolder holder, final AudioTable audioTable, int position) {
				int horizontal = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33);
				int vertical = mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
				int top = mContext.getResources().getDimensionPixelOffset(R.dimen.x_28_67);
				// 设置RecyclerView的Item的padding值
				if (position == 0) {
					// The first row gets the larger top offset. Both branches set all four sides
					// because rows are reused.
					holder.getConvertView().setPadding(horizontal, top, horizontal, vertical);
				} else {
					holder.getConvertView().setPadding(horizontal, vertical, horizontal, vertical);
				}
				holder.setText(R.id.tv_subject, audioTable.getSubject());
				holder.setText(R.id.tv_name, audioTable.getProgram().getName());
				AImageView aImageView = holder.getView(R.id.aiv_image);
				String imgUrl= "";
				// Type "p" takes the image from the program, and any other type takes it from the
				// entry's own url.
				if(StringUtils.getStringData(audioTable.getType()).equals("p"))
					imgUrl =audioTable.getProgram().getImgPath();
				else
					imgUrl =audioTable.getUrl();
				aImageView.setImageUrl(imgUrl, (int) (175 * ScreenSize.scale),80,"jpg");

				DownloadView downloadView = holder.getView(R.id.download_view);
				// The icon, status and progress are set on each bind, since a reused row may still
				// show another entry's state.
				downloadView.mIvDownload.setImageResource(R.mipmap.ic_download_d);
				downloadView.updateDownloadUI(audioTable.getDownloadStatus(),audioTable.getProgress());
				// A new listener is set on each bind, so a click acts on the entry shown now and
				// not on one bound to this row earlier.
				downloadView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickAgent.onClick(this, v);
						// Finished downloads ignore taps, and every other status is passed to
						// toggleTask.
						if (audioTable.isDownloadFinish())
							return;
						mPresenter.toggleTask(audioTable);
					}
				});
			}
		});
	}
}
