/*
 * Shows a vertical list of eight identical string entries inside a pull-to-refresh layout, reusing
 * the shared base_rv layout with its base_bg view hidden. initView finds the refresh layout and
 * list and fills data, then initData reads cid from the arguments and attaches a CommonAdapter
 * over data. The adapter's convert binds nothing, so every row shows item_home_proceed_rv_one as
 * inflated. initListener wires the refresh and load-more gestures.
 */
package com.task.dkny.net.ui.activity.daily_recommendation

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 日常推荐
 *
 */

class DailyTypeFragment : BaseFragment() {

    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null

    private var data = ArrayList<String>()

    /**
     * Starts as "0", but is replaced by the cid argument whenever arguments exist, and becomes an
     * empty string if that key is absent.
     */
    private var cid = "0"

    private var pageIndex = 1

    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }

    override fun initView(rootView: View) {
        rootView.findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE

        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)

        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")

    }

    override fun initData() {
        arguments?.let {
            cid = it.getString("cid", "")
        }
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<String>(mContext,
                R.layout.item_home_proceed_rv_one, data) {
            // Rows get no per-item data, so the string values in data never reach the screen.
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
            }
        }
    }

    override fun initListener() {

        base_sr?.setOnRefreshListener { pageIndex = 1 }
        base_sr?.setOnLoadMoreListener {
            // When flag is false, load-more is closed at once as a failure so the footer stops
            // spinning.
            if (!flag) {
                base_sr?.finishLoadMore(false)
                return@setOnLoadMoreListener
            }

        }
    }

    private var flag = true

    /**
     * 选择V2G
     */
    private fun selectorV2G(isSuccess: Boolean) {//true 成功  false 失败

        // Hides the whole refresh layout when data is empty, then finishes both gestures with the
        // given result: true on success, false on failure.
        if (data.isEmpty()) {
            base_sr?.visibility = View.GONE
        } else {
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(isSuccess)
        base_sr?.finishLoadMore(isSuccess)

    }

}
