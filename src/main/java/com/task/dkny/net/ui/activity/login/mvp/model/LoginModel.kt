package com.task.dkny.net.ui.activity.login.mvp.model

import android.content.Context

import com.task.dkny.App
import com.task.dkny.net.entity.UserInfoBean
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.ui.activity.login.mvp.contract.ILoginContract
import com.task.dkny.net.ui.activity.login.mvp.model.bean.LoginBean

import io.reactivex.Observable

/** Forwards each login request to App.instance; null when App.instance is null. */
class LoginModel : ILoginContract.Model {

    override fun getCode(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<String>>>? {
        return App.instance?.getCode(map)
    }

    override fun login(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<LoginBean>>? {
        return App.instance?.login(map)
    }

    override fun getUserInfo(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<UserInfoBean>>? {
        return App.instance?.getUserInfo(map)
    }
}
