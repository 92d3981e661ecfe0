/*
 * Shows one category's ToDayBean list, fetched by cid through App.instance.getRec and bound row by
 * row with bindHomeType. The data list is shared with the CommonAdapter and refilled in place on
 * each fetch. Pull-to-refresh fetches again, and load-more always ends at once as failed, since
 * there is no paging. selectorV2G hides the refresh layout when the list is empty and ends both
 * animations with the request's outcome.
 */
package com.task.dkny.net.ui.fragment.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.setPriceType
import com.task.dkny.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Binds a ToDayBean to item_home_type as SubTaskInfoActivity binds its related rows: title, price,
 * the price-type label and the settle label.
 */
fun bindHomeType(holder: ViewHolder?, t: ToDayBean?) {
    holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
    holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
    // A null bean or priceType still gives the string "null" to setPriceType, since toString works
    // on a null receiver.
    holder?.getView<TextView>(R.id.item_home_type_other)?.text = setPriceType(t?.priceType.toString())
    // settleType values 1 to 4 each get their own label; any other value, null included, gets the
    // fallback label.
    holder?.getView<TextView>(R.id.item_home_type_time)?.text = when (t?.settleType) {
        1 -> "日结"
        2 -> "周结"
        3 -> "月结"
        4 -> "完工结"
        else -> "其他方式"
    }
}

class HomeTypeFragment : BaseFragment() {

    private var base_rv: RecyclerView? = null
    private var base_sr: SmartRefreshLayout? = null
    private var data: ArrayList<ToDayBean> = ArrayList()
    /**
     * Stays "0" only when there are no arguments; arguments without "cid" give "" instead.
     */
    private var cid = "0"

    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }

    override fun initView(rootView: View) {
        // Hides the base_bg view that the shared base_rv layout contains.
        rootView.findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {
        arguments?.let {
            cid = it.getString("cid", "")
        }
        base_rv?.setBackgroundResource(R.color.bg_f0)
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<ToDayBean>(mContext, R.layout.item_home_type, data) {
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                bindHomeType(holder, t)
            }
        }
        newWork(cid)
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            newWork(cid)
        }
        // No further pages exist, so each load-more ends immediately as failed.
        base_sr?.setOnLoadMoreListener {
            base_sr?.finishLoadMore(false)
        }
    }

    private fun newWork(cid: String) {
        val req = mutableMapOf<String, String>()
        req.put("cid", cid)
        // Errors skip success, so the old rows stay on screen and only the refresh state is ended.
        App.instance?.getRec(req)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                data.clear()
                data.addAll(t.data)
                base_rv?.adapter!!.notifyDataSetChanged()
                selectorV2G(true)
                base_rv?.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                selectorV2G(false)
            }
        })
    }
    /**
     * Example: a successful fetch of 0 items hides base_sr and still calls finishRefresh(true).
     */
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
