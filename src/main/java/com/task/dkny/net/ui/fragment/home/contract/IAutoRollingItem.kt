package com.task.dkny.net.ui.fragment.home.contract

/**
 *  开始自动滚动条目listener
 */
internal interface IAutoRollingItem {
    //开始播放视频
    fun playVideo()
    //开始自动滚动协同
    fun startItemListener()
    //结束自动滚动协同
    fun stopItemListener()
}
