/*
 * Exercises ResumeActivity: loading the stored resume, changing fields through picker dialogs and
 * child selection screens, and saving to the fake server. loaded waits until the phone field shows
 * the login phone, which marks the resume as loaded. pick sets a dialog's NumberPicker wheels,
 * found by tag, and confirms. choose runs the child activity that startActivityForResult launched
 * and hands its result back to the resume screen only if the child finished. Saved values are
 * checked as the numeric codes stored on the server, not the labels on screen.
 */
package com.task.dkny

import android.app.Activity
import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.task.dkny.net.ui.activity.login.LoginPropertyFourActivity
import com.task.dkny.net.ui.activity.login.LoginPropertyThreeActivity
import com.task.dkny.net.ui.activity.resume.ResumeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class ResumeTest : AppTest() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun loaded(phone: String): ResumeActivity {
        loginAs(phone)
        val resume = Robolectric.buildActivity(ResumeActivity::class.java).setup().get()
        // The phone field is filled only from the server reply, so a matching value means the load
        // is done.
        idleUntil { resume.text(R.id.resume_phone) == phone }
        return resume
    }

    /** Opens the picker of a field and confirms the given values for the tagged wheels. */
    private fun pick(resume: Activity, id: Int, vararg wheels: Pair<String, Int>) {
        resume.click(id)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // NumberPicker.setValue does not call a value-change listener, so the dialog's positive
        // button must read the wheels itself.
        for ((tag, value) in wheels) dialog.window!!.decorView.findViewWithTag<NumberPicker>(tag).value = value
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waiting for dismissal ensures the next pick gets its own new dialog from
        // getLatestAlertDialog.
        idleUntil { !dialog.isShowing }
    }

    /** Opens a child screen for result, taps the given rows of its grids and hands its answer back. */
    private fun choose(resume: Activity, id: Int, button: Int, vararg taps: Pair<Int, Int>): Activity {
        resume.click(id)
        // Robolectric only records an activity started for result, so the child is built here from
        // that same intent.
        val forResult = shadowOf(resume).nextStartedActivityForResult
        // The class name is only known at run time, from the intent, hence the unchecked cast.
        val child = Robolectric.buildActivity(Class.forName(forResult.intent.component!!.className) as Class<Activity>,
                forResult.intent).setup().get()
        for ((grid, row) in taps) child.findViewById<RecyclerView>(grid).row(row).performClick()
        child.click(button)
        // A result goes back only when the child finished; when validation keeps it open, nothing
        // is delivered, and the returned child lets the caller check isFinishing.
        if (child.isFinishing) shadowOf(resume).receiveResult(forResult.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        return child
    }

    @Test
    fun resumeLoadsPicksAndSaves() {
        val phone = "13800001234"
        val resume = loaded(phone)
        assertEquals("林小同", resume.text(R.id.resume_name))
        assertEquals("男", resume.text(R.id.resume_sex))
        assertEquals("积极找工作", resume.text(R.id.resume_status))
        assertEquals("认真负责,沟通能力强", resume.text(R.id.resume_tag))
        assertEquals("打字录入,餐饮服务", resume.text(R.id.resume_position))

        // Option wheels are zero-based and the saved code is index + 1: sex 1 saves "2", identity
        // 2 saves "3", status 1 saves "2", type 2 saves "3" and education 5 saves "6"; date wheels
        // take calendar numbers, so month 3 gives 03.
        pick(resume, R.id.resume_sex, "options1" to 1)
        pick(resume, R.id.resume_identity, "options1" to 2)
        pick(resume, R.id.resume_status, "options1" to 1)
        pick(resume, R.id.resume_type, "options1" to 2)
        pick(resume, R.id.resume_age, "year" to 1999, "month" to 3, "day" to 9)
        pick(resume, R.id.resume_school, "year" to 2017, "month" to 9, "day" to 1)
        pick(resume, R.id.resume_education, "options1" to 5)
        assertEquals("女", resume.text(R.id.resume_sex))
        assertEquals("1999-03-09", resume.text(R.id.resume_age))

        // tags: 认真负责 and 沟通能力强 come preselected; drop the first, add 时间充裕
        choose(resume, R.id.resume_tag, R.id.login_three_btn, R.id.login_three_rv to 0, R.id.login_three_rv to 5)
        assertEquals("沟通能力强,时间充裕", resume.text(R.id.resume_tag))
        // positions: 打字录入 and 餐饮服务 come preselected; add 派单传单
        choose(resume, R.id.resume_position, R.id.login_four_btn, R.id.login_four_rv_bottom to 2)
        assertEquals("打字录入,餐饮服务,派单传单", resume.text(R.id.resume_position))

        resume.click(R.id.resume_btn)
        idleUntil { toast() == "简历修改成功" }
        val saved = server.state().userByPhone(phone).resume
        assertEquals("2", saved["sex"])
        assertEquals("3", saved["identity_type"])
        assertEquals("2", saved["wanted_status"])
        assertEquals("3", saved["wanted_type"])
        assertEquals("1999-03-09", saved["birthday"])
        assertEquals("2017-09-01", saved["entrance_date"])
        assertEquals("6", saved["education"])
        assertEquals("3,6", saved["tag"])
        assertEquals("6,1,3", saved["position_ids"])
        // After the save, the screen shows labels again from the codes: wanted_type 3 reads
        // 我想在家赚钱, and the tags keep their new values.
        idleUntil { resume.text(R.id.resume_type) == "我想在家赚钱" }
        assertEquals("沟通能力强,时间充裕", resume.text(R.id.resume_tag))
    }

    @Test
    fun savingUnchangedResumeKeepsStatusAndType() {
        val phone = "13900000501"
        // The server user for this phone is given resume codes before login; saving without
        // changes must send the same codes back.
        val user = server.state().userFor(phone)
        user.resume.putAll(mapOf("name" to "周同", "sex" to "1", "identity_type" to "2", "birthday" to "1998-01-02",
                "wanted_status" to "1", "wanted_type" to "2", "tag" to "2", "position_ids" to "7", "education" to "4"))
        val resume = loaded(phone)
        // wanted_type "2" is shown as 我想找短期兼职工作.
        assertEquals("我想找短期兼职工作", resume.text(R.id.resume_type))
        resume.click(R.id.resume_btn)
        idleUntil { toast() == "简历修改成功" }
        assertEquals("1", user.resume["wanted_status"])
        assertEquals("2", user.resume["wanted_type"])
        assertEquals("2", user.resume["identity_type"])
        assertEquals("7", user.resume["position_ids"])
        assertEquals("4", user.resume["education"])
    }

    @Test
    fun saveIsIgnoredWhenResumeFailedToLoad() {
        // With no loginAs the load fails with 请先登录, and pressing save afterward shows the same
        // toast instead of saving.
        val resume = Robolectric.buildActivity(ResumeActivity::class.java).setup().get()
        idleUntil { toast() == "请先登录" }
        resume.click(R.id.resume_btn)
        assertEquals("请先登录", toast())
    }

    @Test
    fun tagAndPositionChoicesNeedOneToThree() {
        val resume = loaded("13900000502")
        // With no taps, confirming zero tags is refused and the child stays open, so no result
        // reaches the resume screen.
        val tags = choose(resume, R.id.resume_tag, R.id.login_three_btn)
        assertEquals("最少选一个", toast())
        assertFalse(tags.isFinishing)
        // with no saved positions, 网络客服 (8) comes preselected; deselecting it leaves none
        val none = choose(resume, R.id.resume_position, R.id.login_four_btn, R.id.login_four_rv_top to 2)
        assertEquals("最少选一个", toast())
        assertFalse(none.isFinishing)
        // Three taps plus the preselected 8 make four positions, one over the limit of three,
        // which is refused.
        val many = choose(resume, R.id.resume_position, R.id.login_four_btn, R.id.login_four_rv_top to 0,
                R.id.login_four_rv_top to 1, R.id.login_four_rv_bottom to 0)
        assertEquals("最多选择3个", toast())
        assertFalse(many.isFinishing)
    }
}
