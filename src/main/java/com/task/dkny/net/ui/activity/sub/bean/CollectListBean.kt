/*
 * Holds one page of collect records as plain data classes with no logic of their own. The outer
 * class carries the page list and the next page number, each Data record wraps one collect entry,
 * and each entry embeds a full Job.
 */
package com.task.dkny.net.ui.activity.sub.bean

/**
 * Both properties are var and data is a MutableList, so one instance can be updated in place. The
 * generated equals compares the list by contents.
 */
data class CollectListBean(
    var nextPage: Int,
    var data: MutableList<Data>
) {
    /**
     * The code never checks that jobId matches job.id, so the two can differ.
     */
    data class Data(

        //收藏id
        var id: Int,
        var job: Job,
        //职位id
        var jobId: Int,
        //用户id
        var userId: Int,
        var createTime: Int

    ) {
        /**
         * Money fields are Strings and flag fields like isToday, isRec and isDel are Ints, so
         * callers must parse or compare them. No property has a default or allows null, so every
         * constructor call must supply all of them.
         */
        data class Job(
            //职位id
            var id: Int,
            //职位名称
            var title: String,
            //职位价格
            var price: String,
            //地址
            var address: String,
            //职位描述
            var content: String,
            //联系人
            var contact: String,
            //电话
            var tel: String,
            var status: Int,
            var remark: Any,
            //公司ID
            var companyId: Int,
            //城市ID
            var cityId: Int,
            //是否今日上班
            var isToday: Int,
            //分类标签
            var categoryId: Int,
            //价格类型
            var priceType: Int,
            var makePrice: String,
            var totalFee: String,
            //招募服务费
            var enrollFee: String,
            //结算方式
            var settleType: Int,
            var recruitNum: Int,
            //已报名数量
            var enrollNum: Int,
            //已完工数量
            var finishNum: Int,
            //是否推荐
            var isRec: Int,
            //解答方式
            var consultType: Int,
            var consultTxt: String,
            var consultFormat: String,
            var isClose: Int,
            var isDel: Int,
            var createTime: Int
        )
    }
}
