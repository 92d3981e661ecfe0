package com.task.dkny

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.task.dkny.net.network.ApiService
import com.task.dkny.net.network.AuthInterceptor
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The application: opens the shared preferences and builds the one Retrofit ApiService that every
 * screen reaches through the static-style members below.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        SP = getSharedPreferences("dkny", Context.MODE_PRIVATE)
        EDIT = SP?.edit()

        // AuthInterceptor reads the token and device values from SP, so SP is opened first
        val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(this))
                .build()
        // The paths in ApiService begin with "/", so they resolve from the host's root
        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", ApiService.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        instance = retrofit.create(ApiService::class.java)
        testInstance = instance
    }

    companion object {
        init {
            // Without a header and footer the refresh layouts never call their listeners
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }

        // Kotlin callers use both the field and the call forms, so the fields carry no getters
        @JvmField
        var instance: ApiService? = null
        @JvmField
        var testInstance: ApiService? = null
        @JvmField
        var SP: SharedPreferences? = null
        @JvmField
        var EDIT: SharedPreferences.Editor? = null

        @JvmStatic
        fun getInstance(): ApiService? = instance

        @JvmStatic
        fun getSP(): SharedPreferences? = SP
    }
}
