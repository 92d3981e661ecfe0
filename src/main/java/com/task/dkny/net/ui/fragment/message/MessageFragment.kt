/*
 * Shows a paged list of job contact messages in a pull-to-refresh RecyclerView and opens a detail
 * screen when a row is tapped. The adapter is built once over the shared data list, and getJobList
 * fills that list from the network and then notifies the adapter. The pageno field drives paging:
 * refresh resets it to 1, and each successful response stores the server's nextPage. An EventBus
 * "showJobList" event also clears the list and reloads it.
 */
package com.task.dkny.net.ui.fragment.message

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.message.bean.MessageListBean
import com.task.dkny.net.utils.TimeHelp
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {

    override fun provideContentViewId(): Int = R.layout.fragment_message

    private var base_rv: RecyclerView? = null
    private var base_sr: SmartRefreshLayout? = null
    /**
     * The adapter holds this exact list, so it is only cleared and appended in place and never
     * reassigned.
     */
    private var data: ArrayList<MessageListBean.Data> = arrayListOf()
    /**
     * Page to request next. A value of 1 means the list is replaced, and load-more is refused
     * while the value is 0 or 1.
     */
    private var pageno = 1

    override fun initView(rootView: View) {
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
        // This subscription is removed in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<MessageListBean.Data>(mContext, R.layout.item_message_rv, data) {
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.message_item_title)?.text = t?.company?.name
                // consultType chooses the label that wraps consultTxt and consultFormat. Values
                // outside 0 to 5 fall back to the wording used for 0.
                holder?.getView<TextView>(R.id.message_item_other)?.text = when (t?.job?.consultType) {
                    0 -> "我的电话：${t.job.consultTxt},联系时请留言${t.job.consultFormat}哦"
                    1 -> "我的微信：${t.job.consultTxt}添加时请留言${t.job.consultFormat}哦"
                    2 -> "我的微信公众号：${t.job.consultTxt}添加时请留言${t.job.consultFormat}哦"
                    3 -> "我的qq：${t.job.consultTxt}添加时请留言${t.job.consultFormat}哦"
                    4 -> "我的qq群：${t.job.consultTxt}添加时请留言${t.job.consultFormat}哦"
                    5 -> "我的邮箱：${t.job.consultTxt}发送时请留言${t.job.consultFormat}哦"
                    else -> "我的电话：${t?.job!!.consultTxt}联系时请留言${t.job.consultFormat}哦"
                }
                // createTime is scaled from seconds to milliseconds before formatting. For
                // example, 1500 becomes 1500000.
                holder?.getView<TextView>(R.id.message_item_time)?.text = TimeHelp.format((t?.job?.createTime?.toLong()!!) * 1000)
                // The detail screen reads these extras by key. The type extra is sent as a string,
                // and MessageInfoActivity parses it back with toInt.
                holder?.itemView?.setOnClickListener {
                    var intent = Intent(mContext, MessageInfoActivity::class.java)
                    intent.putExtra("name", t?.company?.name)
                    intent.putExtra("other", t?.job?.consultTxt)
                    intent.putExtra("tel", t?.job?.tel)
                    intent.putExtra("type",t?.job?.consultType.toString())
                    intent.putExtra("id", t?.job?.id)
                    mContext.startActivity(intent)
                }
            }
        }
        // The first fetch runs with pageno at its initial value of 1, so it replaces the list.
        getJobList()
    }

    override fun initListener() {
        view!!.findViewById<RelativeLayout>(R.id.message_kgw).setOnClickListener {
            activity?.startActivity(Intent(activity, MessageHistoryActivity::class.java))
        }
        base_sr?.setOnRefreshListener {
            // Resetting to 1 makes success clear the old rows before adding the fresh first page.
            pageno = 1
            getJobList()
        }
        base_sr?.setOnLoadMoreListener {
            // A pageno of 1 or 0 here means there is no further page, so the load-more spinner is
            // stopped as a failure.
            if (pageno != 1 && pageno != 0) {
                getJobList()
            } else {
                base_sr?.finishLoadMore(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moreRewardShow(event: String) {
        // Only the "showJobList" string triggers a reload. It starts again from page 1, so the
        // answer replaces the list rather than appending duplicates.
        when (event) {
            "showJobList" -> {
                pageno = 1
                getJobList()
            }
        }
    }

    /**
     * Requests page pageno with type and date_type fixed at "0", then merges the result into data
     * on the main thread.
     */
    private fun getJobList() {
        var params = LinkedHashMap<String, String>()
        params["pageno"] = pageno.toString()
        params["type"] = "0"
        params["date_type"] = "0"
        App.instance?.getJobList(params)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
                    override fun success(t: BaseResponseEntity<MessageListBean>) {
                        // For example, if a refresh sets pageno to 1, the response returns 10 rows
                        // and nextPage 2: old rows are dropped, the 10 rows are added, and the
                        // next load-more asks for page 2.
                        if (pageno == 1) {
                            data.clear()
                        }
                        data.addAll(t.data.data)
                        pageno = t.data.nextPage
                        selectorV2G(true)
                        base_rv?.adapter!!.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The refresh and load-more indicators are closed as failed, and the
                        // visibility is recomputed from whatever data already holds.
                        selectorV2G(false)
                    }
                })
    }

    private fun selectorV2G(isSuccess: Boolean) {
        // An empty list hides the whole refresh layout. The flag isSuccess is then passed to both
        // finish calls so whichever gesture is active stops with that outcome.
        if (data.isNullOrEmpty()) {
            base_sr?.visibility = View.GONE
        } else {
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(isSuccess)
        base_sr?.finishLoadMore(isSuccess)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
