/*
 * Scales a tab title between minScale and 1 as the indicator moves. During a swipe the library
 * calls onEnter and onLeave with a fraction; onSelected and onDeselected then settle the title at
 * its final size.
 */
package com.task.dkny.net.wiget.magicindicator.titles

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** A tab title that, besides blending its colour, grows to full size when selected. */
class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    /** Scale of a deselected title. */
    private val minScale = 0.8f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Grows linearly from 0.8 at no entry to 1 at full entry; halfway gives 0.9.
        scale(minScale + (1f - minScale) * enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Mirrors onEnter by shrinking from 1 toward 0.8; a leavePercent of 0.25 leaves 0.95.
        scale(1f - (1f - minScale) * leavePercent)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        scale(1f)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        scale(minScale)
    }

    private fun scale(s: Float) {
        scaleX = s
        scaleY = s
    }
}
