/*
 * Callback for showing a ranking view for a user at a list position.
 */
package com.task.dkny.net.ui.fragment.home.contract

import android.support.v7.widget.RecyclerView

/**
 * 排行版会话监听
 */
internal interface IRankingListener {
    fun showRankingView(user_id: String, position: Int, recyclerView: RecyclerView)
}
