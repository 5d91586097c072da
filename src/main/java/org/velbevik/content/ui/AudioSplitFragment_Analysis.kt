/*
 * Builds analytics properties for an AudioSplitFragment and reports share events. pageInfo2 starts
 * from the default page info and adds title, topic, program, owner, author, ph id and content type
 * only when mHeadBean is set. trackShare copies that map, adds the share channel and style, and
 * tracks it under "share".
 */
package org.velbevik.content.ui

import com.belnoro.android.base.extension.setAuthorId
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setProgramId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.support.frame.utils.NumberUtil

val AudioSplitFragment.pageInfo2: HashMap<String, Any>
	get() {
		val pageInfo = getDefaultPageInfo()
		mHeadBean?.let {
			pageInfo.apply {
				setString("page_title", it.subject)
				setTopicId(mTopicId)
				setProgramId(it.programId)
				setOwnerId(it.brandId.toLong())
				// brandId fills both the owner id, as a Long, and the author id, as a String.
				setAuthorId(it.brandId.toString())
				setPhId(NumberUtil.stol(it.phId))
				put("content_type", "program")
			}
		}

		return pageInfo
	}

fun AudioSplitFragment.trackShare(shareChannel: String?, shareStyle: String?) {
	// The share fields go into a copy, not into the map the getter returned.
	val pageInfo = HashMap(pageInfo2).apply {
		setString("share_channel", shareChannel)
		setString("share_style", shareStyle)
	}
	AnalyseManager.track("share", pageInfo)
}
