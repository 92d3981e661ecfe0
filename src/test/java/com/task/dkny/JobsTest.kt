/*
 * Drives the job screens under Robolectric against the test server from AppTest: the make-money
 * tab's paged list, the job detail screen and the enrolment success screen. Each test sets up
 * state through the app's own calls or a login, starts an activity, then advances the main looper
 * with waitFor until the expected view or server state appears. Assertions read both views and the
 * server's stored state, so they show that a tap reached the server and its answer came back into
 * the UI. The first test runs paging, event reload, pull-to-refresh and opening a job in a fixed
 * order, because each step depends on what the earlier one left on the server.
 */
package com.task.dkny

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.activity.withdrawal.ApplySuccessActivity
import com.task.dkny.net.ui.fragment.choiceness.ChoicenessFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class JobsTest : AppTest() {

    /** Waits while frames and refresh animations run (they need the clock to move). */
    private fun waitFor(condition: () -> Boolean) = idleUntil {
        // Each poll moves the main looper's clock forward by 50 ms before checking, so delayed
        // posts and animations can complete. Without the idleFor, a condition that waits on a
        // delayed frame would never become true. How long polling goes on is decided by idleUntil
        // in AppTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the application's current clipboard text, or null when the clipboard holds no text.
     */
    private fun clip() = (RuntimeEnvironment.getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text?.toString()

    /**
     * EventBus subscriber that records every String event posted while it is registered, in
     * arrival order. enrolmentSuccessCopiesLabelsAndDials uses it to see what ApplySuccessActivity
     * posts while it is being created.
     */
    class Events {
        val seen = ArrayList<String>()

        @Subscribe
        fun on(event: String) {
            seen.add(event)
        }
    }

    @Test
    fun makeMoneyTabPagesRefreshesReloadsAndOpensJob() {
        loginAs("13900000001")
        // eleven enrolments through the app's own call: one full page and one more
        for (id in 101..111) App.instance!!.categoryDetail(mapOf("id" to "$id")).blockingFirst()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.main_make_money).performClick()
        // The tab's fragment is added after the click rather than during it, so the test waits for
        // it before reading its view.
        waitFor { main.supportFragmentManager.fragments.any { it is ChoicenessFragment } }
        val tab = main.supportFragmentManager.fragments.first { it is ChoicenessFragment }.view!!
        val rv = tab.findViewById<RecyclerView>(R.id.base_rv)
        val sr = tab.findViewById<SmartRefreshLayout>(R.id.base_sr)
        // Eleven jobs give a first page of 10 rows, so the page size is 10. The eleventh job
        // arrives only on load-more.
        waitFor { rv.adapter!!.itemCount == 10 }
        // newest enrolment first
        val first = rv.row(0)
        assertEquals("在家资料录入", first.text(R.id.item_today_title))
        assertEquals("在家做", first.text(R.id.item_today_left))
        assertEquals("完工结", first.text(R.id.item_today_right))
        assertEquals("21人已参与", first.text(R.id.item_today_enroll_num))
        // the last job, 101, now with one tag
        val job101 = server.state().positions[0]
        // Kept so the original tags can be put back after the load, leaving server state unchanged
        // for the later steps.
        val tags = job101.get("tags")
        job101.add("tags", JsonArray().apply { add("日结") })
        sr.autoLoadMore()
        waitFor { rv.adapter!!.itemCount == 11 }
        // Waits for the load-more footer to settle; otherwise the layout may still be busy when
        // the next refresh is requested.
        waitFor { sr.state == RefreshState.None }
        job101.add("tags", tags)
        // a row that showed two tags, reused for it
        val reused = rv.findViewHolderForAdapterPosition(0)!!
        // Row 0 showed two tag labels. Binding position 10 into that holder checks that the
        // adapter clears the second label instead of leaving stale text: the one-tag job must show
        // its tag and an empty right label.
        rv.adapter!!.bindViewHolder(reused, 10)
        assertEquals(listOf("日结", ""), listOf(R.id.item_today_left, R.id.item_today_right).map { reused.itemView.text(it) })

        // after the last page, the event reloads from the first
        App.instance!!.categoryDetail(mapOf("id" to "112")).blockingFirst()
        EventBus.getDefault().post("getJobList")
        waitFor { rv.adapter!!.itemCount == 10 && rv.row(0).text(R.id.item_today_title) == "线上问卷填写" }
        App.instance!!.categoryDetail(mapOf("id" to "113")).blockingFirst()
        // After job 113 is added, pull-to-refresh follows the same path, showing that it also
        // starts again from page one.
        sr.autoRefresh()
        waitFor { rv.adapter!!.itemCount == 10 && rv.row(0).text(R.id.item_today_title) == "电商在线客服" }

        // Tapping a row opens H5Activity with the job's id as an int extra. Row 0 is now job 113.
        rv.row(0).performClick()
        val open = started(main)!!
        assertEquals(H5Activity::class.java.name, open.component!!.className)
        assertEquals(113, open.getIntExtra("id", 0))
        // Takes the activity through pause, stop and destroy so its teardown runs inside the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun jobDetailSavesEnrolsAndCopiesContact() {
        val phone = "13900000002"
        loginAs(phone)
        // This is the server's record for the phone. Later assertions read saved and enrolments
        // from it directly, so they see what the server stored after each tap.
        val user = server.state().userByPhone(phone)
        val detail = Robolectric.buildActivity(SubTaskInfoActivity::class.java,
                Intent().putExtra("id", 104)).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.sub_task_title).text == "夜班快递分拣员" }
        assertEquals("22元/小时", detail.findViewById<TextView>(R.id.sub_task_money).text)
        // Before enrolment the contact is masked, and only a short prefix of the number is shown.
        assertEquals("电话：057****", detail.findViewById<TextView>(R.id.sub_top_phone).text)
        val rv = detail.findViewById<RecyclerView>(R.id.sub_rv)
        assertEquals(4, rv.adapter!!.itemCount)
        // the same category first: 109 is a weekly-paid hourly job
        assertEquals("仓库分拣打包", rv.row(0).text(R.id.item_home_type_title))
        assertEquals("元/小时", rv.row(0).text(R.id.item_home_type_other))
        assertEquals("周结", rv.row(0).text(R.id.item_home_type_time))

        // Before enrolment, the examine button only opens a dialog asking the user to enrol to see
        // the contact.
        detail.findViewById<View>(R.id.sub_top_examine).performClick()
        assertEquals("报名查看联系方式", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_msg).text)

        val save = detail.findViewById<TextView>(R.id.sub_collect)
        // Saving toggles. The first tap stores job 104 on the server and relabels the button; the
        // second tap removes it. The waits are on the toasts because the requests complete
        // asynchronously.
        save.performClick()
        waitFor { toast() == "收藏成功" }
        assertTrue(user.saved.containsKey(104))
        assertEquals("已收藏", save.text)
        save.performClick()
        waitFor { toast() == "取消收藏" }
        assertFalse(user.saved.containsKey(104))

        // Enrolling starts ApplySuccessActivity with the job's contact type and text. Here type 0
        // goes with a phone number.
        detail.findViewById<View>(R.id.sub_btn).performClick()
        val success = idleUntilStarted(detail)
        assertEquals(ApplySuccessActivity::class.java.name, success.component!!.className)
        assertEquals("0", success.getStringExtra("consultType"))
        assertEquals("0571-00000014", success.getStringExtra("consultTxt"))
        assertEquals(listOf(104), user.enrolments.map { it.jobId })
        // the app now takes the job as saved, and so does the server
        assertTrue(user.saved.containsKey(104))
        assertEquals("已报名", detail.findViewById<TextView>(R.id.sub_btn).text)
        assertEquals("已收藏", save.text)

        // After enrolment, the same button copies the full contact to the clipboard and shows a
        // dialog. The dialog's confirm button then starts a dial intent with a tel: URI for that
        // number.
        detail.findViewById<View>(R.id.sub_top_examine).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("复制成功", dialog.findViewById<TextView>(R.id.dialog_msg).text)
        assertEquals("0571-00000014", clip())
        dialog.findViewById<View>(R.id.dialog_save).performClick()
        val dial = started(detail)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0571-00000014", dial.dataString)
    }

    @Test
    fun enrolledDetailShowsFullContact() {
        // This account already has job 103 enrolled and saved on the test server, so the detail
        // opens in the enrolled state with the full QQ contact.
        loginAs("13800001234")
        val detail = Robolectric.buildActivity(SubTaskInfoActivity::class.java,
                Intent().putExtra("id", 103)).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.sub_btn).text == "已报名" }
        assertEquals("qq：100000013", detail.findViewById<TextView>(R.id.sub_top_phone).text)
        assertEquals("复制联系方式", detail.findViewById<TextView>(R.id.sub_top_examine).text)
        assertEquals("已收藏", detail.findViewById<TextView>(R.id.sub_collect).text)
    }

    @Test
    fun contactIsNotCopiedWhenDetailFailedToLoad() {
        loginAs("13800001234")
        // Id 999 names no job, so loading fails with a toast and there is no contact to copy.
        val detail = Robolectric.buildActivity(SubTaskInfoActivity::class.java, Intent().putExtra("id", 999)).setup().get()
        waitFor { toast() == "职位不存在" }
        val shown = ShadowDialog.getLatestDialog()
        detail.findViewById<View>(R.id.sub_top_examine).performClick()
        // assertSame shows that the tap opened no new dialog, because the latest dialog is still
        // the one shown before it.
        assertSame(shown, ShadowDialog.getLatestDialog())
    }

    @Test
    fun enrolmentSuccessCopiesLabelsAndDials() {
        val events = Events()
        // The subscriber is registered only across setup, so seen holds just what the activity
        // posted while being created.
        EventBus.getDefault().register(events)
        val success = Robolectric.buildActivity(ApplySuccessActivity::class.java, Intent()
                .putExtra("consultType", "0").putExtra("consultTxt", "0571-00000014")
                .putExtra("consultFormat", "分拣")).setup().get()
        EventBus.getDefault().unregister(events)
        assertEquals(listOf("showJobList"), events.seen)
        // Creating the screen copies the contact by itself, with no tap needed.
        assertEquals("0571-00000014", clip())
        assertEquals("电话：0571-00000014", success.findViewById<TextView>(R.id.apply_success_format).text)
        assertEquals("留言格式：分拣", success.findViewById<TextView>(R.id.apply_success_tv).text)
        val btn = success.findViewById<TextView>(R.id.apply_success_btn)
        assertEquals("复制电话并前去拨打", btn.text)
        val related = success.findViewById<RecyclerView>(R.id.base_related_rv)
        // The related list fills asynchronously, so the test waits for its four rows.
        waitFor { related.adapter!!.itemCount == 4 }
        assertEquals("短视频拍摄入门", related.row(0).text(R.id.item_home_type_title))
        btn.performClick()
        val dial = started(success)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0571-00000014", dial.dataString)
    }

    @Test
    fun contactTypesPickLabelAndApp() {
        // WeChat is installed, QQ is not
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // Registering a launcher activity for the WeChat package makes the package manager report
        // it as installed, so the type 2 button can start it. Nothing is registered for QQ, so
        // type 4 ends in the not-installed toast.
        pm.addActivityIfNotPresent(wechat)
        pm.addIntentFilterForActivity(wechat, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Each call builds a new success screen for one consult type and contact text. The format
        // is empty because these checks read only the labels and the started intent.
        fun open(type: String, txt: String) = Robolectric.buildActivity(ApplySuccessActivity::class.java, Intent()
                .putExtra("consultType", type).putExtra("consultTxt", txt).putExtra("consultFormat", "")).setup().get()

        val wx = open("2", "云桥问卷")
        assertEquals("微信公众号：云桥问卷", wx.findViewById<TextView>(R.id.apply_success_format).text)
        wx.findViewById<View>(R.id.apply_success_btn).performClick()
        assertEquals("com.tencent.mm", started(wx)!!.component!!.packageName)

        val qq = open("4", "100000018")
        assertEquals("复制QQ并打开QQ", qq.findViewById<TextView>(R.id.apply_success_btn).text)
        qq.findViewById<View>(R.id.apply_success_btn).performClick()
        assertEquals("未安装QQ", toast())

        // Type 5 opens a mailto: URI for the address.
        val mail = open("5", "jiaodui@mail.example")
        mail.findViewById<View>(R.id.apply_success_btn).performClick()
        assertEquals("mailto:jiaodui@mail.example", started(mail)!!.dataString)

        val web = open("6", "www.example.com")
        assertEquals("网址：www.example.com", web.findViewById<TextView>(R.id.apply_success_format).text)
        web.findViewById<View>(R.id.apply_success_btn).performClick()
        assertEquals("http://www.example.com", started(web)!!.dataString)
    }
}
