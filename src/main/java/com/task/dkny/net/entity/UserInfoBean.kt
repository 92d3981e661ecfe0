package com.task.dkny.net.entity

/** The user's account details. */
data class UserInfoBean(
        var inviteCode: String? = null,
        var download: String? = null,
        var phone: String? = null,
        var teacherId: String? = null
)
