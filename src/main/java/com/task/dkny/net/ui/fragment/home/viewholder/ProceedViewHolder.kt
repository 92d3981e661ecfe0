/*
 * Shows up to three ToDayBean entries in a vertical list that does not scroll on its own. Each row
 * shows the entry's tags, subtitle, date and enrollment count, and opens H5Activity with the
 * entry's id when tapped. init copies the entries into data and sets the layout manager. It then
 * calls typeOne to build the adapter over that same list, and makes the section title open
 * DailyTodayActivity.
 */
package com.task.dkny.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.task.dkny.R
import com.task.dkny.net.ui.activity.daily_recommendation.DailyTodayActivity
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.fragment.home.contract.IItemPopupListener
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.utils.recycleview.BaseViewHolder
import com.task.dkny.net.wiget.SelectPicPopupWindow
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ProceedViewHolder constructor(itemView: View, private var mContext: Context) : BaseViewHolder(itemView) {
    private var itemListener: IItemPopupListener? = null
    private var menuWindow: SelectPicPopupWindow? = null
    /**
     * This list is shared with every adapter that typeOne builds; init clears and refills it in
     * place.
     */
    private var data = ArrayList<ToDayBean>()

    private val home_proceed_recycler: RecyclerView? = itemView.findViewById(R.id.home_proceed_recycler)
    private val home_proceed_title: LinearLayout? = itemView.findViewById(R.id.home_proceed_title)

    fun init(context: Context, toDayBean: List<ToDayBean>) {

        // An empty list returns before anything is touched, so the list and the title click keep
        // what the previous call set.
        if (toDayBean.isEmpty()) {
            return
        }
        if (!data.isEmpty()) {
            data.clear()
        }
        // Only the first three entries are shown
        data.addAll(toDayBean.take(3))
        mContext = context
        val layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        home_proceed_recycler?.setLayoutManager(layoutManager)
        // typeOne reads data, so it must run after the list is refilled; it builds a fresh adapter
        // on each call.
        typeOne()
        home_proceed_title?.setOnClickListener {
            val intent = Intent(mContext, DailyTodayActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    fun typeOne() {
        home_proceed_recycler?.setAdapter(object : CommonAdapter<ToDayBean>(mContext, R.layout.item_home_proceed_rv_one, data) {
            protected override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                // tags must be non-null here. No tags leaves both tag views untouched, and one tag
                // fills only the left view. Two or more fill left and right with the first two, so
                // tags [a, b, c] shows a and b.
                if (!t?.tags!!.isEmpty()) {
                    if (holder != null) {
                        if (t?.tags?.size == 1) {
                            holder.getView<TextView>(R.id.item_today_left)?.text = t.tags?.get(0)
                        } else {
                            holder.getView<TextView>(R.id.item_today_left)?.text = t?.tags?.get(0)
                            holder.getView<TextView>(R.id.item_today_right)?.text = t?.tags?.get(1)
                        }
                    }
                }
                if (holder != null) {
                    holder.getView<TextView>(R.id.item_today_title)?.text = t?.sub_title
                }
                if (holder != null) {
                    holder.getView<TextView>(R.id.item_today_date)?.text = t?.date
                }
                if (holder != null) {
                    // For an enroll_num of 120 the text reads 120人已参与.
                    holder.getView<TextView>(R.id.item_today_enroll_num)?.text = "${t?.enroll_num}人已参与"
                }
                // Rows are recycled, so the listener is set again on every bind and captures the
                // entry bound at that moment.
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(mContext, H5Activity::class.java)
                    intent.putExtra("id", t.id)
                    mContext.startActivity(intent)
                }
            }
        }
        )
    }

}
