/*
 * Shows a paged list of withdrawal records, each row giving the creation time and the amount
 * followed by 元. The adapter reads the list created in initView, initData starts the first
 * request, and pull-to-refresh and load-more both call newWork. newWork sends pageno, merges the
 * returned rows into the list, then stores the server's nextPage as the next pageno.
 */
package com.task.dkny.net.ui.activity.withdrawal_info

import android.widget.TextView
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_withdrawal_info.*

class WithdrawalInfo : BaseActivity() {
    /**
     * 第几页
     */
    private var pageno = 1
    // The adapter reads this same list instance, so rows are changed in place and then shown with
    // notifyDataSetChanged.
    private var data: MutableList<WithdrawalInfoBean.Data>? = null

    override fun provideContentViewId() = R.layout.activity_withdrawal_info

    override fun initView() {
        data = ArrayList()
        base_title.text = "提现明细"
    }

    override fun initData() {
        withdrawal_info_rv.layoutManager = LinearLayoutManager(this)
        withdrawal_info_rv.adapter = object : CommonAdapter<WithdrawalInfoBean.Data>(this, R.layout.item_withdrawal_info, data) {
            override fun convert(holder: ViewHolder?, t: WithdrawalInfoBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.item_record_title)?.text = t?.createTime
                holder?.getView<TextView>(R.id.item_reward_money)?.text = "${t?.money}元"
            }
        }
        newWork()
    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
        withdrawal_info_sr.setOnRefreshListener {
            pageno = 1
            newWork()
        }
        withdrawal_info_sr.setOnLoadMoreListener {
            // pageno holds the nextPage from the last response, so load-more only fetches when
            // that value is neither 0 nor 1; otherwise it just closes the indicator as failed.
            if (pageno == 1 || pageno == 0)
                withdrawal_info_sr.finishLoadMore(false)
            else
                newWork()
        }
    }

    private fun newWork() {
        val map = LinkedHashMap<String, String>()
        map["pageno"] = pageno.toString()
        // The !! throws if App.instance is null.
        App.instance?.getWithdrawList(map)!!
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<WithdrawalInfoBean>>(this) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The same request serves both refresh and load-more, so both indicators are
                    // closed whichever started it.
                    withdrawal_info_sr.finishRefresh(false)
                    withdrawal_info_sr.finishLoadMore(false)
                }

                override fun success(t: BaseResponseEntity<WithdrawalInfoBean>) {
                    // pageno still holds the page just requested, so a page-1 result replaces the
                    // list; it is overwritten with nextPage only afterwards.
                    if (pageno == 1)
                        data?.clear()
                    data?.addAll(t.data.data)
                    pageno = t.data.nextPage
                    withdrawal_info_sr.finishRefresh(true)
                    withdrawal_info_sr.finishLoadMore(true)
                    withdrawal_info_rv.adapter!!.notifyDataSetChanged()
                }
            })
    }
}
