package com.task.dkny.net.ui.fragment.home.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Puts half of space around every item, so neighbouring items end up space pixels apart. */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = space / 2
        outRect.set(half, half, half, half)
    }
}
