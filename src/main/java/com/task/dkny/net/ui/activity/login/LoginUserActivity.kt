/*
 * Collects a gender, an age bracket and a job choice, then sends them to the server and opens
 * MainActivity once the server accepts them. The fields sex, ageNum and professNum start at -1,
 * meaning nothing is chosen yet. Click listeners set these fields, and the adapters read them to
 * decide which tile is shown as selected. The age and profession lists must be filled before the
 * adapters are built, because each adapter reads its list to draw the tiles.
 */
package com.task.dkny.net.ui.activity.login

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_login_user.*

/**
 * 年龄 性别 职业 选择
 */
class LoginUserActivity : BaseActivity() {

    // The index of a tile in this list, plus one, is the value sent to the server.
    private val age = ArrayList<String>()
    private val profession = ArrayList<String>()
    // Holds the adapter position of the chosen age tile, or -1 when no age is chosen.
    var ageNum = -1
    var professNum = -1
    // Set to 1 by login_user_man and to 2 by login_user_woman; while it is -1 the submit button
    // does nothing.
    private var sex = -1

    override fun provideContentViewId() = R.layout.activity_login_user

    override fun initView() {
        age.add("60后")
        age.add("70后")
        age.add("80后")
        age.add("90后")
        age.add("00后")

        profession.add("中学生")
        profession.add("大学生")
        profession.add("宝妈")
        profession.add("上班族")
        profession.add("自由职业")
        profession.add("其他")

        // At this point sex is still -1, so "-1" is stored under "sex" until a successful update
        // overwrites it.
        App.EDIT?.putString("sex", sex.toString())?.commit()
    }

    override fun initData() {
        // Uses three columns, so the five ages take two rows and the six professions take two
        // rows.
        login_user_age.layoutManager = GridLayoutManager(this, 3)
        login_user_profession.layoutManager = GridLayoutManager(this, 3)

        login_user_age?.adapter = object : CommonAdapter<String>(this, R.layout.item_string, age) {
            override fun convert(viewHolder: ViewHolder?, label: String?, position: Int) {
                viewHolder?.getView<TextView>(R.id.item_string)?.run {
                    this.text = label
                    // Only the tile whose position equals ageNum is marked selected, so at most
                    // one tile looks chosen.
                    isSelected = ageNum == position
                    setOnClickListener {
                        ageNum = position
                        // The whole list is rebound so that the tile chosen before loses its
                        // selected state.
                        notifyDataSetChanged()
                    }
                }
            }

        }

        login_user_profession?.adapter = object : CommonAdapter<String>(this, R.layout.item_string, profession) {
            override fun convert(viewHolder: ViewHolder?, label: String?, position: Int) {
                viewHolder?.getView<TextView>(R.id.item_string)?.run {
                    this.text = label
                    isSelected = professNum == position
                    setOnClickListener {
                        professNum = position
                        notifyDataSetChanged()
                    }
                }
            }

        }
    }

    override fun initListener() {
        login_user_man.setOnClickListener {
            sex = 1

            // Highlights the tapped button and resets the other one, so the colours always match
            // sex.
            login_user_man.setTextColor(resources.getColor(R.color.base_color_violet))
            login_user_woman.setTextColor(resources.getColor(R.color.black))
        }
        login_user_woman.setOnClickListener {
            sex = 2

            login_user_woman.setTextColor(resources.getColor(R.color.base_color_violet))
            login_user_man.setTextColor(resources.getColor(R.color.black))
        }
        login_user_btn.setOnClickListener {
            // Checks sex first, then age, then job; the first missing choice shows a toast and
            // stops the submit.
            if (sex == -1) {
                this.showToast("请选择性别")
                return@setOnClickListener
            }
            if (ageNum == -1) {
                this.showToast("请选择年龄")
                return@setOnClickListener
            }
            if (professNum == -1) {
                this.showToast("请选择职业")
                return@setOnClickListener
            }
            updateInfos()

        }
    }

    private fun updateInfos() {
        LinkedHashMap<String, String>().run {
            put("gender", sex.toString())
            // Positions are zero-based and the server gets one-based values, so the third age tile
            // (position 2) is sent as "3".
            put("age", (ageNum+1).toString())
            put("job", (professNum+1).toString())
            // If testInstance is null, nothing is sent. Only success is overridden, so on failure
            // the user stays on this screen.
            App.testInstance?.updateUserInfo(this)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this@LoginUserActivity) {
                override fun success(t: BaseResponseEntity<List<String>>) {
                    App.EDIT?.putString("sex", sex.toString())?.commit()
                    startActivity(Intent(this@LoginUserActivity, MainActivity::class.java))
                    // Finishing this screen means Back from MainActivity does not return here.
                    finish()
                }
            })
        }
    }
}
