package com.task.dkny.net.utils

import android.content.Context

private val MOBILE = Regex("^1[3-9]\\d{9}$")

/** True for an 11-digit mainland mobile number. */
fun isMobileNO(context: Context, phone: String): Boolean = MOBILE.matches(phone.trim())
