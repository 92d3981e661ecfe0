/*
 * Runs the same paged job list as the type "2" screen, but requests entries with type "3".
 * initView must run first: until it does, the view fields stay null and every safe call on them
 * does nothing. initData builds the row adapter over the data list and fetches the first page, and
 * the refresh and load-more listeners move pageno and call getJobList again. Each response either
 * replaces or extends data, then selectorV2G shows either the list or the empty view and stops the
 * indicators.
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

class TaskYwcFragment : BaseFragment() {

    /**
     * The next page to request. The server's nextPage overwrites it, and a value of 0 or 1 blocks
     * load-more.
     */
    private var pageno = 1

    private var base_bg: DrawableTextView? = null

    private var base_sr: SmartRefreshLayout? = null

    private var base_rv: RecyclerView? = null

    /**
     * The adapter and getJobList share this list, so changing it in place and then calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private var data = ArrayList<MessageListBean.Data>()

    override fun initView(rootView: View) {
        base_bg = rootView.findViewById(R.id.base_bg)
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
                // Unknown settleType values show the fallback label instead of failing.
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
                        // SubTaskInfoActivity receives the job id under the "id" key.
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
                pageno = 1
                getJobList()
            }
        })

        base_sr?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // After the server reports nextPage 0 or 1, load-more makes no request and only
                // ends the spinner as failed; a pull-to-refresh resets the page to 1.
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
        params["type"] = "3"
        params["date_type"] = "0"

        App.instance?.getJobList(params)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<MessageListBean>) {
                // The page check runs before pageno is overwritten, so it tests the page that was
                // just requested.
                if (pageno == 1) {
                    data.clear()
                }
                data.addAll(t.data.data)
                // For example, a page-1 result with nextPage 2 clears data, adds its rows and
                // leaves pageno at 2 for the next load-more.
                pageno = t.data.nextPage

                selectorV2G(true)
                base_rv?.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                selectorV2G(false)
            }
        })
    }

    private fun selectorV2G(isSuccess: Boolean) {

        // With no rows, the whole refresh layout is hidden and the empty view is shown in its
        // place.
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }

        // A false flag after an error marks both the refresh and the load-more as failed.
        base_sr?.finishRefresh(isSuccess)
        base_sr?.finishLoadMore(isSuccess)
    }

}
