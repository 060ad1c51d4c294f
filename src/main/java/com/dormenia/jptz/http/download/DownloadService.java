/*
 * Retrofit GET whose @Url argument supplies the whole address; the raw body is emitted as an
 * Observable.
 */
package com.dormenia.jptz.http.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadService {
    @GET
    Observable<ResponseBody> downloadUpdateApk(@Url String url);
}
