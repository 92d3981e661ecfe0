/*
 * Holds a response made of a status code, a message and a list of entries, each entry being a flat
 * record of listing fields such as titles, prices, counts and Int flags.
 */
package com.task.dkny.net.ui.activity.sub.bean

/**
 * As a data class it gets equals, hashCode, copy and componentN from its three constructor
 * properties; data is declared non-null.
 */
data class SubListBean(
    val code: Int,
    val message: String,
    val data: List<Data>
) {
    /**
     * The date and remark properties are typed Any, so callers must check their runtime type
     * before use, while prices and fees are held as Strings.
     */
    data class Data(
        val id: Int,
        val company_id: Int,
        val app_id: String,
        val city_id: Int,
        val is_today: Int,
        val title: String,
        val desc: String,
        val sub_title: String,
        val cover_pic: String,
        val albums: List<String>,
        val tags: List<String>,
        val date: Any,
        val category_id: Int,
        val price_type: Int,
        val price: String,
        val make_price: String,
        val total_fee: String,
        val enroll_fee: String,
        val settle_type: Int,
        val recruit_num: Int,
        val enroll_num: Int,
        val finish_num: Int,
        val is_rec: Int,
        val address: String,
        val content: String,
        val contact: String,
        val tel: String,
        val consult_type: Int,
        val consult_txt: String,
        val consult_format: String,
        val is_close: Int,
        val is_del: Int,
        val status: Int,
        val sort: Int,
        val remark: Any,
        val create_time: Int,
        val updated_at: String
    )
}
