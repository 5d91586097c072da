package org.velbevik.event;

import android.content.Context;

import com.belnoro.android.base.bean.PlayListItem;

import org.velbevik.entity.Program;
import org.velbevik.entity.Topic;

/**
 * The oldest pages' share calls, each with the page it is called from: they gather what is shared
 * and open the share board through the older share manager.
 */
public class ShareControlManager {

	private static org.velbevik.module.share.ShareControlManager manager() {
		return org.velbevik.module.share.ShareControlManager.getInstance();
	}

	public static void shareTopicBarrage(Context context, int type, PlayListItem playListItem) {
		manager().shareTopicBarrage(type, playListItem);
	}

	public static void ShareajmdHtml(Context context, String url, String title, String img, String description) {
		manager().ShareHtml(url, title, description, img, "");
	}

	/**
	 * A topic shares its own share info when it has one, else its share title, text and link.
	 */
	public static void ShareajmdTopic(Context context, String programImg, String programName, Topic topic, long programId) {
		if (topic == null) {
			return;
		}
		if (topic.shareInfo != null && topic.shareInfo.isValid()) {
			manager().shareAudio(topic.shareInfo);
		} else {
			manager().ShareHtml(topic.shareLink, topic.sharetitle, topic.sharecontent, programImg, "");
		}
	}

	public static void ShareProgramBarrage(Context context, int type, Program program) {
		if (program != null) {
			manager().ShareHtml(program.shareLink, program.sharetitle, program.sharecontent, program.avatar, "");
		}
	}
}
