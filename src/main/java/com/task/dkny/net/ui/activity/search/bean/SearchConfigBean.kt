/*
 * Holds a list of Tag entries and a list of RecJobs entries as mutable, non-null data, with each
 * RecJobs also holding one Category and one Company. The classes contain no logic. Equality,
 * hashing and copy are generated from the constructor properties.
 */
package com.task.dkny.net.ui.activity.search.bean

/**
 * Both lists are non-null types, so an empty result has to be an empty list.
 */
data class SearchConfigBean (
    var tag: List<Tag>,
    var recJobs: List<RecJobs>
)  {

    data class Tag(
        var id: Int,
        var label: String
    )


    /**
     * Price and fee values are kept as String, so callers must convert them before any arithmetic.
     */
    data class RecJobs(
        var id: Int,
        var title: String,
        var price: String,
        var address: String,
        var content: String,
        var contact: String,
        var tel: String,
        var status: Int,
        var remark: Any,
        var category: Category,
        var company: Company,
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
    )  {

        /**
         * Category is not declared inner, so it can be built without a RecJobs instance.
         */
        data class Category(
            var id: Int,
            var pid: Int,
            var title: String,
            var desc: Any,
            var type: Int,
            var icon: String,
            var sort: Int,
            var status: Int,
            var isHome: Int,
            var isRec: Int,
            var minPrice: String,
            var maxPrice: String,
            var isDel: Int,
            var createTime: Int
        )


        /**
         * RecJobs stores both this Company and a separate companyId, and nothing here keeps the
         * two in agreement.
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
    }
}
