/*
 * Holds one listing record as a mutable data class, so equals, hashCode, copy and toString cover
 * all thirty constructor properties. Nested Category and Company objects sit beside their own
 * numeric ids, categoryId and companyId. Money amounts such as price, makePrice, totalFee and
 * enrollFee are kept as strings, while yes/no markers such as isToday, isRec, isClose and isDel
 * are Int values.
 */
package com.task.dkny.net.ui.fragment.home.model

/**
 * No property has a default or is nullable, so every caller must supply all thirty values, with
 * non-null strings and objects.
 */
data class HomeToDayBean(var id: Int, //非法兼职编号
                         var title: String, //非法兼职标题
                         var price: String, //非法兼职价格
                         var address: String, //非法兼职地址
                         var content: String, //非法兼职简介
                         var contact: String, //联系人
                         var tel: String, //联系电话
                         var status: Int, //类型
                         var remark: String,
                         var category: Category,
                         var company: Company,
                         var companyId: Int, //公司id
                         var cityId: Int, //城市id
                         var isToday: Int, //是否是当天
                         var categoryId: Int, //分类id
                         var priceType: Int,//费用类型
                         var makePrice: String,//制作费用
                         var totalFee: String,//佣金总费用
                         var enrollFee: String,//佣金报名费用
                         var settleType: Int,//费用结算
                         var recruitNum: Int,//招聘人数
                         var enrollNum: Int,//报名人数
                         var finishNum: Int,//录用人数
                         var isRec: Int,//是否推荐
                         var consultType: Int,//租售
                         var consultTxt: String,//非法兼职补充信息
                         var consultFormat: String,//详情尺寸 格式
                         var isClose: Int,//是否关闭
                         var isDel: Int,//是否删除
                         var createTime: Int)
