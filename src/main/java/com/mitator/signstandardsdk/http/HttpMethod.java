/*
 * Static entry points for the SDK's server calls. Each public method gets an Observable from
 * RetrofitSerciveFactory.provideComService() and hands it to one of three pipelines. Each pipeline
 * applies RxUtil's schedulers and unwraps the HttpResult with the entity, list or data mapper. It
 * then subscribes a BaseSubscriber that forwards the outcome to the HttpCallback. Some calls read
 * Base.orderNo and related static fields, so those must be set first. No Disposable is returned,
 * so callers cannot cancel a request through these methods.
 */
package com.mitator.signstandardsdk.http;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpResultFun;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.HashMap;

public class HttpMethod {

    /**
     * 获取文件预览地址
     *
     * @param dialogView
     * @param fileUrl
     * @param key
     * @param listener
     */
    public static void getFileUrl(IBaseLoadingDialogView dialogView, String fileUrl, String key, HttpCallback listener) {
        Observable<HttpResult<PreviewEntity, Object>> observable = RetrofitSerciveFactory.provideComService().getPreviewUrl(fileUrl, key);
        // PreviewEntity is the bean type, so the callback receives a PreviewEntity. A missing data
        // or bean arrives as onNext(null).
        processHttpRequestForEntityResult(observable, dialogView, listener);
    }


    /**
     * 获取合同地址信息
     *
     * @param dialogView
     * @param listener
     */
    public static void getOrderInfo(IBaseLoadingDialogView dialogView, String orderNo, HttpCallback listener) {
        // Only orderNo is sent; the other two service arguments are null. OrderInfo is the list
        // element type, so the callback receives a List of OrderInfo.
        Observable<HttpResult<Object, OrderInfo>> observable = RetrofitSerciveFactory.provideComService().getOrderInfo(null, orderNo, null);
        processHttpRequestForListResult(observable, dialogView, listener);
    }

    /**
     * 手签初始化
     *
     * @param dialogView
     * @param userNo
     * @param fileIds
     * @param signLocJson
     * @param listener
     */
    public static void signOrderFiles(IBaseLoadingDialogView dialogView, String userNo, String fileIds, String signLocJson, HttpCallback listener) {
        // The order number comes from Base.orderNo rather than a parameter. The bean type is
        // Object, so the callback gets whatever the converter produced.
        Observable<HttpResult<Object, Object>> observable = RetrofitSerciveFactory.provideComService().signFiels(userNo, fileIds, Base.orderNo, signLocJson);
        processHttpRequestForEntityResult(observable, dialogView, listener);
    }

    /**
     * 签署合同
     *
     * @param dialogView
     * @param signLocJson
     * @param listener
     */
    public static void signRiskWithFinancial(IBaseLoadingDialogView dialogView, String signLocJson, HttpCallback listener) {
        // Every argument except signLocJson is read from static fields on Base at call time.
        Observable<HttpResult<OrderInfo, Object>> observable = RetrofitSerciveFactory.provideComService().signRiskWithFinancial(Base.orderNo, signLocJson, Base.financialName, Base.financialIdCardNo);
        processHttpRequestForEntityResult(observable, dialogView, listener);
    }


    public static void getUserConifg(IBaseLoadingDialogView dialogView, String userNo,  HttpCallback listener) {
        // The callback receives the bean as a HashMap of configuration keys to values.
        Observable<HttpResult<HashMap<String, Object>, Object>> observable = RetrofitSerciveFactory.provideComService().getUserConfig(userNo);
        processHttpRequestForEntityResult(observable, dialogView, listener);
    }

    public static void getFiles(IBaseLoadingDialogView dialogView, String orderNo,String fileIds,HttpCallback listener) {
        Observable<HttpResult<HashMap<String, Integer>, FileInfoEx>> observable = RetrofitSerciveFactory.provideComService().getFiles(fileIds,orderNo);
        // The data pipeline keeps the whole holder, so the callback gets the HashMap bean and the
        // FileInfoEx list together in one object.
        processHttpRequestForDataResult(observable, dialogView, listener);
    }



    public static void isDeviceModelinBlacklist(String deviceMode, HttpCallback listener) {
        // Passing null for the view makes getObserver build a subscriber without loading UI, so
        // the callback receives the real exception message.
        processHttpRequestForEntityResult(RetrofitSerciveFactory.provideComService().isDeviceModelinBlacklist(deviceMode), null, listener);

    }

    /**
     * The raw Observable parameter lets each public method pass its differently typed HttpResult
     * stream here. HttpEntityFun then emits the data's bean.
     */
    private static void processHttpRequestForEntityResult(Observable observable, IBaseLoadingDialogView dialogView, HttpCallback listener) {
        observable.compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<>())
                .subscribe(getObserver(dialogView, listener));
    }

    /**
     * Same chain as the entity variant, but HttpListFun emits the data's list.
     */
    private static void processHttpRequestForListResult(Observable observable, IBaseLoadingDialogView dialogView, HttpCallback listener) {
        observable.compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<>())
                .subscribe(getObserver(dialogView, listener));
    }

    /**
     * Same chain, but HttpResultFun emits the whole data holder instead of one part of it.
     */
    private static void processHttpRequestForDataResult(Observable observable, IBaseLoadingDialogView dialogView, HttpCallback listener) {
        observable.compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpResultFun<>())
                .subscribe(getObserver(dialogView, listener));
    }





    /**
     * Builds the subscriber that bridges Rx events to the HttpCallback. The listener is called
     * without a null check, so callers must pass one. The branch on dialogView decides whether
     * loading UI is shown and which error text the callback gets.
     */
    private static Observer getObserver(IBaseLoadingDialogView dialogView, HttpCallback listener) {
        Observer observer;
        if (dialogView == null) {

            // Without a view, the super calls do no UI work. onFailed forwards e.getMessage(),
            // which can be null for exceptions created without a message.
            observer = new BaseSubscriber() {

                @Override
                public void onNext(Object args) {
                    // super runs first, so any dialog is dismissed before the caller's code runs.
                    // A code-0 empty result also arrives here, with args null.
                    super.onNext(args);
                    listener.onNext(args);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    listener.onError(e.getMessage());
                }
            };
        } else {
            // With a view, the base class dismisses the dialog and shows the error text in the
            // view. The callback's onError receives an empty string instead of the message.
            observer = new BaseSubscriber<Object>(dialogView) {

                @Override
                public void onNext(Object args) {
                    super.onNext(args);
                    listener.onNext(args);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    listener.onError("");
                }
            };
        }
        return observer;
    }

}
