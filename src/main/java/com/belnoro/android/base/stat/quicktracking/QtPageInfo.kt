/*
 * Value type for the page attribution attached to manuscript plays and page views, made of a page
 * id, a display name and an optional channel name. Companion factories build the fixed pages and
 * map the legacy feed-list and brand-home entries onto the current ones.
 * manuscriptPlayPageFromStamp normalizes a page read back from a player into the form reported for
 * a play.
 */
package com.belnoro.android.base.stat.quicktracking

data class QtPageInfo(
    val currentPageId: String,
    val currentPageName: String,
    val currentChannelName: String = "",
) {
    companion object {
        /** Home page (QT `home_pg`). */
        @JvmStatic
        @JvmOverloads
        fun home(channelName: String = ""): QtPageInfo = QtPageInfo("home_pg", "首页", channelName)

        /** @see [home] */
        @Deprecated(message = "Use home()", replaceWith = ReplaceWith("home(channelName)"))
        @JvmStatic
        @JvmOverloads
        fun feedList(channelName: String = ""): QtPageInfo = home(channelName)

        /** Brand home page (`brand_home`). */
        @JvmStatic
        @JvmOverloads
        fun brandHome(channelName: String = ""): QtPageInfo = QtPageInfo("brand_home", "品牌主页", channelName)

        /**
         * Generic fallback page, which is also what plays with no stamp are reported as.
         */
        @JvmStatic
        @JvmOverloads
        fun other(channelName: String = ""): QtPageInfo = QtPageInfo("other_pg", "其他页", channelName)

        /** Manuscript detail page (`article_details_pg`). */
        @JvmStatic
        fun articleDetails(): QtPageInfo = QtPageInfo("article_details_pg", "稿件详情页")

        /**
         * When a play never had an apply / stamp in the chain, reported as [other] by default.
         */
        @JvmStatic
        fun manuscriptPlayDefaultPage(): QtPageInfo = other()

        /** @see [manuscriptPlayDefaultPage] */
        @Deprecated(
            message = "Use manuscriptPlayDefaultPage()",
            replaceWith = ReplaceWith("manuscriptPlayDefaultPage()")
        )
        @JvmStatic
        fun manuscriptPlayDefaultHome(): QtPageInfo = manuscriptPlayDefaultPage()

        /**
         * null/empty → default [other]; legacy `brand_home`/`brandhome` → [other] and preserve channel;
         * a blank page name falls back to the default name for the page id.
         */
        @JvmStatic
        fun manuscriptPlayPageFromStamp(stamped: QtPageInfo?): QtPageInfo {
            // A null stamp, or one whose id is blank after trimming, gets the default page with no
            // channel.
            if (stamped == null) {
                return manuscriptPlayDefaultPage()
            }
            // The id is trimmed and stored back, so the stamp (" home_pg ", "", "news") yields id
            // "home_pg", the home page's default name, and channel "news" kept through copy.
            val id = stamped.currentPageId.trim()
            if (id.isEmpty()) {
                return manuscriptPlayDefaultPage()
            }
            // Both legacy spellings are reported as the other page; only the channel survives, and
            // the stamped name is dropped.
            if (id == "brand_home" || id == "brandhome") {
                return other(stamped.currentChannelName)
            }
            val name = stamped.currentPageName.trim()
            val resolvedName = if (name.isNotBlank()) name else defaultPageNameForId(id)
            return stamped.copy(currentPageId = id, currentPageName = resolvedName)
        }

        /**
         * Unknown ids fall back to the other-page name, so "search_pg" with a blank name keeps its
         * id but gets that name.
         */
        private fun defaultPageNameForId(pageId: String): String {
            return when (pageId) {
                "home_pg" -> "首页"
                "other_pg" -> "其他页"
                "article_details_pg" -> "稿件详情页"
                else -> "其他页"
            }
        }

        /**
         * The event code becomes the page id and the event name becomes the page name, with no
         * trimming or defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun forPageView(eventCode: String, eventName: String, channelName: String = ""): QtPageInfo {
            return QtPageInfo(eventCode, eventName, channelName)
        }
    }
}
