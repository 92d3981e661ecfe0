/*
 * Covers the Me tab and the screens it reaches: profile labels and clipboard long-presses, phone
 * binding by SMS code, withdrawal history and success, the about pages, task logging and APK
 * download. Tests that use the fake server log in with loginAs first and read results back through
 * server.state(), looking users up by phone number. Network replies arrive on later looper turns,
 * so assertions on server data, lists or reply toasts sit behind idleUntil. Checks on local
 * validation toasts and started intents are read right after the click. Three private helpers
 * shorten view lookups and activity startup.
 */
package com.task.dkny

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.task.dkny.net.ui.activity.about.AboutActivity
import com.task.dkny.net.ui.activity.about.AboutWeActivity
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.resume.ResumeActivity
import com.task.dkny.net.ui.activity.sub.MyCollectActivity
import com.task.dkny.net.ui.activity.web.BaseWebActivity
import com.task.dkny.net.ui.activity.withdrawal.SuccessActivity
import com.task.dkny.net.ui.activity.withdrawal_info.WithdrawalInfo
import com.task.dkny.net.ui.base.BaseApi
import com.task.dkny.net.ui.fragment.me.task.register.RegisterActivity
import com.task.dkny.net.utils.DownLoadApk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class MeTest : AppTest() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * The reified T supplies the class from the type argument, as in start<MainActivity>(); the
     * intent defaults to null and goes to buildActivity unchanged.
     */
    private inline fun <reified T : Activity> start(intent: Intent? = null): T =
            Robolectric.buildActivity(T::class.java, intent).setup().get()

    @Test
    fun meTabShowsStoredLoginOpensRowsAndCopiesIds() {
        loginAs("13900000401")
        // Nickname and customer-service id go into the shared preferences before the activity
        // starts, so the tab can read them on first show; commit() writes synchronously, unlike
        // apply().
        App.EDIT!!.putString("nickname", "小周").putString("wechatCustomer", "kf-778").commit()
        val main = start<MainActivity>()
        main.click(R.id.main_me)
        // me_title_user belongs to the Me fragment's layout, so the lookup returns null until that
        // fragment's view exists.
        idleUntil { main.findViewById<View>(R.id.me_title_user) != null }
        assertEquals("小周", main.text(R.id.me_title_user))
        assertEquals("WX：kf-778", main.text(R.id.me_qq))
        assertEquals("WX：support-01", main.text(R.id.me_kfqq))

        val cm = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A long press on me_swhz copies the stored wechatCustomer value, not the label, so the
        // clipboard holds kf-778 without the WX： prefix.
        main.findViewById<View>(R.id.me_swhz).performLongClick()
        assertEquals("kf-778", cm.text.toString())
        assertEquals("复制成功", toast())
        // me_kfqq likewise copies its bare id, without the prefix shown on screen.
        main.findViewById<View>(R.id.me_kfqq).performLongClick()
        assertEquals("support-01", cm.text.toString())

        // Each row id maps to the activity its click must start; started(main) gives the latest
        // intent the activity started, checked by class name.
        val rows = mapOf(R.id.me_zhmx to ResumeActivity::class.java, R.id.me_setting to AboutActivity::class.java,
                R.id.me_mobile to MyCollectActivity::class.java, R.id.me_wechat to AboutWeActivity::class.java)
        for ((id, screen) in rows) {
            main.click(id)
            assertEquals(screen.name, started(main)!!.component!!.className)
        }

        // getUserInfo runs again each time the tab shows: a stale login now answers with a refusal
        main.click(R.id.main_home)
        App.EDIT!!.putString("token", "stale").commit()
        main.click(R.id.main_me)
        idleUntil { toast() == "登录已失效，请重新登录" }
    }

    @Test
    fun bindPhoneSendsCodeCountsDownAndReturnsPhone() {
        loginAs("13900000402")
        val reg = start<RegisterActivity>()
        reg.findViewById<TextView>(R.id.registered_mobile).text = "13900000403"
        reg.click(R.id.registered_to_code)
        idleUntil { toast() == "短信验证码已发送" }
        // Once the send is acknowledged, the button stops reading as a label and shows the
        // countdown, 59秒.
        assertEquals("59秒", reg.text(R.id.registered_to_code))

        // The code the fake server issued for this phone is read back from its state, so the test
        // needs no fixed code.
        reg.findViewById<TextView>(R.id.registered_code).text = server.state().lastBindCode("13900000403")
        reg.click(R.id.registered_login)
        idleUntil { reg.isFinishing }
        assertEquals(101, shadowOf(reg).resultCode)
        assertEquals("13900000403", shadowOf(reg).resultIntent.getStringExtra("phone"))
        // Besides returning result 101, binding overwrites the stored phone and id, so the stored
        // login now refers to the server user that owns 13900000403.
        assertEquals("13900000403", App.SP!!.getString("phone", ""))
        assertEquals(App.SP!!.getString("id", ""), server.state().userByPhone("13900000403").id.toString())
    }

    @Test
    fun bindPhoneStopsOnBadPhoneEmptyCodeAndWrongCode() {
        loginAs("13900000404")
        val reg = start<RegisterActivity>()
        val mobile = reg.findViewById<TextView>(R.id.registered_mobile)
        // Seven digits fail the local phone check, so the toast shows at once, with no wait for a
        // reply.
        mobile.text = "1390000"
        reg.click(R.id.registered_to_code)
        assertEquals("请输入正确的手机号", toast())
        mobile.text = "13900000405"
        // A valid phone with an empty code is refused locally; 000000 then passes the local
        // checks, and the refusal comes from the server, hence the wait.
        reg.click(R.id.registered_login)
        assertEquals("验证码不能为空", toast())
        reg.findViewById<TextView>(R.id.registered_code).text = "000000"
        reg.click(R.id.registered_login)
        idleUntil { toast() == "验证码错误或已失效" }
        // A failed bind leaves the screen open.
        assertFalse(reg.isFinishing)
    }

    @Test
    fun withdrawalHistoryPagesTheUsersWithdrawals() {
        loginAs("13800001234")
        val info = start<WithdrawalInfo>()
        assertEquals("提现明细", info.text(R.id.base_title))
        val rv = info.findViewById<RecyclerView>(R.id.withdrawal_info_rv)
        // The seeded user's first page holds 10 withdrawals.
        idleUntil { rv.adapter!!.itemCount == 10 }
        val row = rv.row(0)
        assertEquals("2024-06-12 10:00:00", row.findViewById<TextView>(R.id.item_record_title).text.toString())
        assertEquals("10.00元", row.findViewById<TextView>(R.id.item_reward_money).text.toString())
        // Loading the next page adds two rows, 12 in all; the last one reads 6.60元.
        info.findViewById<SmartRefreshLayout>(R.id.withdrawal_info_sr).autoLoadMore()
        idleUntil { rv.adapter!!.itemCount == 12 }
        assertEquals("6.60元", rv.row(11).findViewById<TextView>(R.id.item_reward_money).text.toString())
    }

    @Test
    fun withdrawalSuccessShowsAmountAndItsButtons() {
        // The amount is passed as the string extra money and shown unchanged.
        val intent = Intent(RuntimeEnvironment.getApplication(), SuccessActivity::class.java).putExtra("money", "8.80")
        val one = start<SuccessActivity>(intent)
        assertEquals("8.80", one.text(R.id.success_money))
        // success_three opens the web screen titled 娱乐抽奖, and the success screen stays open.
        one.click(R.id.success_three)
        val web = started(one)!!
        assertEquals(BaseWebActivity::class.java.name, web.component!!.className)
        assertEquals("娱乐抽奖", web.getStringExtra("title"))
        // success_one and success_back both finish the screen, with result codes 101 and 102, so a
        // caller can tell them apart; a fresh activity is built for the second because the first
        // is already finishing.
        one.click(R.id.success_one)
        assertTrue(one.isFinishing)
        assertEquals(101, shadowOf(one).resultCode)
        val back = start<SuccessActivity>(intent)
        back.click(R.id.success_back)
        assertTrue(back.isFinishing)
        assertEquals(102, shadowOf(back).resultCode)
    }

    @Test
    fun aboutPagesShowTitleAndVersionAndGoBack() {
        val about = start<AboutActivity>()
        // Both pages show v1.0.0 behind different prefixes: 当前版本 on the settings screen and 版本号 on
        // the about-us screen.
        assertEquals("设置", about.text(R.id.about_title))
        assertEquals("当前版本：v1.0.0", about.text(R.id.about_version))
        about.click(R.id.about_back)
        assertTrue(about.isFinishing)
        val we = start<AboutWeActivity>()
        assertEquals("关于我们", we.text(R.id.about_we_title))
        assertEquals("版本号：v1.0.0", we.text(R.id.about_we_version))
        we.click(R.id.about_we_back)
        assertTrue(we.isFinishing)
    }

    @Test
    fun addTaskLogReachesTheServer() {
        loginAs("13900000406")
        // addTaskLog is called directly on the BaseApi singleton, with no screen involved; logs is
        // the server's live list for this user, so it can be polled until the request lands.
        BaseApi.getInstance(RuntimeEnvironment.getApplication()).addTaskLog("7", "2", "home")
        val logs = server.state().userByPhone("13900000406").taskLogs
        idleUntil { logs.isNotEmpty() }
        // The three arguments reach the server as task_id, task_type and from, all as strings.
        assertEquals(mapOf("task_id" to "7", "task_type" to "2", "from" to "home"), logs[0])
    }

    @Test
    fun downloadShowsProgressAndOpensInstaller() {
        val host = start<AboutActivity>()
        // The test server serves the file from its local port.
        DownLoadApk(host).startDownload("http://127.0.0.1:${server.port()}/files/app-release.apk")
        idleUntil { toast() == "下载完成" }
        // The latest dialog is the download's ProgressDialog; when the download is done, max and
        // progress both equal the file size, 48 × 1024 = 49152 bytes, and the dialog has been
        // dismissed.
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals(48 * 1024, dialog.max)
        assertEquals(48 * 1024, dialog.progress)
        assertFalse(dialog.isShowing)
        // kept where no other app can write it
        assertEquals(48L * 1024, File(host.filesDir, "DownloadManagerUtil/xiaoshuo").length())
        // The file is written under filesDir as DownloadManagerUtil/xiaoshuo, and no
        // DownloadManagerUtil folder appears on external storage.
        assertFalse(File(Environment.getExternalStorageDirectory(), "DownloadManagerUtil").exists())
        // When the download completes, an install intent is started: ACTION_VIEW with the APK MIME
        // type and a content Uri from the app's FileProvider authority.
        val install = started(host)!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.task.dkny.fileprovider", install.data!!.authority)
    }
}
