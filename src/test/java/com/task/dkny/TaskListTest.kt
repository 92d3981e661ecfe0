/*
 * Tests the job lists: saved jobs, task status tabs, settlement lists, lists built from a passed
 * ChoicenessBean array, and company details. waitFor moves the main looper clock 50 ms before each
 * check, so loads and refresh animations that run on timers can finish. Lists filled from the
 * server are polled by item count, while bean lists come from the intent and are read at once.
 * assertOpensJob checks that a row click starts SubTaskInfoActivity with the job's int id extra. A
 * ChoicenessBean's fourth and fifth arguments select its price-unit and settlement labels, covered
 * for codes 0 to 6 by priceAndSettleLabelsForEveryCode.
 */
package com.task.dkny

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.task.dkny.net.ui.activity.daily_settlement.DailySettlementActivity
import com.task.dkny.net.ui.activity.sub.CompanyDetailsActivity
import com.task.dkny.net.ui.activity.sub.MyCollectActivity
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.activity.task_status.TaskAllFragment
import com.task.dkny.net.ui.activity.task_status.TaskStatusActivity
import com.task.dkny.net.ui.activity.task_status.TaskYbmFragment
import com.task.dkny.net.ui.activity.task_status.TaskYlqFragment
import com.task.dkny.net.ui.activity.task_status.TaskYwcFragment
import com.task.dkny.net.ui.fragment.choiceness.ADailyRankActivity
import com.task.dkny.net.ui.fragment.choiceness.APremiumBlendActivity
import com.task.dkny.net.ui.fragment.choiceness.BusinessmenRecActivity
import com.task.dkny.net.ui.fragment.choiceness.bean.ChoicenessBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class TaskListTest : AppTest() {

    /**
     * idleFor advances the clock, so delayed posts come due; a plain idle would run only work that
     * is already due, and a condition waiting on a timer would never turn true.
     */
    private fun waitFor(condition: () -> Boolean) = idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Extras travel on the Intent the caller builds, which defaults to a bare Intent().
     */
    private fun <T : AppCompatActivity> start(cls: Class<T>, intent: Intent = Intent()) =
            Robolectric.buildActivity(cls, intent).setup().get()

    /** Asserts that the view opens the job's detail screen. */
    private fun assertOpensJob(from: AppCompatActivity, row: View, id: Int) {
        row.performClick()
        // started(from) gives the latest intent this activity started, so it must be read right
        // after the click.
        val open = started(from)!!
        assertEquals(SubTaskInfoActivity::class.java.name, open.component!!.className)
        // The default 0 makes a missing extra fail, since no id under test is 0.
        assertEquals(id, open.getIntExtra("id", 0))
    }

    /**
     * Collects the given view's text from every adapter position, in order.
     */
    private fun titles(rv: RecyclerView, id: Int) = (0 until rv.adapter!!.itemCount).map { rv.row(it).text(id) }

    @Test
    fun savedJobsPageUnsaveAndOpen() {
        loginAs("13800001234")
        // saved is the server's live map keyed by job id, so unsaving shows up as a missing key.
        val saved = server.state().userByPhone("13800001234").saved
        val act = start(MyCollectActivity::class.java)
        val rv = act.findViewById<RecyclerView>(R.id.base_rv)
        waitFor { rv.adapter!!.itemCount == 10 }
        val row = rv.row(0)
        assertEquals(listOf("周末餐厅服务员", "20", "日结"),
                listOf(row.text(R.id.my_collect_title), row.text(R.id.my_collect_money), row.text(R.id.my_collect_time)))
        val sr = act.findViewById<SmartRefreshLayout>(R.id.base_sr)
        sr.autoLoadMore()
        waitFor { rv.adapter!!.itemCount == 12 }
        // The button on a saved row unsaves job 101; its label turns into 收藏 after the server
        // replies, and the row still opens the job.
        val btn = rv.row(0).findViewById<TextView>(R.id.my_collect_btn)
        btn.performClick()
        waitFor { btn.text == "收藏" }
        assertFalse(saved.containsKey(101))
        assertOpensJob(act, rv.row(0), 101)
        // after a refresh the row in that place holds another saved job, and reads as saved; a phone
        // shows few enough rows to keep all for reuse, and here all twelve are laid out
        rv.recycledViewPool.setMaxRecycledViews(0, 12)
        // The refresh starts only after the load-more has settled back to RefreshState.None.
        waitFor { sr.state == RefreshState.None }
        sr.autoRefresh()
        waitFor { rv.adapter!!.itemCount == 10 && rv.row(0).text(R.id.my_collect_title) != "周末餐厅服务员" }
        // All 10 reloaded rows read 取消收藏, including the position that was unsaved before the
        // refresh.
        assertEquals(List(10) { "取消收藏" }, titles(rv, R.id.my_collect_btn))
    }

    @Test
    fun taskStatusTabsListEachStatus() {
        loginAs("13800001234")
        // Type "2" opens on the hired tab, so status_ylq starts out selected.
        val act = start(TaskStatusActivity::class.java, Intent().putExtra("type", "2"))
        assertTrue(act.findViewById<View>(R.id.status_ylq).isSelected)
        fun tab(cls: Class<out Fragment>): View {
            // A tab's fragment appears only after its transaction runs, so each one is awaited
            // before its view is used.
            waitFor { act.supportFragmentManager.fragments.any { cls.isInstance(it) } }
            return act.supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!
        }
        fun list(cls: Class<out Fragment>, n: Int) = tab(cls).findViewById<RecyclerView>(R.id.base_rv).also { rv ->
            waitFor { rv.adapter!!.itemCount == n }
        }
        // enrolments of the seeded user by status: 1 enrolled (5), 2 hired (4), 3 done (3)
        val hired = list(TaskYlqFragment::class.java, 4)
        assertEquals(listOf("地铁口派发传单", "夜班快递分拣员", "线上问卷填写", "电商在线客服"), titles(hired, R.id.my_collect_title))
        assertEquals("周结", hired.row(1).text(R.id.my_collect_time))
        act.findViewById<View>(R.id.status_ywc).performClick()
        assertEquals(listOf("初中数学家教", "奶茶店兼职店员", "文字校对员"), titles(list(TaskYwcFragment::class.java, 3), R.id.my_collect_title))
        act.findViewById<View>(R.id.status_ybm).performClick()
        list(TaskYbmFragment::class.java, 5)
        act.findViewById<View>(R.id.status_all).performClick()
        // The All tab first shows 10 of the 5 + 4 + 3 = 12 enrolments; loading more brings the
        // last two.
        val all = list(TaskAllFragment::class.java, 10)
        assertTrue(act.findViewById<View>(R.id.status_all).isSelected)
        assertFalse(act.findViewById<View>(R.id.status_ybm).isSelected)
        tab(TaskAllFragment::class.java).findViewById<SmartRefreshLayout>(R.id.base_sr).autoLoadMore()
        waitFor { all.adapter!!.itemCount == 12 }
        // hired was captured before the tab switches, and its first row still opens job 103.
        assertOpensJob(act, hired.row(0), 103)
    }

    @Test
    fun recreatedTaskStatusShowsOneTab() {
        loginAs("13800001234")
        val controller = Robolectric.buildActivity(TaskStatusActivity::class.java, Intent().putExtra("type", "2")).setup()
        controller.get().findViewById<View>(R.id.status_ywc).performClick()
        controller.recreate()
        val act = controller.get()
        act.findViewById<View>(R.id.status_ybm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Counting only fragments in payment_fl: after recreation, the tab from the intent's type
        // (hired) and the newly clicked enrolled tab exist, and the done tab picked before
        // recreation is not brought back.
        val tabs = act.supportFragmentManager.fragments.filter { it.id == R.id.payment_fl }
        assertEquals(listOf(TaskYlqFragment::class.java, TaskYbmFragment::class.java), tabs.map { it.javaClass })
        // Of those, only the clicked tab is unhidden.
        assertEquals(listOf(TaskYbmFragment::class.java), tabs.filter { !it.isHidden }.map { it.javaClass })
    }

    @Test
    fun settlementListShowsLabelsAndOpensJob() {
        // daily "2" selects the weekly-settled jobs; the title comes straight from its extra.
        val act = start(DailySettlementActivity::class.java, Intent().putExtra("daily", "2").putExtra("title", "周结"))
        assertEquals("周结", act.findViewById<TextView>(R.id.base_title).text)
        val rv = act.findViewById<RecyclerView>(R.id.base_rv)
        waitFor { rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("夜班快递分拣员", "仓库分拣打包", "电商在线客服"), titles(rv, R.id.item_home_type_title))
        val row = rv.row(2)
        assertEquals(listOf("150", "元/天", "周结"), listOf(row.text(R.id.item_home_type_money),
                row.text(R.id.item_home_type_other), row.text(R.id.item_home_type_time)))
        // Both a row's button and the whole row open the job: row 2 gives 113 and row 0 gives 104.
        assertOpensJob(act, row.findViewById(R.id.item_home_type_btn), 113)
        assertOpensJob(act, rv.row(0), 104)
    }

    @Test
    fun beanListsShowLabelsBackgroundsAndOpenJob() {
        // The fourth argument picks the unit and the fifth the settlement label: 6 and 4 give 元/单
        // and 完工结.
        val beans = arrayListOf(ChoicenessBean(101, "周末餐厅服务员", "20", 1, 1),
                ChoicenessBean(111, "在家资料录入", "60", 6, 4))
        // These lists come only from the bean extra, so rows are read without waiting.
        val intent = Intent().putParcelableArrayListExtra("bean", beans)
        val rank = start(ADailyRankActivity::class.java, intent)
        val rankRv = rank.findViewById<RecyclerView>(R.id.base_rv)
        assertEquals(listOf("在家资料录入", "60", "元/单", "完工结"), listOf(R.id.item_home_type_title,
                R.id.item_home_type_money, R.id.item_home_type_other, R.id.item_home_type_time).map { rankRv.row(1).text(it) })
        assertOpensJob(rank, rankRv.row(1), 111)

        val premium = start(APremiumBlendActivity::class.java, intent)
        assertEquals("优质精选", premium.findViewById<TextView>(R.id.base_title).text)
        val premiumRv = premium.findViewById<RecyclerView>(R.id.base_rv)
        assertEquals("元/小时", premiumRv.row(0).text(R.id.choiceness_item_other))
        // The card background differs by position: row 0 uses choiceness_item_one and row 1
        // choiceness_item_two.
        val bg = { i: Int -> shadowOf(premiumRv.row(i).findViewById<View>(R.id.choiceness_item_one).background).createdFromResId }
        assertEquals(listOf(R.drawable.choiceness_item_one, R.drawable.choiceness_item_two), listOf(bg(0), bg(1)))
        assertOpensJob(premium, premiumRv.row(0), 101)

        val merchant = start(BusinessmenRecActivity::class.java, intent)
        assertEquals("商家推荐", merchant.findViewById<TextView>(R.id.base_title).text)
        val merchantRv = merchant.findViewById<RecyclerView>(R.id.base_rv)
        assertEquals("在家资料录入", merchantRv.row(1).text(R.id.item_bus_title))
        // Merchant images also differ by position, choiceness_rv_one and then choiceness_rv_two.
        val img = { i: Int -> shadowOf(merchantRv.row(i).findViewById<ImageView>(R.id.item_bus_bg).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.choiceness_rv_one, R.drawable.choiceness_rv_two), listOf(img(0), img(1)))
        assertOpensJob(merchant, merchantRv.row(1), 111)
    }

    @Test
    fun companyDetailsListsTodaysCourses() {
        val act = start(CompanyDetailsActivity::class.java)
        assertEquals("公司详情", act.findViewById<TextView>(R.id.base_title).text)
        val rv = act.findViewById<RecyclerView>(R.id.base_related_rv)
        waitFor { rv.adapter!!.itemCount == 4 }
        // The first row's labels match the code-0 entries of the mapping tested below: 元 and 其他方式.
        assertEquals(listOf("短视频拍摄入门", "0", "元", "其他方式"), listOf(R.id.item_home_type_title, R.id.item_home_type_money,
                R.id.item_home_type_other, R.id.item_home_type_time).map { rv.row(0).text(it) })
    }

    @Test
    fun priceAndSettleLabelsForEveryCode() {
        // One bean per code from 0 to 6, with the same code in both label slots.
        val beans = ArrayList((0..6).map { ChoicenessBean(101, "", "", it, it) })
        val rv = start(ADailyRankActivity::class.java, Intent().putParcelableArrayListExtra("bean", beans))
                .findViewById<RecyclerView>(R.id.base_rv)
        assertEquals(listOf("元", "元/小时", "元/天", "元/周", "元/月", "元/次", "元/单"), titles(rv, R.id.item_home_type_other))
        // Settlement codes 1 to 4 read 日结, 周结, 月结 and 完工结; 0, 5 and 6 all fall back to 其他方式.
        assertEquals(listOf("其他方式", "日结", "周结", "月结", "完工结", "其他方式", "其他方式"), titles(rv, R.id.item_home_type_time))
    }

    @Test
    fun emptyListsShowEmptyView() {
        // This user has no saved jobs, so the screen shows its base_bg empty view and hides
        // base_sr.
        loginAs("13900000003")
        val saved = start(MyCollectActivity::class.java)
        waitFor { saved.findViewById<View>(R.id.base_bg).visibility == View.VISIBLE }
        assertEquals(View.GONE, saved.findViewById<View>(R.id.base_sr).visibility)

        val status = start(TaskStatusActivity::class.java, Intent().putExtra("type", "0"))
        // Checks the first fragment in the manager, which for type "0" is the single tab loaded.
        waitFor { status.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.base_bg)?.visibility == View.VISIBLE }

        // daily "9" is not one of the settlement codes above, so the list stays empty and base_sr
        // is hidden.
        val settle = start(DailySettlementActivity::class.java, Intent().putExtra("daily", "9").putExtra("title", ""))
        waitFor { settle.findViewById<View>(R.id.base_sr).visibility == View.GONE }
    }
}
