/*
 * Top-level Context extension functions that convert between epoch times, day offsets and date
 * strings, using either a SimpleDateFormat pattern from the caller or the fixed pattern
 * yyyy-MM-dd. None of them reads the receiver Context. Each call builds its own formatter and
 * Calendar in the default time zone, so calls share no state. Parse failures are printed, and each
 * function then handles them its own way: a fallback value, a null date or an exception.
 */
package com.task.dkny.net.utils

import android.annotation.SuppressLint
import android.content.Context

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 根据毫秒返回时间
 * */
@SuppressLint("SimpleDateFormat")
fun Context.getTime(time:Long,type:String):String?{
    // time is in milliseconds since the epoch; type is any SimpleDateFormat pattern, and an
    // invalid pattern throws from the constructor.
    val sdf = SimpleDateFormat(type)
    val date = Date(time)
    return sdf.format(date)
}

/**
 * 根据秒返回时间
 * */
@SuppressLint("SimpleDateFormat")
fun Context.getTimeTwo(time:Long,type:String):String?{
    val sdf = SimpleDateFormat(type)
    // Seconds are scaled to milliseconds, so 1500 becomes 1500000.
    val date = Date(time * 1000)
    return sdf.format(date)
}

/**
 * 获取给定的日期time的day天前的日期
 */
@SuppressLint("SimpleDateFormat")
fun Context.getNextDay(time:Long,type:String,day:Int):String{
    val date = Date(time)
    val sdf = SimpleDateFormat(type)
    val cd = Calendar.getInstance()
    cd.setTime(date)
    // Negating day moves the date back, and a negative day moves it forward; Calendar carries the
    // change across month and year boundaries.
    cd.add(Calendar.DATE, -(day))//+表示加

    return sdf.format(cd.getTime())
}

/**
 * 获取给定的日期time的day天后的日期
 */
@SuppressLint("SimpleDateFormat")
fun Context.getTotDay(time:Long,type:String,day:Int):String{
    val date = Date(time)
    val sdf = SimpleDateFormat(type)
    val cd = Calendar.getInstance()
    cd.setTime(date)
    cd.add(Calendar.DATE, day)//+表示加

    return sdf.format(cd.getTime())
}

/**
 * 获取给定的日期time的day天前的日期
 */
@SuppressLint("SimpleDateFormat")
fun Context.getYesterDay(time:Long,type:String,day:Int):String{
    val date = Date(time)
    val sdf = SimpleDateFormat(type)
    val cd = Calendar.getInstance()
    cd.setTime(date)
    cd.add(Calendar.DATE, -(day))//+表示加

    return sdf.format(cd.getTime())
}

/**
 * @param time 时间，格式为 2018-4-8
 * @return 转化后的毫秒数
 */
fun Context.getTime_long(time:String):Long{
    val formatter = SimpleDateFormat("yyyy-MM-dd")

    try {
        val date = formatter.parse(time)
        return date.time
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // Input that is not in yyyy-MM-dd form falls through to 0.
    return 0
}

//获取当前日期向前推多少天的日期
fun Context.setTime(distanceDay:Int):String{

    val format = SimpleDateFormat("yyyy-MM-dd");
    val bdate = Date();
    val b = Calendar.getInstance();
    b.time = bdate;
    // The lenient Calendar normalizes a day below 1, so day 2 minus 5 becomes a day near the end
    // of the previous month.
    b.set(Calendar.DATE, b.get(Calendar.DATE) - distanceDay);
    var date: Date? = null
    try {
        // Formatting and then parsing again drops the time of day before the final format.
        date = format.parse(format.format(b.time));
    } catch (e: ParseException) {
        e.printStackTrace();
    }

    return format.format(date)

}

//判断两个日期的大小
fun Context.S1compareS2(s1:String,s2:String,type:String):Long{
    val  sdf =  SimpleDateFormat(type)
    var dt1: Date? =  null
    var  dt2: Date? =  null
    try {
        dt1 = sdf.parse(s1)
        try {
            dt2 = sdf.parse(s2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // The result is positive when s1 is later and zero when equal; dates one day apart with no
    // time part give 86400000. A string that fails to parse leaves its date null, and the non-null
    // assertion then throws.
    return  dt1!!.time - dt2!!.time

}

fun Context.dateToString(date: Date):String{
    val dateFormat:SimpleDateFormat =  SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
   return dateFormat.format(date)
}
