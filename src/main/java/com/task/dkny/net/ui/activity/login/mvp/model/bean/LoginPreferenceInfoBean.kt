package com.task.dkny.net.ui.activity.login.mvp.model.bean

/** The saved profile, with its choices as labels; tag and positionIds list labels. */
data class LoginPreferenceInfoBean(
        var name: String = "",
        var sex: String = "",
        var birthday: String = "",
        var identityType: String = "",
        var school: String = "",
        var entranceDate: String = "",
        var education: String = "",
        var educationExperience: String = "",
        var introduce: String = "",
        var wantedStatus: String = "",
        var wantedType: String = "",
        var tag: String? = null,
        var positionIds: String? = null,
        var phone: String = ""
)
