/*
 * Drives the home feed, search, category lists, course detail, update dialog, banner and
 * recommendation tabs through Robolectric, against the server that AppTest starts. Each test
 * checks what the screens show and which activity each tap starts. Views are found by their
 * visible text with texts, byText, row and header. Network answers are awaited with idleUntil,
 * while settle also moves the clock for refresh layouts that finish through delayed posts. Several
 * tests change the server state and restore it in a finally block, so that other tests see the
 * default data.
 */
package com.task.dkny

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.ui.activity.daily_recommendation.DailyJPTJActivity
import com.task.dkny.net.ui.activity.daily_recommendation.DailyRecommendationActivity
import com.task.dkny.net.ui.activity.daily_recommendation.DailyTodayActivity
import com.task.dkny.net.ui.activity.daily_recommendation.DailyTypeActivity
import com.task.dkny.net.ui.activity.daily_recommendation.DailyTypeFragment
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.search.SearchTaskActivity
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.activity.web.BaseWebActivity
import com.task.dkny.net.ui.activity.withdrawal.ApplySuccessActivity
import com.task.dkny.net.ui.fragment.home.HomeFragment
import com.task.dkny.net.ui.fragment.home.HomeTypeFragment
import com.task.dkny.net.ui.fragment.home.contract.IHomeContract
import com.task.dkny.net.ui.fragment.home.model.BannerBean
import com.task.dkny.net.ui.fragment.home.model.HomeRecBean
import com.task.dkny.net.ui.fragment.home.model.IndexBean
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.ui.fragment.home.model.UserDayRankBean
import com.task.dkny.net.ui.fragment.home.presenter.HomePresenter
import com.task.dkny.net.ui.fragment.home.viewholder.ChoicenessViewHolder
import com.task.dkny.net.utils.UploadProgress
import com.task.dkny.net.utils.circle_viewpage.CircleViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A 2400dp-tall screen lets the RecyclerViews lay out many rows at once; texts and row only see
 * rows that have been laid out.
 */
@Config(qualifiers = "w360dp-h2400dp")
class HomeTest : AppTest() {
    /**
     * Collects every TextView's text under v, depth-first; image and other non-text leaves add
     * nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * Returns the first TextView, depth-first, whose whole text equals text, or null; partial
     * matches do not count.
     */
    private fun byText(v: View, text: String): View? = when (v) {
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { byText(v.getChildAt(it), text) }.firstOrNull()
        is TextView -> if (v.text.toString() == text) v else null
        else -> null
    }

    /** The row of a list showing this text: the child of the RecyclerView that holds it. */
    private fun row(rv: RecyclerView, text: String): View = (0 until rv.childCount).map { rv.getChildAt(it) }.first { byText(it, text) != null }

    /** The header of the list row showing this text. */
    private fun header(rv: RecyclerView, text: String): View = row(rv, text).findViewById(R.id.home_proceed_title)

    /** Like idleUntil, but moves the clock on, for animations and delayed posts. */
    private fun settle(condition: () -> Boolean) {
        // Unlike idleUntil, checks the condition before idling. Each pass advances the scheduler
        // by 200 ms, so delayed posts fire, while the five-second limit is measured in wall-clock
        // time.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Builds MainActivity through setup and waits until a boutique title appears, which shows the
     * feed answer has been bound.
     */
    private fun home(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rv = main.findViewById<RecyclerView>(R.id.home_rv)
        idleUntil { texts(rv).contains("主图与详情页设计") }
        return main to rv
    }

    /**
     * Checks that the intent targets kind before launching it, so a wrong target fails with a
     * clear message instead of a cast error.
     */
    private fun <T : Activity> open(kind: Class<T>, intent: Intent): T {
        assertEquals(kind.name, intent.component!!.className)
        return Robolectric.buildActivity(kind, intent).setup().get()
    }

    @Test
    fun feedFromServerAndPullToRefreshReloads() {
        loginAs("13900000011")
        val (main, rv) = home()
        val shown = texts(rv)
        // tiles, three of today's courses, the boutique grid
        assertTrue(shown.containsAll(listOf("职业技能", "专业技能", "手机拍出好视频", "表格与文档高效用法", "二十一天副业起步", "从零学会修图")))
        // The home list shows only three of today's courses, so the fourth title is absent.
        assertFalse(shown.contains("公众号与图文排版"))
        assertTrue(shown.contains("128人已参与"))
        // another enrolment changes the course's count; a pull shows it
        App.instance!!.categoryDetail(mapOf("id" to "201")).blockingFirst()
        val sr = main.findViewById<SwipeRefreshLayout>(R.id.home_sr)
        // The refresh listener is a private field of SwipeRefreshLayout, so reflection fetches it
        // to fire onRefresh the way a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Turned on first, so the test can then check that the finished reload turns it off.
        sr.isRefreshing = true
        (listener.get(sr) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The count moves from 128 to 129 only after the extra categoryDetail call for course 201
        // has been picked up by the reload.
        idleUntil { texts(rv).contains("129人已参与") }
        assertFalse(sr.isRefreshing)
        // the rebound grid keeps its one spacing
        assertEquals(1, main.findViewById<RecyclerView>(R.id.home_choiceness_recycler).itemDecorationCount)
    }

    @Test
    fun feedWithTwoTodayCoursesAndCardWithoutCover() {
        // Takes the first two server courses and sets isToday to 0 on them; the finally block sets
        // them back to 1 for later tests.
        val courses = server.state().courses.take(2)
        courses.forEach { it.addProperty("isToday", 0) }
        try {
            val (_, rv) = home()
            // The title that the default feed leaves out now appears among today's courses.
            assertTrue(texts(rv).containsAll(listOf("二十一天副业起步", "公众号与图文排版")))
        } finally {
            courses.forEach { it.addProperty("isToday", 1) }
        }
        // a recommendation the server sends without cover_pic
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Builds the holder directly, outside the feed, to bind one recommendation whose JSON has
        // no cover_pic.
        val holder = ChoicenessViewHolder(LayoutInflater.from(host).inflate(R.layout.home_choiceness, null), host)
        holder.init(host, listOf(Gson().fromJson("{\"id\":209,\"sub_title\":\"无封面\",\"desc\":\"\"}", RecBean::class.java)))
        val grid = holder.itemView.findViewById<RecyclerView>(R.id.home_choiceness_recycler)
        // The row still binds its title, so a missing cover does not break the grid.
        assertEquals("无封面", grid.row(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun locationFixStoresCityCodeSentAsHeader() {
        // Grants both location permissions and sets the city property before the home screen
        // starts, then expects the matching city code in preferences.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        System.setProperty("tencent.location.city", "深圳市")
        try {
            home()
            idleUntil { App.SP!!.getInt("city", 0) == 440300 }
            // then the feed reloads, with its loading dialog again
            idleUntil { ShadowDialog.getShownDialogs().count { it is ProgressDialog } > 1 }
        } finally {
            // Cleared in finally so that later tests start without this location.
            System.clearProperty("tencent.location.city")
        }
    }

    @Test
    fun locationDeniedToastsAndProvinceFromFullCityList() {
        // With no permission granted, the home screen toasts the failure and stores no city code,
        // leaving 0.
        home()
        assertEquals("定位失败，请检查app权限", toast())
        assertEquals(0, App.SP!!.getInt("city", 0))
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Only the province property is set this time; the test expects the code to be found in
        // the full city list.
        System.setProperty("tencent.location.province", "南京市")
        try {
            home()
            idleUntil { App.SP!!.getInt("city", 0) == 320100 }
        } finally {
            System.clearProperty("tencent.location.province")
        }
    }

    @Test
    fun searchListsMatchesAndOpensPosition() {
        val (main, _) = home()
        main.findViewById<View>(R.id.fragment_library_search).performClick()
        val search = open(SearchTaskActivity::class.java, started(main)!!)
        search.findViewById<EditText>(R.id.search_et).setText("客服")
        search.findViewById<View>(R.id.search_btn).performClick()
        val rv = search.findViewById<RecyclerView>(R.id.search_rv)
        // Waits for the answer to fill the list; only one position matches the query.
        idleUntil { rv.childCount > 0 }
        assertEquals(listOf("电商在线客服"), (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.item_search_title).text.toString() })
        rv.getChildAt(0).performClick()
        val info = started(search)!!
        assertEquals(SubTaskInfoActivity::class.java.name, info.component!!.className)
        // The detail screen receives the position's id, 113.
        assertEquals(113, info.getIntExtra("id", -1))
    }

    @Test
    fun searchChecks() {
        val search = Robolectric.buildActivity(SearchTaskActivity::class.java).setup().get()
        // An empty query is refused with a toast.
        search.findViewById<View>(R.id.search_btn).performClick()
        assertEquals("请输入搜索内容", toast())
        search.findViewById<EditText>(R.id.search_et).setText("宇航员")
        search.findViewById<View>(R.id.search_btn).performClick()
        // A query with no matches is answered with a toast.
        idleUntil { toast() == "没有找到相关职位" }
    }

    @Test
    fun categoryTileListsItsCoursesAndOpensDetail() {
        val (main, rv) = home()
        byText(rv, "职业技能")!!.performClick()
        val type = open(DailyTypeActivity::class.java, started(main)!!)
        assertEquals("职业技能", type.findViewById<TextView>(R.id.base_title).text.toString())
        val list = type.findViewById<RecyclerView>(R.id.base_rv)
        // Two courses belong to this category.
        idleUntil { list.childCount == 2 }
        assertTrue(texts(list).containsAll(listOf("表格与文档高效用法", "面试与工作中的表达")))
        row(list, "面试与工作中的表达").performClick()
        // A course row opens H5Activity with that course's id.
        assertEquals(208, open(H5Activity::class.java, started(type)!!).intent.getIntExtra("id", -1))
        // with 21 courses, loading more after the first 20 brings the last one
        val more = (1..19).map { server.state().courses.last().deepCopy() }
        // Appends 19 copies of the last course before refreshing.
        server.state().courses.addAll(more)
        try {
            val sr = type.findViewById<SmartRefreshLayout>(R.id.base_sr)
            // A refresh reloads the first page, which holds 20 rows.
            sr.autoRefresh()
            // Uses settle rather than idleUntil because the refresh layout finishes through
            // delayed posts; RefreshState.None means it is back at rest.
            settle { list.adapter!!.itemCount == 20 && sr.state == RefreshState.None }
            // Loading more fetches the second page, which holds the single remaining course.
            sr.autoLoadMore()
            settle { list.adapter!!.itemCount == 21 && sr.state == RefreshState.None }
        } finally {
            server.state().courses.removeAll(more)
        }
    }

    @Test
    fun todayAndBoutiqueListsOpenDetail() {
        val (main, rv) = home()
        header(rv, "今日课程推荐").performClick()
        val today = open(DailyTodayActivity::class.java, started(main)!!)
        val todayRv = today.findViewById<RecyclerView>(R.id.base_rv)
        // The full list has four of today's courses, including the one the home list leaves out.
        idleUntil { todayRv.childCount == 4 }
        assertTrue(texts(todayRv).contains("公众号与图文排版"))
        row(todayRv, "公众号与图文排版").performClick()
        assertEquals(204, started(today)!!.getIntExtra("id", -1))
        // a row that showed two tags, reused for a course with one
        val reused = todayRv.findViewHolderForAdapterPosition(0)!!
        // Binds position 1 into the holder that showed position 0, to check that a tag from the
        // earlier bind is cleared rather than left behind.
        todayRv.adapter!!.bindViewHolder(reused, 1)
        assertEquals(listOf("实用", ""), listOf(R.id.item_today_left, R.id.item_today_right).map { reused.itemView.findViewById<TextView>(it).text.toString() })

        // the boutique grid opens from its header and from the left tile
        header(rv, "精品推荐").performClick()
        // This first tap only checks the target; the second tap builds the screen.
        assertEquals(DailyJPTJActivity::class.java.name, started(main)!!.component!!.className)
        main.findViewById<View>(R.id.home_icon_left).performClick()
        val jp = open(DailyJPTJActivity::class.java, started(main)!!)
        val grid = jp.findViewById<RecyclerView>(R.id.base_rv)
        idleUntil { grid.childCount == 4 }
        row(grid, "从零学会修图").performClick()
        val detail = started(jp)!!
        assertEquals(H5Activity::class.java.name, detail.component!!.className)
        assertEquals(205, detail.getIntExtra("id", -1))
    }

    /**
     * Holds the last String posted on EventBus while this test object is registered.
     */
    private var posted: String? = null

    @Subscribe
    fun onEvent(event: String) {
        posted = event
    }

    @Test
    fun courseDetailShowsAlbumAndEnrols() {
        loginAs("13900000021")
        // The button label tells the states apart: one label before enrolling, and the contact
        // label after enrolling.
        val h5 = Robolectric.buildActivity(H5Activity::class.java, Intent().putExtra("id", 202)).setup().get()
        val btn = h5.findViewById<TextView>(R.id.h5_btn)
        idleUntil { btn.text == "联系导师" }
        val album = h5.findViewById<RecyclerView>(R.id.h5_rv)
        idleUntil { album.childCount == 1 }
        assertTrue(album.getChildAt(0).findViewById<View>(R.id.image) is ImageView)
        // Registered only around the click and unregistered in finally, so this subscriber does
        // not affect other tests.
        EventBus.getDefault().register(this)
        try {
            btn.performClick()
            // Enrolment goes through the server before the next screen starts, so the test waits
            // instead of reading started at once.
            val next = idleUntilStarted(h5)
            assertEquals(ApplySuccessActivity::class.java.name, next.component!!.className)
            assertEquals("kecheng_kefu02", next.getStringExtra("consultTxt"))
            // The enrol flow posts getJobList, which onEvent records.
            assertEquals("getJobList", posted)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // The server has recorded the enrolment against course 202.
        assertEquals(202, server.state().userByPhone("13900000021").enrolments[0].jobId)
        assertEquals("查看联系方式", btn.text.toString())
    }

    @Test
    fun enrolledCourseOpensContactWithoutEnrollingAgain() {
        loginAs("13800001234")
        // Counted beforehand, to show that no second enrolment is made.
        val before = server.state().userByPhone("13800001234").enrolments.size
        val h5 = Robolectric.buildActivity(H5Activity::class.java, Intent().putExtra("id", 201)).setup().get()
        val btn = h5.findViewById<TextView>(R.id.h5_btn)
        idleUntil { btn.text == "查看联系方式" }
        // For an enrolled user, the icon button opens the contact screen directly.
        h5.findViewById<View>(R.id.h5_iv_btn).performClick()
        assertEquals(ApplySuccessActivity::class.java.name, started(h5)!!.component!!.className)
        // Drains pending work so that any late request would already have reached the server
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, server.state().userByPhone("13800001234").enrolments.size)
    }

    /** A presenter as HomeFragment makes it, bound to a view that keeps the categories and banners. */
    private fun presenter(host: Activity, index: MutableList<IndexBean> = mutableListOf(), banners: MutableList<BannerBean> = mutableListOf()) =
            HomePresenter().apply {
                // Only getIndex and getBanner keep their data; the other callbacks are empty
                // because these tests read only categories and banners.
                initView(host, object : IHomeContract.View {
                    override fun getIndex(responseEntity: BaseResponseEntity<List<IndexBean>>) { index.addAll(responseEntity.data) }
                    override fun getBanner(responseEntity: BaseResponseEntity<List<BannerBean>>) { banners.addAll(responseEntity.data) }
                    override fun categoryRec(responseEntity: BaseResponseEntity<List<RecBean>>) {}
                    override fun categoryHomeRec(responseEntity: BaseResponseEntity<List<HomeRecBean>>) {}
                    override fun getToDay(responseEntity: BaseResponseEntity<List<ToDayBean>>) {}
                    override fun getUserDayRank(responseEntity: BaseResponseEntity<List<UserDayRankBean>>) {}
                    override fun loadFinish() {}
                })
            }

    private fun updateDialog(host: Activity): UploadProgress {
        // Counts the update dialogs already shown, since earlier ones in the same test stay in
        // ShadowDialog's list.
        val before = ShadowDialog.getShownDialogs().count { it is UploadProgress }
        presenter(host).updateApp()
        idleUntil { ShadowDialog.getShownDialogs().count { it is UploadProgress } > before }
        // The newest update dialog is the one this call produced.
        return ShadowDialog.getShownDialogs().last { it is UploadProgress } as UploadProgress
    }

    @Test
    fun newerReleaseDownloadsAndOpensInstaller() {
        // A newer release number makes updateApp show the update dialog.
        server.state().data.getAsJsonObject("release").addProperty("androidNumber", "1.0.1")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = updateDialog(host)
        assertEquals("修复已知问题\n优化使用体验", dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
        // Starts the download; the test then waits for the installer intent.
        dialog.findViewById<View>(R.id.dialog_btn).performClick()
        val install = idleUntilStarted(host)
        // Progress has reached 100% by the time the installer starts.
        assertEquals("100%", dialog.findViewById<TextView>(R.id.dialog_num).text.toString())
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed out through the app's FileProvider authority with a read grant.
        assertEquals("com.task.dkny.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // kept where no other app can write it
        assertEquals(48 * 1024L, java.io.File(host.filesDir, "jnxt.apk").length())
        // Nothing is written to shared external storage.
        assertFalse(java.io.File(android.os.Environment.getExternalStorageDirectory(), "jnxt.apk").exists())
    }

    @Test
    fun updateDialogClosesOnlyWhenNotDownloading() {
        server.state().data.getAsJsonObject("release").addProperty("androidNumber", "2.0")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = updateDialog(host)
        val close = dialog.findViewById<View>(R.id.dialog_fail)
        // A non-forced update shows the close icon.
        assertEquals(View.VISIBLE, close.visibility)
        dialog.findViewById<View>(R.id.dialog_btn).performClick()
        // run the main looper only up to the first progress report
        val num = dialog.findViewById<TextView>(R.id.dialog_num)
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 5000
        // Steps single tasks instead of idling, so the download is still running at the first
        // report; when the looper is idle, the background download has not yet posted, so the loop
        // sleeps.
        while (num.text == "0%") {
            assertTrue("timed out", System.currentTimeMillis() < end)
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
        // Closing during the download is refused with a toast, and the dialog stays open.
        close.performClick()
        assertEquals("更新中，请勿关闭", toast())
        assertTrue(dialog.isShowing)
        // Once the installer has started the download is over, and the same tap now closes the
        // dialog.
        idleUntilStarted(host)
        close.performClick()
        assertFalse(dialog.isShowing)

        // a forced update has no close icon
        server.state().data.getAsJsonObject("release").addProperty("updateStatus", "1")
        // The forced-update dialog is shown on a fresh host activity.
        assertEquals(View.GONE, updateDialog(Robolectric.buildActivity(Activity::class.java).setup().get()).findViewById<View>(R.id.dialog_fail).visibility)
    }

    @Test
    fun sameReleaseLoadsFeed() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val index = mutableListOf<IndexBean>()
        // With the same release as the app, updateApp goes on to load the categories instead of
        // showing a dialog.
        presenter(host, index).updateApp()
        idleUntil { index.isNotEmpty() }
        // The categories arrive in server order.
        assertEquals(listOf("短视频风口", "职业技能", "训练营", "新媒体营销", "PS入门", "专业技能"), index.map { it.title })
        assertFalse(ShadowDialog.getShownDialogs().any { it is UploadProgress })
    }

    @Test
    fun bannerPagesOpenTheirPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banners = mutableListOf<BannerBean>()
        val presenter = presenter(host, banners = banners)
        presenter.getBanner()
        idleUntil { banners.size == 3 }
        // Attached through setContentView, so restart sees isAttachedToWindow as true and the
        // timer runs.
        val circle = CircleViewPager<Any>(host)
        host.setContentView(circle)
        presenter.initBanner(circle, banners)
        // Child 0 is the ViewPager and child 1 the dot row, in the order CircleViewPager adds them
        // in init.
        val pager = circle.getChildAt(0) as ViewPager
        val dots = circle.getChildAt(1) as ViewGroup
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, dots.childCount)
        assertEquals(View.VISIBLE, dots.visibility)
        // 3500 ms passes one 3000 ms interval but not two, so the pager moves to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertEquals(1, pager.currentItem)
        // after one interval the second banner is on show
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.currentItem * pager.width }
        // The page on show was picked by its left edge, currentItem times the pager width, because
        // the pager's children need not be in page order.
        page.performClick()
        val web = started(host)!!
        assertEquals(BaseWebActivity::class.java.name, web.component!!.className)
        assertEquals("新人任务指南", web.getStringExtra("title"))
        assertEquals("https://page.example/guide", web.getStringExtra("url"))
    }

    @Test
    fun recommendationTabsSwitchAndFollowPages() {
        val rec = Robolectric.buildActivity(DailyRecommendationActivity::class.java).setup().get()
        val pager = rec.findViewById<ViewPager>(R.id.mViewPager)
        val tabs = rec.findViewById<View>(R.id.magicIndicator)
        // The four tabs appear in this order.
        assertEquals(listOf("语文", "数学", "英语", "其他"), texts(tabs))
        // Tapping the third tab moves the pager to index 2.
        byText(tabs, "英语")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        // The selected title is at full scale; deselected titles sit at minScale.
        assertEquals(1f, byText(tabs, "英语")!!.scaleX)
        // The pager is moved directly here, and the indicator follows it.
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, byText(tabs, "其他")!!.scaleX)
        assertTrue(byText(tabs, "英语")!!.scaleX < 1f)
        // The fragment at index 3 belongs to the last tab and lists 8 items.
        val page = rec.supportFragmentManager.fragments.filterIsInstance<DailyTypeFragment>()[3]
        assertEquals(8, page.view!!.findViewById<RecyclerView>(R.id.base_rv).adapter!!.itemCount)
    }

    @Test
    fun categoryFragmentListsPositionsAndRefreshReloads() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // cid 2 selects the category whose positions are listed.
        val fragment = HomeTypeFragment().apply { arguments = Bundle().apply { putString("cid", "2") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rv = fragment.view!!.findViewById<RecyclerView>(R.id.base_rv)
        idleUntil { rv.adapter!!.itemCount == 2 }
        // Checks the first row's title, price, the unit label that setPriceType gives, and the
        // settle type.
        assertEquals(listOf("商场饮品促销", "150", "元/天", "日结"), listOf(R.id.item_home_type_title, R.id.item_home_type_money,
                R.id.item_home_type_other, R.id.item_home_type_time).map { rv.row(0).findViewById<TextView>(it).text.toString() })
        // a refresh asks again, now for Shenzhen only
        App.EDIT!!.putInt("city", 440300).commit()
        // The stored city code has changed before this refresh, so the next answer is expected to
        // hold only that city's single position.
        val sr = fragment.view!!.findViewById<SmartRefreshLayout>(R.id.base_sr)
        sr.autoRefresh()
        settle { rv.adapter!!.itemCount == 1 && sr.state == RefreshState.None }
    }
}
