/*
 * Builds a live room's chat list from one delegate per message kind, all kept in delegateList so
 * room-wide settings reach each of them. The constructor creates the delegates and sets the stored
 * font size on each, then gives each one the room type and registers it with the adapter. Later
 * calls push the presenter id, banned users and font size into every delegate, and only the
 * banned-user and font-size changes redraw the list. The nested listener interface declares
 * callbacks for jumps, subject, share, audio text, rewards and reports.
 */
package org.velbevik.newliveroom.ui.adapter

import android.content.Context

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.ui.LiveRoomType
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateAudioClipAction
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateAudioText
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateBase
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateDanmu
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateDanmuAI
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateDivider
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateFavoriteAction
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateGift
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateIntro
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateJoin
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateLiveRoomDefault
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateMPlug
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateMusic
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateNewsletter
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegatePlug
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegatePrize
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateShareAction
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateSubject
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateTopNews
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateWelcome
import org.velbevik.newliveroom.ui.adapter.delegate.ItemDelegateWelcome2
import org.velbevik.newliveroom.ui.adapter.delegate.OnChatClickListener

class LiveRoomAdapter(context: Context?, datas: List<LcMsgInfo>?, listener: OnChatClickListener, liveRoomType :LiveRoomType?) : MultiItemTypeAdapter<LcMsgInfo>(context, datas) {
    private val mDelegateDanmuAI: ItemDelegateDanmuAI
    private val mDelegateDanmu: ItemDelegateDanmu
    private val mDelegateGift: ItemDelegateGift
    private val mDelegatePlug: ItemDelegatePlug
    private val mDelegatePrize: ItemDelegatePrize
    private val mDelegateMPlug: ItemDelegateMPlug
    private val mDelegateAudioText: ItemDelegateAudioText
    private val mDelegateDivider: ItemDelegateDivider
    private val mDelegateWelcome: ItemDelegateWelcome
    private val mDelegateIntro: ItemDelegateIntro
    private val mDelegateAudioClipAction: ItemDelegateAudioClipAction
    private val mDelegateFavoriteAction: ItemDelegateFavoriteAction
    private val mDelegateShareAction: ItemDelegateShareAction
    private val mDelegateSubject: ItemDelegateSubject
    private val mDelegateNewsletter: ItemDelegateNewsletter

    private val mDelegateMusic: ItemDelegateMusic
    private val mDelegateTopNews: ItemDelegateTopNews


    private val mDelegateWelcome2: ItemDelegateWelcome2
    private val mDelegateJoin: ItemDelegateJoin



    /**
     * Holds every delegate in registration order, and the setters below loop over it, so a
     * delegate left out of this list would miss the room type, font size, presenter id and banned
     * users.
     */
    private val delegateList: ArrayList<ItemDelegateBase> = ArrayList()

    init {

        // Most delegates get the click listener, but the divider, welcome, intro, second welcome,
        // join and default delegates are built without one.
        mDelegateDanmuAI = ItemDelegateDanmuAI(listener)
        mDelegateDanmu = ItemDelegateDanmu(listener)
        mDelegateGift = ItemDelegateGift(listener)
        mDelegatePlug = ItemDelegatePlug(listener)
        mDelegatePrize = ItemDelegatePrize(listener)
        mDelegateMPlug = ItemDelegateMPlug(listener)
        mDelegateAudioText = ItemDelegateAudioText(listener)
        mDelegateDivider = ItemDelegateDivider()
        mDelegateWelcome = ItemDelegateWelcome()
        mDelegateIntro = ItemDelegateIntro()
        mDelegateAudioClipAction = ItemDelegateAudioClipAction(listener)
        mDelegateFavoriteAction = ItemDelegateFavoriteAction(listener)
        mDelegateShareAction = ItemDelegateShareAction(listener)
        mDelegateSubject = ItemDelegateSubject(listener)
        mDelegateNewsletter = ItemDelegateNewsletter(listener)
        mDelegateMusic = ItemDelegateMusic(listener)
        mDelegateTopNews = ItemDelegateTopNews(listener)



        mDelegateWelcome2 = ItemDelegateWelcome2()
        mDelegateJoin = ItemDelegateJoin()



        delegateList.add(mDelegateDanmuAI)
        delegateList.add(mDelegateDanmu)
        delegateList.add(mDelegateGift)
        delegateList.add(mDelegatePlug)
        delegateList.add(mDelegatePrize)
        delegateList.add(mDelegateMPlug)
        delegateList.add(mDelegateDivider)
        delegateList.add(mDelegateWelcome)
        delegateList.add(mDelegateIntro)
        // The audio text delegate is created before the divider but added after the intro, so
        // registration order differs from construction order.
        delegateList.add(mDelegateAudioText)
        delegateList.add(mDelegateAudioClipAction)
        delegateList.add(mDelegateFavoriteAction)
        delegateList.add(mDelegateShareAction)
        delegateList.add(mDelegateSubject)
        delegateList.add(mDelegateNewsletter)
        delegateList.add(mDelegateMusic)
        delegateList.add(mDelegateTopNews)


        delegateList.add(mDelegateWelcome2)
        delegateList.add(mDelegateJoin)


        // The default delegate has no field of its own and is reachable only through this list.
        delegateList.add(ItemDelegateLiveRoomDefault())

        // The font size read from SharedPreferences is pushed into the delegates before any row
        // can bind, and the private setter skips the redraw that changeFontSize adds.
        setFontSize(SPUtil.readInt("LIVEROOMFONTSIZEKEY"))


        // Each delegate gets the room type just before it is registered, so none is added without
        // it.
        delegateList.forEach {
            it.liveRoomType = liveRoomType
            addItemViewDelegate(it)
        }
    }

    /**
     * Swaps in the caller's list by reference without notifying, so the caller must trigger a
     * refresh, and later changes to that list show up in the adapter.
     */
    fun setData(datas: List<LcMsgInfo>) {
        this.mDatas = datas
    }

    /**
     * Only the first presenter's id is used, and with no presenters or a null id each delegate
     * keeps its previous presenterUserId. No refresh is issued, so rows already bound stay as
     * drawn until they rebind.
     */
    fun setLiveInfo(liveInfo: LiveInfo?) {
        if (null != liveInfo && ListUtil.exist(liveInfo.presenterList)) {
            delegateList.forEach {
                liveInfo.presenterList[0].userId?.let { userId ->
                    it.presenterUserId = userId
                }
            }
        }
    }

    /**
     * Every delegate gets the same list and admin flag, then all rows redraw.
     */
    fun setBannedUsers(bannedUsers: List<String>, isAdmin: Boolean) {
        delegateList.forEach {
            it.setBannedUsers(bannedUsers, isAdmin)
        }
        notifyDataSetChanged()
    }

    private fun setFontSize(fontSizeType: Int) {
        delegateList.forEach {
            it.fontSizeType = fontSizeType
        }
    }

    /**
     * Public entry point for a font change, which updates each delegate and then redraws all rows.
     */
    fun changeFontSize(fontSizeType: Int) {
        setFontSize(fontSizeType)
        notifyDataSetChanged()
    }

    interface LiveRoomCellEventListener {
        fun onClickJump(schema: String?)
        fun onClickSubject()
        fun onClickShare()
        fun onClickAudioText(item: LcMsgInfo?)
        fun onRewardSuccess(rewardValue: Double)

        //举报直播间评论
        fun reportMessage(messageIds: Long, userName: String)

    }
}
