package com.task.dkny.net.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager

/** Device values; the IMEIs are "" when the permission is missing or the system refuses them. */
object SystemUtil {

    /** The Android SDK level, e.g. "28". */
    fun getSystemSDK(): String = Build.VERSION.SDK_INT.toString()

    /** IMEI of the first slot. */
    fun getIMEI(ctx: Context): String = readImei(ctx, 0)

    /** IMEI of the second slot. */
    fun getIMEITwo(ctx: Context): String = readImei(ctx, 1)

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun readImei(ctx: Context, slot: Int): String {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> tm.getImei(slot)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> tm.getDeviceId(slot)
                slot == 0 -> tm.deviceId
                else -> null
            } ?: ""
        } catch (e: SecurityException) {
            // From Android 10 on, apps without privileged access are refused
            ""
        }
    }
}
