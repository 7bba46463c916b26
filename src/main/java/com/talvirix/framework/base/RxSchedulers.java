/*
 * Builds a transformer for Observable.compose: subscription and upstream work run on the io
 * scheduler, and every event is then delivered on the Android main thread.
 */
package com.talvirix.framework.base;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求线程切换：在io线程请求，在主线程回调
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> compose(Context context) {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
