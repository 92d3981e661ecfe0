/*
 * Declares the View, Model and Presenter interfaces for the home screen, following a
 * model-view-presenter layout. The names and types line up: each Presenter request has a Model
 * method and a View callback with the same name. Each Model method takes a Context and a string
 * map of parameters. It returns a nullable RxJava Observable of a BaseResponseEntity wrapping a
 * list. The View callback with the same name receives that same response type. loadFinish is a
 * separate View callback that is not tied to any one request.
 */
package com.task.dkny.net.ui.fragment.home.contract

import android.content.Context

import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.ui.base.IBasePresenter
import com.task.dkny.net.ui.base.IBaseView
import com.task.dkny.net.ui.fragment.home.model.BannerBean
import com.task.dkny.net.ui.fragment.home.model.HomeRecBean
import com.task.dkny.net.ui.fragment.home.model.IndexBean
import com.task.dkny.net.ui.fragment.home.model.RecBean
import com.task.dkny.net.ui.fragment.home.model.ToDayBean
import com.task.dkny.net.ui.fragment.home.model.UserDayRankBean

import io.reactivex.Observable

/**
 * Holds no members of its own and serves only as a namespace for the three nested interfaces.
 */
class IHomeContract {
    /**
     * Linked to its Presenter through the IBaseView generic parameter. Each callback receives the
     * whole response entity, not just the list inside it.
     */
    internal interface View : IBaseView<Presenter> {

        /**
         * 获取首页index数据
         */
        fun getIndex(responseEntity:BaseResponseEntity<List<IndexBean>>)

        /**
         * 获取首页banner列表
         */
        fun getBanner(responseEntity: BaseResponseEntity<List<BannerBean>>)

        /**
         * 获取排行类目列表
         */
        fun categoryRec(responseEntity: BaseResponseEntity<List<RecBean>>)

        /**
         * 获取主页类目列表
         */
        fun categoryHomeRec(responseEntity: BaseResponseEntity<List<HomeRecBean>>)

        /**
         * 获取今日记录
         */
        fun getToDay(responseEntity: BaseResponseEntity<List<ToDayBean>>)

        /**
         * 获取用户日排行
         */
        fun getUserDayRank(responseEntity: BaseResponseEntity<List<UserDayRankBean>>)

        /**
         * 加载完成
         */
        fun loadFinish()
    }

    //数据层、用于定义数据的请求
    internal interface Model {

        /**
         * 获取任务主页数据
         */
        fun getIndex(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<IndexBean>>>?

        /**
         * 获取首页banner列表
         */
        fun getBanner(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<BannerBean>>>?

        /**
         * 获取排行类目列表
         */
        fun categoryRec(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<RecBean>>>?

        /**
         * 获取主页类目列表
         */
        fun categoryHomeRec(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<HomeRecBean>>>?

        /**
         * 获取今日记录
         */
        fun getToDay(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<ToDayBean>>>?

        /**
         * 获取用户日排行
         */
        fun getUserDayRank(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>?
    }

    /**
     * These methods take no arguments. Any Context or parameter map that the Model needs must
     * therefore come from the implementing class.
     */
    internal interface Presenter : IBasePresenter {
        /**
         * 获取首页index数据
         */
        fun getIndex()

        /**
         * 获取首页banner
         */
        fun getBanner()

        /**
         * 获取排行类目列表
         */
        fun categoryRec()

        /**
         * 获取主页类目列表
         */
        fun categoryHomeRec()

        /**
         * 获取今日记录
         */
        fun getToDay()

        /**
         * 获取用户日排行
         */
        fun getUserDayRank()
    }
}
