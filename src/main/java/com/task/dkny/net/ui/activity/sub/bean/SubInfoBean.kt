/*
 * Holds one record as plain data, together with its category, its company and a list of related
 * records as nested value types. None of these types has any logic of its own.
 */
package com.task.dkny.net.ui.activity.sub.bean

/**
 * Every parameter is non-null and has no default, so building one requires all 37 values. The
 * Any-typed remark, date and tags accept any non-null object. As a data class, equals compares
 * every property, including the nested objects and lists, and copy reuses the same references.
 * Only albums and tags are read-only; every other property can be reassigned.
 */
data class SubInfoBean(
        var id: Int,
        var title: String,
        var price: String,
        var desc: String,
        var address: String,
        var content: String,
        var contact: String,
        var tel: String,
        var status: Int,
        var remark: Any,
        var date: Any,
        var category: Category,
        var company: Company,
        val albums: List<String>,
        val tags: Any,
        var isEnroll: Int,
        var isCollect: Int,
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
        var createTime: Int,
        var recJob: List<RecJob>
) {
    /**
     * Type of the category property. Its desc is typed Any, and minPrice and maxPrice are kept as
     * strings rather than numbers.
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
     * Type of the company property. As in the outer class, every field is required and non-null.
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
     * Element type of recJob. It repeats most outer fields but has no desc, date, category,
     * company, albums, tags, isEnroll, isCollect or recJob, so related records never nest further.
     */
    data class RecJob(
            var id: Int,
            var title: String,
            var price: String,
            var address: String,
            var content: String,
            var contact: String,
            var tel: String,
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
