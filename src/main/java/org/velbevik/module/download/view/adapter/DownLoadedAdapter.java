/*
 * Binds downloaded audio entries to a single row layout, filling in the image, subject, size and
 * duration, listening state and a play or pause toggle. A tap hands that audio to the radio
 * manager as a one-item play list, if its file exists and it isn't already the item playing. A
 * long press asks for confirmation. Unless the audio is in the current play list, it is then
 * deleted through the presenter, its row is removed and the optional callback is told.
 */
package org.velbevik.module.download.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.model.bean.AudioBean;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

public class DownLoadedAdapter extends MultiItemTypeAdapter<AudioBean> {
	IAudioDownloadPresenter mPresenter;

	public DownLoadedAdapter(Context context, List<AudioBean> datas, IAudioDownloadPresenter presenter) {
		super(context, datas);
		mPresenter = presenter;
		addItemViewDelegate();
	}

	public interface onDeleteSingleCallBack {
		void onDeleteCallBack();
	}

	/**
	 * Modes given to DownLoadedListener. Only onLongClick checks the mode, deleting when it is
	 * DELETE; onClick starts playback whichever mode the listener was built with.
	 */
	public int DELETE = 0;
	public int PLAY = 1;
	/**
	 * Optional; called after a confirmed delete, and when null no one is told.
	 */
	public onDeleteSingleCallBack mCallBack;

	public void setCallback(onDeleteSingleCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	private void addItemViewDelegate() {
		addItemViewDelegate(new ItemViewDelegate<AudioBean>() {
			@Override
			public int getItemViewLayoutId() {
				return R.layout.item_downloaded;
			}

			@Override
			public boolean isForViewType(AudioBean item, int position) {
				return true;
			}

			@Override
			public void convert(ViewHolder holder, AudioBean audioBean, int position) {
				int horizontal = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33);
				int vertical = mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
				int top = mContext.getResources().getDimensionPixelOffset(R.dimen.x_28_67);
				// 设置RecyclerView的Item的padding值
				if (position == 0) {
					// The first row gets the larger top offset. Rows are reused, so both branches
					// set all four sides.
					holder.getConvertView().setPadding(horizontal, top, horizontal, vertical);
				} else {
					holder.getConvertView().setPadding(horizontal, vertical, horizontal, vertical);
				}

				AudioTable audioTable = audioBean.audioTable;
				AImageView aImageView = holder.getView(R.id.aiv_image);
				String imgUrl= "";
				// Type "p" takes the image from the program, and any other type takes it from the
				// audio's own url.
				if(StringUtils.getStringData(audioTable.getType()).equals("p"))
					imgUrl =audioTable.getProgram().getImgPath();
				else
					imgUrl =audioTable.getUrl();
				aImageView.setImageUrl(imgUrl, (int) (175 * ScreenSize.scale),80,"jpg");
				holder.setText(R.id.tv_subject, audioTable.getSubject()==null? "" :audioTable.getSubject());
				holder.setText(R.id.tv_size_time, NumberUtil.sizeExchange(audioTable.getSize()) + " / " + TimeUtils.exChangeTime(audioTable.getMusicTime()));

				TextView tv_listenState = holder.getView(R.id.tv_listen_state);
				// Each branch sets colour, text and typeface, since a reused row may still carry
				// the other state. Example: a played audio with playTime 120 below musicTime 600
				// shows the listened time, and playTime 600 shows the finished text.
				if (audioTable.isPlayed()) {
					if(audioTable.getPlayTime()<audioTable.getMusicTime()){
						tv_listenState.setTextColor(mContext.getResources().getColor(R.color.standard_3));
						tv_listenState.setText("已收听" + TimeUtils.parseListenTime(audioTable.getPlayTime()));
					}else{
						tv_listenState.setTextColor(mContext.getResources().getColor(R.color.standard_3));
						tv_listenState.setText("已听完");
					}
					tv_listenState.setTypeface(null, Typeface.ITALIC);
				} else {
					tv_listenState.setTextColor(mContext.getResources().getColor(R.color.standard_1));
					tv_listenState.setText("新");
					tv_listenState.setTypeface(null, Typeface.NORMAL);
				}

				PlayView playView = holder.getView(R.id.play_view);
				// The play view and its label both follow the entry's isPlay flag.
				playView.toggle(audioBean.isPlay);
				holder.setText(R.id.play_word, playView.getResources().getString(audioBean.isPlay ? R.string.tb_pause : R.string.tb_play));

				// Listeners capture the position at bind time. After a delete,
				// notifyDataSetChanged rebinds every row, so the captured positions are refreshed.
				holder.getConvertView().setOnLongClickListener(new DownLoadedListener(DELETE, audioTable, position));
				holder.getConvertView().setOnClickListener(new DownLoadedListener(PLAY, audioTable,position));
			}
		});
	}


	private void deleteAudio(final AudioTable audioTable, final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		InflateAgent.beginInflate(LayoutInflater.from(mContext), R.layout.dialog_textview, null);
		TextView title = (TextView) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
		builder.setCustomTitle(title);
		title.setText("您确认要删除?");

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				boolean cando = true;

				// Deletion is refused when any play-list item's liveUrl equals the audio's play
				// address, so audio that is queued for playback is kept. Example: in a two-item
				// play list whose second url matches, the loop stops at index 1 and a warning
				// toast is shown.
				if (!RadioManager.getInstance().isPlayListEmpty()) {
					for (int j = 0; j < RadioManager.getInstance().getPlayListItems().size(); j++) {
						if (audioTable.getPlayAddress().equals(RadioManager.getInstance().getPlayListItems().get(j).liveUrl)) {
							cando = false;
							break;
						}
					}
				}

				if (cando) {
					// The presenter task is removed before the row, and the callback runs only
					// after the adapter has been refreshed.
					mPresenter.deleteTask(audioTable);
					mDatas.remove(position);
					DownLoadedAdapter.this.notifyDataSetChanged();
					dialog.dismiss();
					if(null != mCallBack){
						mCallBack.onDeleteCallBack();
					}
				} else {
					ToastUtil.showToast(mContext, R.string.delete_warning_hint);
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}

	private class DownLoadedListener implements View.OnClickListener, View.OnLongClickListener {
		private AudioTable mAudioTable;
		private int mType;
		private int mPosition;

		private DownLoadedListener(int mType, AudioTable mAudioTable, int position) {
			this.mAudioTable = mAudioTable;
			this.mType = mType;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			ClickAgent.onClick(this, v);
			PlayListItem playListItem = ConvertHelper.convertToItem(mAudioTable);
			PlayListItem lastPlayItem = RadioManager.getInstance().getPlayListItem();

			// Playback starts unless this same url, compared ignoring case, is the current item
			// and is already playing, so a tap on the playing item does nothing.
			if (lastPlayItem == null || lastPlayItem.liveUrl == null || !lastPlayItem.liveUrl.equalsIgnoreCase(playListItem.liveUrl) || !RadioManager.getInstance().isPlaying()) {
				// liveUrl is used as a local file path, and a missing file gives a toast instead
				// of playback.
				File file = new File(playListItem.liveUrl);

				if (file.exists()) {
					ArrayList<PlayListItem> audioItems = new ArrayList<>();
					audioItems.add(playListItem);
					RadioManager.getInstance().toggleAudio(audioItems, 0);

				} else {
					ToastUtil.showToast(mContext, "文件不存在");
				}
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (mType == DELETE) {
				deleteAudio(mAudioTable, mPosition);
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}


}
