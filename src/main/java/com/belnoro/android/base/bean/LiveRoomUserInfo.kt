/*
 * Holds a live-room user's identity image, medals, nickname, rank, id and vip rights behind
 * explicit getters and setters. Getters turn a stored null into an empty string or empty list, so
 * callers never see null, while setters store null as given.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class LiveRoomUserInfo: Serializable {

    fun getIdentityImg(): String = identityImg ?: ""
    fun setIdentityImg(identityImg: String?) {
        this.identityImg = identityImg
    }
    private var identityImg: String? = null

    /**
     * When unset, each call builds a new list, so items added to it are not kept.
     */
    fun getMedalList(): ArrayList<String> = medalList ?: arrayListOf()
    fun setMedalList(medalList: ArrayList<String>?) {
        this.medalList = medalList
    }
    private var medalList: ArrayList<String>? = null

    fun getNick(): String = nick ?: ""
    fun setNick(nick: String?) {
        this.nick = nick
    }
    private var nick: String? = null

    fun getRank(): String = rank ?: "";
    fun setRank(rank: String?) {
        this.rank = rank
    }
    private var rank: String? = null

    fun getUser_id(): String = user_id ?: ""
    fun setUser_id(user_id: String?) {
        this.user_id = user_id
    }
    private var user_id: String? = null

    fun getViprights(): String = viprights ?: ""
    fun setViprights(viprights: String?) {
        this.viprights = viprights
    }
    private var viprights: String? = null

}
