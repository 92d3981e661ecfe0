package com.task.dkny.net.utils

import android.content.Context
import android.widget.Toast

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

// The plain form has the same JVM signature as the extension, hence its own JVM name
@JvmName("showToastIn")
fun showToast(context: Context, msg: String) = context.showToast(msg)
