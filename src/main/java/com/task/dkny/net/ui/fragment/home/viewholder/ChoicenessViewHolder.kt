/*
 * Fills a two-column staggered grid with at most eight RecBean entries, each showing a cover
 * image, subtitle and description and opening H5Activity with the entry's id when tapped. init
 * copies the entries into recommendList, builds a new layout manager and adapter over that list,
 * and makes the section title row open DailyJPTJActivity. Each init call with a non-empty list
 * replaces the layout manager and adapter.
 */
package com.task.dkny.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.task.dkny.R
import com.task.dkny.net.ui.activity.daily_recommendation.DailyJPTJActivity
import com.task.dkny.net.ui.activity.sub.H5Activity
import com.task.dkny.net.ui.fragment.home.adapter.SpacesItemDecoration
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.utils.recycleview.BaseViewHolder
import com.task.dkny.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ChoicenessViewHolder constructor(itemView: View, private var mContext: Context) : BaseViewHolder(itemView) {
    /**
     * The same list is reused by every call to init and passed to each new adapter; it is cleared
     * and refilled in place rather than replaced.
     */
    private var recommendList = ArrayList<RecBean>()
    private val date=arrayListOf(R.drawable.data_icon_one,R.drawable.data_icon_two,R.drawable.data_icon_three,
            R.drawable.data_icon_four,R.drawable.data_icon_five,R.drawable.data_icon_six,R.drawable.data_icon_seven,
            R.drawable.data_icon_eight)

    private val dateTitle=arrayListOf("代码课程","0基础学习PS","两分钟，零钱到账","玩短视频","听歌赚钱","新闻评论",
            "信用卡注册","听歌赚钱")
    private  val home_choiceness_recycler : RecyclerView? = itemView.findViewById(R.id.home_choiceness_recycler)
    private  val home_proceed_title : LinearLayout? = itemView.findViewById(R.id.home_proceed_title)


    fun init(context: Context, recBean: List<RecBean>) {

        // An empty list returns before anything is touched, so the grid, its adapter and the title
        // click stay as the previous call set them.
        if (recBean.isEmpty()) {
            return
        }
        if(!recommendList.isEmpty()){
            recommendList.clear()
        }
        // Show at most eight recommendations
        recBean.forEachIndexed { index, recBean ->
            if (index < 8){
                recommendList.add(recBean)
            }
        }

        // Both the title tap and the item taps read mContext when clicked, so activities start
        // from the context passed to the latest init.
        mContext = context
        // Vertical scrolling is turned off, so the grid does not scroll within its own bounds;
        // with ten entries passed in, indices 0 to 7 fill the two columns and 8 and 9 are dropped.
        val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val decoration = SpacesItemDecoration(16)
        // The decoration is added once, on the first call to init.
        if (home_choiceness_recycler?.itemDecorationCount == 0) home_choiceness_recycler.addItemDecoration(decoration)
        home_proceed_title?.setOnClickListener {
            val intent=Intent(mContext, DailyJPTJActivity::class.java)
            mContext.startActivity(intent)

        }
        home_choiceness_recycler?.setLayoutManager(layoutManager)
        home_choiceness_recycler?.setAdapter(object : CommonAdapter<RecBean>(mContext, R.layout.item_choiceness, recommendList) {
            protected override fun convert(holder: ViewHolder?, t: RecBean?, position: Int) {
                val iv = holder?.getView<ImageView>(R.id.iv)!!
                // A missing cover_pic leaves the image empty.
                setCenterCrop(mContext, t!!.cover_pic, iv)
                val title = holder?.getView<TextView>(R.id.title)!!
                title.text = t.sub_title
                val info = holder?.getView<TextView>(R.id.info)!!
                info.text = t.desc
                // Rows are recycled, so the listener is set again on every bind and captures the
                // entry bound at that moment.
                holder?.itemView?.setOnClickListener {
                    val intent=Intent(mContext, H5Activity::class.java)
                    intent.putExtra("id",t.id)
                    mContext.startActivity(intent)
                }
            }


        }
        )

    }

}
