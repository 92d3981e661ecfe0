package com.task.dkny.net.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs the call on the io threads and delivers the answer on the main thread. */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

// The plain form has the same JVM signature as the extension, hence its own JVM name
@JvmName("applySchedulersTo")
fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
