/*
 * Sends task log records to a server through App.testInstance, using one shared instance and an
 * HttpObserver bound to its stored context.
 */
package com.task.dkny.net.ui.base

import android.content.Context

import com.task.dkny.App
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.network.HttpObserver
import com.task.dkny.net.utils.applySchedulers

class BaseApi private constructor(val mContext: Context) {

    companion object {
        var instance: BaseApi? = null

        /**
         * The first call builds the instance under a lock; later calls return it and ignore their
         * context.
         */
        fun getInstance(context: Context): BaseApi {

            if (instance == null) {
                synchronized(BaseApi::class) {
                    if (instance == null) {
                        instance = BaseApi(context)
                    }
                }
            }
            return instance!!
        }
    }

    fun addTaskLog(task_id:String,task_type:String,from:String){
        val data = mutableMapOf<String,String>()
        data["task_id"] = task_id
        data["task_type"] = task_type
        data["from"] = from
        // With App.testInstance null, nothing is sent; success is ignored and errors use
        // HttpObserver's default handling.
        App.testInstance?.addTaskLog(data)?.applySchedulers()?.subscribe(object :HttpObserver<BaseResponseEntity<String>>(mContext){
            override fun onError(t: Throwable) {
                super.onError(t)
            }

            override fun success(t: BaseResponseEntity<String>) {
            }
        })
    }
}
