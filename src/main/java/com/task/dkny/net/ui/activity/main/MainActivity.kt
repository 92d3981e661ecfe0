/*
 * Hosts the main screen, swapping four tab fragments inside the main_fragment container when the
 * bottom-bar tabs are clicked. All switching goes through the shared transaction field: a click
 * handler begins a transaction, hideAllFragment queues a hide for every fragment created so far,
 * the chosen fragment is shown or added, the transaction is committed, and initBottomButtonStatus
 * resets every tab before the chosen tab is highlighted. initData registers with EventBus and
 * onDestroy unregisters. A "showPopup" string event and resultCode 102 are forwarded to the home
 * and me fragments.
 */
package com.task.dkny.net.ui.activity.main

import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.reyun.tracking.sdk.Tracking
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.choiceness.ChoicenessFragment
import com.task.dkny.net.ui.fragment.home.HomeFragment
import com.task.dkny.net.ui.fragment.me.MeFragment
import com.task.dkny.net.ui.fragment.message.MessageFragment
import com.task.dkny.net.utils.CloseAppDialog
import com.task.dkny.net.utils.download.DownloadReceiver

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.system.exitProcess

class MainActivity : BaseActivity() {
    /**
     * Holds the most recently begun transaction. hideAllFragment queues its hides onto whatever is
     * stored here, so a fresh transaction must be assigned before that method runs.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * The fragment fields stay null until their tab first needs them. hideAllFragment skips the
     * null ones.
     */
    private var homeFragment: HomeFragment? = null
    private var meFragment: MeFragment? = null
    private var makeMoneyFragment: ChoicenessFragment? = null
    private var messageFragment: MessageFragment? = null
    /**
     * With saved state, initFragment creates and adds all four fragments at once. On a fresh start
     * only HomeFragment is added, and the other tabs create theirs on first click.
     */
    override fun fragmentSavedInstanceState(savedInstanceState: Bundle?) {
        super.fragmentSavedInstanceState(savedInstanceState)
        if (savedInstanceState != null)
            initFragment()
        else {
            homeFragment = HomeFragment()
            transaction = supportFragmentManager.beginTransaction()
            transaction?.add(R.id.main_fragment, homeFragment!!)?.commit()
        }
    }

    fun initFragment() {
        transaction = supportFragmentManager.beginTransaction()
        homeFragment = HomeFragment()
        makeMoneyFragment = ChoicenessFragment()
        messageFragment = MessageFragment()
        meFragment = MeFragment()

        // All four fragments share one container, so visibility is handled with hide and show
        // rather than replace. The copies the manager restored are removed, as no field holds them.
        supportFragmentManager.fragments.filter { it.id == R.id.main_fragment }.forEach { transaction?.remove(it) }
        transaction?.add(R.id.main_fragment, homeFragment!!)
        transaction?.add(R.id.main_fragment, makeMoneyFragment!!)
        transaction?.add(R.id.main_fragment, messageFragment!!)
        transaction?.add(R.id.main_fragment, meFragment!!)

        hideAllFragment()
        transaction?.show(homeFragment!!)
        transaction?.commit()
    }

    override fun initView() {
        setReceiver()
        // Falls back to "0" when the preference key is absent.
        teacherId = App.SP?.getString("teacherId", "0")!!
    }

    /**
     * The back key never reaches super.onKeyDown, so its default handling there is skipped and the
     * exit dialog is used instead. Every other key is passed through unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回键
            exit()//退出操作
            return false
        } else
            return super.onKeyDown(keyCode, event)//保留下来不屏蔽其他的功能
    }

    /**
     * Wires the dialog's close_on view: tapping it dismisses the dialog, finishes this activity
     * and then ends the whole process with status 0.
     */
    private fun exit() {
        var dialog = CloseAppDialog(this)
        dialog.findViewById<TextView>(R.id.close_on).setOnClickListener {
            dialog.dismiss()
            finish()
            exitProcess(0)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        Tracking.setRegisterWithAccountID(App.SP?.getString("id", "0"))
    }

    override fun initListener() {
        // Tab handler pattern: begin a new transaction, hide every existing fragment, then show
        // this tab's fragment if it exists, or create and add it on first use. The three handlers
        // below repeat this with their own fragment, icon and text colour.
        main_home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transaction = supportFragmentManager.beginTransaction()
                hideAllFragment()
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    if (homeFragment!!.isAdded) {
                        transaction?.show(homeFragment!!)

                    } else {
                        transaction?.add(R.id.main_fragment, homeFragment!!)

                    }

                } else {
                    transaction?.show(homeFragment!!)

                }

                // One commit applies the hides and the show together, so only the chosen fragment
                // ends up visible.
                transaction?.commit()

                // This must come before the highlight below, because it resets all four tabs to
                // their inactive look. Reversing the order would leave the chosen tab
                // unhighlighted.
                initBottomButtonStatus()

                main_home.setDrawable(resources.getDrawable(R.drawable.home_icon_true))
                main_home.setTextColor(resources.getColor(R.color.black))

            }

        })
        // Same pattern for the ChoicenessFragment held in makeMoneyFragment.
        main_make_money.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transaction = supportFragmentManager.beginTransaction()
                hideAllFragment()
                if (makeMoneyFragment == null) {
                    makeMoneyFragment = ChoicenessFragment()
                    if (makeMoneyFragment!!.isAdded) {
                        transaction?.show(makeMoneyFragment!!)

                    } else {
                        transaction?.add(R.id.main_fragment, makeMoneyFragment!!)

                    }

                } else {
                    transaction?.show(makeMoneyFragment!!)

                }

                transaction?.commit()

                initBottomButtonStatus()

                main_make_money.setDrawable(resources.getDrawable(R.drawable.make_icon_true))
                main_make_money.setTextColor(resources.getColor(R.color.black))
            }
        })
        // Same pattern for the message tab.
        main_sign_si.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transaction = supportFragmentManager.beginTransaction()
                hideAllFragment()
                if (messageFragment == null) {
                    messageFragment = MessageFragment()
                    if (messageFragment!!.isAdded) {
                        transaction?.show(messageFragment!!)

                    } else {
                        transaction?.add(R.id.main_fragment, messageFragment!!)

                    }

                } else {
                    transaction?.show(messageFragment!!)

                }

                transaction?.commit()

                initBottomButtonStatus()

                main_sign_si.setDrawable(resources.getDrawable(R.drawable.sign_icon_true))
                main_sign_si.setTextColor(resources.getColor(R.color.black))
            }
        })
        // Same pattern for the me tab.
        main_me.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transaction = supportFragmentManager.beginTransaction()
                hideAllFragment()
                if (meFragment == null) {
                    meFragment = MeFragment()
                    if (meFragment!!.isAdded) {
                        transaction?.show(meFragment!!)

                    } else {
                        transaction?.add(R.id.main_fragment, meFragment!!)

                    }

                } else {
                    transaction?.show(meFragment!!)

                }

                transaction?.commit()

                initBottomButtonStatus()

                main_me.setDrawable(resources.getDrawable(R.drawable.me_icon_true))
                main_me.setTextColor(resources.getColor(R.color.black))

            }

        })

    }

    /**
     * Sets every tab to its inactive drawable and colour. Home uses main_btn_false_bg, while the
     * other three use main_btn_false.
     */
    private fun initBottomButtonStatus() {
        main_home.setDrawable(resources.getDrawable(R.drawable.home_icon_false))
        main_home.setTextColor(resources.getColor(R.color.main_btn_false_bg))


        main_me.setDrawable(resources.getDrawable(R.drawable.me_icon_false))
        main_me.setTextColor(resources.getColor(R.color.main_btn_false))

        main_make_money.setDrawable(resources.getDrawable(R.drawable.make_icon_false))
        main_make_money.setTextColor(resources.getColor(R.color.main_btn_false))

        main_sign_si.setDrawable(resources.getDrawable(R.drawable.sign_icon_false))
        main_sign_si.setTextColor(resources.getColor(R.color.main_btn_false))
    }

    /**
     * Only queues hides and does not commit. The caller must begin a transaction first and commit
     * afterwards. If transaction is null, the safe calls make this a no-op.
     */
    private fun hideAllFragment() {
        if (homeFragment != null) {
            transaction?.hide(homeFragment!!)

        }

        if (meFragment != null) {
            transaction?.hide(meFragment!!)

        }
        if (makeMoneyFragment != null) {
            transaction?.hide(makeMoneyFragment!!)

        }
        if (messageFragment != null) {
            transaction?.hide(messageFragment!!)

        }
    }

    val address: String = ""
    private var teacherId: String = "0"
    private var exitTime: Long = 0
    /**
     * Values here belong to the class rather than to any one instance, so isForeground is a single
     * mutable flag shared process-wide.
     */
    companion object {
        var isForeground = false
        val MESSAGE_RECEIVED_ACTION = "com.task.dkny.MESSAGE_RECEIVED_ACTION"
        val KEY_TITLE = "title"
        val KEY_MESSAGE = "message"
        val KEY_EXTRAS = "extras"
    }

    override fun provideContentViewId(): Int = R.layout.activity_main

    /**
     * While registered (from initData until onDestroy), this receives every String posted on the
     * default bus, on the main thread. Only "showPopup" has an effect, and any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moreRewardShow(event: String) {
        when (event) {
            "showPopup" -> openPopup()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 101) {

        } else if (resultCode == 102) {
            // Asks the me fragment to reload user info. Nothing happens if that fragment has not
            // been created yet.
            meFragment?.getUserInfos()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register calls in initData and setReceiver, so events and broadcasts stop
        // reaching this destroyed instance.
        EventBus.getDefault().unregister(this)
        if (isRegisterReceiver) unregisterReceiver(receiver)
    }
    private var isRegisterReceiver = false
    private val receiver = DownloadReceiver()
    /**
     * The flag limits registration to once per activity instance even if initView runs again. The
     * receiver listens for the system DOWNLOAD_COMPLETE broadcast.
     */
    private fun setReceiver() {
        if (!isRegisterReceiver) {
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            registerReceiver(receiver, filter)
            isRegisterReceiver = true
        }
    }
    /**
     * Delegates to the home fragment. Nothing happens when homeFragment is still null.
     */
    fun openPopup() {
        homeFragment?.openPopup()
    }

}
