/*
 * Position search: the keyword typed in search_et is sent to ApiService.search and the results
 * are listed by title and price. A result opens SubTaskInfoActivity with its id.
 */
package com.task.dkny.net.ui.activity.search

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.search.bean.SearchListBean
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_search_task.*

class SearchTaskActivity : BaseActivity() {

    private var data = arrayListOf<SearchListBean>()

    override fun provideContentViewId(): Int = R.layout.activity_search_task

    override fun initView() {
    }

    override fun initData() {
        search_rv.layoutManager = LinearLayoutManager(this)
        search_rv.adapter = object : CommonAdapter<SearchListBean>(this, R.layout.item_search_task, data) {
            override fun convert(holder: ViewHolder?, t: SearchListBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_search_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_search_price)?.text = t?.price
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(this@SearchTaskActivity, SubTaskInfoActivity::class.java)
                    intent.putExtra("id", t?.id)
                    startActivity(intent)
                }
            }
        }
    }

    override fun initListener() {
        search_back.setOnClickListener {
            finish()
        }
        search_btn.setOnClickListener {
            val keyword = search_et.text.toString().trim()
            if (keyword.isEmpty()) {
                showToast(this, "请输入搜索内容")
                return@setOnClickListener
            }
            search(keyword)
        }
    }

    // Each search asks for the first page and replaces the shown results.
    private fun search(keyword: String) {
        val map = mutableMapOf<String, String>()
        map["keyword"] = keyword
        map["pageno"] = "1"
        App.instance?.search(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<SearchListBean>>>(this) {
            override fun success(t: BaseResponseEntity<List<SearchListBean>>) {
                data.clear()
                data.addAll(t.data)
                search_rv.adapter?.notifyDataSetChanged()
                if (data.isEmpty()) {
                    showToast(this@SearchTaskActivity, "没有找到相关职位")
                }
            }
        })
    }
}
