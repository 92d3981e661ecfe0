/*
 * Shows the "看过我" history screen, which fetches a list of ToDayBean records once on startup and
 * appends them to a RecyclerView. The adapter shares the data list by reference, so the network
 * callback adds to that list and then notifies the adapter. The back button simply finishes the
 * activity.
 */
package com.task.dkny.net.ui.fragment.message

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MessageHistoryActivity : BaseActivity() {

    /**
     * Shared with the adapter by reference. Rows appear only after success appends to this list
     * and calls notifyDataSetChanged.
     */
    private var data: ArrayList<ToDayBean> = arrayListOf()

    override fun initView() {
        findViewById<TextView>(R.id.base_title).text = "看过我"
    }

    override fun initData() {
        findViewById<RecyclerView?>(R.id.base_rv)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView?>(R.id.base_rv)?.adapter = object : CommonAdapter<ToDayBean>(this, R.layout.item_message_rv, data) {
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                holder?.getView<TextView>(R.id.message_item_title)?.text = t?.sub_title
                holder?.getView<TextView>(R.id.message_item_time)?.text = t?.date
            }
        }
        getToDay()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_msg_history

    fun getToDay() {
        var params = LinkedHashMap<String, String>()
        // The request is sent with an empty parameter map. Because of the safe calls, nothing is
        // subscribed if App.instance is null.
        App.instance?.getToDay(params)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this) {
                    override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                        // Each success appends to the list without clearing it first.
                        data.addAll(t.data)
                        findViewById<RecyclerView>(R.id.base_rv).adapter?.notifyDataSetChanged()
                    }
                })

    }
}
