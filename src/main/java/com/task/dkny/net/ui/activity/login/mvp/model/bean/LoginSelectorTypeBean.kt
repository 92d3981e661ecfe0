package com.task.dkny.net.ui.activity.login.mvp.model.bean

/** One entry of a profile picker: the label shown and the value code sent. */
data class LoginSelectorTypeBean(
        var type: String,
        var label: String,
        var value: String
)
