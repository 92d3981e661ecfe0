/*
 * Lets the user pick résumé tags from a grid filled from the tagOptions of the passed preference
 * bean. In "set" mode the tags already in setbean.tagOptions start selected. The button returns
 * the chosen values joined into setbean.tagOptions and their labels as "tv", with result code 101.
 */
package com.task.dkny.net.ui.activity.login

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.task.dkny.R
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSelectorBean
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_login_property_three.*

class LoginPropertyThreeActivity : BaseActivity() {

    // bean supplies the tag labels and values, setbean carries the profile and receives the tags.
    var bean: LoginPreferenceBean? = null
    var setbean: LoginSetPreferenceBean? = null
    var type = "update"
    // Backs the grid; each item's flag marks selection.
    private var data = ArrayList<LoginSelectorBean>()

    override fun initView() {
        type = intent.getStringExtra("set") ?: type
        bean = intent.getParcelableExtra("bean")
        setbean = intent.getParcelableExtra("setbean")
        bean?.tagOptions?.forEach {
            // Same test as LoginPropertyFour uses for its categories: one of the saved values.
            val flag = type == "set" && setbean?.tagOptions?.split(",")?.contains(it.value) == true
            data.add(LoginSelectorBean(it.label, it.value, flag))
        }
    }

    override fun initData() {
        login_three_rv.layoutManager = GridLayoutManager(this, 3)
        login_three_rv.adapter = object : CommonAdapter<LoginSelectorBean>(
            this, R.layout.item_text, data) {
            override fun convert(holder: ViewHolder?, t: LoginSelectorBean?, position: Int) {
                holder?.getView<TextView>(R.id.text)?.text = t?.name
                holder?.getView<TextView>(R.id.text)?.isSelected = t?.flag!!
                holder?.itemView?.setOnClickListener {
                    data[position].flag = !data[position].flag
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initListener() {
        login_three_btn.setOnClickListener {
            val list = data.filter { it.flag }
            if (list.isEmpty()) {
                showToast(this, "最少选一个")
                return@setOnClickListener
            }
            // Values and labels in grid order, e.g. "2,5" and "A,B".
            setbean?.tagOptions = list.joinToString(",") { it.position }
            val intent = Intent()
            intent.putExtra("setbean", setbean)
            intent.putExtra("tv", list.joinToString(",") { it.name })
            setResult(101, intent)
            finish()
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_login_property_three
    }
}
