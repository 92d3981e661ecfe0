/*
 * Shows the ChoicenessBean list from the "bean" intent extra on the shared base_layout screen,
 * under a fixed title, with row backgrounds cycling through four drawables. initView fills data,
 * hides base_bg and sets base_title. initData attaches a LinearLayoutManager and a CommonAdapter
 * over data, and initListener makes base_back finish the activity. Tapping a row starts
 * SubTaskInfoActivity with that item's id under "id".
 */
package com.task.dkny.net.ui.fragment.choiceness

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.task.dkny.R
import com.task.dkny.net.ui.activity.sub.SubTaskInfoActivity
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.dkny.net.utils.setPriceType
import com.task.dkny.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import android.content.Intent

/**
 * 优质精选
 */
class APremiumBlendActivity : BaseActivity() {

    /**
     * The adapter's backing list; filled only in initView from the intent and never changed
     * afterwards here.
     */
    private var data: ArrayList<ChoicenessBean> = ArrayList()

    override fun provideContentViewId(): Int = R.layout.base_layout

    override fun initView() {
        data.addAll(intent.getParcelableArrayListExtra<ChoicenessBean>("bean"))
        findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
        findViewById<TextView>(R.id.base_title).text = "优质精选"
    }


    override fun initData() {
        findViewById<RecyclerView>(R.id.base_rv)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.base_rv)?.adapter = object : CommonAdapter<ChoicenessBean>(this, R.layout
                .item_a_premium_blend, data) {
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {

                // Looked up once so that every branch of the when below sets the background on
                // this same row container.
                var choiceness_item_one: RelativeLayout? = holder?.getView<RelativeLayout?>(R.id.choiceness_item_one)

                holder?.getView<TextView?>(R.id.choiceness_item_title)?.text = t?.title
                holder?.getView<TextView?>(R.id.choiceness_item_money)?.text = t?.price
                holder?.getView<TextView?>(R.id.choiceness_item_other)?.text = t?.priceType!!.toString().setPriceType()

                //设置背景图片
                when (position % 4) {
                    // position % 4 repeats the four backgrounds in order: positions 0, 4 and 8 get
                    // choiceness_item_one, and position 5 gets choiceness_item_two. A non-negative
                    // position always leaves a remainder from 0 to 3, so every bind resets the
                    // background and a recycled row never keeps its old one.
                    0 -> {
                        choiceness_item_one?.setBackgroundResource(R.drawable.choiceness_item_one)
                    }
                    1 -> {
                        choiceness_item_one?.setBackgroundResource(R.drawable.choiceness_item_two)
                    }
                    2 -> {
                        choiceness_item_one?.setBackgroundResource(R.drawable.choiceness_item_three)
                    }
                    3 -> {
                        choiceness_item_one?.setBackgroundResource(R.drawable.choiceness_item_four)
                    }
                }

                // Rebound on every convert call, so the captured t is the item currently shown in
                // this row rather than the one first bound to the recycled view.
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        /*发布详情*/
                        startActivity(Intent(this@APremiumBlendActivity, SubTaskInfoActivity::class.java)
                                .putExtra("id", t.id))
                    }
                })
            }
        }
    }

    override fun initListener() {
        // The back arrow in the shared layout closes only this activity.
        findViewById<ImageView>(R.id.base_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
    }

}
