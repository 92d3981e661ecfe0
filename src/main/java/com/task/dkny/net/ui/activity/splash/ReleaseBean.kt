/*
 * Plain data holder for a release record, with four mutable string fields.
 */
package com.task.dkny.net.ui.activity.splash

data class ReleaseBean(
    var remark: String,
    var androidNumber: String,
    var androidUrl: String,
    var updateStatus: String
)
