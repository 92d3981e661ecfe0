/*
 * Thin wrappers that pass a tag and message to android.util.Log at info and error level.
 */
package com.task.dkny.net.utils

import android.util.Log

object Logger {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
