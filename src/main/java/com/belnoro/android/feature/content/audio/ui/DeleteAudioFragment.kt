/*
 * A dialog with no controls of its own that deletes one topic through AudioViewModel and then
 * closes. The caller fills topicId and onSuccess, or ARouter injects them from the arguments. On
 * the first onResume it observes ldTopicDelete and calls topicDelete. A result of 1 posts a
 * DeleteEvent and calls onSuccess, and any result closes the dialog.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.listener.OnSuccess
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.support.frame.utils.NumberUtil

import org.greenrobot.eventbus.EventBus

class DeleteAudioFragment : BaseDialogFragment() {

    @JvmField
    var topicId: String? = null

    @JvmField
    var onSuccess: OnSuccess? = null

    private var vm: AudioViewModel? = null

    /**
     * This guard stops a later resume, such as returning from another screen, from observing twice
     * and sending a second delete request.
     */
    private var deleteStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this dialog, so its LiveData is not shared with other
        // screens.
        vm = ViewModelProvider(this).get(AudioViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delete_audio, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume registers the observer and sends the delete request.
        if (deleteStarted) return
        deleteStarted = true
        vm?.ldTopicDelete?.observe(this, Observer {
            if (null != it && it == 1) {
                EventBus.getDefault().post(DeleteEvent(NumberUtil.stol(topicId)))
                onSuccess?.onSuccess()
            }
            // Dismissal happens for every emitted value, including null and any code other than 1,
            // so a failed delete still closes the dialog.
            this.dismiss()
        })
        // This needs the fragment to be attached. A null topicId is sent as the text "null".
        vm?.topicDelete(context!!, topicId.toString())
    }

}
