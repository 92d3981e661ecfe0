package com.task.dkny.net.ui.fragment.home.contract

/**
 * 条目点击 监听
 */
interface IItemPopupListener{
    //设置跳转条目
    fun setOnItemListener(position: Int)
}
