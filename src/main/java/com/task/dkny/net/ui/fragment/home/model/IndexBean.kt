/*
 * Immutable record pairing a String id with title and icon strings.
 */
package com.task.dkny.net.ui.fragment.home.model

data class IndexBean(val id:String,
val title:String,
val icon:String)
