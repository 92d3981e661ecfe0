/*
 * Lists recommended tasks for one settlement category, with the category value and screen title
 * taken from the launching intent's daily and title extras. newWork sends that value as the type
 * field to getRecommend. On success it replaces data, refreshes the adapter and calls selectorV2G,
 * which hides the refresh layout for an empty list and settles the pull gestures. Pull-to-refresh
 * repeats the same request with the saved value. Each row or its button opens SubTaskInfoActivity
 * for that task's id.
 */
package com.task.dkny.net.ui.activity.daily_settlement

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.setPriceType

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DailySettlementActivity : BaseActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.activity_daily_settlement
    }

    private var data = ArrayList<ChoicenessBean>()
    /**
     * Holds the daily extra so that a refresh can resend the same type without reading the intent
     * again.
     */
    private var daily = ""

    override fun initView() {

        daily = intent.getStringExtra("daily")
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.base_title).text = title
        newWork(daily)
    }

    override fun initData() {

        findViewById<RecyclerView>(R.id.base_rv)?.layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.base_rv)?.adapter = object : CommonAdapter<ChoicenessBean>(this,
                R.layout.item_daily_settlement, data) {
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
                holder?.getView<TextView>(R.id.item_home_type_other)?.text = setPriceType(t?.priceType!!.toString())
                // Maps the settlement code to a label: 1 daily, 2 weekly, 3 monthly, 4 on
                // completion. Any other value, or a null item, gets the fallback label.
                holder?.getView<TextView>(R.id.item_home_type_time)?.text = when (t?.settleType) {
                    1 -> "日结"
                    2 -> "周结"
                    3 -> "月结"
                    4 -> "完工结"
                    else -> "其他方式"
                }
                // The button and the whole row both launch SubTaskInfoActivity with this item's id
                // under the "id" key.
                holder?.getView<TextView>(R.id.item_home_type_btn)?.setOnClickListener {
                    val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                    intent.putExtra("id", t.id)
                    mContext?.startActivity(intent)
                }
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                    intent.putExtra("id", t.id)
                    mContext?.startActivity(intent)
                }
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener { finish() }
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.setOnRefreshListener {
            newWork(daily)
        }
        // There is no paging, so load-more is finished as a failure straight away and only refresh
        // reloads the list.
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.setOnLoadMoreListener {
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishLoadMore(false)
        }
    }

    /**
     * The parameter is sent as type. A success clears data before adding the response, so results
     * replace the list rather than append to it. On error, the base handler runs first, then both
     * gestures settle as failed and data keeps its previous contents.
     */
    private fun newWork(cid: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["type"] = cid
        App.instance?.getRecommend(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<List<ChoicenessBean>>>(this@DailySettlementActivity) {
                    override fun success(t: BaseResponseEntity<List<ChoicenessBean>>) {
                        data.clear()
                        data.addAll(t.data)
                        findViewById<RecyclerView>(R.id.base_rv)?.adapter!!.notifyDataSetChanged()
                        selectorV2G(true)
                        findViewById<RecyclerView>(R.id.base_rv)?.adapter!!.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        selectorV2G(false)
                    }
                })

    }

    /**
     * 选择V2G
     */
    private fun selectorV2G(isSuccess: Boolean) {//true 成功  false 失败

        // A success with zero items leaves data empty and sets the layout to GONE. A later
        // response with one or more items makes it VISIBLE again.
        if (data.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.visibility = View.GONE
        } else {
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.visibility = View.VISIBLE
        }
        // Both indicators are finished with the same result because this runs after refresh, and
        // whichever gesture is active gets closed.
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishRefresh(isSuccess)
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishLoadMore(isSuccess)

    }


}
