/*
 * Drives MainActivity under Robolectric to check its bottom tabs, its state after recreation and
 * its back-key exit path. Each test builds the activity with buildActivity(...).setup(), then
 * waits with idleUntil or an explicit main-looper idle before reading the fragment manager,
 * because fragment transactions commit only when the looper runs. The tab tests store a login with
 * loginAs first, and the back-key test runs without one. The exit test swaps the JVM security
 * manager around a single click and restores it in finally.
 */
package com.task.dkny

import android.app.DownloadManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.choiceness.ChoicenessFragment
import com.task.dkny.net.ui.fragment.home.HomeFragment
import com.task.dkny.net.ui.fragment.me.MeFragment
import com.task.dkny.net.ui.fragment.message.MessageFragment
import com.task.dkny.net.utils.CloseAppDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

class MainTest : AppTest() {
    @Test
    fun tabsShowTheirFragmentAndHighlightThemselves() {
        loginAs("13900000001")
        // setup() takes the activity through create, start and resume, so the first tab's
        // transaction is queued; the wait below lets it commit before any click.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible } }
        val black = main.resources.getColor(R.color.black)
        // Home comes last, so each click moves away from the tab shown before it and the loop ends
        // on the tab it started from.
        val tabs = listOf(R.id.main_make_money to ChoicenessFragment::class.java, R.id.main_sign_si to MessageFragment::class.java,
                R.id.main_me to MeFragment::class.java, R.id.main_home to HomeFragment::class.java)
        for ((tab, kind) in tabs) {
            main.findViewById<TextView>(tab).performClick()
            idleUntil { main.supportFragmentManager.fragments.any { kind.isInstance(it) && it.isVisible } }
            // Only BaseFragments that are not hidden count, so tabs kept in the manager but hidden
            // are left out; exactly one must remain, of the clicked kind.
            val shown = main.supportFragmentManager.fragments.filter { it is BaseFragment && !it.isHidden }
            assertEquals(listOf(kind), shown.map { it.javaClass })
            for ((other, _) in tabs) {
                // A tab's text is black exactly when it is the clicked one: after main_sign_si is
                // clicked, that TextView is black and the other three are not.
                assertEquals(other == tab, main.findViewById<TextView>(other).currentTextColor == black)
            }
        }
        // Once all four tabs have been shown, the manager holds four BaseFragments, so coming back
        // to Home reused its fragment rather than adding a second one.
        assertEquals(4, main.supportFragmentManager.fragments.count { it is BaseFragment })
    }

    @Test
    fun recreatedMainShowsHomeAloneWithOneDownloadReceiver() {
        loginAs("13900000001")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<TextView>(R.id.main_me).performClick()
        // recreate() destroys the activity and rebuilds it from saved state, which brings back the
        // fragments already added; the new instance must not add a second set.
        controller.recreate()
        val main = controller.get()
        // Runs the fragment transactions posted during recreation before anything is counted.
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = main.supportFragmentManager.fragments.filter { it is BaseFragment }
        assertEquals(4, fragments.size)
        // Me was selected before recreation, yet only Home is unhidden afterward.
        assertEquals(listOf(HomeFragment::class.java), fragments.filter { !it.isHidden }.map { it.javaClass })
        // Exactly one receiver on the application listens for ACTION_DOWNLOAD_COMPLETE, so
        // recreation left no extra registration behind.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
                .count { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })
    }

    @Test
    fun backOpensCloseDialogWhoseCloseOnEndsTheApp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only ACTION_DOWN is sent; the dialog must appear on that alone, while the activity keeps
        // running.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CloseAppDialog && dialog.isShowing)
        assertFalse(main.isFinishing)
        // exitProcess would end the test JVM: stop it at the exit call and check what came before
        var exitStatus = -1
        // checkPermission is a no-op so that only checkExit has an effect; otherwise every
        // permission is checked against the policy, which could refuse ordinary calls, including
        // restoring null below.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                // Throwing here stops the exit call before the JVM halts, once the status has been
                // recorded.
                throw SecurityException("exit")
            }
        })
        try {
            // The click is expected to reach the exit call; the SecurityException is swallowed so
            // the assertions below still run.
            dialog.findViewById<TextView>(R.id.close_on).performClick()
        } catch (e: SecurityException) {
        } finally {
            // Restored even on failure, so later tests do not run with exit blocked.
            System.setSecurityManager(null)
        }
        // exitStatus stays -1 if exit was never called, so 0 proves exit(0) was reached; the
        // dismissal and finish checked below therefore happened before it.
        assertEquals(0, exitStatus)
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
    }
}
