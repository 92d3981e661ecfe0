/*
 * Keeps one items list that the inner Adapter, the dot row and the advance Runnable all read.
 * setPages replaces that list and then refreshes the pages, the dots and the timer, in that order.
 * The ViewPager and the dot LinearLayout are added in init as children 0 and 1. Every timer change
 * goes through restart, which removes any pending advance before posting a new one; restart also
 * runs on attach, and detach removes the pending advance.
 */
package com.task.dkny.net.utils.circle_viewpage

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A banner: a page for each of its items in a ViewPager, a row of indicator dots at the bottom,
 * and an automatic advance every interval milliseconds (wrapping to the first page).
 * setPages fills it, binding each item into its page's ImageView.
 */
class CircleViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    interface OnPageClickListener {
        fun onPageClick(position: Int)
    }

    /**
     * Read by the adapter, the dots and the advance loop; only setPages changes its contents.
     */
    private val items = ArrayList<T>()

    private val pager = ViewPager(context)
    private val indicator = LinearLayout(context)
    /**
     * 0 means no drawable has been set, and updateDots then leaves that dot's image as it is.
     */
    private var selectedRes = 0
    private var unselectedRes = 0
    private var interval = 3000
    private var clickListener: OnPageClickListener? = null
    private var binder: ((ImageView, T) -> Unit)? = null

    /**
     * Reposts itself on every run, so a single post keeps the banner moving until removeCallbacks
     * stops it; with three items the pages go 0, 1, 2, 0.
     */
    private val advance = object : Runnable {
        override fun run() {
            if (items.size > 1) {
                pager.currentItem = (pager.currentItem + 1) % items.size
            }
            postDelayed(this, interval.toLong())
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        lp.bottomMargin = dp(8)
        addView(indicator, lp)
        pager.adapter = Adapter()
        // Keeps the dots in step with both automatic and swiped page changes.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateDots()
            }
        })
    }

    /** Shows list, one page per item; bind puts an item into its page's ImageView. */
    fun setPages(list: List<T>, bind: (ImageView, T) -> Unit) {
        items.clear()
        items.addAll(list)
        binder = bind
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
        // keeping views bound to old items.
        pager.adapter?.notifyDataSetChanged()
        pager.currentItem = 0
        // Dots are rebuilt after the items change, since buildDots makes one dot per item.
        buildDots()
        // Resets the timer, so the first advance comes a full interval after the new pages appear.
        restart()
    }

    /** Drawables of the selected and the other dots. */
    fun setIndicator(selectedRes: Int, unselectedRes: Int) {
        this.selectedRes = selectedRes
        this.unselectedRes = unselectedRes
        // Rebuilds the dots so the new drawables apply at once.
        buildDots()
    }

    fun isShowIndicator(show: Boolean) {
        indicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Milliseconds between automatic page changes. */
    fun setInterval(interval: Int) {
        this.interval = interval
        restart()
    }

    fun setOnPageClickListener(listener: OnPageClickListener) {
        clickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restart()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(advance)
        super.onDetachedFromWindow()
    }

    /**
     * Posts only while attached, and onAttachedToWindow calls this again, so pages set before
     * attachment still start moving. A single item, or an interval of 0 or less, leaves the banner
     * still.
     */
    private fun restart() {
        removeCallbacks(advance)
        if (interval > 0 && items.size > 1 && isAttachedToWindow) {
            postDelayed(advance, interval.toLong())
        }
    }

    private fun buildDots() {
        indicator.removeAllViews()
        // The index is unused; the loop only fixes how many dots there are.
        for (i in items.indices) {
            val dot = ImageView(context)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = dp(3)
            lp.rightMargin = dp(3)
            indicator.addView(dot, lp)
        }
        updateDots()
    }

    private fun updateDots() {
        for (i in 0 until indicator.childCount) {
            // Dot i is highlighted exactly when page i is the pager's current item.
            val res = if (i == pager.currentItem) selectedRes else unselectedRes
            if (res != 0) (indicator.getChildAt(i) as ImageView).setImageResource(res)
        }
    }

    /**
     * Converts dp to pixels and truncates; at density 2.75, 8 dp gives 22 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private inner class Adapter : PagerAdapter() {
        override fun getCount(): Int = items.size

        // Each page's key object is its own ImageView, as returned by instantiateItem.
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = ImageView(container.context)
            page.scaleType = ImageView.ScaleType.CENTER_CROP
            // Before setPages has supplied a binder, the page stays empty.
            binder?.invoke(page, items[position])
            // The click reports the position the page was created for.
            page.setOnClickListener { clickListener?.onPageClick(position) }
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }
}
