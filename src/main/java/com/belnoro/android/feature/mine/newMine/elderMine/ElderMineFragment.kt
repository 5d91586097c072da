package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment
import com.belnoro.android.support.http.AjCallback

/**
 * 个人中心 (长辈版): header, my attention and the entries to history, collection, creation and
 * cache, each opening ElderMineDetailFragment on its tab.
 */
class ElderMineFragment : ElderMineTabFragment() {

    companion object {
        private const val ELDER_VERSION_FLAG = "ELDER_VERSION_FLAG"

        @JvmStatic
        fun newInstance(): ElderMineFragment = ElderMineFragment()
    }

    private val service = NewMineServiceImpl()

    override fun initView() {
        setHeaderFragment(ElderMineHeaderFragment.newInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backImgView.setOnClickListener { popFragment() }
        mailImgView.setOnClickListener { mContext.pushRouter("/mine/toMessageGroup") }
        // Leaving the elder version writes the flag and replaces this page by the normal one.
        elderImgView.setOnClickListener {
            SPUtil.write(ELDER_VERSION_FLAG, false)
            popAndPushFragment(NewMineFragment.newInstance(ElderMineDetailFragment.MY_PAGE_FAVORITE))
        }
        attentionMore.setOnClickListener { openDetail(ElderMineDetailFragment.MY_PAGE_FAVORITE) }
        emptyAttentionView.setOnClickListener { openDetail(ElderMineDetailFragment.MY_PAGE_FAVORITE) }
        historyView.setOnClickListener { openDetail(ElderMineDetailFragment.MY_PAGE_HISTORY) }
        collectionView.setOnClickListener { openDetail(ElderMineDetailFragment.MY_PAGE_COLLECT) }
        creationView.setOnClickListener { openDetail(ElderMineDetailFragment.MY_PAGE_CREATE) }
        cacheView.setOnClickListener { openDetail(ElderMineDetailFragment.MY_PAGE_CACHE) }
        getAttentionInfo()
    }

    private fun openDetail(tabName: String) {
        pushFragment(ElderMineDetailFragment.newInstance(tabName))
    }

    /**
     * Shows the attention block when the user follows anything, else the empty hint.
     */
    override fun getAttentionInfo() {
        service.listMyFav(object : AjCallback<MineAttentionBean>() {
            override fun onResponse(t: MineAttentionBean?) {
                if (!isViewInitialized()) {
                    return
                }
                // A pull's header goes back up with the answer.
                refreshLayout.isRefreshing = false
                val hasAttention = !t?.favoriteList.isNullOrEmpty()
                attentionInfoView.visibility = if (hasAttention) View.VISIBLE else View.GONE
                emptyAttentionView.visibility = if (hasAttention) View.GONE else View.VISIBLE
                t?.title?.let { attentionHint.text = it }
                // The follows fill the cards in order. The page sizes two cards (the third stays as
                // the layout leaves it); a card with no follow is hidden, so no touch reaches it empty.
                listOf(firstAttentionView, secondAttentionView, thirdAttentionView).forEachIndexed { i, card ->
                    val brand = t?.favoriteList?.getOrNull(i)
                    if (card !== thirdAttentionView) {
                        card.visibility = if (brand == null) View.INVISIBLE else View.VISIBLE
                    }
                    brand?.let { card.setData(LocProgramItem(it)) { item -> openFollow(item.brandBean) } }
                }
            }

            override fun onError(code: String?, msg: String?) {
                if (isViewInitialized()) {
                    refreshLayout.isRefreshing = false
                }
            }
        })
    }

    /**
     * Opens a followed program as the standard page's follow rows do: a hot radio (type 2) its
     * flow page, any other its schema.
     */
    private fun openFollow(brandBean: BrandBean) {
        if (brandBean.type == 2) {
            val fragment = ARouter.getInstance().build("/app/toHotRadioFlow")
                .withString("hotRadioId", brandBean.brandId)
                .withString("hotRadioName", brandBean.brandName)
                .withString("hotRadioIntro", brandBean.brandIntro)
                .withString("imgPath", brandBean.brandImgPath)
                .withString("liveUrl", brandBean.live_url).navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else {
            SchemaPath.schemaResponse(mContext, brandBean.schema)
        }
    }
}
