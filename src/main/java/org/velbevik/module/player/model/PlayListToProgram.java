package org.velbevik.module.player.model;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;

/**
 * Copies fields between playlist items, database rows and Program; fields not listed are left
 * unchanged.
 */
public class PlayListToProgram {

	public static Program playListToprogram(PlayListItem item) {
		Program program = new Program();
		program.name = item.name;
		program.programId = item.programId;
		program.imgPath = item.imgPath;
		program.producer = item.producer;
		program.presenter = item.presenter;
		program.liveUrl = item.liveUrl;
		program.pIntro = item.intro;
		program.sharetitle = item.sharetitle;
		program.sharecontent = item.sharecontent;
		program.shareLink = item.shareLink;
		return program;
	}

	/**
	 * Changes and returns the Program passed in; it does not make a new object.
	 */
	public static Program programToPlayList(Program item, ProgramTable table) {

		item.programId = table.getProgramId();
		item.name = table.getName();
		item.imgPath = table.getImgPath();
		item.producer = table.getProducer();
		item.presenter = table.getPresenter();
		item.programType = table.getProgramType();
		item.shareIntro = table.getShareIntro();

		return item;
	}

}
