package com.task.dkny.net.utils

import android.content.Context
import android.content.pm.PackageManager

object ObtainVersion {

    /** The app's versionName, or "" when it cannot be read. */
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
