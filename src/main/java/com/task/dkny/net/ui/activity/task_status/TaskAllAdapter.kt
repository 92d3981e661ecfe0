/*
 * Binds each job entry to a row showing its title, price and a settlement label, and opens
 * SubTaskInfoActivity with the job id when the row is tapped.
 */
package com.task.dkny.net.ui.activity.task_status

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.task.dkny.R
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.fragment.message.bean.MessageListBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskAllAdapter(
    context: Context?,
    layoutId: Int,
    list: MutableList<MessageListBean.Data>
) : CommonAdapter<MessageListBean.Data>(context, layoutId, list) {
    override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
        holder?.getView<TextView>(R.id.my_collect_title)?.text=t!!.job.title
        holder?.getView<TextView>(R.id.my_collect_money)?.text=t.job.price
        // settleType values 1 to 4 map to fixed settlement labels; any other value gets the
        // fallback label.
        holder?.getView<TextView>(R.id.my_collect_time)?.text=when(t.job.settleType){
            1->"日结"
            2->"周结"
            3->"月结"
            4->"完工结"
            else->"其他方式"
        }
        holder?.itemView?.setOnClickListener {
            var intent=Intent(mContext, SubTaskInfoActivity::class.java)
            // The detail screen gets the job under the extra key "id".
            intent.putExtra("id",t.job.id)
            mContext?.startActivity(intent)
        }
    }
}
