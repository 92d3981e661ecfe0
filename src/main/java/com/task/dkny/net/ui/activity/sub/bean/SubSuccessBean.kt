/*
 * Data holder pairing a consult type with its text and format.
 */
package com.task.dkny.net.ui.activity.sub.bean

data class SubSuccessBean(
    var consultType: String,
    var consultTxt: String,
    var consultFormat: String
)
