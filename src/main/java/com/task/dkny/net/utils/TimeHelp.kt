package com.task.dkny.net.utils

object TimeHelp {

    /** How long ago a time in milliseconds was, e.g. "刚刚", "5分钟前", "3天前". */
    fun format(millis: Long): String {
        val diff = (System.currentTimeMillis() - millis) / 1000
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${diff / 60}分钟前"
            diff < 86400 -> "${diff / 3600}小时前"
            diff < 86400L * 30 -> "${diff / 86400}天前"
            diff < 86400L * 365 -> "${diff / (86400L * 30)}个月前"
            else -> "${diff / (86400L * 365)}年前"
        }
    }
}
