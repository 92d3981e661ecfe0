/*
 * Shows recommendation items in a two-column staggered grid, loaded from a request, with
 * pull-to-refresh. initData sets up the layout manager, spacing, scroll listener and an adapter
 * over the shared `data` list, then starts the first load through newWork. On success, newWork
 * replaces the contents of `data` and redraws the list; on success or error it calls selectorV2G
 * to set the refresh layout's visibility and stop its spinners. A pull-to-refresh repeats the same
 * load, and tapping an item opens H5Activity with that item's id.
 */
package com.task.dkny.net.ui.activity.daily_recommendation

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.TextView

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.task.dkny.App
import com.task.dkny.R
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.home.adapter.SpacesItemDecoration
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class DailyJPTJActivity : BaseActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.base_layout;
    }

    override fun initView() {
        base_bg.visibility = View.GONE
        base_title.text = "精品推荐"
    }

    // This list is handed to the adapter once, in initData. newWork clears and refills this same
    // instance and never assigns a new one.
    private val data: ArrayList<RecBean> = ArrayList()

    override fun initData() {
        // Two vertical columns; each new item goes into whichever column is currently shorter.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        base_rv?.layoutManager = manager
        val decoration = SpacesItemDecoration(16)
        base_rv?.addItemDecoration(decoration)
        // Turns off the manager's own gap handling. The scroll listener below handles span
        // assignment instead.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        base_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Span assignments are recomputed each time the scroll state changes, for example
                // when scrolling stops. This closes gaps left by items of different heights, which
                // the manager no longer fixes by itself.
                manager.invalidateSpanAssignments()
            }
        })
        base_rv?.adapter =
            object : CommonAdapter<RecBean>(this@DailyJPTJActivity, R.layout.item_choiceness, data) {
                override fun convert(holder: ViewHolder?, t: RecBean?, position: Int) {
                    // An item without a cover_pic leaves the image empty.
                    setCenterCrop(mContext, t!!.cover_pic, holder?.getView(R.id.iv)!!)
                    // sub_title fills the title view and desc fills the info view.
                    holder?.getView<TextView>(R.id.title)!!.text = t?.sub_title
                    holder?.getView<TextView>(R.id.info)!!.text = t?.desc
                    // The listener is set again on every bind, so a recycled row opens the id of
                    // the item it was last bound to.
                    holder?.itemView?.setOnClickListener {
                        mContext.startActivity(Intent(mContext, H5Activity::class.java).apply {
                            putExtra("id", t.id)
                        })
                    }
                }
            }
        newWork()
    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
        base_sr?.setOnRefreshListener(OnRefreshListener { newWork() })
        // There is no paging, so a load-more gesture ends at once with a failed result.
        base_sr?.setOnLoadMoreListener { base_sr?.finishLoadMore(false) }
    }

    private fun newWork() {
        val params = LinkedHashMap<String, String>()

        // The parameter map is empty, so the first load and every refresh send the same request.
        App.instance?.categoryRec(params)!!
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<RecBean>>>(this) {
                override fun success(t: BaseResponseEntity<List<RecBean>>) {
                    // Clearing before adding makes each response replace the list rather than
                    // append to it, so a refresh never duplicates rows.
                    data.clear()
                    data.addAll(t.data)
                    // A full rebind, because the whole list may have changed.
                    base_rv?.adapter!!.notifyDataSetChanged()
                    selectorV2G(true)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On error `data` keeps its earlier contents, so rows that were already loaded
                    // stay on screen.
                    selectorV2G(false)
                }
            })
    }

    // isSuccess is true after a successful response and false after an error. It ends both the
    // refresh and load-more spinners with that result. The refresh layout is hidden while the list
    // is empty.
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
