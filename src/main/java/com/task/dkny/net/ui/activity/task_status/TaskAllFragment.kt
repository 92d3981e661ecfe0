/*
 * Shows a paged, pull-to-refresh list of job entries fetched with type and date_type fixed at "0".
 * initData binds the adapter to the shared data list and loads the first page. The refresh and
 * load-more listeners both reuse getJobList, where pageno decides whether results replace or
 * extend the list. selectorV2G then swaps between the empty view and the list and ends the refresh
 * and load-more indicators.
 */
package com.task.dkny.net.ui.activity.task_status

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.message.bean.MessageListBean
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.wiget.DrawableTextView

class TaskAllFragment : BaseFragment() {
    private var base_rv: RecyclerView? = null
    private var base_sr: SmartRefreshLayout? = null
    private var base_bg: DrawableTextView? = null
    /**
     * Page to request next; set from the response's nextPage after each success and reset to 1 on
     * refresh.
     */
    private var pageno = 1
    /**
     * Same list instance the adapter holds, so it is changed in place and the adapter notified
     * instead of being replaced.
     */
    private var data = arrayListOf<MessageListBean.Data>()
    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }

    override fun initView(rootView: View) {
        base_bg = rootView.findViewById(R.id.base_bg)
        // The empty-state view starts hidden until the first response decides which view to show.
        base_bg?.visibility=View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {
        base_rv?.layoutManager=LinearLayoutManager(activity)
        base_rv?.adapter=TaskAllAdapter(mContext,R.layout.item_task_status,data)
        getJobList()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            // Refresh restarts at page 1 so that success clears the old rows before adding new
            // ones.
            pageno=1
            getJobList()
        }
        base_sr?.setOnLoadMoreListener {
            // Load-more only requests when pageno points past the first page; at 1 or 0 it ends
            // the load at once as unsuccessful.
            if (pageno == 1 || pageno == 0) {
                base_sr?.finishLoadMore(false)
            } else {
                getJobList()
            }
        }
    }

    private fun getJobList() {
        val requestMap = mutableMapOf<String, String>()
        requestMap["pageno"] = pageno.toString()
        requestMap["type"] = "0"
        requestMap["date_type"] = "0"
        App.getInstance()?.getJobList(requestMap)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
                override fun success(t: BaseResponseEntity<MessageListBean>) {
                    if (pageno == 1) {
                        data.clear()
                    }
                    data.addAll(t.data.data)
                    // For example, after page 1 returns nextPage 2, the next load-more asks for
                    // page 2.
                    pageno = t.data.nextPage
                    selectorV2G(true)
                    base_rv?.adapter!!.notifyDataSetChanged()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On failure the list keeps its rows, and both refresh and load-more end as
                    // unsuccessful.
                    selectorV2G(false)
                }
            })
    }
    private fun selectorV2G(isSuccess: Boolean) {
        // An empty list shows base_bg instead of the refresh layout, after both success and error.
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(isSuccess)
        base_sr?.finishLoadMore(isSuccess)
    }
}
