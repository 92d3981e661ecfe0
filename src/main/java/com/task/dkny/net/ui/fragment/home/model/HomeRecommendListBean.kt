/*
 * Describes one home recommendation entry, with every scalar field kept as a string and a nested
 * list of award rows.
 */
package com.task.dkny.net.ui.fragment.home.model

data class HomeRecommendListBean(
    var type: String, var title: String, var adid: String, var icon: String, var price: String, var adlink: String
     ,var taskId:String,var joinNum:String,var taskType:String,var awardList: List<AwardList>) {

    data class AwardList(var event:String, var num:String,var money:String,var unit:String,var groupname:String)
}
