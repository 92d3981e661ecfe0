/*
 * Shows four subject tabs. Each tab is a DailyTypeFragment inside a ViewPager, with a
 * MagicIndicator tab strip bound to that pager. initView fills mDataList before it builds the
 * navigator, whose adapter takes its count and titles from that list. It then creates one fragment
 * per title, in the same order, so page index i matches tab i. Taps on a tab change the pager
 * page, and pager scrolling drives the indicator.
 */
package com.task.dkny.net.ui.activity.daily_recommendation

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.task.dkny.R
import com.task.dkny.net.ui.base.BaseActivity
import com.task.dkny.net.ui.base.BaseFragment
import com.task.dkny.net.ui.base.BaseFragmentAdapter
import com.task.dkny.net.wiget.magicindicator.titles.ScaleTransitionPagerTitleView

import kotlinx.android.synthetic.main.activity_daily_rec.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class DailyRecommendationActivity : BaseActivity() {
    /**
     * These are the tab titles. The number of fragments and pages follows the size of this list.
     */
    var mDataList: ArrayList<String> = ArrayList()
    private var fragments: ArrayList<BaseFragment> = arrayListOf()
    override fun provideContentViewId(): Int {
        return R.layout.activity_daily_rec
    }

    override fun initView() {
        base_title.text = "今日推荐"
        mDataList.add("语文")
        mDataList.add("数学")
        mDataList.add("英语")
        mDataList.add("其他")
        initMagicIndicator()
        for (str in mDataList) {
            var mTypeFragment = DailyTypeFragment()
            var bundle = Bundle()
            bundle.putString("cid", 0.toString())
            mTypeFragment.arguments = bundle
            fragments.add(mTypeFragment)
        }
        mViewPager?.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)
        // Opens on the first tab.
        mViewPager?.currentItem = 0
    }

    override fun initData() {

    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        // The titles share the strip's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each title is wrapped in a badge container. Auto-cancel removes a badge once its
                // tab is selected, but no badge is set here.
                val badgePagerTitleView= BadgePagerTitleView(context)
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.textSize = 13f
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                // Normal and selected colours are the same, so the selected tab is marked only by
                // the scale transition.
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Selecting the page is enough: the binding below then moves the indicator.
                simplePagerTitleView.setOnClickListener { mViewPager?.setCurrentItem(index) }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 32dp, not at the width of
                // the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 32.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 6.0).toFloat()
                // The line's leading edge starts slowly and its trailing edge eases out, so the
                // line stretches during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#72AFFF"))
                return indicator
            }
        }
        magicIndicator?.navigator = commonNavigator
        // Passes the pager's scroll and selection events to the indicator, which keeps the strip
        // in step with swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }
}
