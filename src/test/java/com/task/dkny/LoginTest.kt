/*
 * Covers login and the two profile screens that can follow it, driving each activity under
 * Robolectric against AppTest's server. Small helpers click and type into views by id, and
 * clickForToast clears the toast record first so the text it returns belongs to that click. Codes
 * are obtained the way a user gets them: the test taps the code button, waits until the server
 * records a code for the phone, then types that code. Each flow ends by checking which activity
 * started, what was written to App.SP and what the server stored.
 */
package com.task.dkny

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.task.dkny.net.ui.activity.login.LoginActivity
import com.task.dkny.net.ui.activity.login.LoginPropertyOneActivity
import com.task.dkny.net.ui.activity.login.LoginUserActivity
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.web.BaseWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java, Intent()).setup().get()

    private fun Activity.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Clicks and waits for the toast the click leads to. */
    private fun Activity.clickForToast(id: Int): String? {
        // Without the reset, a toast left over from an earlier step would satisfy the wait at once
        // and be returned instead.
        ShadowToast.reset()
        click(id)
        idleUntil { toast() != null }
        return toast()
    }

    private fun className(intent: Intent) = intent.component!!.className

    /**
     * These are the preferences the app writes the session into. The tests read id, phone,
     * nickname, headimgurl, token and sex from them.
     */
    private fun prefs() = App.SP!!

    /** Asks the server for a code from the login screen and types it in, as a user does. */
    private fun LoginActivity.enterPhoneAndCode(phone: String) {
        type(R.id.login_phone, phone)
        click(R.id.login_btn_code)
        // Waiting for lastCode avoids typing a null code while the request is still in flight.
        idleUntil { server.state().lastCode(phone) != null }
        type(R.id.login_code, server.state().lastCode(phone))
    }

    @Test
    fun codeButtonGetsCodeAndCountsDown() {
        val activity = login()
        activity.type(R.id.login_phone, "13900000001")
        activity.click(R.id.login_btn_code)
        idleUntil { server.state().lastCode("13900000001") != null }
        // Once a code is sent, the button counts down and shows 59 right after the request.
        assertEquals("再次获取(59)", activity.findViewById<TextView>(R.id.login_btn_code).text.toString())
    }

    @Test
    fun newUserLogsInAndOpensFirstProfile() {
        val phone = "13900000002"
        val activity = login()
        activity.enterPhoneAndCode(phone)
        activity.click(R.id.login)
        val next = idleUntilStarted(activity)

        // MobclickAgent.onEvent("__register") ran before this without UMConfigure.init: it returns
        // quietly and keeps nothing a test can read, so only the route after it is checked
        assertEquals(LoginPropertyOneActivity::class.java.name, className(next))
        // The login screen finishes itself once it routes onward.
        assertTrue(activity.isFinishing)
        val user = server.state().userByPhone(phone)
        assertEquals(user.id.toString(), prefs().getString("id", ""))
        assertEquals(phone, prefs().getString("phone", ""))
        assertEquals(user.nickname, prefs().getString("nickname", ""))
        assertNotNull(prefs().getString("headimgurl", null))
        // Only the stored token's length is checked, not its value.
        assertEquals(32, prefs().getString("token", "")!!.length)
        // setConfig reached the server when the screen opened
        assertTrue(server.state().configs.any { it["platform"] == "Android" && it["system"]!!.startsWith("Android") })
    }

    @Test
    fun userWithProfileLogsInToMain() {
        val activity = login()
        activity.enterPhoneAndCode("13800001234")
        activity.click(R.id.login)
        // A user who already has a profile skips the profile screens and goes straight to main.
        // The nickname comes from the server's record.
        assertEquals(MainActivity::class.java.name, className(idleUntilStarted(activity)))
        assertEquals("小林", prefs().getString("nickname", ""))
    }

    @Test
    fun loginAndCodeChecksStopWithToasts() {
        val activity = login()
        // With no phone typed, the code button refuses, and no code is recorded for the empty
        // phone.
        assertEquals("请输入正确的手机号", activity.clickForToast(R.id.login_btn_code))
        assertEquals(null, server.state().lastCode(""))

        // This click unchecks the agreement. The phone is still empty, yet the agreement toast
        // appears, so login checks the agreement before the phone. The second click checks the
        // agreement again.
        activity.click(R.id.login_oval)
        assertEquals("请阅读并同意协议", activity.clickForToast(R.id.login))
        activity.click(R.id.login_oval)
        activity.type(R.id.login_phone, "1390000")
        assertEquals("请输入正确的手机号", activity.clickForToast(R.id.login))
        activity.type(R.id.login_phone, "13900000003")
        assertEquals("请输入验证码", activity.clickForToast(R.id.login))
        // A well-formed but wrong code reaches the server and is rejected. No activity starts and
        // no token is stored.
        activity.type(R.id.login_code, "000000")
        assertEquals("验证码错误或已失效", activity.clickForToast(R.id.login))
        assertEquals(null, started(activity))
        assertEquals("", prefs().getString("token", ""))
    }

    @Test
    fun oneTapLoginNeedsPhonePermission() {
        // No phone permission is granted in this test, so one-tap login stops at a toast.
        assertEquals("权限未打开", login().clickForToast(R.id.login_other))
    }

    @Test
    fun agreementLinksOpenWebPages() {
        val activity = login()
        val cases = listOf(R.id.login_user_agreement to ("用户服务协议" to "https://api.example/site/service?id=13"),
                R.id.login_user_privacy to ("用户隐私协议" to "https://api.example/site/secrecy?id=14"))
        for ((id, page) in cases) {
            activity.click(id)
            // The started intent is fed to a new BaseWebActivity so the test can check both the
            // title and the URL the web view actually loaded.
            val web = Robolectric.buildActivity(BaseWebActivity::class.java, started(activity)).setup().get()
            assertEquals(page.first, web.findViewById<TextView>(R.id.base_web_title).text.toString())
            assertEquals(page.second, shadowOf(web.findViewById<WebView>(R.id.base_web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun firstProfileIsSavedThenMainOpens() {
        val phone = "13900000004"
        loginAs(phone)
        val activity = Robolectric.buildActivity(LoginPropertyOneActivity::class.java, Intent()).setup().get()
        // Submitting with no name stops at the first check.
        assertEquals("请输入您的姓名", activity.clickForToast(R.id.login_one_btn))

        activity.type(R.id.login_one_name, "张三")
        activity.click(R.id.login_user_woman)
        activity.click(R.id.login_one_age)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        val decor = picker.window!!.decorView
        // The date picker's wheels are found by tag and set directly, then confirmed. The label
        // shows the date zero-padded, so month 5 appears as 05.
        decor.findViewWithTag<NumberPicker>("year").value = 1998
        decor.findViewWithTag<NumberPicker>("month").value = 5
        decor.findViewWithTag<NumberPicker>("day").value = 20
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.login_one_age_tv).text.toString() == "1998-05-20" }
        // This choice is stored on the server as identity_type 2.
        activity.click(R.id.login_one_second)
        activity.click(R.id.login_one_btn)

        assertEquals(MainActivity::class.java.name, className(idleUntilStarted(activity)))
        val user = server.state().userByPhone(phone)
        // The woman choice is stored as sex 2, and the entered name also replaces the user's
        // nickname on the server.
        assertEquals("张三", user.resume["name"])
        assertEquals("2", user.resume["sex"])
        assertEquals("1998-05-20", user.resume["birthday"])
        assertEquals("2", user.resume["identity_type"])
        assertEquals("张三", user.nickname)
        // the me tab shows the name entered, not the login's nickname
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.main_me)
        // The me tab's view exists only after its fragment is attached, so the test waits for the
        // title view to appear.
        idleUntil { main.findViewById<TextView>(R.id.me_title_user) != null }
        assertEquals("张三", main.findViewById<TextView>(R.id.me_title_user).text.toString())
    }

    @Test
    fun basicInfoIsSavedThenMainOpens() {
        val phone = "13900000005"
        loginAs(phone)
        val activity = Robolectric.buildActivity(LoginUserActivity::class.java, Intent()).setup().get()
        // A fresh login stores sex as -1 before this screen sets it.
        assertEquals("-1", prefs().getString("sex", ""))
        // Taps the row at a 0-based adapter position, while the saved values start at 1. So tile 2
        // saves age 3 and tile 3 saves job 4.
        fun tile(list: Int, position: Int) {
            activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }

        // The button checks gender, then age, then job, and shows one toast for the first missing
        // choice.
        assertEquals("请选择性别", activity.clickForToast(R.id.login_user_btn))
        activity.click(R.id.login_user_man)
        assertEquals("请选择年龄", activity.clickForToast(R.id.login_user_btn))
        tile(R.id.login_user_age, 2)
        assertEquals("请选择职业", activity.clickForToast(R.id.login_user_btn))
        tile(R.id.login_user_profession, 3)
        activity.click(R.id.login_user_btn)

        assertEquals(MainActivity::class.java.name, className(idleUntilStarted(activity)))
        val profile = server.state().userByPhone(phone).profile
        assertEquals(mapOf("gender" to "1", "age" to "3", "job" to "4"), profile)
        // Choosing man stores gender 1 on the server and sex 1 in the local preferences.
        assertEquals("1", prefs().getString("sex", ""))
    }
}
