package com.task.dkny.net.ui.activity.login.mvp.model.bean

/** One cell of a choice grid: its label, its value and whether it is picked. */
data class LoginSelectorBean(
        var name: String,
        var position: String,
        var flag: Boolean
)
