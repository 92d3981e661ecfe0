/*
 * Supplies the home screen's data requests by forwarding each query map to the shared App instance
 * and returning its observable response untouched. Every method ignores its context argument and
 * returns null when App.instance is null, so callers must handle a missing observable before
 * subscribing.
 */
package com.task.dkny.net.ui.fragment.home.model

import android.content.Context

import com.task.dkny.App
import com.task.dkny.net.network.BaseResponseEntity
import com.task.dkny.net.ui.fragment.home.contract.IHomeContract

import io.reactivex.Observable

class HomeModel : IHomeContract.Model {
    override fun getIndex(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<IndexBean>>>? {
        // The map is passed through unchanged, so any keys the request needs must already be in
        // it.
        return App.instance?.getIndex(map)
    }

    override fun categoryHomeRec(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<HomeRecBean>>>? {
        return App.instance?.categoryHomeRec(map)
    }

    override fun getToDay(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<ToDayBean>>>? {
        return App.instance?.getToDay(map)
    }

    override fun categoryRec(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<RecBean>>>? {
        return App.instance?.categoryRec(map)
    }

    override fun getUserDayRank(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<UserDayRankBean>>>? {
        return App.instance?.getUserDayRank(map)
    }

    override fun getBanner(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<BannerBean>>>? {
        // Banner data comes from the same App instance, so it follows the same null rule.
        return App.instance?.getBanner(map)
    }

}
