/*
 * Holds one search result as plain mutable data, with nested category and company records. Every
 * property is a non-null var, so a record is built complete and can be changed in place.
 */
package com.task.dkny.net.ui.activity.search.bean

/**
 * Being a data class, equality, hashCode and copy cover all thirty constructor properties,
 * including the nested records. remark accepts any non-null value.
 */
data class SearchListBean(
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
) {
    /**
     * Nested, not inner, so it can be built without an enclosing SearchListBean.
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
     * Its properties take part in the parent's equality through the company field.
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
