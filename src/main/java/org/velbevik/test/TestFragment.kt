/*
 * Builds a debug screen: a vertical RecyclerView in which each row pairs a label with a
 * no-argument action. The adapter binds every row so that a tap shows the label as a toast, runs
 * the action and then reports the click to ClickTracker. The actions are fields on the fragment.
 * Some are inline lambdas that push fragments, show dialogs or start activities. Others are
 * top-level objects and classes that do their work outside the fragment. Because Kotlin
 * initialises properties in declaration order, the datas list has to be declared after every
 * action field it refers to. Its first row is the isNews gate toggle, whose label is rewritten in
 * place.
 */
package org.velbevik.test

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.AnalysysAgent
import com.belnoro.android.base.album.Album
import com.belnoro.android.base.album.AlbumFile
import com.belnoro.android.base.album.MediaType
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.UserMerge
import com.belnoro.android.base.bean.UserOperationBean
import com.belnoro.android.base.camera.PreviewActivity
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.dialog.UserOperationFragment
import com.belnoro.android.base.event.UserOperationEvent
import com.belnoro.android.base.h5.AdvHtmlFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.analyse.extension.getReferPageInfo
import com.belnoro.android.base.stat.quicktracking.QtArticleContext
import com.belnoro.android.base.stat.quicktracking.QtConstants
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.utils.ContextUtil
import com.belnoro.android.feature.hicar.HiCarMediaService
import com.belnoro.android.feature.login.ui.AccountMergeDialog
import com.belnoro.android.feature.login.ui.CancellationFragment
import com.belnoro.android.feature.login.ui.PasswordSetFragment
import com.belnoro.android.feature.mine.favorite.ui.AlarmReceiver
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo
import com.belnoro.android.feature.mine.setting.ui.UpdateDialog
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.velbevik.R
import org.velbevik.advertisement.ui.AdvDownloadDialog
import org.velbevik.audioclip.ui.AudioClipFragment
import org.velbevik.audioclip.ui.AudioClipPubFragment
import org.velbevik.feature.rongyao.main.MainActivity
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.h5.RecorderActivity
import org.velbevik.liveroom.presenter.LogReportTool
import org.velbevik.liveroomondemand.ui.OnDemandListDialog
import org.velbevik.newliveroom.manager.LiveRoomBgListRepository
import org.velbevik.newliveroom.manager.LiveRoomBgPreference
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgPickGuideDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgTrialExpiredDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgTrialPromoDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgVipUnlockDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomBgVipUpgradeDialogFragment
import org.velbevik.player.ui.AudioTextFragment
import org.velbevik.topic.old.TopicDetailFragment
import org.velbevik.user.ui.UserGenderAgeSettingFragment

/**
 * Fragment whose whole view is a RecyclerView built in code. mView and mContext are inherited from
 * BaseFragment2, and pushFragment is the navigation call that most rows use to open another
 * screen.
 */
class TestFragment : BaseFragment2() {

    override fun isMediaEnabled(): Boolean = true
    override val isSupportAnalysys: Boolean = false

    private val testInfo = {
        pushFragment(TestInfoFragment.newInstance())
    }

    private val testAudioDetail: () -> Unit = TestFragmentTestAudioDetailClosure

    /**
     * Builds an ARouter route to the audio detail page with fixed ids as string extras.
     * navigation() returns an untyped object, so the is-check both skips results that are not
     * fragments and smart-casts the result for pushFragment.
     */
    private val testAudioDetail2 = {
        val fragment = ARouter.getInstance().build("/app/toAudioDetailNew")
            .withString("phId", "49441560")
            .withString("topicId", "28130935")
            .withString("topicType", "7")
            .withString("originAlbumPhId", "0")
            .navigation()
        if (fragment is Fragment) {
            pushFragment(fragment)
        }
    }

    /**
     * Launches TestFragmentPrintSum on GlobalScope, so the coroutine is tied to no lifecycle and
     * keeps running if this fragment is destroyed. The separator is printed straight after the
     * launch, before the sum arrives.
     */
    private val main = {
        GlobalScope.launch(block = TestFragmentPrintSum(this@TestFragment))
        println("----------------")
        Thread.sleep(4000)
    }
    /**
     * The intent's context comes from AppManager's current activity rather than from this
     * fragment, but the launch still goes through the fragment's startActivity.
     */
    private val testrongyao = {
        val currentActivity: Activity? = AppManager.getInstance().getCurrentActivity()
        val intent = Intent(currentActivity, MainActivity::class.java)
        startActivity(intent)
    }
    private val testPaidAlbum = {
        pushFragment(
            ExhibitionFragment.newInstance(
                "https://m-test.radio.example/m/business"
            )
        )
    }
    private val testSpeech = {
        pushFragment(TestSpeechFragment())
    }

    /**
     * Opens the transcript page for program 20912389, the same program id that
     * TestFragmentTestAudioTextPlayClosure checks for, together with a cover image and a
     * transcript address.
     */
    private val testAudioText = {
        pushFragment(
            AudioTextFragment.newInstance(
                20912389,
                "https://img-ossimg.radio.example/program/10039-1xJFjK.png",
                "http://img-test.radio.example/asr/16de0bce0c573c249eb78d5759ea2c07"
            )
        )
    }

    private val testAudioTextPlay: () -> Unit = TestFragmentTestAudioTextPlayClosure

    /**
     * Builds a ShareMedia with share type 2 and an empty link. The card bean goes into the extra
     * params under the key CardImageBean's simple class name, and the map is copied into a fresh
     * HashMap before it is handed over. The share panel is shown for topic 11012.
     */
    private val testShare = {
        val media = ShareMedia()
        media.setLink("")
        val bean = CardImageBean()
        bean.imgPath =
            "https://upload.radio.example/p/image/202003/09/dhQCDEH2K71583754469025_1496x1496.png"
        bean.subject = "666666"
        bean.intro = "666666"
        val param: MutableMap<String, Any?> = HashMap()
        media.setShareType(2)
        param[CardImageBean::class.java.simpleName] = bean
        media.setExtraParams(HashMap(param))
        ShareCustomFragment.newInstance().setShareMedia(media).setTopicId(11012)
            .showAllowingStateLoss(mContext)
    }

    /**
     * Wrapping ACTION_SEND in createChooser makes the system chooser appear every time instead of
     * going straight to a default app for plain text.
     */
    private val testSystemShare = {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, "给大家")
        val chooserIntent = Intent.createChooser(shareIntent, "选择分享")
        startActivity(chooserIntent)
    }

    /**
     * Fills an UpdateInfo with a sample version, a changelog split by newlines and a download
     * link, then shows UpdateDialog with its boolean flag set to true for the row labelled as a
     * forced update.
     */
    private val testForceUpdate = {
        val updateInfo = UpdateInfo()
        updateInfo.version = "2.7.3"
        updateInfo.intro = "1.修复了音频的缓存功能\n2.优化了主播主页的UI显示\n3.修复了部分已知BUG并提高了播放的稳定性"
        updateInfo.link = "http://d.radio.example/"
        UpdateDialog.show(
            mContext, updateInfo,
            true
        )
    }

    /**
     * Shows the on-demand list through childFragmentManager, with this fragment as host and 10194
     * passed for both ids, so the dialog is owned by this fragment's child manager.
     */
    private val testLiveDemand = {


        OnDemandListDialog.newInstance(
            this, 10194, 10194, true
        )
            .showAllowingStateLoss(childFragmentManager, "OnDemandListDialog")
    }

    private val testLogUpload: () -> Unit = TestFragmentTestLogUploadClosure

    private val testCordova = {
        pushFragment(TestCordovaFragment.newInstance())
    }

    private val testNet = {
        pushFragment(TestNetFragment.newInstance())
    }

    private val testSchema = {
        pushFragment(TestSchemaFragment.newInstance())
    }

    /**
     * Starts RecorderActivity for a result with request code 0, passing max_time as 100.
     */
    private val testRecorder = {
        val intent = Intent(context, RecorderActivity::class.java)
        intent.putExtra("max_time", 100)
        startActivityForResult(intent, 0)
    }

    /**
     * Shows a two-button confirm dialog that closes on an outside touch. The confirm listener only
     * reports the click to ClickTracker, and no cancel listener is set here.
     */
    private val testCrash = {
        DialogBuilder.create(mContext)
            .setCanceledOnTouchOutside(true)
            .setMessageText("社区将会生成本次直播的回听帖，是否继续？")
            .setConfirmText("是")
            .setOnConfirmListener { v ->
                ClickTracker.trackViewOnClick(v)
            }
            .setCancelText("否")
            .buildNormal()
            .show()
    }

    /**
     * Opens PreviewActivity on an AlbumFile that points at a remote video, with its duration set
     * to 10.
     */
    private val testCameraPreview = {
        val albumFile = AlbumFile()
        albumFile.path = "https://ks3-cn-beijing.ksyun.com/demo.video.test/5BREKabZtn151178297711338d8673a"
        albumFile.duration = 10
        PreviewActivity.start(mContext, albumFile)
    }

    private val testUnionPay: () -> Unit = TestFragmentTestUnionPayClosure

    private val testDownload = {
        pushFragment(TestDownloadFragment.newInstance())
    }

    private val testPlay = {
        pushFragment(TestPlayFragment.newInstance())
    }


    private val testUITest = {
        pushFragment(TestUIFragment())
    }

    /**
     * Opens the user operation panel with banWords set to 1. The event handed in is a
     * TestFragmentUserOperationEvent, which overrides nothing, so the panel gets
     * UserOperationEvent's own behaviour.
     */
    private val testUserOperation = {
        val data = UserOperationBean()
        data.banWords = 1
        val userOperationFragment = UserOperationFragment.newInstance(data)
        userOperationFragment.setOperationEvent(TestFragmentUserOperationEvent())
        userOperationFragment.showAllowingStateLoss(mContext)
    }

    private val testQianDao = {
        pushFragment(AudioClipFragment.newInstance())
    }
    private val testtextView = {
        pushFragment(TestTextFragment.newInstance())
    }

    private val testHotRadio: () -> Unit = TestFragmentTestHotRadioClosure
    /**
     * Shows AdvDownloadDialog filled from a sample UpdateInfo with a title, a short intro and a
     * package link.
     */
    private val testAdvDownload = {
        val updateInfo = UpdateInfo()
        updateInfo.title = "阿三开到拉萨的卡上了；的撒打算打算的撒的"
        updateInfo.intro = "今冬快递"
        updateInfo.link = "https://img-oss.radio.example/download/app-2.0.5.apk"
        val dialog = AdvDownloadDialog(
            mContext, updateInfo
        )
        dialog.show()
    }
    private val testLiveRoom: () -> Unit = TestFragmentTestLiveRoomClosure
    private val testPlayNextLive: () -> Unit = TestFragmentTestPlayNextLiveClosure

    private val testWaveform: () -> Unit = TestFragmentTestWaveformClosure

    /**
     * BaseAgent.currentItem reads whatever the shared MediaManager context holds at the moment of
     * the tap, so the publish page opens on the item that is loaded then, with the two fixed
     * values 0.0 and 60.0.
     */
    private val testAudioClipPub = {
        pushFragment(
            AudioClipPubFragment.newInstance(
                BaseAgent.currentItem(
                    MediaManager.sharedInstance()
                        .getMediaContext()
                ), 0.0, 60.0
            )
        )
    }

    /**
     * Opens the password page with the fixed phone value "123456".
     */
    private val testChangePassword = {
        val phone = "123456"
        pushFragment(PasswordSetFragment.newInstance(phone))
    }

    private val testMiniProgram: () -> Unit = TestFragmentTestMiniProgramClosure

    private val testAgeGender = {
        pushFragment(UserGenderAgeSettingFragment.newInstance())
    }

    /**
     * Shows the account merge dialog built from freshly created User objects, a fixed string and
     * null, using an empty tag in the child fragment manager.
     */
    private val testZhanghaohebing = {
        AccountMergeDialog.newInstance(
            UserMerge(
                User()
            ), "!23123123", User(), null
        ).showAllowingStateLoss(childFragmentManager, "")
    }

    private val laotiezitiaozhuan = {
        pushFragment(TopicDetailFragment.newInstance(17100072813L))
    }


    private val testWEBVIEW = {
        pushFragment(AdvHtmlFragment.newInstance("https://m.radio.example/wireless/forum/brand/detail.htm?ver=278&id=37007095"))
    }

    private val testcancellation = {
        pushFragment(CancellationFragment.newInstance())
    }

    private val testPalette = {
        ToastUtil.showToast(mContext, "1213123123")
        Thread.sleep(5000)
    }
    /**
     * The four Album rows all use action type 1. They differ only in media type (images capped at
     * 9, videos with the builder's default count) and in setJumpCamera, which decides whether the
     * camera is opened directly.
     */
    private val testpaizhao = {
        Album.of(mContext).setMaxNum(9).setActionType(1).setMediaType(MediaType.IMAGE.value)
            .setJumpCamera(false).start()
    }
    private val testpaizhao2 = {
        Album.of(mContext).setMaxNum(9).setActionType(1).setMediaType(MediaType.IMAGE.value)
            .setJumpCamera(true).start()
    }
    private val testshipin = {
        Album.of(mContext).setActionType(1).setMediaType(MediaType.VIDEO.value)
            .setJumpCamera(false).start()
    }
    private val testzhijieshipin = {
        Album.of(mContext).setActionType(1).setMediaType(MediaType.VIDEO.value)
            .setJumpCamera(true).start()
    }

    private val testImage: () -> Unit = TestFragmentTestImageClosure
    /**
     * Each background dialog is shown in childFragmentManager under a tag equal to its class name.
     * The four dialogs that follow are all created with a null argument.
     */
    private val testBgPickGuide = {
        LiveRoomBgPickGuideDialogFragment.newInstance()
            .showAllowingStateLoss(childFragmentManager, "LiveRoomBgPickGuideDialogFragment")
    }

    private val testBgTrialExpired = {
        LiveRoomBgTrialExpiredDialogFragment.newInstance(null)
            .showAllowingStateLoss(childFragmentManager, "LiveRoomBgTrialExpiredDialogFragment")
    }

    private val testBgTrialPromo = {
        LiveRoomBgTrialPromoDialogFragment.newInstance(null)
            .showAllowingStateLoss(childFragmentManager, "LiveRoomBgTrialPromoDialogFragment")
    }

    private val testBgVipUnlock = {
        LiveRoomBgVipUnlockDialogFragment.newInstance(null)
            .showAllowingStateLoss(childFragmentManager, "LiveRoomBgVipUnlockDialogFragment")
    }

    private val testBgVipUpgrade = {
        LiveRoomBgVipUpgradeDialogFragment.newInstance(null)
            .showAllowingStateLoss(childFragmentManager, "LiveRoomBgVipUpgradeDialogFragment")
    }

    /**
     * Clears the current user's stored preferences for the background dialogs and the background
     * list's local cache, then confirms both with a toast.
     */
    private val paid = {
        LiveRoomBgPreference.clearDialogPrefsForCurrentUser()
        LiveRoomBgListRepository.clearLocalCache()
        ToastUtil.showToast(mContext, "已清除三个弹窗 SP 及 bg-list 本地缓存")
    }

    /**
     * The label is derived from the current flag. It is computed once when datas is built and
     * again after every toggle, so row 0 always matches QtConstants.QT_ISNEWS_GATE_ENABLED.
     */
    private fun qtIsNewsGateLabel(): String =
        if (QtConstants.QT_ISNEWS_GATE_ENABLED) {
            "QT isNews闸控：开（仅isNews=1上报）"
        } else {
            "QT isNews闸控：关（全量上报）"
        }

    /**
     * The flag is shared state on QtConstants rather than on this fragment, so flipping it here
     * changes the value that every reader of QtConstants sees.
     */
    private fun toggleQtIsNewsGate() {
        QtConstants.QT_ISNEWS_GATE_ENABLED = !QtConstants.QT_ISNEWS_GATE_ENABLED
        // The first row is the gate toggle; refresh its label
        datas[0] = datas[0].copy(first = qtIsNewsGateLabel())
        (mView as? RecyclerView)?.adapter?.notifyItemChanged(0)
        // Runs after the flip, so the toast shows the new state. For example, gate off, then tap,
        // then a toast with the "on" label.
        ToastUtil.showToast(mContext, qtIsNewsGateLabel())
    }

    /**
     * Wraps the method in a lambda so that it has the same () -> Unit type as the other entries in
     * datas.
     */
    private val testToggleQtIsNewsGate = { toggleQtIsNewsGate() }

    /**
     * Checks initialisation first, so nothing is sent before QuickTrackingManager has been set up;
     * in that case only a hint toast appears.
     */
    private val testQuickTrackingClick = {
        if (!QuickTrackingManager.isInitialized()) {
            ToastUtil.showToast(mContext, "QuickTracking 未初始化，请检查 AppKey/域名")
        } else {
            // The test context returns isNews 1, the value the gate label names as the one still
            // reported when the gate is on.
            val article = TestFragmentQtArticleContext()
            // Sends the article detail click event for the test article with "点赞" as the action
            // text.
            QuickTrackingManager.trackArticleDetailsClick(article, "点赞")
            ToastUtil.showToast(mContext, "已触发 article_details_clk，请查 Logcat: QtTrackAgent")
        }
    }

    /**
     * Routes an app-scheme link with index=2 through SchemaPath, the same entry point used for
     * external deep links.
     */
    private val paidVideo: () -> Unit = {
        SchemaPath.schemaResponse(mContext, "belnoro://wireless/toIndex?index=2")
    }

    /**
     * List order is display order. Row 0 must stay the gate toggle, because toggleQtIsNewsGate
     * overwrites datas[0]. Labels need not be unique: "语音转文本" appears twice with different
     * actions, and testSchema is used by two rows.
     */
    private val datas: ArrayList<Pair<String, () -> Unit>> =
        arrayListOf(
            Pair(qtIsNewsGateLabel(), testToggleQtIsNewsGate),
            Pair("QT埋点-点击事件", testQuickTrackingClick),
            Pair("背景-选皮引导", testBgPickGuide),
            Pair("背景-体验到期", testBgTrialExpired),
            Pair("背景-体验福利", testBgTrialPromo),
            Pair("背景-VIP解锁", testBgVipUnlock),
            Pair("背景-VIP升级", testBgVipUpgrade),
            Pair("paid",paid),
            Pair("paidVideo",paidVideo),
            Pair("image", testImage),
            Pair("rongyao", testrongyao),
            Pair("paizhao", testpaizhao),
            Pair("paizhao2", testpaizhao2),
            Pair("shipin", testshipin),
            Pair("zhijieshipin", testzhijieshipin),
            Pair("schema 测试", testSchema),
            Pair("语音转文本", testSpeech),
            Pair("测试付费专辑", testPaidAlbum),
            Pair("测试xiecheng", main),
            Pair("图片取色器", testPalette),
            Pair("小程序跳转", testMiniProgram),
            Pair("textview ceshi ", testtextView),
            Pair("前刀测试", testQianDao),
            Pair("测试波形图", testWaveform),
            Pair("测试前刀发布", testAudioClipPub),
            Pair("测试信息", testInfo),
            Pair("测试播放下一个直播", testPlayNextLive),
            Pair("热电台", testHotRadio),
            Pair("测试广告下载", testAdvDownload),
            Pair("测试直播间", testLiveRoom),
            Pair("内容详情页测试", testAudioDetail),
            Pair("语音转文本", testAudioText),
            Pair("语音转文本播放测试", testAudioTextPlay),
            Pair("分享", testShare),
            Pair("系统分享", testSystemShare),
            Pair("强制更新", testForceUpdate),
            Pair("直播间点播", testLiveDemand),
            Pair("上传日志文件测试", testLogUpload),
            Pair("cordova接口测试", testCordova),
            Pair("网络测试", testNet),
            Pair("测试Schema", testSchema),
            Pair("录音测试", testRecorder),
            Pair("奔溃测试", testCrash),
            Pair("视频预览", testCameraPreview),
            Pair("银联支付测试", testUnionPay),
            Pair("音频下载测试", testDownload),
            Pair("播放测试", testPlay),
            Pair("UI测试", testUITest),
            Pair("用户操作面板测试", testUserOperation),
            Pair("修改密码页面", testChangePassword),
            Pair("性别年龄页面",testAgeGender),
            Pair("zhanhgaohenbing",testZhanghaohebing),
            Pair("laotieZi",laotiezitiaozhuan),
            Pair("原声webview",testWEBVIEW),
            Pair("zhanghaozhuxiao", testcancellation),
            )

    /**
     * delay suspends without blocking the thread. One second later it returns 1.
     */
    suspend fun one(): Int {
        delay(1000)
        return 1

    }

    /**
     * Suspends for two seconds and returns its argument plus 2, so two(1) gives 3.
     */
    suspend fun two(i: Int): Int {
        delay(2000)
        return i + 2
    }


    private fun getBroadcastIntent(): Intent? {
        val currentActivity: Activity? = AppManager.getInstance().getCurrentActivity()
        val intent = Intent(currentActivity, AlarmReceiver::class.java)
        intent.action = "android.intent.action.ALARM_RECEIVER"
        intent.putExtra("programId", "10046")
        intent.putExtra("programName", "股市大家谈")
        return intent
    }


    /**
     * Builds the list in code and keeps it in mView, which lets toggleQtIsNewsGate find the
     * adapter later. The width matches the parent and the height wraps the content.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = RecyclerView(mContext).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The bottom padding of dimen x_48_00 leaves room so the last rows can scroll clear of
            // the bottom edge.
            setPadding(
                0, 0, 0, resources.getDimensionPixelOffset(
                    org.velbevik.R.dimen.x_48_00
                )
            )
            layoutManager = LinearLayoutManager(mContext)
            // The adapter receives the same datas instance rather than a copy, so in-place edits
            // to datas show up after a notify. requireActivity throws if the fragment is not
            // attached.
            adapter = TestFragmentOnCreateViewClosure(requireActivity(), datas)
        }
        return mView
    }


    companion object {
        @JvmStatic
        fun newInstance(): TestFragment {
            return TestFragment()
        }
    }
}

internal object TestFragmentTestAudioDetailClosure : () -> Unit {

    override fun invoke() {

    }

}

/**
 * 计算两个方法返回的 Int 总和
 */
internal class TestFragmentPrintSum(private val fragment: TestFragment) : suspend (CoroutineScope) -> Unit {

    /**
     * Both calls run one after the other on the IO dispatcher: one() returns 1 after 1 s, then
     * two(1) returns 3 after 2 s more. The sum of 4 is therefore printed about 3 s after launch,
     * back on the launching dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val sum: Int = withContext(Dispatchers.IO) {
            val r1 = fragment.one()
            val r2 = fragment.two(r1)
            r1 + r2
        }
        println("两个方法返回值的和：$sum")
    }
}

/**
 * 正在播放指定节目时续播并跳到 120 秒，未播放时从 120 秒开始播放该节目
 */
internal object TestFragmentTestAudioTextPlayClosure : () -> Unit {

    /**
     * Does nothing when MediaManager has no media context.
     */
    override fun invoke() {
        MediaManager.sharedInstance().mediaContext?.let {
            // Only a player with nothing loaded starts new playback. If some other program is
            // loaded, no branch matches and the tap has no effect. The cast assumes that the
            // current media info is a PlayListItem.
            if (it.getCurrentMediaInfo() != null) {
                if ((it.getCurrentMediaInfo() as PlayListItem).phId == 20912389L) {
                    // Resumes only when the status is known and paused. The seek that follows runs
                    // whether or not a resume happened.
                    if (it.mediaStatus != null && !it.mediaStatus.isPlay) {
                        MediaManager.sharedInstance().resume()
                    }
                    MediaManager.sharedInstance().seek(120.toLong())
                }
            } else {
                // Builds a VoiceAgent for the program id as a string with a begin time of 120.0
                // and hands it to toggle.
                val voiceAgent = VoiceAgent()
                voiceAgent.phIds = "20912389"
                voiceAgent.beginTime = 120.0
                MediaManager.sharedInstance().toggle(voiceAgent)
            }
        }
    }

}

/**
 * 日志上传
 */
internal object TestFragmentTestLogUploadClosure : () -> Unit {

    override fun invoke() {
        LogReportTool.getInstance().findLogAndReport()
    }

}

internal object TestFragmentTestUnionPayClosure : () -> Unit {

    override fun invoke() {

    }

}

/**
 * Subclass with no overrides, so it behaves exactly like UserOperationEvent. The internal
 * constructor limits creation to this module.
 */
class TestFragmentUserOperationEvent internal constructor() : UserOperationEvent()

internal object TestFragmentTestHotRadioClosure : () -> Unit {

    override fun invoke() {
        
    }

}

internal object TestFragmentTestLiveRoomClosure : () -> Unit {

    override fun invoke() {
        val cmdInfo = CmdInfo()
        cmdInfo.reason = "this is test 1"
        cmdInfo.url =
            "https://media.example/audio_text/format/2aa793eb5bd6d316c53c5b48d352cc5c?auth_key=AUTH_KEY_PLACEHOLDER"
    }
    
}

internal object TestFragmentTestPlayNextLiveClosure : () -> Unit {

    override fun invoke() {
    }
    
}

internal object TestFragmentTestWaveformClosure : () -> Unit {

    override fun invoke() {
    }
}

/**
 * 确保 HiCarMediaService 已启动，再打开车机媒体界面
 */
internal object TestFragmentTestMiniProgramClosure : () -> Unit {

    override fun invoke() {
        // The running-service check and the start happen only on API 28 (P) and above. Below that,
        // the code goes straight to the activity launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val workedValue: Boolean =
                ContextUtil.isWorked(
                    AppManager.getInstance().application.applicationContext,
                    HiCarMediaService::class.java.name
                )
            // Starts HiCarMediaService from the application context only when ContextUtil.isWorked
            // reports that it is not already running, which avoids a second start request.
            if (!workedValue) {
                AppManager.getInstance().application.applicationContext.startService(
                    Intent(
                        AppManager.getInstance().application.applicationContext,
                        HiCarMediaService::class.java
                    )
                )
            }
        }
        // Implicit intent with this action and category, launched from AppManager's current
        // activity. startActivity throws ActivityNotFoundException when no installed app handles
        // it.
        AppManager.getInstance().currentActivity.startActivity(Intent("honor.auto.intent.action.MEDIA").apply {
            addCategory("honor.auto.intent.category.MEDIA")
        });
    }

}

/**
 * 统计把埋点属性写入 JSONObject 的耗时
 */
internal object TestFragmentTestImageClosure : () -> Unit {

    override fun invoke() {
        val topFragment: Fragment? =
            NavigationStack.getInstance(AppManager.getInstance().currentActivity)
                .currentNavigationInfo.fragment
        // Runs only when the navigation stack of the current activity has a top fragment.
        // Otherwise nothing is logged.
        if (topFragment != null) {
            val currentTimeMillis = System.currentTimeMillis()
            // The start time is logged first, and the second log line reports the elapsed
            // milliseconds since then.
            LogUtils.e("jsonObject111 = $currentTimeMillis")
            JSONObject()
            val jsonObject = JSONObject()
            val hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
            // The putAll calls run in order super, preset, then refer page info, so a later map
            // wins on a shared key. For example, a key present in both the super properties and
            // the refer page info ends up with the refer page value.
            hashMap.putAll(AnalysysAgent.getSuperProperties(AppManager.getInstance().currentActivity))
            hashMap.putAll(AnalysysAgent.getPresetProperties(AppManager.getInstance().currentActivity))
            hashMap.putAll(topFragment!!.getReferPageInfo())
            run {
                val destination = ArrayList<Any?>(hashMap.count())
                for (entry in hashMap) {
                    val text = "Key: ${entry.key}, Value: ${entry.value}"
                    // JSONObject.put replaces any earlier value for the same key, so the JSON ends
                    // up with one entry per map key.
                    destination.add(jsonObject.put(entry.key, entry.value))
                }
                destination
            }
            LogUtils.e("jsonObject222 = " + (System.currentTimeMillis() - currentTimeMillis))
        }
    }
    
}

/**
 * QuickTracking 文章上下文的测试样例。
 */
class TestFragmentQtArticleContext internal constructor() : QtArticleContext {

    /**
     * Returning 1 marks the sample as news.
     */
    override fun isNews(): Int = 1

    /**
     * Computed on every call, so each event gets the time of the call rather than a fixed date.
     */
    override fun articleCreateDateMs(): Long = System.currentTimeMillis()

    override fun articleAuthor(): String = "测试作者"

    override fun articleId(): String = "qt_test_topic_id"

    override fun articleName(): String = "QuickTracking测试稿件"

    override fun articleType(): String = "topic"
}

/**
 * 测试按钮列表：点击后提示名称并执行对应操作
 */
class TestFragmentOnCreateViewClosure internal constructor(activity: FragmentActivity, dataList: ArrayList<Pair<String, () -> Unit>>) :
    CommonAdapter<Pair<String, () -> Unit>>(activity, R.layout.item_test, dataList) {

    /**
     * A new listener is created on every bind and captures that bind's item. After row 0 is
     * rebound, its tap therefore shows and runs the updated pair.
     */
    override fun convert(holder: ViewHolder, item: Pair<String, () -> Unit>, position: Int) {
        holder.setText(R.id.btn_name, item.first)
        holder.setOnClickListener(R.id.btn_name, View.OnClickListener { v ->
            ToastUtil.showToast(mContext, item.first)
            // The toast is shown before the action runs, and tracking comes after it. If the
            // action throws, the click is not reported.
            item.second.invoke()
            ClickTracker.trackViewOnClick(v)
        })
    }

}
