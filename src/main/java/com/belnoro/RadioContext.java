/*
 * Groups the state of one radio session. It keeps the current and previous play lists and
 * positions, program timing and seek values, and source flags. position starts at 0 while
 * lastPosition and liveTime start at -1. Only oldProgram and runningTimes are public; the rest are
 * private fields.
 */
package com.belnoro;

import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;

/**
 * radio的上下文对象，包含标志这个radio的所有必要参数
 */
public class RadioContext {
    public Program oldProgram;
	private RadioTime radioTime;
	private PlayStatus playStatus;
	private String type;
	private String ids;
	private String phIds;

    private ArrayList<PlayListItem> playListItems;
    private ArrayList<PlayListItem> lastPlayListItems;

    // PLAY_PROGRAM
    private long liveTime = -1;
    private long seekOnStop = 0;

    // PLAY_ALBUM
    private int position = 0;
    private int lastPosition = -1;

    /**
     * 从何种模块开始播放的标识
     */
    private int playFrom = 1;
    private int isCommunityPlay = 0;
    private boolean isNew = true;
    private boolean isRecycle = false;
    private boolean isLive = false;
    //run times when play next
    public int runningTimes = 0;
}
