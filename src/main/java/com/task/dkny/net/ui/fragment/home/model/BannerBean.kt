package com.task.dkny.net.ui.fragment.home.model

/**
 * banner数据bean
 */
data class BannerBean(
    var id: Int,
    var name: String,
    var type: Int,
    var pic: String,
    var status: Int,
    var url: String,
    var note: Any,
    var sort: Int,
    var startTime: String,
    var endTime: String
)
