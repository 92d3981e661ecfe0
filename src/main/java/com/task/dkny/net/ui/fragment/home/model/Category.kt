/*
 * Plain data holder for one category record. Flags such as isHome, isRec and isDel are Ints, and
 * the prices are Strings.
 */
package com.task.dkny.net.ui.fragment.home.model

data class Category(
        var id: Int,
        var pid: Int,
        var title: String,
        var desc: String,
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
