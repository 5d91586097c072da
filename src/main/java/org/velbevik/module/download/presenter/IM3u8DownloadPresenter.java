/*
 * Declares the download actions a view can ask for. Most actions come in two forms: one takes
 * PlayListItem entries, which the implementation resolves to AudioTable records, and an overload
 * or a method with the 2 suffix takes AudioTable directly. Views can be attached for all audios,
 * for a program id or for a list of items keyed by share URL. Each attach form has a matching
 * removal that takes the same key.
 */
package org.velbevik.module.download.presenter;

import java.util.ArrayList;

import org.velbevik.base.BasePresenter;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.view.listener.IDownloadView;

public interface IM3u8DownloadPresenter extends BasePresenter {
	public void addTaskAll(ArrayList<PlayListItem> itemList);
	public void addTaskAll2(ArrayList<AudioTable> itemList);
	public void pauseTaskAll();
	public void deleteTaskList(ArrayList<PlayListItem> itemList);
	public void deleteTaskList2(ArrayList<AudioTable> itemList);
	public void toggleTask(PlayListItem rp);
	public void toggleTask(AudioTable rp);
	public void deleteTask(PlayListItem rp);
	public void deleteTask(AudioTable rp);
	public boolean existDownloadingTask();
	public ArrayList<AudioTable> getNotFinishedAudios();
	public ArrayList<AudioTable> getFinishedAudios();
	public ArrayList<AudioTable> getProgramAudioList(int programId);
	public AudioTable getProgramAudio(String shareUrl);
	public ArrayList<ProgramTable> getProgramList();
	/**
	 * A view attached here hears about every audio of that program until removeListener(int) is
	 * called with the same id.
	 */
	public void addListener(int programId, IDownloadView<AudioTable> view);
	public void addListener(IDownloadView<AudioTable> view);
	public void addListener(ArrayList<PlayListItem> itemList, IDownloadView<AudioTable> view);
	public void addListener2(ArrayList<AudioTable> itemList, IDownloadView<AudioTable> view);
	public void removeListener(int programId);
	public void removeListener();
	public void removeListener(ArrayList<PlayListItem> itemList);
	public void removeListener2(ArrayList<AudioTable> itemList);
}
