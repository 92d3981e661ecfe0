/*
 * Shows a paged, pull-to-refresh list of job entries and starts H5Activity with the job id of a
 * tapped entry. initView binds the views and registers with EventBus, initData builds the adapter
 * over the shared data list and loads the first page, and initListener wires refresh and
 * load-more. Every load goes through getJobList, which uses pageno to decide between replacing and
 * appending, then stores the server's next page back in pageno. selectorV2G then switches between
 * the empty view and the list and ends the refresh and load-more indicators.
 */
package com.task.dkny.net.ui.fragment.choiceness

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
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.fragment.message.bean.MessageListBean
import com.task.dkny.net.utils.applySchedulers
import com.task.dkny.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class ChoicenessFragment : BaseFragment() {

    private var baseBg: DrawableTextView? = null
    private var baseSr: SmartRefreshLayout? = null
    private var baseRv: RecyclerView? = null

    /**
     * Page to request next. A value of 1 makes the next success replace the list; after each
     * success it holds the server's nextPage.
     */
    private var pageno = 1
    /**
     * Rows shown by the adapter. getJobList only clears and appends to this list before calling
     * notifyDataSetChanged.
     */
    private var data: ArrayList<MessageListBean.Data> = ArrayList()

    override fun provideContentViewId(): Int = R.layout.fragment_choiceness

    override fun initView(rootView: View) {
        baseBg = rootView.findViewById(R.id.base_bg)
        // Hidden until the first response lets selectorV2G decide between the empty view and the
        // list.
        baseBg?.visibility = View.GONE
        baseSr = rootView.findViewById(R.id.base_sr)
        baseRv = rootView.findViewById(R.id.base_rv)

        // Paired with the unregister in onDestroy; events arrive in moreRewardShow.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        baseRv?.layoutManager = LinearLayoutManager(activity)
        baseRv?.adapter = object : CommonAdapter<MessageListBean.Data>(mContext, R.layout.item_home_proceed_rv_one, data) {
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                // Tags come as one comma-separated string: "a,b,c" puts "a" on the left and "b" on
                // the right. The !! throws if the item, its job or its tags are null.
                val split = t?.job?.tags?.split(",")!!
                if (split.isNotEmpty()) {
                    // With one tag the right label is cleared; with more, only the first two are
                    // shown.
                    if (split.size == 1) {
                        holder?.getView<TextView>(R.id.item_today_left)?.text = split[0]
                        holder?.getView<TextView>(R.id.item_today_right)?.text = ""
                    } else {
                        holder?.getView<TextView>(R.id.item_today_left)?.text = split[0]
                        holder?.getView<TextView>(R.id.item_today_right)?.text = split[1]
                    }
                }
                holder?.getView<TextView>(R.id.item_today_title)?.text = t?.job?.subTitle
                holder?.getView<TextView>(R.id.item_today_date)?.text = t?.job?.date
                holder?.getView<TextView>(R.id.item_today_btn)?.text = "立即查看"
                // With enrollNum 25 this shows "25人已参与"; a null enrollNum throws.
                holder?.getView<TextView>(R.id.item_today_enroll_num)?.text = ("${t?.job?.enrollNum!!}人已参与")
                // The listener is set again on every bind, so a recycled row opens the job it
                // currently shows.
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(mContext, H5Activity::class.java)
                        // A null job id throws only when the row is tapped.
                        intent.putExtra("id", t?.job?.id!!)
                        mContext.startActivity(intent)
                    }
                })
            }
        }
        // pageno is still 1 here, so this first load fills an empty list.
        getJobList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moreRewardShow(event: String) {
        // A "getJobList" event reloads from page 1, replacing the list. MAIN delivery is needed
        // because the reload ends by updating views.
        when (event) {
            "getJobList" -> {
                pageno = 1
                getJobList()
            }
        }
    }

    override fun initListener() {
        baseSr?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Restarting at page 1 makes the success handler clear the old rows.
                pageno = 1
                getJobList()
            }
        })
        baseSr?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // A next page of 0 or 1 means there is nothing more to load
                if (pageno != 1 && pageno != 0) {
                    getJobList()
                } else {
                    baseSr?.finishLoadMore(false)
                }
            }
        })
    }

    private fun getJobList() {
        val hashMap = mutableMapOf<String, String>()
        hashMap["pageno"] = pageno.toString()
        // type and date_type are fixed; only pageno changes between requests.
        hashMap["type"] = "1"
        hashMap["date_type"] = "0"
        // The !! throws if App.instance is null.
        App.instance?.getJobList(hashMap)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<MessageListBean>) {
                // Trace: pageno 1 clears the list and adds page 1; if nextPage is 2, a load-more
                // asks for page 2 and appends it. Once the server returns 0 or 1, load-more is
                // refused.
                if (pageno == 1) {
                    data.clear()
                }
                data.addAll(t.data.data)
                pageno = t.data.nextPage
                selectorV2G(true)
                baseRv?.adapter!!.notifyDataSetChanged()
            }

            // pageno is left unchanged, so the next load-more asks for the same page again.
            override fun onError(t: Throwable) {
                super.onError(t)
                selectorV2G(false)
            }
        })
    }

    private fun selectorV2G(isSuccess: Boolean) {
        // Rows that are already loaded stay visible after a failed request, because only an empty
        // list shows the empty view.
        if (data.isEmpty()) {
            baseBg?.visibility = View.VISIBLE
            baseSr?.visibility = View.GONE
        } else {
            baseBg?.visibility = View.GONE
            baseSr?.visibility = View.VISIBLE
        }
        // Both indicators are finished because this runs after either a refresh or a load-more;
        // isSuccess reports whether the request succeeded.
        baseSr?.finishRefresh(isSuccess)
        baseSr?.finishLoadMore(isSuccess)
    }


    /**
     * Releases the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
