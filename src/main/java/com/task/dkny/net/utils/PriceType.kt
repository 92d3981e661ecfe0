package com.task.dkny.net.utils

/**
 * The price unit label shown after a price, from the priceType code:
 * 1 per hour, 2 per day, 3 per week, 4 per month, 5 per time, 6 per order, else plain yuan.
 */
fun String.setPriceType(): String = when (this) {
    "1" -> "元/小时"
    "2" -> "元/天"
    "3" -> "元/周"
    "4" -> "元/月"
    "5" -> "元/次"
    "6" -> "元/单"
    else -> "元"
}

// The plain form has the same JVM signature as the extension, hence its own JVM name
@JvmName("setPriceTypeOf")
fun setPriceType(priceType: String): String = priceType.setPriceType()
