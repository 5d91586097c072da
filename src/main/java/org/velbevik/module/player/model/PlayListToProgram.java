/*
 * Static converters between play-list items, Program beans and downloaded rows, each copying a
 * fixed set of fields. playListToprogram builds a new Program. programToPlayList overwrites part
 * of a given Program from a ProgramTable and returns that same object. audioToPlayList builds a
 * new PlayListItem.
 */
package org.velbevik.module.player.model;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;

public class PlayListToProgram {

	public static Program playListToprogram(PlayListItem item) {
		// Only the listed fields are copied, intro landing in pIntro; a null item throws
		// NullPointerException.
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

	public static Program programToPlayList(Program item, ProgramTable table) {

		// Fields not assigned here, such as liveUrl or sharetitle, keep what the given Program
		// already held.
		item.programId = table.getProgramId();
		item.name = table.getName();
		item.imgPath = table.getImgPath();
		item.producer = table.getProducer();
		item.presenter = table.getPresenter();
		item.programType = table.getProgramType();
		item.shareIntro = table.getShareIntro();

		return item;
	}

	/**
	 * A downloaded row back into a play-list item: the row's fields and its program's (the reverse
	 * of the download presenters' convert).
	 */
	public static PlayListItem audioToPlayList(org.velbevik.db.bean.AudioTable table) {
		PlayListItem item = new PlayListItem();
		ProgramTable program = table.getProgram();
		// Without a linked program those six fields keep their defaults; the row's own fields
		// below are still copied.
		if (program != null) {
			item.programId = program.getProgramId();
			item.name = program.getName();
			item.imgPath = program.getImgPath();
			item.producer = program.getProducer();
			item.presenter = program.getPresenter();
			item.programType = program.getProgramType();
			item.shareIntro = program.getShareIntro();
		}
		item.topicType = table.getTopicType();
		item.subject = table.getSubject();
		item.subTitle = table.getSubTitle();
		item.url = table.getUrl();
		item.type = table.getType();
		item.liveTime = table.getLiveTime();
		item.liveUrl = table.getLiveUrl();
		item.skipHead = table.getSkipHead();
		item.phid = table.getPhid();
		item.topicId = table.getTopicId();
		item.id = table.getId();
		// The duration becomes text, so 180 is stored as "180".
		item.musicTime = String.valueOf(table.getMusicTime());
		item.shareUrl = table.getShareUrl();
		item.setPlayAddress(table.getPlayAddress());
		return item;
	}

}
