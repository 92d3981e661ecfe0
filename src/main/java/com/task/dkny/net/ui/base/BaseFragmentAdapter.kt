/*
 * Feeds a fixed list of fragments to a view pager, one page per list entry, in list order.
 */
package com.task.dkny.net.ui.base

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class BaseFragmentAdapter(fm: FragmentManager, private var fragments: List<BaseFragment>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
