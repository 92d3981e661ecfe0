/*
 * Holds one company account record in mutable fields, with data-class equality and copying.
 */
package com.task.dkny.net.ui.fragment.home.model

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
