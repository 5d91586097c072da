/*
 * Runs a chat screen with a radio assistant: typed text or a tapped example goes through
 * sendMessage, which appends a pending question to mDatas and posts it with RadioAssistantModel,
 * while a main-thread Handler polls for the answer every two seconds and appends replies for
 * RadioAssistantAdapter to show. Two flags, isSend and isWaitResult, reject new input while a
 * question is being sent or answered. The history is saved through AssistantStorageUtils after
 * most changes, keeping the newest 100 entries, and is reloaded when the view is created. Adapter
 * callbacks start playback through MediaManager agents and log analytics events through
 * burialPoint.
 */
package org.velbevik.main.ui.radioAssistant.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.setting.ui.BelnoroMailboxFragment
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantAdapter
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.AssistantStorageUtils
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean
import org.velbevik.main.ui.radioAssistant.service.RadioAssistantModel
import org.velbevik.main.ui.view.AssistantKeyBoardView

/**
 * Serves as its own adapter callback and keyboard listener, and onCreateView also registers it
 * with MediaManager so didStatusChanged is called.
 */
class RadioAssistantFragment : BaseFragment2(), RadioAssistantInterface, AssistantKeyBoardView.AssistantKeyBoardViewInterface {

    private val customToolBar: CustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }

    private val inputView: AssistantKeyBoardView by lazy {
        mView.findViewById<AssistantKeyBoardView>(R.id.assistant_view)
    }

    /**
     * Built once, on first use, by the factory object below; onDestroy calls cancelAll on it.
     */
    private val assistantModel: RadioAssistantModel by lazy(RadioAssistantFragmentAssistantModelFactory)

    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private val mDatas = ArrayList<RadioAssistantChatBean>()

    private val assistantAdapter: RadioAssistantAdapter by lazy { RadioAssistantAdapter(mContext, mDatas, this) }

    private val recyclerView: AutoRecyclerView by lazy { mView.findViewById<AutoRecyclerView>(R.id.radio_assistant_recycler) }

    private val blankView: View by lazy { mView.findViewById<View>(R.id.assistant_blank_view) }

    /**
     * True from the moment sendMessage accepts a question until sendQuestion gets a response or an
     * error.
     */
    private var isSend = false

    /**
     * Set after a send succeeds and cleared only when a poll returns a chat_type other than -1, or
     * by stopTimer.
     */
    private var isWaitResult = false

    /**
     * Each message, whatever its what value, runs one poll and schedules the next, so polling
     * repeats every two seconds until stopTimer clears the queue; the poll runs whether or not a
     * question is waiting.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getQuestionResult()
            this@RadioAssistantFragment.startTimer()
        }
    }

    companion object {
        fun newInstance(): RadioAssistantFragment {
            return RadioAssistantFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView must be assigned before anything else here, because every lazy view above looks
        // itself up through mView.findViewById on first access.
        mView = inflater.inflate(R.layout.radio_assistant_fragment_layout, null)

        initInputUI()

        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter = assistantAdapter

        customToolBar.setLeftListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }

        // Besides loading the history, this starts the polling timer.
        getChatData()

        MediaManager.sharedInstance().addListener(this)

        return mView
    }

    /**
     * 初始化keyboard
     */
    private fun initInputUI() {

        inputView.setListener(this)

        // The blank view is the overlay that onKeyboardBounce shows; tapping it hides it again and
        // closes the keyboard.
        blankView.setOnClickListener { v ->
            blankView.visibility = View.GONE
            Keyboard.close(inputView.assistantEditText)
            ClickTracker.trackViewOnClick(v)
        }

    }

    /**
     * 获取聊天记录
     */
    private fun getChatData() {
        // The cast is to a nullable list, so a null result from load falls into the else branch
        // just like an empty history.
        val chatBeans = AssistantStorageUtils.instance.load(mContext) as ArrayList<RadioAssistantChatBean>?

        if (chatBeans != null && !chatBeans.isEmpty()) {

            val chatBean = chatBeans.last()

            // A question still marked loading when it was saved will never get its callback, so it
            // is turned into a resend item instead of a spinner.
            if (chatBean.isLoading) {

                chatBean.isLoading = false
                chatBean.isResend = true

            }

            mDatas.addAll(chatBeans)

        } else {

            // With no history, two assistant-side entries are seeded: a greeting (type 8) and an
            // examples card (type 10); they are saved at once so the next load finds them.
            var chatBean: RadioAssistantChatBean? = RadioAssistantChatBean()
            chatBean!!.chat_type = 8
            chatBean.message = "你好!我是你的私人电台助手，我可以帮助你直达收听广播电台节目和有声内容，找节目找主播，还是你的智能客服小助理，你可以尝试以下例子来完成使用~"
            chatBean.isCustomerService = true
            mDatas.add(chatBean)

            chatBean = RadioAssistantChatBean()
            chatBean.chat_type = 10
            chatBean.isCustomerService = true
            mDatas.add(chatBean)

            saveData()

        }
        assistantAdapter.notifyDataSetChanged()
        recyclerView.scrollToBottom()
        // Polling starts even for a restored history, without checking isWaitResult.
        startTimer()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped before requests are cancelled and the list is saved, so no poll
        // tick can add entries after this point; stopTimer also clears both flags.
        stopTimer()
        assistantModel.cancelAll()
        saveData()
    }

    private fun stopTimer() {
        handler.removeCallbacksAndMessages(null)

        isWaitResult = false
        isSend = false
    }

    fun startTimer() {
        // Clearing first keeps at most one poll pending, so repeated startTimer calls do not stack
        // extra polls.
        handler.removeCallbacksAndMessages(null)
        //每两秒轮询一次
        handler.sendEmptyMessageDelayed(1, 2000)
    }

    /**
     * 保存本地
     */
    private fun saveData() {
        var list: ArrayList<RadioAssistantChatBean> = ArrayList()

        // For example, 130 entries give surplus 30, and subList(30, 130) keeps the newest 100.
        if (mDatas.size > 100) {
            val surplus = mDatas.size - 100
            list.addAll(mDatas.subList(surplus, mDatas.size))
        } else {
            // At 100 entries or fewer, mDatas itself is handed to save, not a copy.
            list = mDatas
        }

        AssistantStorageUtils.instance.save(list, mContext)
    }

    private fun sendQuestion(message: String, inputType: String) {

        // The callbacks below take the last element of mDatas to be the question sendMessage just
        // added.
        assistantModel.sendQuestion(message, inputType, object : AjCallback<RadioAssistantChatBean>() {

            override fun onResponse(bean: RadioAssistantChatBean?) {
                super.onResponse(bean)
                isWaitResult = true
                isSend = false

                // The last entry is the user's question that sendMessage added with isLoading
                // set. Any successful response clears its spinner, and isWaitResult then blocks
                // new input until polling gets a real result.
                mDatas[mDatas.size - 1].isLoading = false

                // A null bean still needs a refresh, so the cleared spinner shows.
                if (bean != null) {

                    bean.isCustomerService = true
                    mDatas.add(bean)
                    assistantAdapter.notifyDataSetChanged()
                    recyclerView.scrollToBottom()
                    saveData()
                } else {
                    assistantAdapter.notifyDataSetChanged()
                    saveData()
                }
            }

            // isWaitResult is left false, so the user can resend or ask again right away.
            override fun onError(errorID: String?, msg: String?) {
                super.onError(errorID, msg)

                isSend = false

                val inputBean = mDatas[mDatas.size - 1]

                // For errorID "1428" the server message is shown and the question is dropped from
                // the list; any other error keeps the question as a resend item.
                if(errorID != null && errorID == "1428") {
                    ToastUtil.showToast(mContext, msg)
                    mDatas.remove(inputBean)
                } else {
                    inputBean.isLoading = false
                    inputBean.isResend = true
                }
                assistantAdapter.notifyDataSetChanged()
                saveData()
            }
        })

    }

    private fun getQuestionResult() {

        // A chat_type of -1 changes nothing here; any other type ends the wait and appends the
        // reply.
        assistantModel.getQuestionResult(object : AjCallback<RadioAssistantChatBean>() {

            override fun onResponse(bean: RadioAssistantChatBean?) {
                super.onResponse(bean)

                if (bean != null) {

                    if (bean.chat_type != -1) {
                        isWaitResult = false
                        bean.isCustomerService = true

                        // A type 9 reply is split: the bean is shown only if its list has items,
                        // and its message, if not blank, becomes a separate type 8 bubble. A list
                        // of 3 with a message gives two new entries; an empty list with a blank
                        // message gives none, yet the wait still ends.
                        if (bean.chat_type == 9) { // 多条数据
                            if (bean.list?.size ?: 0 > 0) {
                                mDatas.add(bean)
                            }

                            if (!StringUtils.isBlank(bean.message)) {
                                val newBean: RadioAssistantChatBean = RadioAssistantChatBean()
                                newBean.isCustomerService = true
                                newBean.message = bean.message
                                newBean.chat_type = 8
                                mDatas.add(newBean)
                            }

                        } else {
                            mDatas.add(bean)
                        }

                        saveData()

                        assistantAdapter.notifyDataSetChanged()
                        recyclerView.scrollToBottom()
                    }
                }
            }

            // Errors are only passed to the base class; the next timer tick polls again.
            override fun onError(errorID: String?, msg: String?) {
                super.onError(errorID, msg)
            }
        })

    }

    override fun assistantKeyboardSubmit(message: String?) {
        // A null message is ignored without a toast; a blank one shows a toast.
        if (message != null) {
            if (StringUtils.isBlank(message)) {
                ToastUtil.showToast(mContext, "输入不能为空")
                return
            }

            sendMessage(message.trim(), "input")

        }
    }

    /**
     * Checks run in order: blank text, then a send in progress, then an unanswered question. The
     * bean stores the untrimmed message while the request sends the trimmed text.
     */
    private fun sendMessage(message: String, inputType: String) {
        val msgText = message.trim()
        if (StringUtils.isBlank(msgText)) {
            ToastUtil.showToast(mContext, "输入不能为空")
            return
        }

        if (isSend) {
            ToastUtil.showToast(mContext, "消息正在发送中~")
            return
        }

        if (isWaitResult) {
            ToastUtil.showToast(mContext, "小助手正在处理你的问题，\n       请勿重复提交问题")
            return
        }

        // Set before the request is made, so a second tap during the request is rejected.
        isSend = true

        val chatBean = RadioAssistantChatBean()
        chatBean.isLoading = true
        chatBean.isCustomerService = false
        chatBean.message = message
        chatBean.chat_type = 8
        chatBean.input_type = inputType
        mDatas.add(chatBean)
        assistantAdapter.notifyDataSetChanged()

        inputView.assistantEditText.setText("")
        Keyboard.close(inputView.assistantEditText)

        recyclerView.scrollToBottom()

        // Must come after the bean is added, since the callbacks update the last entry of mDatas.
        sendQuestion(msgText, inputType)

        saveData()
    }

    override fun onEditTextLineCount(lineCount: Int) {

        val params: RelativeLayout.LayoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams

        // Line counts 1 to 5 each pick a larger bottom margin so the list stays above the growing
        // input; any other count keeps the current margin.
        when (lineCount) {
            1 -> {
                params.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_58_00)
            }
            2 -> {
                params.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_76_00)
            }
            3 -> {
                params.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_94_00)
            }
            4 -> {
                params.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_113_00)
            }
            5 -> {
                params.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_133_00)
            }
        }

        recyclerView.layoutParams = params
        recyclerView.scrollToBottom()
    }

    override fun onKeyboardBounce() {
        // Shown when the keyboard appears, so a tap outside the input can close it.
        blankView.visibility = View.VISIBLE
        recyclerView.scrollToBottom()
    }

    /**
     * MediaManager回调
     * @param status
     */
    override fun didStatusChanged(status: MediaContext) {
        super.didStatusChanged(status)
        // Rebinds every row against the new media status.
        assistantAdapter.notifyDataSetChanged()
    }

    override fun radioAssistantDidClickedComplain(position: Int) {

        // True only when the tapped entry is the newest one; burialPoint turns that into
        // is_history_result "0".
        val isLast = (mDatas.size - 1) == position

        burialPoint(isLast, "complaint_page", "page", mDatas[position])

        pushFragment(BelnoroMailboxFragment.newInstance())

    }

    override fun radioAssistantDidClickedPhone() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data: Uri = Uri.parse("tel:\"000-00000000\"")
        intent.data = data
        startActivity(intent)
    }

    override fun radioAssistantJumpToSchema(resultBean: RadioAssistantResultBean, entryType: String, position: Int) {

        val itemBean = mDatas[position]

        // A result row counts as the newest when it sits second from the end, or third from the
        // end if orginIintent is not blank. With 10 entries and a blank orginIintent, position 8
        // counts as newest.
        val isLast = if (StringUtils.isBlank(itemBean.orginIintent)) (mDatas.size - 2) == position else (mDatas.size - 3) == position

        SchemaPath.schemaResponse(context, resultBean.schema)

        // Results with chat_type 11 or 12 open their schema but are not logged.
        if (resultBean.chat_type != 11 && resultBean.chat_type != 12) {
            burialPoint(isLast, entryType, "page", itemBean)
        }
    }

    /**
     * 重发
     * @param position
     */
    override fun radioAssistantDidClickedResend(position: Int) {
        if (isSend) {
            ToastUtil.showToast(mContext, "消息正在发送中~")
            return
        }

        if (isWaitResult) {
            ToastUtil.showToast(mContext, "小助手正在处理你的问题，\n       请勿重复提交问题")
            return
        }

        val chatBean = mDatas[position]
        mDatas.removeAt(position)
        sendMessage(chatBean.message, chatBean.input_type)
    }

    override fun radioAssistantDidClickRadioPlay(bean: RadioAssistantResultBean, position: Int) {

        val itemBean = mDatas[position]

        val isLast = if (StringUtils.isBlank(itemBean.orginIintent)) (mDatas.size - 2) == position else (mDatas.size - 3) == position

        val brandBuilder: BrandAgent.Builder = BrandAgent.Builder()
        // A channel_id that parses to a positive number plays by channel; otherwise the bean's id
        // is used as a brand id. Either way, analytics are logged only when the Checker reports it
        // is not the same as the current item.
        if (NumberUtil.stol(bean.channel_id) > 0) {

            if (!BrandAgent.Checker().setChannelId(NumberUtil.stol(bean.channel_id)).isSame()) {

                burialPoint(isLast, "brand_home", "play", itemBean)

            }
            brandBuilder.setChannelId(NumberUtil.stol(bean.channel_id))

        } else {

            if (!BrandAgent.Checker().setBrandId(NumberUtil.stol(bean.id)).isSame()) {

                burialPoint(isLast, "brand_home", "play", itemBean)

            }
            brandBuilder.setBrandId(NumberUtil.stol(bean.id))

        }
        // toggle hands the built agent to MediaManager whether or not it matches what is playing.
        MediaManager.sharedInstance().toggle(brandBuilder.build())

    }

    override fun radioAssistantDidClickAudioPlay(bean: RadioAssistantResultBean, position: Int) {

        val itemBean = mDatas[position]

        val isLast = if (StringUtils.isBlank(itemBean.orginIintent)) (mDatas.size - 2) == position else (mDatas.size - 3) == position

        // Logged when a different item is chosen, or when the same item's media status has state
        // 2.
        if (VoiceAgent.isSame(bean.id)) {
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (mediaContext.mediaStatus != null && mediaContext.mediaStatus.state == 2) {
                burialPoint(isLast, "audio", "play", itemBean)
            }
        } else {
            burialPoint(isLast, "audio", "play", itemBean)
        }

        val agent = VoiceAgent()
        agent.phIds = bean.id
        MediaManager.sharedInstance().tryPlay(agent)

    }

    override fun radioAssistantDidClickAlbumPlay(bean: RadioAssistantResultBean, position: Int) {

        val itemBean = mDatas[position]

        val isLast = if (StringUtils.isBlank(itemBean.orginIintent)) (mDatas.size - 2) == position else (mDatas.size - 3) == position

        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (AlbumAgent.isSame(mediaContext, bean.id)) {
            val mediaStatus = mediaContext.mediaStatus
            if (mediaStatus != null && mediaStatus.state == 2) {
                burialPoint(isLast, "audio_album", "play", itemBean)
            }
        } else {
            burialPoint(isLast, "audio_album", "play", itemBean)
        }
        // Built from the bean's id, topic, subject and image, with isPlayAlbum set before
        // toggling.
        val albumAgent = AlbumAgent(bean.id)
        albumAgent.topicId = bean.topic_id
        albumAgent.subject = bean.subject
        albumAgent.imgPath = bean.img_path
        albumAgent.isPlayAlbum = true

        MediaManager.sharedInstance().toggle(albumAgent)
    }

    override fun radioAssistantDidClickHotRadioPlay(bean: RadioAssistantResultBean, position: Int) {

        // Without a live_url nothing is played and nothing is logged.
        if (TextUtils.isEmpty(bean.live_url)) {
            return
        }

        val agent = HotRadioFlowAgent()
        agent.hotRadioId = bean.id
        agent.hotRadioName = bean.subject
        agent.hotRadioIntro = bean.description
        agent.imgPath = bean.img_path
        agent.liveUrl = bean.live_url
        MediaManager.sharedInstance().toggle(agent)

    }

    override fun radioAssistantDidClickedExample(title: String) {
        // Examples go through the same checks as typed text but are tagged "recommend" instead of
        // "input".
        sendMessage(title, "recommend")
    }

    /**
     * Maps orginIintent to one of four chat_point values, or to an empty string when none match;
     * only the content case also adds category_name. The map is sent as a "chat_entry" event.
     */
    private fun burialPoint(isLast: Boolean, entryType: String, resultType: String, bean: RadioAssistantChatBean) {

        val map: HashMap<String, Any> = HashMap()

        var chatPoint = ""

        if (StringUtils.equals(bean.orginIintent, "电台直达")) { //电台直达
            chatPoint = "program"
        } else if (StringUtils.equals(bean.orginIintent, "内容直达")) { // 内容直达
            chatPoint = "content"
            map["category_name"] = bean.slotValue
        } else if (StringUtils.equals(bean.orginIintent, "智能客服")) { // 智能客服
            chatPoint = "service"
        } else if (StringUtils.equals(bean.orginIintent, "搜索")) { // 搜索
            chatPoint = "search"
        }

        map["chat_point"] = chatPoint
        map["chat_entry_type"] = entryType
        map["entry_result_type"] = resultType
        map["chat_id"] = bean.chat_id
        map["is_history_result"] = if (isLast) "0" else "1"
        map["chat_scene"] = bean.input_type
        map["chat_value"] = bean.keyword
        AnalyseManager.track("chat_entry", map)

    }

}

/**
 * Serves as the initializer function for the lazy model; lazy invokes it once, so the fragment
 * gets a single RadioAssistantModel.
 */
internal object RadioAssistantFragmentAssistantModelFactory : () -> RadioAssistantModel {
    override fun invoke(): RadioAssistantModel {
        return RadioAssistantModel()
    }
}
