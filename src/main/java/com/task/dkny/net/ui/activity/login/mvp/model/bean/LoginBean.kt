package com.task.dkny.net.ui.activity.login.mvp.model.bean

/** The login answer: the session token, the user and whether the profile is filled ("0": not yet). */
data class LoginBean(
        var token: String = "",
        var isResume: String = "",
        var user: User = User()
) {
    data class User(
            var id: String = "",
            var phone: String = "",
            var nickname: String = "",
            var headimgurl: String = "",
            var sex: String = ""
    )
}
