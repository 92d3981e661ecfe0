/*
 * Data holder for three mutable String fields with no defaults.
 */
package com.task.dkny.net.ui.fragment.home.model

data class CloseBean(
    var makeMoney: String,
    var prize: String,
    var moreTask: String
)
