package com.task.dkny.net.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app for a contact type (the text itself is copied by the caller):
 * 0 dialer, 1 and 2 WeChat, 3 and 4 QQ, 5 mail, 6 browser; any other type the dialer.
 */
fun startTheThirdParty(context: Context, consultType: Int, txt: String) {
    val intent: Intent? = when (consultType) {
        1, 2 -> context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        3, 4 -> context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")
        5 -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$txt"))
        6 -> Intent(Intent.ACTION_VIEW, Uri.parse(if (txt.contains("://")) txt else "http://$txt"))
        else -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:$txt"))
    }
    val name = when (consultType) {
        1, 2 -> "微信"
        3, 4 -> "QQ"
        5 -> "邮箱"
        6 -> "浏览器"
        else -> "拨号"
    }
    if (intent == null) {
        context.showToast("未安装$name")
        return
    }
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.showToast("无法打开$name")
    }
}

/** Masks a contact until the user has enrolled: its first 3 characters, then "****". */
fun contactWay(txt: String?): String {
    val s = txt ?: ""
    return if (s.length <= 3) "****" else s.substring(0, 3) + "****"
}
