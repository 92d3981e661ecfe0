/*
 * Immutable data holders for one record, with its category and company as nested data classes.
 * Every property is a non-null val, so building one needs a value for each field.
 */
package com.task.dkny.net.ui.fragment.home.model

/**
 * As a data class, equals, hashCode and copy compare every constructor field, including the nested
 * Category and Company values. The counts enrollNum and finishNum are not checked against
 * recruitNum here.
 */
data class RecBean(
    val id: Int,
    val title: String,
    val desc: String,
    val albums: List<String>,
    val price: String,
    val address: String,
    val content: String,
    val contact: String,
    val tel: String,
    val status: Int,
    val sort: Int,
    val remark: Any,
    val category: Category,
    val company: Company,
    val companyId: Int,
    val appId: String,
    val date: String,
    val cityId: Int,
    val isToday: Int,//是否特惠
    val sub_title: String, //副标题
    val cover_pic: String, //封面
    val categoryId: Int,
    val priceType: Int, //计费方式标签
    val makePrice: String, //服务原价
    val totalFee: String, //总金额
    val enrollFee: String, //报名金额
    val settleType: Int, //结算方式
    val recruitNum: Int, //最大接单人数
    val enrollNum: Int, //已报名人数
    val finishNum: Int, //已完成人数
    val isRec: Int, //是否推荐
    val consultType: Int, //咨询方式
    val consultTxt: String, //咨询文案
    val consultFormat: String, //咨询二维码或电话号
    val isClose: Int, //触发关闭
    val isDel: Int,
    val createTime: Int,
    val updatedAt: String
) {
    /**
     * Declared without inner, so a Category can be created and compared without a RecBean
     * instance. desc is typed Any, so callers must cast it before use.
     */
    data class Category(
        val id: Int,
        val pid: Int,
        val title: String,
        val desc: Any,
        val type: Int,
        val icon: String,
        val sort: Int,
        val status: Int,
        val appId: Int,
        val isHome: Int,
        val isRec: Int,
        val minPrice: String,
        val maxPrice: String,
        val isDel: Int,
        val createTime: Int
    )

    /**
     * Also a standalone nested data class. surplusMoney is held as a String, not a number, so it
     * must be parsed before any arithmetic.
     */
    data class Company(
        val id: Int,
        val name: String,
        val phone: String,
        val password: String,
        val logo: String,
        val status: Int,
        val surplusMoney: String,
        val isAuth: Int,
        val createTime: Int,
        val lastLoginTime: Int
    )
}
