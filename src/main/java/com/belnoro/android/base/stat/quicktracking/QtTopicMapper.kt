/*
 * Builds QtArticleContext values (id, name, author, type, creation time in ms, news flag) from a
 * Topic, from a bare PlayListItem, or from the item a MediaContext is currently playing. For
 * playback, the object first picks the effective agent and then derives the article type from the
 * agent class, the live state and item fields. It then uses that type to choose an ordered list of
 * id candidates, normalized through QuickTrackingManager.normalizeArticleId. Every path ends in
 * createWithCreateDateMs, which returns an anonymous context over captured values, so the object
 * keeps no state of its own. Time values below 10^12 are read as seconds and converted to ms.
 */
package com.belnoro.android.base.stat.quicktracking

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaagent.video.VideoGroupAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaStatus
import kotlin.jvm.JvmStatic

object QtTopicMapper {

    /**
     * Author falls back from author_name to the user's nick to producer, and postTime is converted
     * to ms by create via parsePostTimeMs.
     */
    @JvmStatic
    fun from(topic: Topic): QtArticleContext {
        return create(
            articleId = topic.topicId.toString(),
            articleName = StringUtils.getStringData(topic.subject),
            articleAuthor = resolveTopicAuthor(topic),
            articleType = resolveTopicType(topic),
            postTime = StringUtils.getStringData(topic.postTime),
            isNews = topic.isNews
        )
    }

    /**
     * Type is resolved before the id because the id candidates depend on the type. The method
     * returns null when the context is null, when the current media info is not a PlayListItem, or
     * when no candidate yields an id.
     */
    @JvmStatic
    fun fromMediaContext(mediaContext: MediaContext?): QtArticleContext? {
        val item = mediaContext?.currentMediaInfo as? PlayListItem ?: return null
        val agent = resolveAgent(mediaContext.mediaAgent)
        val articleType = resolvePlayArticleType(item, agent, mediaContext)
        val articleId = resolvePlayArticleId(item, agent, articleType)
        // A blank id yields null instead of a context with an empty articleId.
        if (articleId.isEmpty()) {
            return null
        }
        return buildFromPlayListItem(item, articleId, articleType)
    }

    /**
     * With no agent, the type comes from topicType codes, and id resolution can only use the
     * type-string branches and the fallback. Unlike fromMediaContext, the result may carry an
     * empty id.
     */
    @JvmStatic
    fun fromPlayListItem(item: PlayListItem): QtArticleContext {
        val articleType = resolvePlayListTypeLegacy(item)
        val articleId = resolvePlayArticleId(item, null, articleType)
        return buildFromPlayListItem(item, articleId, articleType)
    }

    /**
     * JvmOverloads gives Java callers a variant without isNews, which then defaults to 0. The
     * postTime string is turned into ms here, and an empty string becomes 0.
     */
    @JvmStatic
    @JvmOverloads
    fun create(
        articleId: String,
        articleName: String,
        articleAuthor: String,
        articleType: String,
        postTime: String?,
        isNews: Int = 0
    ): QtArticleContext {
        return createWithCreateDateMs(
            articleId = articleId,
            articleName = articleName,
            articleAuthor = articleAuthor,
            articleType = articleType,
            createDateMs = parsePostTimeMs(postTime),
            isNews = isNews
        )
    }

    private fun createWithCreateDateMs(
        articleId: String,
        articleName: String,
        articleAuthor: String,
        articleType: String,
        createDateMs: Long,
        isNews: Int = 0
    ): QtArticleContext {
        // The anonymous context only returns the captured arguments, so every call on it returns
        // the same values.
        return object : QtArticleContext {
            override fun isNews(): Int = isNews
            override fun articleId(): String = articleId

            override fun articleName(): String = articleName

            override fun articleAuthor(): String = articleAuthor

            /**
             * The type is mapped on each read, so a blank articleType is reported as "audio".
             */
            override fun articleType(): String = mapAnalysisType(articleType)

            override fun articleCreateDateMs(): Long = createDateMs
        }
    }

    private fun buildFromPlayListItem(
        item: PlayListItem,
        articleId: String,
        articleType: String
    ): QtArticleContext {
        return createWithCreateDateMs(
            articleId = articleId,
            articleName = StringUtils.getStringData(item.showName),
            articleAuthor = resolvePlayListAuthor(item),
            articleType = articleType,
            createDateMs = resolvePlayListCreateDateMs(item),
            isNews = item.isNews
        )
    }

    /**
     * The first non-empty source wins; an empty producer makes the author an empty string.
     */
    private fun resolveTopicAuthor(topic: Topic): String {
        val authorName = StringUtils.getStringData(topic.author_name)
        if (authorName.isNotEmpty()) {
            return authorName
        }
        val nick = StringUtils.getStringData(topic.user?.nick)
        if (nick.isNotEmpty()) {
            return nick
        }
        return StringUtils.getStringData(topic.producer)
    }

    /**
     * Fallback order is author_name, then authorName, then name.
     */
    private fun resolvePlayListAuthor(item: PlayListItem): String {
        val authorName = StringUtils.getStringData(item.author_name)
        if (authorName.isNotEmpty()) {
            return authorName
        }
        val authorNameAlt = StringUtils.getStringData(item.authorName)
        if (authorNameAlt.isNotEmpty()) {
            return authorNameAlt
        }
        return StringUtils.getStringData(item.name)
    }

    /**
     * For example, createdAtTime 1_700_000_000 becomes 1_700_000_000_000, while a value already at
     * or above 10^12 is kept. Zero or negative values fall back to parsing postTime.
     */
    private fun resolvePlayListCreateDateMs(item: PlayListItem): Long {
        if (item.createdAtTime > 0) {
            // Values below 10^12 are taken as seconds
            return if (item.createdAtTime < 1_000_000_000_000L) {
                item.createdAtTime * 1000
            } else {
                item.createdAtTime
            }
        }
        return parsePostTimeMs(item.postTime)
    }

    private fun resolveTopicType(topic: Topic): String {
        // A BrandTopic supplies its own type; all other topics are classified by their predicates.
        return if (topic is BrandTopic) {
            topic.getAnalysisContentType()
        } else {
            deriveTypeFromTopic(topic)
        }
    }

    private fun deriveTypeFromTopic(topic: Topic): String {
        // The first matching predicate wins, so a topic for which several predicates hold takes
        // the earliest one, and a topic matching none defaults to "audio". A review with subType
        // "1" maps to "bocai", otherwise to "program".
        return when {
            topic.isClipAudio() -> "cut"
            topic.isAlbum() -> "album"
            topic.isVoice() -> "audio"
            topic.isReview() -> {
                if (StringUtils.getStringData(topic.subType).equals("1", ignoreCase = true)) "bocai" else "program"
            }
            topic.isVideo() || topic.isVideoTopic -> "video"
            topic.isVideoAlbum() -> "video_album"
            topic.isVote() -> "vote"
            else -> "audio"
        }
    }

    /**
     * Maps topicType codes 8, 7, 10, 28 and 21 to fixed types, with isAudioClip and subType
     * refining 8 and 7. Any other code uses a non-blank audio_type as is, else "audio".
     */
    private fun resolvePlayListTypeLegacy(item: PlayListItem): String {
        return when {
            item.topicType == 8 -> {
                if (item.isAudioClip) "cut" else "audio"
            }
            item.topicType == 7 -> {
                if (item.subType == 1) "bocai" else "program"
            }
            item.topicType == 10 -> "album"
            item.topicType == 28 -> "video"
            item.topicType == 21 -> "video_album"
            item.isVideoTopic -> "video"
            else -> {
                val audioType = StringUtils.getStringData(item.audio_type)
                if (audioType.isNotBlank()) {
                    item.audio_type
                } else {
                    "audio"
                }
            }
        }
    }

    private fun resolvePlayArticleType(
        item: PlayListItem,
        agent: MediaAgent?,
        mediaContext: MediaContext?
    ): String {
        // Only a Live state counts as live; a null context or null status means not live.
        val liveState = mediaContext?.mediaStatus?.liveState
        val isLive = liveState === MediaStatus.LiveState.Live
        val isPaid = agent is PaidResourceAgent
        val general = when {
            agent is FrequencyAgent -> "channel"
            // Because && binds tighter than ||, this reads as ProgramAgent || (VoiceAgent &&
            // isLive) || topicType == 7. content_type "4" with a subtype other than "8" or "9"
            // gives null, which later becomes "audio" unless audio_type is set.
            agent is ProgramAgent || agent is VoiceAgent && isLive || item.topicType == 7 -> {
                when {
                    StringUtils.equals(item.content_type, "4") -> {
                        when {
                            StringUtils.equals(item.content_subtype, "8") -> "bocai"
                            StringUtils.equals(item.content_subtype, "9") -> "program"
                            else -> null
                        }
                    }
                    item.subType == 1 -> "bocai"
                    else -> "program"
                }
            }

            agent is PhoneLiveAgent -> "bocai"
            agent is AlbumAgent -> "audio"
            agent is VoiceRankAgent -> "music"
            agent is VideoAgent || agent is VideoGroupAgent -> "video"
            // Paid agents are consulted only after every earlier agent check has failed, and
            // item.isVideo splits them into "video" or "audio".
            isPaid -> if (item.isVideo) "video" else "audio"
            else -> {
                if (item.isVideoTopic) {
                    if (agent is HotRadioFlowAgent) "hotradio" else "program"
                } else {
                    if (agent is HotRadioFlowAgent) "hotradio" else "audio"
                }
            }
        }
        // A non-blank audio_type overrides whatever type was computed above, including "channel".
        val audioType = StringUtils.getStringData(item.audio_type)
        return if (audioType.isNotBlank()) {
            audioType
        } else {
            general.orEmpty().ifBlank { "audio" }
        }
    }

    private fun resolvePlayArticleId(
        item: PlayListItem,
        agent: MediaAgent?,
        articleType: String
    ): String {
        // Lowercasing lets an audio_type such as "HotRadio" still match the "hotradio" branch.
        val type = articleType.lowercase()
        val normalizedTopicId = QuickTrackingManager.normalizeArticleId(item.topicId.toString())
        val phIdText = fieldPhId(item)
        val phidText = fieldPhid(item)
        val mIdText = fieldMId(item)
        val itemIdText = StringUtils.getStringData(item.itemId)

        // Branches are tried in order, and in most of them the agent class or the type string is
        // enough to select it. PaidResourceAgent has no type-string alternative, so
        // fromPlayListItem never reaches that branch.
        return when {
            agent is HotRadioFlowAgent || type == "hotradio" ->
                firstNonEmptyId(hotRadioIdFrom(agent, item), item.hotRadioId, normalizedTopicId, phIdText, phidText)

            type == "keyword" ->
                firstNonEmptyId(
                    hotRadioIdFrom(agent, item),
                    item.hotRadioId,
                    normalizedTopicId,
                    phIdText,
                    phidText,
                    item.play_list_id
                )

            agent is FrequencyAgent || type == "channel" -> {
                // For example, a FrequencyAgent with frequencyId 0 and an item frequencyId 12
                // resolves to "12" through the second candidate.
                val frequencyId = if (agent is FrequencyAgent && agent.frequencyId > 0) {
                    agent.frequencyId.toString()
                } else {
                    ""
                }
                firstNonEmptyId(
                    frequencyId,
                    if (item.frequencyId > 0) item.frequencyId.toString() else "",
                    normalizedTopicId,
                    phIdText,
                    phidText,
                    mIdText
                )
            }

            agent is VoiceRankAgent || type == "music" ->
                firstNonEmptyId(normalizedTopicId, phIdText, phidText, mIdText, item.play_list_id)

            agent is PaidResourceAgent -> {
                val detail = agent.paidResourceDetail
                firstNonEmptyId(
                    normalizedTopicId,
                    itemIdText,
                    agent.itemId,
                    phIdText,
                    phidText,
                    mIdText,
                    detail?.good_id
                )
            }

            // album stays null when only the type is "album", so its topicId and albumId
            // candidates are skipped as null.
            agent is AlbumAgent || type == "album" -> {
                val album = agent as? AlbumAgent
                firstNonEmptyId(
                    normalizedTopicId,
                    phIdText,
                    phidText,
                    itemIdText,
                    mIdText,
                    album?.topicId,
                    albumTopicIdString(item),
                    album?.albumId,
                    originAlbumPhIdString(item),
                    parentAlbumPhId(item),
                    parentAlbumTopicId(item)
                )
            }

            // Any other type with a usable topic id returns it directly; otherwise the long
            // fallback list is scanned in order.
            normalizedTopicId.isNotEmpty() -> normalizedTopicId
            else -> firstNonEmptyId(
                itemIdText,
                phIdText,
                phidText,
                mIdText,
                item.hotRadioId,
                originAlbumPhIdString(item),
                albumTopicIdString(item),
                parentAlbumPhId(item),
                parentAlbumTopicId(item),
                item.play_list_id,
                if (item.frequencyId > 0) item.frequencyId.toString() else ""
            )
        }
    }

    /**
     * The agent's id is normalized and preferred. The item's hotRadioId is returned raw, but
     * firstNonEmptyId normalizes it afterwards.
     */
    private fun hotRadioIdFrom(agent: MediaAgent?, item: PlayListItem): String {
        if (agent is HotRadioFlowAgent) {
            val id = QuickTrackingManager.normalizeArticleId(agent.hotRadioId)
            if (id.isNotEmpty()) {
                return id
            }
        }
        return StringUtils.getStringData(item.hotRadioId)
    }

    /**
     * This and the following numeric helpers turn non-positive ids into "" so firstNonEmptyId
     * skips them.
     */
    private fun fieldPhId(item: PlayListItem): String {
        return if (item.phId > 0) item.phId.toString() else ""
    }

    private fun fieldPhid(item: PlayListItem): String {
        return if (item.phid > 0) item.phid.toString() else ""
    }

    private fun fieldMId(item: PlayListItem): String {
        return if (item.mId > 0) item.mId.toString() else ""
    }

    private fun albumTopicIdString(item: PlayListItem): String {
        return if (item.albumTopicId > 0) item.albumTopicId.toString() else ""
    }

    private fun originAlbumPhIdString(item: PlayListItem): String {
        return if (item.originAlbumPhId > 0) item.originAlbumPhId.toString() else ""
    }

    /**
     * The parent album's phid is preferred over its phId; a missing parent gives "".
     */
    private fun parentAlbumPhId(item: PlayListItem): String {
        val parent = item.parentAlbum ?: return ""
        if (parent.phid > 0) return parent.phid.toString()
        if (parent.phId > 0) return parent.phId.toString()
        return ""
    }

    private fun parentAlbumTopicId(item: PlayListItem): String {
        val parent = item.parentAlbum
        val id = parent?.topicId ?: 0L
        return if (id > 0) id.toString() else ""
    }

    /**
     * Each candidate is normalized before the emptiness check, and the method returns "" when none
     * survives.
     */
    private fun firstNonEmptyId(vararg candidates: String?): String {
        for (candidate in candidates) {
            val id = QuickTrackingManager.normalizeArticleId(candidate)
            if (id.isNotEmpty()) {
                return id
            }
        }
        return ""
    }

    /**
     * A sub-agent, when present, replaces the root, so the type and id checks see the inner
     * agent's class.
     */
    private fun resolveAgent(root: MediaAgent?): MediaAgent? {
        if (root == null) {
            return null
        }
        val child = root.subAgent()
        return child ?: root
    }

    /**
     * Null, empty or whitespace-only input maps to "audio"; any other value passes through
     * unchanged.
     */
    @JvmStatic
    fun mapAnalysisType(type: String?): String {
        val value = StringUtils.getStringData(type)
        return value.ifBlank { "audio" }
    }

    /**
     * Empty input gives 0. An all-digit string such as "1700000000" is read as seconds and gives
     * 1_700_000_000_000. Digits too long for a Long make toLongOrNull null, which gives 0.
     */
    fun parsePostTimeMs(postTime: String?): Long {
        val value = StringUtils.getStringData(postTime)
        if (value.isEmpty()) {
            return 0
        }
        if (value.all { it.isDigit() }) {
            val numeric = value.toLongOrNull() ?: return 0
            // Values below 10^12 are taken as seconds
            return if (numeric < 1_000_000_000_000L) numeric * 1000 else numeric
        }
        // Strings with any non-digit, including a leading minus sign, are handed to
        // TimeUtils.parseToTime.
        return TimeUtils.parseToTime(value)
    }
}
