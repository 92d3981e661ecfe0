/*
 * Wires the click handlers of a home-page header. The left image opens DailyJPTJActivity. The
 * right image and five text tiles each go through openDailyType with a fixed title and category
 * id. Clicks start activities from the constructor's context, since init does not reassign
 * mContext.
 */
package com.task.dkny.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.task.dkny.R
import com.task.dkny.net.ui.activity.daily_recommendation.DailyJPTJActivity
import com.task.dkny.net.ui.activity.daily_recommendation.DailyTypeActivity
import com.task.dkny.net.ui.fragment.home.contract.IItemPopupListener
import com.task.dkny.net.ui.fragment.home.model.IndexBean
import com.task.dkny.net.utils.recycleview.BaseViewHolder
import com.task.dkny.net.wiget.DrawableTextView

class HeaderTopViewHolder constructor(itemView: View, private var mContext: Context) : BaseViewHolder(itemView) {
    private var itemListener: IItemPopupListener? = null
    /**
     * The fields are nullable, so a view missing from the layout skips its listener instead of
     * crashing.
     */
    private val home_icon_left: ImageView? = itemView.findViewById(R.id.home_icon_left)
    private val home_icon_right: ImageView? = itemView.findViewById(R.id.home_icon_right)
    private val home_icon_one: DrawableTextView? = itemView.findViewById(R.id.home_icon_one)
    private val home_icon_two: DrawableTextView? = itemView.findViewById(R.id.home_icon_two)
    private val home_icon_three: DrawableTextView? = itemView.findViewById(R.id.home_icon_three)
    private val home_icon_four: DrawableTextView? = itemView.findViewById(R.id.home_icon_four)
    private val home_icon_five: DrawableTextView? = itemView.findViewById(R.id.home_icon_five)



    fun init(context: Context,indexBean: List<IndexBean>,listener: IItemPopupListener) {
        itemListener = listener
        // setOnClickListener replaces any earlier listener, so calling init again on a rebound row
        // still leaves one handler per view.
        home_icon_left?.setOnClickListener {
            val intent=Intent(mContext, DailyJPTJActivity::class.java)
            mContext.startActivity(intent)
        }

        // Each tile sends a fixed title and a category id from "9" to "14"; DailyTypeActivity
        // receives them through openDailyType.
        home_icon_right?.setOnClickListener{
            openDailyType("短视频风口","9")
        }
        home_icon_one?.setOnClickListener{
            openDailyType("职业技能","10")
        }
        home_icon_two?.setOnClickListener{
            openDailyType("训练营","11")
        }
        home_icon_three?.setOnClickListener{
            openDailyType("新媒体营销","12")
        }
        home_icon_four?.setOnClickListener{
            openDailyType("PS入门","13")
        }
        home_icon_five?.setOnClickListener{
            openDailyType("专业技能","14")
        }
    }

    /**
     * Builds the intent from mContext with two string extras, title and cid; for example, tapping
     * home_icon_two sends title 训练营 and cid "11". Being public, it can also be called from outside
     * to open a category directly.
     */
    fun openDailyType(title: String,cid: String) {
        var intent=Intent(mContext, DailyTypeActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("cid", cid)
        mContext.startActivity(intent)
    }

}
