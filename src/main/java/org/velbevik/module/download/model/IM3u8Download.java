/*
 * Declares the download model's operations on AudioTable records: adding, pausing, deleting and
 * cancelling downloads, queries for finished, unfinished and per-program audios, and a stored last
 * play time. It also offers three ways to register a DownloadCallback: for all audios, for one
 * program id or for one share URL. The presenter in this package passes itself as the callback for
 * add, pause, pauseAll and delete.
 */
package org.velbevik.module.download.model;

import java.util.List;

import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.download.presenter.DownloadCallback;

public interface IM3u8Download {
	public void add(AudioTable table, DownloadCallback<AudioTable> listener);
	public void addAll(DownloadCallback<AudioTable> listener);
	public void pause(AudioTable table, DownloadCallback<AudioTable> listener);
	public void pauseAll(DownloadCallback<AudioTable> listener);
	public void resumeAllDownloading();
	public void pauseAllDownloading();
	public void cancelAll();
	public void delete(AudioTable table, DownloadCallback<AudioTable> listener);
	public boolean existDownloadingTask();
	public boolean existLastDownloadingTask();
	public boolean existNoPlayAudio();
	public boolean isDownloading(AudioTable table);
	public List<AudioTable> getNotFinishedAudios();
	public List<AudioTable> getFinishedAudios();
	public List<ProgramTable> getProgramList();
	public List<AudioTable> getProgramAudioList(int programId);
	public AudioTable getProgramAudio(String shareUrl);
	public void setLastPlayTime(String id, long time);
	public long getLastPlayTime(String shareUrl);
	/**
	 * Each keyed addListener form has a removeListener taking the same key, so those callbacks are
	 * detached by program id or share URL, not by callback object.
	 */
	public void addListener(int programId, DownloadCallback<AudioTable> listener);
	public void addListener(DownloadCallback<AudioTable> listener);
	public void addListener(String shareUrl, DownloadCallback<AudioTable> listener);
	public void removeListener(int programId);
	public void removeListener(DownloadCallback<AudioTable> listener);
	public void removeListener(String shareUrl);
}
