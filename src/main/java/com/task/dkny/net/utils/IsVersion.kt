package com.task.dkny.net.utils

object IsVersion {

    /**
     * Compares dotted versions part by part as numbers: 1 when [server] is newer than [local],
     * -1 when it is older, 0 when equal. Missing or non-numeric parts count as 0.
     */
    fun compareVersion(local: String, server: String): Int {
        val a = local.trim().split(".")
        val b = server.trim().split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.toIntOrNull() ?: 0
            if (y > x) return 1
            if (y < x) return -1
        }
        return 0
    }
}
