package org.velbevik.main.ui

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.belnoro.android.base.common.BaseFragmentActivity
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.ui.InputFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import org.velbevik.R
import org.velbevik.app.InitManager
import org.velbevik.main.presenter.MainPresenter
import org.velbevik.player.ui.PlayerFragment
import org.velbevik.push.PushManager
import org.velbevik.user.ui.PrivacyClauseDialog
import org.greenrobot.eventbus.EventBus

/**
 * The single host activity: NavigationStack holds the pages in fragmentLayout, with the home page
 * at its root; the player bar sits in videoLayout and the input panel in inputLayout. A first
 * install goes to the guide first; the guide comes back with firstOpen, and the privacy clause
 * must be agreed before the private part of the start (InitManager.initPrivate) runs.
 */
class MainActivity : BaseFragmentActivity<MainPresenter>() {

    private lateinit var ns: NavigationStack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firstOpen = intent?.getBooleanExtra("firstOpen", false) ?: false
        if (AppManager.getInstance().isFirstInstall && !firstOpen) {
            startActivity(Intent(this, GuidePageActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        ns = NavigationStack.createInstance(this, R.id.fragmentLayout)
        mPresenter = MainPresenter(this)
        volumeControlStream = AudioManager.STREAM_MUSIC

        ns.pushFragment(HomeFragment())
        val inputFragment = InputFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.videoLayout, PlayerFragment.newInstance(), "playerFragment")
            .replace(R.id.inputLayout, inputFragment, "inputFragment")
            .commitNow()
        InputManager.getInstance().setInputFragment(inputFragment)
        InputMediaToggle.getInstance().setMediaView(findViewById(R.id.videoLayout))

        if (AppManager.getInstance().isFirstInstall) {
            PrivacyClauseDialog.newInstance(object : PrivacyClauseDialog.SurePrivacyClauseListener {
                override fun onClickSure() {
                    // The clause closes only through its host once agreed (the dialog leaves it open).
                    (supportFragmentManager.findFragmentByTag("PrivacyClauseDialog") as? DialogFragment)?.dismissAllowingStateLoss()
                    InitManager.initPrivate(application)
                    // The Honor car screen's privacy hint waits for the phone's agreement.
                    EventBus.getDefault().post(MyEventBean(42))
                    onStarted()
                }

                override fun onClickDenied() {
                }
            }, true).show(supportFragmentManager, "PrivacyClauseDialog")
        } else {
            onStarted()
        }
    }

    /** An alarm's program, the push bundle or a schema of the intent is answered; otherwise the main requests run. */
    private fun onStarted() {
        ClockManager.respondClockPush(intent)
        PushManager.getInstance().respondPush(this)
        if (!mPresenter.tryResponseSchema(this, intent)) {
            mPresenter.mainRequest()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The push and schema of the new intent are read, not those of the launch.
        setIntent(intent)
        ClockManager.respondClockPush(intent)
        PushManager.getInstance().respondPush(this)
        mPresenter?.tryResponseSchema(this, intent)
    }

    override fun onBackPressed() {
        // The player and a shown input panel (which hides) handle back first; then the page on top;
        // then the stack pops; the root page leaves the app.
        val player = supportFragmentManager.findFragmentByTag("playerFragment") as? PlayerFragment
        val input = InputManager.getInstance().inputFragment
        if (player?.onBackPressed() == true || (input?.isViewVisible == true && input.onBackPressed())
            || onFragmentBackPressed() || ns.popFragment()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::ns.isInitialized) {
            NavigationStack.removeInstance(this)
        }
    }
}
