/*
 * Shows the ChoicenessBean list passed in the launching intent under "bean" as a vertical
 * RecyclerView and opens SubTaskInfoActivity for a tapped row. initView copies the intent list
 * into data and hides base_bg. initData then attaches a LinearLayoutManager and a CommonAdapter
 * built on that same list. The adapter's convert fills each row with the title, the price, the
 * priceType text and a settlement label.
 */
package com.task.dkny.net.ui.fragment.choiceness

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.task.dkny.R
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.dkny.net.utils.setPriceType
import com.task.dkny.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 日常榜单
 */
class ADailyRankActivity : BaseActivity() {

    /**
     * Filled from the intent in initView and given to the adapter as its list in initData, so rows
     * come only from the "bean" extra.
     */
    private var data: ArrayList<ChoicenessBean> = ArrayList()

    override fun provideContentViewId(): Int = R.layout.activity_a_daily_rank

    override fun initView() {
        data.addAll(intent.getParcelableArrayListExtra<ChoicenessBean>("bean"))
        findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.base_rv)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.base_rv)?.adapter = object : CommonAdapter<ChoicenessBean>(this, R.layout.
        item_home_type, data) {
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                holder?.getView<TextView?>(R.id.item_home_type_title)?.text = t?.title
                holder?.getView<TextView?>(R.id.item_home_type_money)?.text = t?.price
                holder?.getView<TextView?>(R.id.item_home_type_other)?.text = t?.priceType!!
                        .toString().setPriceType()
                // Maps settleType to a label: 1 daily, 2 weekly, 3 monthly and 4 on completion.
                // Any other value, including null when t is null, falls to the else branch.
                holder?.getView<TextView?>(R.id.item_home_type_time)?.text = when (t?.settleType) {
                    1 -> "日结"
                    2 -> "周结"
                    3 -> "月结"
                    4 -> "完工结"
                    else -> "其他方式"
                }
                // A fresh listener is set on every bind, so a recycled row always opens the id of
                // the item now bound to it.
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        /*发布详情*/
                        startActivity(Intent(this@ADailyRankActivity, SubTaskInfoActivity::class.java)
                                .putExtra("id", t.id))
                    }
                })
            }
        }
    }
}
