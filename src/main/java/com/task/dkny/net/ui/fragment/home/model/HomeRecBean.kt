/*
 * Holds one recommended listing as immutable values: its text, pricing, counts and flags, plus a
 * nested Category and Company. As data classes, all three get value-based equals, hashCode and
 * copy, so two items are equal only when every field, including the nested objects, matches.
 */
package com.task.dkny.net.ui.fragment.home.model

/**
 * Every property is non-null and must be supplied at construction. Money amounts are Strings,
 * flags such as isRec are Ints, createTime is an Int timestamp while updatedAt is a String, and
 * remark is typed Any.
 */
data class HomeRecBean(
    val id: Int,
    val title: String,
    val desc: String,
    val albums: String,
    val price: String,
    val address: String,
    val content: String,
    val contact: String,

    val tags: List<String>,
    val date: String,
    val enroll_num: String,//报名人数
    val tel: String,


    val status: Int,
    val sort: Int,
    val remark: Any,
    val category: Category,
    val company: Company,
    val companyId: Int,

    val appId: String,
    val cityId: Int,
    val isToday: Int,
    val subTitle: String,
    val coverPic: String,//封面图片
    val categoryId: Int,
    val priceType: Int,
    val makePrice: String,//人工费
    val totalFee: String,//收入
    val enrollFee: String,//核算标准
    val settleType: Int,//核算方式 1 计时 2 计件
    val recruitNum: Int,//招聘人数
    val enrollNum: Int,//报名总人数
    val finishNum: Int,//完成单数
    val isRec: Int,//是否推荐 1是
    val consultType: Int,
    val consultTxt: String,
    val consultFormat: String,
    val isClose: Int,//是否关闭
    val isDel: Int,//是否删除
    val createTime: Int,//入库时间戳
    val updatedAt: String//更新时间



) {
    /**
     * Stores pid beside id, and its minPrice and maxPrice are Strings like the outer price fields.
     */
    data class Category(
        val id: Int,
        val pid: Int,
        val title: String,
        val desc: Any,
        val type: Int,
        val icon: String,//分类图标
        val sort: Int,
        val status: Int,
        val appId: Int,
        val isHome: Int,
        val isRec: Int,
        val minPrice: String,
        val maxPrice: String,
        val isDel: Int,
        val createTime: Int//入库时间截
    )

    /**
     * Holds its own id, while the outer class also keeps companyId as a separate field.
     */
    data class Company(
        val id: Int,
        val name: String,
        val phone: String,
        val password: String,
        val logo: String,//公司logo
        val status: Int,
        val surplusMoney: String,//余额
        val isAuth: Int,//是否认证 1 是
        val createTime: Int,//入库时间戳
        val lastLoginTime: Int//最后登录时间戳
    )
}
