/*
 * Keeps the live-room background list in memory and local storage, refreshes it from the server,
 * and notifies registered listeners when it changes. On first access, init loads the stored list
 * and the persisted "new id seen" flag. fetchFromServer hands each non-empty response to
 * saveBgListToLocal, which sanitizes and sorts it, sets the flag if any id is new, replaces the
 * in-memory list, persists it, and then notifies listeners on the main thread. Listeners are held
 * weakly, and dead references are pruned on add and before each notification.
 */
package org.velbevik.newliveroom.manager

import android.os.Handler
import android.os.Looper
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.StorageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import org.velbevik.newliveroom.bean.LiveRoomBgBean
import org.velbevik.newliveroom.service.LiveRoomBgService
import retrofit2.Call

/**
 * 直播间背景列表仓库 - 从服务器获取背景列表数据并缓存到本地
 */
object LiveRoomBgListRepository {

    fun interface OnBgListStoreChangedListener {
        fun onBgListStoreChanged()
    }

    private const val SP_KEY_BG_LIST = "live_room_bg_list"
    private const val SP_KEY_BG_CHANGED = "live_room_bg_skin_changed"

    private var callFetchBgList: Call<*>? = null
    private var bgList: ArrayList<LiveRoomBgBean> = ArrayList()
    /**
     * Weak references mean registering does not keep a listener alive. The copy-on-write list lets
     * listeners be added or removed while a notification is iterating it.
     */
    private val storeChangedListeners = CopyOnWriteArrayList<WeakReference<OnBgListStoreChangedListener>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 列表是否出现过新 id；一直为 true 直到 [markBgSkinSeen] */
    private var bgSkinChanged: Boolean = false

    init {
        loadBgListFromLocal()
        bgSkinChanged = SPUtil.readBoolean(SP_KEY_BG_CHANGED)
    }

    fun addOnBgListStoreChangedListener(listener: OnBgListStoreChangedListener) {
        pruneDeadStoreListeners()
        // Matching is by identity, so registering the same instance twice has no effect.
        if (storeChangedListeners.any { it.get() === listener }) {
            return
        }
        storeChangedListeners.add(WeakReference(listener))
    }

    fun removeOnBgListStoreChangedListener(listener: OnBgListStoreChangedListener) {
        storeChangedListeners.removeAll { ref ->
            val target = ref.get()
            target == null || target === listener
        }
    }

    /**
     * 缓存的背景列表是否为空
     */
    fun isBusinessListEmpty(): Boolean = getBgList().isEmpty()

    fun getBgList(): ArrayList<LiveRoomBgBean> {
        // 内存列表为空时再尝试从本地加载一次
        if (bgList.isEmpty()) {
            loadBgListFromLocal()
        }
        // Returns a copy, so callers cannot mutate the cached list.
        return ArrayList(bgList)
    }

    fun getBgById(id: String?): LiveRoomBgBean? {
        if (id.isNullOrEmpty()) return null
        return getBgList().find { it.id.orEmpty() == id.orEmpty() }
    }

    /**
     * 背景列表是否出现了新 id
     */
    fun hasBgSkinChanged(): Boolean = bgSkinChanged

    /**
     * 清除背景列表变化标记
     */
    fun markBgSkinSeen() {
        setBgSkinChanged(false)
    }

    /**
     * 清除内存和本地的背景列表缓存
     */
    @JvmStatic
    fun clearLocalCache() {
        // Only the list is cleared; the changed flag keeps its value and no listener is notified.
        // The next getBgList finds nothing stored and returns an empty list.
        bgList = ArrayList()
        StorageUtils.remove(SP_KEY_BG_LIST)
    }

    /**
     * 拉取背景列表并写入本地
     */
    @JvmStatic
    @JvmOverloads
    fun fetchFromServer(callback: AjCallback<ArrayList<LiveRoomBgBean>>? = null) {
        // Cancels any request still in flight, so only the latest fetch can save its result.
        callFetchBgList?.cancel()
        callFetchBgList = NetUtil.create(LiveRoomBgService::class.java)
            .getBgList(emptyMap())
            .submit(object : AjCallback<ArrayList<LiveRoomBgBean>>() {
                override fun onResponse(data: ArrayList<LiveRoomBgBean>?) {
                    super.onResponse(data)
                    // A null or empty response saves nothing and reaches the caller's callback
                    // neither as a response nor as an error.
                    if (!ListUtil.exist(data)) return
                    saveBgListToLocal(data!!)
                    callback?.onResponse(data)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            })
    }

    private fun loadBgListFromLocal() {
        bgList = StorageUtils.load<ArrayList<LiveRoomBgBean>>(
            SP_KEY_BG_LIST,
            object : TypeToken<ArrayList<LiveRoomBgBean>>() {}.type
        )?.let { if (ListUtil.exist(it)) sanitizeBgList(it) else arrayListOf() } ?: arrayListOf()
    }

    private fun saveBgListToLocal(list: ArrayList<LiveRoomBgBean>) {
        if (!ListUtil.exist(list)) return
        val sorted = sanitizeBgList(list).let(::sortList)
        // If every entry sanitizes to null, the existing list and storage are kept.
        if (sorted.isEmpty()) return
        // Must run before bgList is replaced. For example, old ids {a, b} and new ids {a, c} give
        // true. Removals alone never set the flag, and it stays set until markBgSkinSeen.
        if (hasNewBgIds(bgList, sorted)) {
            setBgSkinChanged(true)
        }
        bgList = sorted
        StorageUtils.save(SP_KEY_BG_LIST, sorted)
        notifyBgListStoreChanged()
    }

    private fun notifyBgListStoreChanged() {
        // Posting to the main looper makes listeners run on the main thread, whatever thread the
        // response arrived on.
        mainHandler.post {
            pruneDeadStoreListeners()
            storeChangedListeners.forEach { it.get()?.onBgListStoreChanged() }
        }
    }

    private fun pruneDeadStoreListeners() {
        storeChangedListeners.removeAll { it.get() == null }
    }

    private fun sanitizeBgList(list: ArrayList<LiveRoomBgBean>?): ArrayList<LiveRoomBgBean> {
        if (list.isNullOrEmpty()) return ArrayList()
        return list
            .mapNotNull { it?.sanitize() }
            .toCollection(ArrayList())
    }

    private fun setBgSkinChanged(changed: Boolean) {
        bgSkinChanged = changed
        SPUtil.write(SP_KEY_BG_CHANGED, changed)
    }

    private fun sortList(list: ArrayList<LiveRoomBgBean>): ArrayList<LiveRoomBgBean> {
        val sorted = ArrayList(list)
        // A missing or non-numeric sort counts as Int.MAX_VALUE, so "2" sorts before "5" and both
        // sort before blank. The sort is stable, so equal keys keep the server's order.
        sorted.sortWith { a, b ->
            (a.sort.orEmpty().toIntOrNull() ?: Int.MAX_VALUE) - (b.sort.orEmpty().toIntOrNull() ?: Int.MAX_VALUE)
        }
        return sorted
    }

    private fun hasNewBgIds(
        oldList: List<LiveRoomBgBean>,
        newList: List<LiveRoomBgBean>
    ): Boolean {
        // Blank ids are ignored on both sides, so an entry without an id never counts as new.
        val oldIds = oldList.mapNotNull { it.id.orEmpty().takeIf { id -> id.isNotEmpty() } }.toSet()
        return newList.any { (it.id.orEmpty()).isNotEmpty() && !oldIds.contains(it.id.orEmpty()) }
    }
}
