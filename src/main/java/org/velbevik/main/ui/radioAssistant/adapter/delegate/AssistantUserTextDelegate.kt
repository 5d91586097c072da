/*
 * Binds a chat row showing the user's own message. The bubble text is capped in width, the current
 * user's avatar is loaded, and a bold resend label appears only for messages flagged for resend. A
 * spinner rotates while the message is flagged as loading. Taps on the resend label go to the
 * listener with the row position. The single animation field is shared by every row this delegate
 * binds, so it refers only to the most recently started spinner.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantUserTextDelegate(val mListener: RadioAssistantInterface?):
    ZisDefault(){
    private var animation: RotateAnimation? = null
    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val messageText = holder?.getView<TextView>(R.id.radio_assistant_user_text)

        // The max width is the screen width less a fixed dimension. Without resources the offset
        // falls back to 0, so the text may span the full screen width.
        val width: Int = ScreenSize.width -  (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_147_00) ?: 0)
        messageText?.maxWidth = width
        messageText?.text = t?.message
        var userImg = holder?.getView<AImageView>(R.id.heder_img_view)
        userImg?.showSmallImage(UserCenter.getInstance().getUser().imgPath)

        //重新发送
        val resendText = holder?.getView<TextView>(R.id.radio_assistant_resend_text)
        val paint = resendText?.paint
        paint?.isFakeBoldText = true
        resendText?.visibility = if(t?.isResend == true) View.VISIBLE else  View.GONE
        // The lambda keeps the position from this bind, so the listener gets the index the row had
        // when it was last bound.
        resendText?.setOnClickListener {
            mListener?.radioAssistantDidClickedResend(position)
            ClickTracker.trackViewOnClick(it)
        }
        //加载动画展示
        var loadingImgView = holder?.getView<ImageView>(R.id.assistant_loading)
        // Both branches run on every bind because views are recycled. A row reused for a finished
        // message must hide and stop a spinner left over from an earlier loading message.
        if(t?.isLoading == true){
            loadingImgView?.visibility = View.VISIBLE
            loadingImgView?.let { startAnim(it) }
        }else{
            loadingImgView?.visibility = View.GONE
            loadingImgView?.let { stopAnim(it) }
        }
    }



    private fun startAnim(loadingImgView: ImageView) {

            // Pivot type 1 with 0.5 on both axes rotates around the view's centre. With a 1000 ms
            // duration, infinite repeats and a linear interpolator, this is one steady full turn
            // per second. Each call overwrites the field, so an earlier row's animation is no
            // longer referenced here.
            animation = RotateAnimation(
                0f,
                360f, 1, 0.5f, 1, 0.5f
            )

            animation!!.duration = 1000 //动画的执行时间
            animation!!.repeatCount = RotateAnimation.INFINITE //动画执行次数
            animation!!.fillAfter = true
            animation!!.interpolator = LinearInterpolator() //不停顿执行
            loadingImgView.startAnimation(animation)
    }

    /**
     * The stored animation is cancelled only when it belongs to this view; clearing always runs so
     * a recycled view stops spinning even when the stored animation belonged to a different row.
     */
    private fun stopAnim(loadingImgView: ImageView) {
        if (animation != null && animation === loadingImgView.animation) {
            animation!!.cancel();
            animation = null
        }
        loadingImgView.clearAnimation();

    }
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_user_layout
    }
}
