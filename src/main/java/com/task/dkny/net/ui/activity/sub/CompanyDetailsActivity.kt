/*
 * Shows a non-scrolling list of ToDayBean rows under the title "公司详情". initData wires the
 * RecyclerView to an adapter that shares the data list and then calls getToDay. When that request
 * succeeds, its rows are appended to the list and the adapter redraws. The back button finishes
 * the activity.
 */
package com.task.dkny.net.ui.activity.sub

import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.home.bindHomeType
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CompanyDetailsActivity : BaseActivity() {
    override fun provideContentViewId(): Int = R.layout.activity_company_details
    private var data = ArrayList<ToDayBean>()

    override fun initView() {
        findViewById<TextView>(R.id.base_title).text = "公司详情"
    }

    override fun initData() {
        // Vertical scrolling is turned off, so the RecyclerView does not scroll its own rows.
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.base_related_rv)?.layoutManager = linearLayoutManager
        // The adapter holds this same data list, so adding to data and calling
        // notifyDataSetChanged refreshes the rows.
        findViewById<RecyclerView>(R.id.base_related_rv)?.adapter = object :
            CommonAdapter<ToDayBean>(this, R.layout.item_home_type,
                data
            ) {
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                // Rows use item_home_type and share their binding with the home list through
                // bindHomeType.
                bindHomeType(holder, t)
            }

        }
        getToDay()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }
    }

    fun getToDay() {
        // The request is sent with an empty parameter map.
        val hashMap = linkedMapOf<String, String>()
        App.instance?.getToDay(hashMap)?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this) {
                override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                    // Rows are appended rather than replaced, so each successful call adds its
                    // results after the rows already shown.
                    data.addAll(t.data)
                    findViewById<RecyclerView>(R.id.base_related_rv).adapter?.notifyDataSetChanged()
                }

            })
    }

}
