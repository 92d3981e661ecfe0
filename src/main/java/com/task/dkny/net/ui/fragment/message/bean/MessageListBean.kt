/*
 * Holds one page of message entries as plain Kotlin data classes. The outer class pairs a nextPage
 * number with a list of entries. Each entry carries a nested Company and Job object next to its
 * own companyId and jobId fields.
 */
package com.task.dkny.net.ui.fragment.message.bean

/**
 * As a data class, two pages compare equal when nextPage and every entry match. All properties are
 * mutable vars and none is nullable.
 */
data class MessageListBean(
    var nextPage: Int,
    var data: List<Data>
) {
    /**
     * remark is typed Any, so it holds any non-null value and must be cast before use.
     */
    data class Data(
        var id: Int,
        var title: String,
        var price: String,
        var address: String,
        var content: String,
        var status: Int,
        var remark: Any,
        var company: Company,
        var job: Job,
        var jobId: Int,
        var companyId: Int,
        var userId: Int,
        var priceType: Int,
        var settleType: Int,
        var createTime: Int
    ) {
        /**
         * Money values such as surplusMoney are Strings, so arithmetic needs parsing first.
         */
        data class Company(
            var id: Int,
            var name: String,
            var phone: String,
            var password: String,
            var logo: String,
            var status: Int,
            var surplusMoney: String,
            var isAuth: Int,
            var createTime: Int,
            var lastLoginTime: Int
        )

        /**
         * albums and tags are single Strings rather than lists, and price-related fields are
         * Strings.
         */
        data class Job(
            var id: Int,
            var title: String,
            var price: String,
            var address: String,
            var content: String,
            var contact: String,
            var date: String,
            var tel: String,
            var subTitle: String,
            var albums: String,
            var tags: String,
            var status: Int,
            var remark: Any,
            var companyId: Int,
            var cityId: Int,
            var isToday: Int,
            var categoryId: Int,
            var priceType: Int,
            var makePrice: String,
            var totalFee: String,
            var enrollFee: String,
            var settleType: Int,
            var recruitNum: Int,
            var enrollNum: Int,
            var finishNum: Int,
            var isRec: Int,
            var consultType: Int,
            var consultTxt: String,
            var consultFormat: String,
            var isClose: Int,
            var isDel: Int,
            var createTime: Int
        )
    }
}
