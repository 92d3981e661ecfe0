/*
 * Shows a paged, pull-to-refresh list of jobs requested through App.instance.getJobList with type
 * "2", and each row opens SubTaskInfoActivity for its job. initView binds the views, initData puts
 * an adapter over the shared data list and loads the first page, and initListener connects refresh
 * and load-more to getJobList. The pageno field carries the next page between requests, and
 * selectorV2G ends each request by switching between the empty view and the list.
 */
package com.task.dkny.net.ui.activity.task_status

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.message.bean.MessageListBean
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.wiget.DrawableTextView

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskYlqFragment : BaseFragment() {

    /**
     * Page sent with the next request. It starts at 1, and after each success it holds the
     * server's nextPage, which load-more reads as no further page when it is 0 or 1.
     */
    private var pageno = 1

    private var base_bg: DrawableTextView? = null

    private var base_sr: SmartRefreshLayout? = null

    private var base_rv: RecyclerView? = null

    /**
     * The adapter keeps this exact list instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private var data = ArrayList<MessageListBean.Data>()

    override fun initView(rootView: View) {
        base_bg = rootView.findViewById(R.id.base_bg)
        // The empty-state view starts hidden; selectorV2G sets its visibility after each response.
        base_bg?.visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<MessageListBean.Data>(mContext, R.layout.item_task_status, data) {
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.my_collect_title)?.text = t!!.job.title
                holder?.getView<TextView>(R.id.my_collect_money)?.text = t.job.price
                // settleType codes 1 to 4 each map to a fixed label, and any other code falls to
                // the generic label.
                holder?.getView<TextView>(R.id.my_collect_time)?.text = when (t.job.settleType) {
                    1 -> {
                        "日结"
                    }
                    2 -> {
                        "周结"
                    }
                    3 -> {
                        "月结"
                    }
                    4 -> {
                        "完工结"
                    }
                    else -> {
                        "其他方式"
                    }
                }

                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                        intent.putExtra("id", t.job.id)
                        mContext?.let {
                            it.startActivity(intent)
                        }
                    }
                })

            }
        }

        getJobList()

    }

    override fun initListener() {
        base_sr?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the next success clear the old rows before adding new
                // ones.
                pageno = 1
                getJobList()
            }
        })

        base_sr?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: page 1 returns nextPage 2, so load-more fetches page 2; if that returns
                // nextPage 0, the next load-more ends at once with a failed finish.
                if (pageno == 1 || pageno == 0) {
                    base_sr?.finishLoadMore(false)
                } else {
                    getJobList()
                }
            }
        })
    }

    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }

    private fun getJobList() {
        val params = LinkedHashMap<String, String>()
        params["pageno"] = pageno.toString()
        params["type"] = "2"
        params["date_type"] = "0"

        App.instance?.getJobList(params)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<MessageListBean>) {
                // Only a first-page result replaces the list; every later page is appended.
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
                // pageno is unchanged on failure, so the next refresh or load-more asks for the
                // same page again.
                selectorV2G(false)
            }
        })
    }

    private fun selectorV2G(isSuccess: Boolean) {

        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }

        // Both indicators close with the same result flag because either gesture may have started
        // the request.
        base_sr?.finishRefresh(isSuccess)
        base_sr?.finishLoadMore(isSuccess)
    }

}
