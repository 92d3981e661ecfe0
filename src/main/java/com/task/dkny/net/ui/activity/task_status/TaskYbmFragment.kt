/*
 * Shows a paged, pull-to-refresh list of jobs requested with type "1", and each row opens
 * SubTaskInfoActivity for its job id. initView finds the views, initData attaches an adapter bound
 * to the shared data list and loads the first page, and initListener wires refresh and load-more.
 * getJobList requests page pageno, replaces or extends data and stores the next page number.
 * selectorV2G then switches between the list and the empty view and ends the refresh indicators.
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

class TaskYbmFragment : BaseFragment() {
    private var base_rv: RecyclerView?=null
    private var base_bg: DrawableTextView?=null
    private var base_sr: SmartRefreshLayout?=null
    /**
     * This is the backing list shared with the adapter; it is changed in place and the adapter is
     * notified, and replacing the list object would detach it from the adapter.
     */
    private var data:ArrayList<MessageListBean.Data> = ArrayList()
    /**
     * This is the page to request next; a refresh resets it to 1, and each successful response
     * replaces it with nextPage.
     */
    private var pageno = 1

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
                // Maps settleType codes 1 to 4 to their labels; any other code shows the fallback
                // label.
                holder?.getView<TextView>(R.id.my_collect_time)?.text = when (t.job.settleType) {
                    1 -> "日结"
                    2 -> "周结"
                    3 -> "月结"
                    4 -> "完工结"
                    else -> "其他方式"
                }
                holder?.itemView?.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext,SubTaskInfoActivity::class.java)
                        intent.putExtra("id",t.job.id)
                        mContext?.startActivity(intent)
                    }
                })
            }
        }
        getJobList()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                pageno = 1
                getJobList()
            }
        })
        base_sr?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Paging continues only while pageno holds a later page; after a response whose
                // nextPage is 0 or 1, load-more ends at once as unsuccessful and sends no request.
                if (pageno == 1 || pageno == 0) {
                    base_sr?.finishLoadMore(false)
                } else {
                    getJobList()
                }
            }
        })
    }

    private fun getJobList(){
        var params = LinkedHashMap<String, String>()
        params["pageno"] = pageno.toString()
        params["type"] = "1"
        params["date_type"] = "0"

        App.instance?.getJobList(params)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
                override fun success(t: BaseResponseEntity<MessageListBean>) {
                    // This is checked before pageno is overwritten below, so a refresh or first
                    // load replaces the rows and later pages are appended. For example, when page
                    // 2 returns nextPage 3, the next load-more requests page 3 and adds its rows.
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
                    // On failure the list keeps its current rows, and both refresh and load-more
                    // end as unsuccessful.
                    selectorV2G(false)
                }
            })
    }

    /**
     * An empty list shows base_bg and hides the refresh layout; a non-empty list does the reverse.
     * Both refresh and load-more then finish with the given success flag.
     */
    private fun selectorV2G(isSuccess:Boolean) {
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

    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }
}
