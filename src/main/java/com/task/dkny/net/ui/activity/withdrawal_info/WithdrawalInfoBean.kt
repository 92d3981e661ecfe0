/*
 * One page of withdrawal records plus nextPage, which the list screen sends as its next pageno.
 */
package com.task.dkny.net.ui.activity.withdrawal_info

data class WithdrawalInfoBean(
    var nextPage: Int,
    var data: List<Data>
) {
    data class Data(
        var id: Int,
        var money: String,
        var status: Int,
        var userId: Int,
        var adminId: Any,
        var payTime: Int,
        var createTime: String
    )
}
