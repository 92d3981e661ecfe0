/*
 * Rebuilds each outgoing OkHttp request with a fresh header set, read from App's shared
 * preferences plus fixed values. It then passes the copy down the chain so later interceptors and
 * the server see it.
 */
package com.task.dkny.net.network

import android.content.Context
import android.text.TextUtils

import com.task.dkny.App

import java.io.IOException

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

// Puts the stored token and device headers in front of the request's own headers.
class AuthInterceptor(val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headers = request.headers()
        val builder = Headers.Builder()
        val token= App.getSP()?.getString("token","")
        val city= App.getSP()?.getInt("city",0)
        // An empty or missing token adds no token header.
        if (!TextUtils.isEmpty(token)){
            builder.add("token",token!!)
        }
        builder.add("channel", "douyin")
        var imei= App.getSP()?.getString("imei","")
        var oaid= App.getSP()?.getString("oaid","")
        builder.add("imei", imei!!)
        builder.add("oaid",oaid!!)
        // city defaults to 0 when it was never stored, so the header then reads "0".
        builder.add("city", city.toString())
        builder.add("appId", "2")
        run {
            var i = 0
            val size = headers.size()
            // Headers.Builder.add keeps duplicates, so a token header set by the caller is sent
            // after the stored one, not in place of it.
            while (i < size) {
                builder.add(headers.name(i), headers.value(i))
                i++
            }
        }
        val newRequest = request.newBuilder()
                .headers(builder.build())
                .build()

        return chain.proceed(newRequest)
    }
}
