/*
 * Lists the ChoicenessBean items from the "bean" intent extra on the shared base_layout screen,
 * under a fixed title, with each row's image cycling through three drawables. initView fills data,
 * hides base_bg and sets the title. initData attaches a LinearLayoutManager and a CommonAdapter
 * over that list, and initListener makes base_back finish the activity. Tapping a row opens
 * SubTaskInfoActivity with the item's id under "id".
 */
package com.task.dkny.net.ui.fragment.choiceness

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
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
 *商家推荐
 */
class BusinessmenRecActivity : BaseActivity() {

    /**
     * The rows for the adapter; added once from the intent in initView before initData hands the
     * list to CommonAdapter.
     */
    private var data: ArrayList<ChoicenessBean> = ArrayList()

    override fun provideContentViewId(): Int = R.layout.base_layout

    override fun initView() {
        data.addAll(intent.getParcelableArrayListExtra<ChoicenessBean>("bean"))
        findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
        findViewById<TextView>(R.id.base_title).text = "商家推荐"
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.base_rv)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.base_rv)?.adapter = object : CommonAdapter<ChoicenessBean>(this, R.layout
                .item_businessmen_rec, data){
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                holder?.getView<TextView?>(R.id.item_bus_title)?.text = t?.title
                holder?.getView<TextView?>(R.id.item_bus_money)?.text = t?.price
                holder?.getView<TextView?>(R.id.item_bus_other)?.text = t?.priceType!!
                        .toString().setPriceType()

                // Unlike APremiumBlendActivity, which changes a container background, this row
                // swaps the image shown in item_bus_bg.
                var busBg: ImageView? = holder?.getView<ImageView?>(R.id.item_bus_bg)

                // Cycles three images by position: 0, 3 and 6 get choiceness_rv_one; 1 and 4 get
                // choiceness_rv_two; 2 and 5 get choiceness_rv_three. Every remainder is covered,
                // so each bind sets an image and a recycled view never shows the previous row's
                // picture.
                when(position%3){
                    0->{
                        busBg?.setImageResource(R.drawable.choiceness_rv_one)
                    }
                    1->{
                        busBg?.setImageResource(R.drawable.choiceness_rv_two)
                    }
                    2->{
                        busBg?.setImageResource(R.drawable.choiceness_rv_three)
                    }
                }

                // Set anew on each bind, so the id sent is always that of the item currently in
                // this row.
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        /*发布详情*/
                        startActivity(Intent(this@BusinessmenRecActivity, SubTaskInfoActivity::class.java)
                                .putExtra("id", t.id))
                    }
                })
            }
        }
    }

    override fun initListener() {
        // The back arrow closes only this activity.
        findViewById<ImageView>(R.id.base_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
