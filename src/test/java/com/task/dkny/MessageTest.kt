/*
 * Checks the message tab inside MainActivity and the message detail and history screens by reading
 * rows straight from their RecyclerViews. messageTab logs in, opens MainActivity, selects the
 * message tab and returns the fragment's root view, so lookups search that view rather than the
 * whole activity. Lists load a page of 10 rows, and SmartRefreshLayout.autoLoadMore adds the next
 * page. Posting the EventBus string showJobList makes the tab reload. The detail and history
 * screens are built on their own from an intent.
 */
package com.task.dkny

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.fragment.message.MessageFragment
import com.task.dkny.net.ui.fragment.message.MessageHistoryActivity
import com.task.dkny.net.ui.fragment.message.MessageInfoActivity
import com.task.dkny.net.utils.TimeHelp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class MessageTest : AppTest() {

    private fun messageTab(phone: String): View {
        loginAs(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_sign_si).performClick()
        // The fragment exists as soon as the tab is clicked, but its view only after the
        // transaction runs, hence the check on view != null.
        idleUntil { main.supportFragmentManager.fragments.any { it is MessageFragment && it.view != null } }
        // first() throws when no MessageFragment is present, which the wait above has ruled out.
        return main.supportFragmentManager.fragments.first { it is MessageFragment }.view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun messageTabListsMessagesPagedAndOpensThem() {
        val tab = messageTab("13800001234")
        val rv = tab.findViewById<RecyclerView>(R.id.base_rv)
        idleUntil { rv.adapter!!.itemCount == 10 }
        val first = rv.row(0)
        assertEquals("青禾餐饮管理有限公司", first.text(R.id.message_item_title))
        assertEquals("我的电话：0571-00000011,联系时请留言兼职服务员哦", first.text(R.id.message_item_other))
        // The expected text uses TimeHelp.format on the same value the row is built from, so the
        // check holds in any JVM time zone.
        assertEquals(TimeHelp.format(1717200000L * 1000), first.text(R.id.message_item_time))
        assertEquals("我的微信：cuxiao_kefu01添加时请留言促销兼职哦", rv.row(1).text(R.id.message_item_other))

        // The second page brings two more rows, 12 in all.
        tab.findViewById<SmartRefreshLayout>(R.id.base_sr).autoLoadMore()
        idleUntil { rv.adapter!!.itemCount == 12 }

        rv.row(0).performClick()
        // Tapping a row starts MessageInfoActivity with the row's fields as extras; here other and
        // tel carry the same number, type is the string "0" and id is an int.
        val info = started(tab.context as MainActivity)!!
        assertEquals(MessageInfoActivity::class.java.name, info.component!!.className)
        assertEquals("青禾餐饮管理有限公司", info.getStringExtra("name"))
        assertEquals("0571-00000011", info.getStringExtra("other"))
        assertEquals("0571-00000011", info.getStringExtra("tel"))
        assertEquals("0", info.getStringExtra("type"))
        assertEquals(101, info.getIntExtra("id", -1))

        // message_kgw opens the history screen.
        tab.findViewById<View>(R.id.message_kgw).performClick()
        assertEquals(MessageHistoryActivity::class.java.name, started(tab.context as MainActivity)!!.component!!.className)
    }

    @Test
    fun emptyTabHidesListAndShowJobListReloadsFromFirstPage() {
        val tab = messageTab("13900000301")
        val sr = tab.findViewById<View>(R.id.base_sr)
        // This user has no enrolments yet, so the list container base_sr is hidden instead of
        // showing an empty list.
        idleUntil { sr.visibility == View.GONE }
        // enrolments made elsewhere, then the event ApplySuccessActivity posts
        for (id in 101..111) App.instance!!.categoryDetail(mapOf("id" to "$id")).blockingFirst()
        // The tab reloads on this string event, so it must be posted only after the server holds
        // the data.
        EventBus.getDefault().post("showJobList")
        val rv = tab.findViewById<RecyclerView>(R.id.base_rv)
        idleUntil { rv.adapter!!.itemCount == 10 }
        assertEquals(View.VISIBLE, sr.visibility)
        // with a second page still to load, the event shows the first page again, newest first
        App.instance!!.categoryDetail(mapOf("id" to "112")).blockingFirst()
        EventBus.getDefault().post("showJobList")
        // After 112 is added, the reload resets to page one: the count goes back to 10 instead of
        // growing, and row 0 now shows job 112's contact text.
        idleUntil { rv.adapter!!.itemCount == 10 && rv.row(0).text(R.id.message_item_other) == "我的微信公众号：云桥问卷添加时请留言问卷哦" }
    }

    @Test
    fun messageInfoCopiesOpensJobAndContacts() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity::class.java)
                .putExtra("name", "云桥信息服务有限公司").putExtra("other", "0571-00000014")
                .putExtra("tel", "0571-00000024").putExtra("type", "0").putExtra("id", 104)
        val info = Robolectric.buildActivity(MessageInfoActivity::class.java, intent).setup().get()
        val cm = info.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("云桥信息服务有限公司", info.findViewById<TextView>(R.id.base_title).text.toString())

        // msg_info_tel copies the tel extra, and msg_info_wechat copies the other extra.
        info.findViewById<View>(R.id.msg_info_tel).performClick()
        assertEquals("0571-00000024", cm.text.toString())
        assertEquals("复制联系方式成功", toast())
        info.findViewById<View>(R.id.msg_info_wechat).performClick()
        assertEquals("0571-00000014", cm.text.toString())

        // msg_info_id opens the job detail, passing the int id through unchanged.
        info.findViewById<View>(R.id.msg_info_id).performClick()
        val job = started(info)!!
        assertEquals(SubTaskInfoActivity::class.java.name, job.component!!.className)
        assertEquals(104, job.getIntExtra("id", -1))

        // The dial button uses the other extra, not tel, so the Uri is tel:0571-00000014;
        // ACTION_DIAL only opens the dialer.
        info.findViewById<View>(R.id.msg_info_btn).performClick()
        val dial = started(info)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0571-00000014", dial.dataString)
    }

    @Test
    fun historyListsTodayRecommendations() {
        // Runs without a login; the history lists four entries, with dates shown as yyyy-MM-dd.
        val history = Robolectric.buildActivity(MessageHistoryActivity::class.java).setup().get()
        assertEquals("看过我", history.findViewById<TextView>(R.id.base_title).text.toString())
        val rv = history.findViewById<RecyclerView>(R.id.base_rv)
        idleUntil { rv.adapter!!.itemCount == 4 }
        assertEquals("手机拍出好视频", rv.row(0).text(R.id.message_item_title))
        assertEquals("2024-06-10", rv.row(0).text(R.id.message_item_time))
    }
}
