/*
 * Shows a paged list of recommended courses for one category, whose id and title come from the
 * launching Intent's cid and title extras. initData binds an adapter to the data list and requests
 * page 1. Refresh resets pageno to 1 and requests again, and load-more requests the current
 * pageno. newWork sends the category as type with a page size of 20. Its success handler both
 * grows the list and advances pageno, so each success decides which page the next load asks for.
 */
package com.task.dkny.net.ui.activity.daily_recommendation

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.home.model.HomeRecBean
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class DailyTypeActivity : BaseActivity() {
    override fun provideContentViewId(): Int = R.layout.base_layout

    // Backing list shared with the adapter. It is cleared on page 1 and appended to otherwise, and
    // is never reassigned.
    private var data = arrayListOf<HomeRecBean>()
    private var cid = "0"
    // Next page to request. It starts at 1 and moves forward only when a response succeeds.
    private var pageno = 1

    override fun initView() {
        base_bg.visibility = View.GONE
        // The category id read from the cid extra is sent later as the type parameter.
        cid = intent.getStringExtra("cid")
        val title = intent.getStringExtra("title")
        base_title.text = title
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(this)
        base_rv?.adapter = object : CommonAdapter<HomeRecBean>(this, R.layout.item_home_proceed_rv_one, data) {
            override fun convert(holder: ViewHolder?, t: HomeRecBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_today_title)?.text = t?.subTitle
                holder?.getView<TextView>(R.id.item_today_date)?.text = t?.date
                // A null enroll_num is shown as the text null before the suffix.
                holder?.getView<TextView>(R.id.item_today_enroll_num)?.text = "${t?.enroll_num}人已参与"

                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var intent = Intent(mContext, H5Activity::class.java)
                        // If the item is null, the id extra is put as null.
                        intent.putExtra("id", t?.id)
                        mContext.startActivity(intent)
                    }
                })
            }

        }

        newWork()
    }

    override fun initListener() {
        base_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        base_sr?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Setting pageno back to 1 makes the next success clear the list instead of
                // appending to it.
                pageno = 1
                newWork()
            }
        })

        base_sr?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Before the first page has loaded (pageno 1), or at 0, load-more ends at once as
                // failed. Otherwise it requests page pageno with the same type.
                if (pageno==1||pageno==0){
                    base_sr?.finishLoadMore(false)
                }else{
                    newWork()
                }
            }
        })
    }

    private fun newWork() {
        var map = mutableMapOf<String, String>()
        map["type"] = cid
        map["pageSize"] = "20"
        // Example: after two successful pages pageno is 3, so load-more asks for page 3 with 20
        // items per page.
        map["pageno"] = pageno.toString()
        // The !! throws if App.instance is null or categoryHomeRec returns null.
        App.instance?.categoryHomeRec(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<HomeRecBean>>>(this) {
            override fun success(t: BaseResponseEntity<List<HomeRecBean>>) {
                // Page 1 replaces the list and any later page is appended, and the next load-more
                // asks for the page after. The adapter holds this same list, so it is notified.
                if (pageno==1){
                data.clear()
                }
                data.addAll(t.data)
                pageno++
                selectorV2G(true)
                base_rv?.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // pageno does not change on failure, so the next load-more asks for the same page
                // again.
                selectorV2G(false)
            }
        })
    }


    // Hides the refresh layout, and with it the list, while there are no items. It then ends both
    // the refresh and load-more animations with the given result.
    private fun selectorV2G(isSuccess: Boolean) {
        if (data.isEmpty()) {
            base_sr?.visibility = View.GONE
        } else {
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(isSuccess)
        base_sr?.finishLoadMore(isSuccess)
    }
}
