/*
 * Declares the download operations a screen can call: toggle a task between running and paused,
 * delete one or many, add many, pause all, query finished and unfinished audios and programs, and
 * register views for change notices. Views can be registered globally, by program id, or by the
 * share URL of each listed item. Most operations come in a PlayListItem form and an AudioTable
 * form, and the methods suffixed 2 take AudioTable lists.
 */
package org.velbevik.module.download.presenter;

import java.util.ArrayList;

import org.velbevik.base.BasePresenter;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.view.listener.IDownloadView;

/**
 * <p>
 * 下载业务逻辑接口
 * </p>
 */
public interface IAudioDownloadPresenter extends BasePresenter {

	public boolean existDownloadTask();

	public void toggleTask(PlayListItem item);

	public void toggleTask(AudioTable audio);

	public void deleteTask(PlayListItem item);

	public void deleteTask(AudioTable audio);

	public void addTaskAll(ArrayList<PlayListItem> itemList);

	public void addTaskAll2(ArrayList<AudioTable> audioTables);

	public void pauseTaskAll();

	public void deleteTaskList(ArrayList<PlayListItem> itemList);

	public void deleteTaskList2(ArrayList<AudioTable> audioTables);

	public ArrayList<AudioTable> getNotFinishedAudios();

	public ArrayList<AudioTable> getFinishedAudios();

	public ArrayList<ProgramTable> getProgramList();

	public ArrayList<AudioTable> getProgramAudioList(int programId);

	public AudioTable getProgramAudio(String shareUrl);

	/**
	 * Each addListener form has a removeListener form with the same key: program id, none
	 * (global), or the share URLs of a list.
	 */
	public void addListener(int programId, IDownloadView<AudioTable> l);

	public void addListener(IDownloadView<AudioTable> l);

	public void addListener(ArrayList<PlayListItem> itemList,
			IDownloadView<AudioTable> l);

	public void addListener2(ArrayList<AudioTable> audioTables,
			IDownloadView<AudioTable> l);

	public void removeListener(int programId);

	public void removeListener();

	public void removeListener(ArrayList<PlayListItem> itemList);

	public void removeListener2(ArrayList<AudioTable> audioTables);
}
