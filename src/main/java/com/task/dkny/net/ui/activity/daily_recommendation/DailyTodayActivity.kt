/*
 * Shows a single-page list of today's recommended courses fetched with getToDay, inside the shared
 * base layout (title, back button, refresh layout and list). initData attaches an adapter bound to
 * the data list and sends the first request, and pull-to-refresh sends the same request again.
 * Each success replaces the whole list in place and notifies the adapter. selectorV2G then sets
 * the refresh layout's visibility and ends its refresh and load-more animations.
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
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class DailyTodayActivity : BaseActivity() {


    // Supplies the base layout whose views (base_bg, base_title, base_rv, base_sr, base_back) the
    // class reaches through synthetic properties.
    override fun provideContentViewId(): Int = R.layout.base_layout

    // Backing list handed to the adapter once. It is only cleared and refilled, never reassigned,
    // so the adapter always reads the current items.
    private var data = arrayListOf<ToDayBean>()
    private var cid = "0"
    private var pageno = 1

    override fun initView() {
        base_bg.visibility = View.GONE
        base_title.text = "今日课程推荐"
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(this)
        // Each row uses the item_home_proceed_rv_one layout, and convert fills it from the
        // ToDayBean at that position.
        base_rv?.adapter = object : CommonAdapter<ToDayBean>(this, R.layout.item_home_proceed_rv_one, data) {
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {

                holder?.getView<TextView>(R.id.item_today_title)?.text = t?.sub_title
                holder?.getView<TextView>(R.id.item_today_date)?.text = t?.date
                // The !! throws if the item or its tags list is null. A label with no tag for it is
                // cleared. With two or more, the first two fill left and right and the rest are
                // ignored.
                if (t?.tags!!.isEmpty()) {
                    holder?.getView<TextView>(R.id.item_today_left)?.text = ""
                    holder?.getView<TextView>(R.id.item_today_right)?.text = ""
                } else if (t.tags?.size == 1) {
                    holder?.getView<TextView>(R.id.item_today_left)?.text = t.tags?.get(0)
                    holder?.getView<TextView>(R.id.item_today_right)?.text = ""
                } else {
                    holder?.getView<TextView>(R.id.item_today_left)?.text = t?.tags?.get(0)
                    holder?.getView<TextView>(R.id.item_today_right)?.text = t?.tags?.get(1)
                }

                // A null enroll_num is shown as the text null before the suffix, because string
                // templates render null that way.
                holder?.getView<TextView>(R.id.item_today_enroll_num)?.text = "${t?.enroll_num}人已参与"

                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext, H5Activity::class.java)
                        // t is known to be non-null here because the !! on its tags above would
                        // have thrown otherwise, so no safe call is needed. The id is passed to
                        // H5Activity under the key id.
                        intent.putExtra("id",t.id)
                        mContext.startActivity(intent)
                    }
                })
            }

        }

        // The first load starts only after the adapter is set, so the success callback has an
        // adapter to notify.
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
                newWork()
            }
        })

        base_sr?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {


                // This list has no paging, so every load-more gesture ends at once as failed.
                base_sr?.finishLoadMore(false)

            }
        })
    }

    private fun newWork() {
        // The request is sent with an empty parameter map.
        var map = mutableMapOf<String, String>()

        // The !! throws if App.instance is null or getToDay returns null.
        App.instance?.getToDay(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                // Each response replaces the previous items instead of being appended, so
                // refreshing does not duplicate rows.
                data.clear()
                data.addAll(t.data)
                base_rv?.adapter!!.notifyDataSetChanged()
                selectorV2G(true)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // On failure the old items stay, and the spinners are ended as failed.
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
