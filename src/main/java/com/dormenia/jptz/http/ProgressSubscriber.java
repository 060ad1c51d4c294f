/*
 * Base subscriber for network calls that owns a loading dialog and turns any failure into an
 * ErrorType plus a display message. Subclasses implement _onNext and _onError. onNext, onCompleted
 * and onError each close the dialog, before or after delegating. The handler is released on the
 * first of these calls, so each subscriber dismisses its dialog once.
 */
package com.dormenia.jptz.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.utils.NetUtils;
import com.dormenia.jptz.view.SimpleLoadDialog;
import com.orhanobut.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

	private SimpleLoadDialog dialogHandler;

	private Context mContext;
	private boolean isConnected;

	public ProgressSubscriber(Context context) {
		mContext=context;
		// Connectivity is sampled once here, so onError reports NO_INTERNET from the state at
		// construction, not at the moment of failure.
		isConnected=NetUtils.isConnected(mContext);
		// Hands itself to the dialog as its ProgressCancelListener.
		dialogHandler = new SimpleLoadDialog(context,this, true);
	}

	@Override
	public void onCompleted() {
		dismissProgressDialog();
	}

	@Override
	public void onNext(T t) {
		dismissProgressDialog();
		_onNext(t);
	}

	@Override
	public void onError(Throwable e) {
        try {
       	 	e.printStackTrace();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("e.printStackTrace() = " +sw.toString());
            // The no-network check comes before the exception type, so any failure recorded while
            // offline maps to NO_INTERNET.
            if(!isConnected){//无网络
                _onError(ErrorType.NO_INTERNET,"",mContext.getString(R.string.error_no_internet));
            }else if (e instanceof HttpException) {// 发生错误了，包含http的错误
	    	    HttpException httpException = (HttpException) e;
	    	    int statusCode = httpException.code();
	    	    String message = httpException.getMessage();
	    	    Logger.e("statusCode = "+statusCode);
	    	    if (statusCode == 401) {
	    	    	Logger.e("Token过期");
	    	    	_onError(ErrorType.UNAUTHORIZE,"",mContext.getString(R.string.error_token_expired));
				} else {
		    	    String errorResponseStr;	  	    
		    	    HttpResult result = null;
		    	    String msgShow = null;
		    	    // For non-401 HTTP errors the error body is parsed as HttpResult. A non-empty
		    	    // content string wins; otherwise a non-empty resultCode gives resultMsg;
		    	    // otherwise the result is UNKNOWN_ERROR. For example, a body with empty
		    	    // content and resultCode set yields BUSINESS_ERROR with that code and
		    	    // resultMsg. Parse or cast failures are only logged, which leaves result or
		    	    // msgShow null for the checks below.
		    	    try {
		    	    	errorResponseStr = ((HttpException) e).response().errorBody().string();
			    	    Logger.e("Error Response = "+errorResponseStr);
		    	    	result = new Gson().fromJson(errorResponseStr, HttpResult.class);
		    	    	msgShow= result != null ? (String) result.getContent() : null;
			        } catch (Exception e1) {
			    	    Logger.e("Exception e1 = "+e1.toString());
			    	    e1.printStackTrace();
			        }
				    	if (result!=null && !TextUtils.isEmpty(msgShow)) {
				    		_onError(ErrorType.BUSINESS_ERROR,result.getResultCode(),msgShow);
    					}else if(result!=null && !TextUtils.isEmpty(result.getResultCode())){
    				    	_onError(ErrorType.BUSINESS_ERROR,result.getResultCode(),result.getResultMsg());
    				    }else {
    				    	_onError(ErrorType.UNKNOWN_ERROR,"",mContext.getString(R.string.error_http_unknown));
    				    }
				}
	        } else if (e instanceof ConnectException || e instanceof SocketException) {// 连接错误
	    	    Logger.e("连接错误");
	    	    _onError(ErrorType.TIMEOUT,"",mContext.getString(R.string.error_connect));
	        } else if (e instanceof SocketTimeoutException) {// 访问超时回调
	    	    Logger.e("请求超时");
	    	    _onError(ErrorType.TIMEOUT,"",mContext.getString(R.string.error_timeout));
	        } else if (e instanceof IllegalStateException) {// parse json错误
	    	    Logger.e("parse json错误");    	   
	    	    _onError(ErrorType.UNKNOWN_ERROR,"",mContext.getString(R.string.error_unknown));
	    	} else {// 出现了未知错误
	    	    Logger.e("APP错误");
	    	    _onError(ErrorType.UNKNOWN_ERROR,"",mContext.getString(R.string.error_unknown));
	    	}
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		dismissProgressDialog();
	}


	/**
	 * 成功后的方法，必须重写
	 * @param t
	 */
	protected abstract void _onNext(T t);

	/**
	 * 错误后的方法，必须重写
	 */
	protected abstract void _onError(ErrorType code, String errorModelCode, String message);


	/**
	 * 取消事件
	 */
	@Override
	public void onCancelProgress() {
		// Unsubscribing stops further delivery, and the guard keeps repeated cancels from acting
		// twice.
		if (!this.isUnsubscribed()) {
			this.unsubscribe();
		}
	}

    public void showProgressDialog(boolean isShowLoading) {
        if (dialogHandler != null) {
            dialogHandler.show(isShowLoading);
        }
    }
    
    private void dismissProgressDialog() {
        // 关闭对话框
        if (dialogHandler != null) {
            dialogHandler.dismiss();
            // Nulling the handler makes later show and dismiss calls no-ops, so the dialog cannot
            // reopen after a result.
            dialogHandler = null;
        }
    }
}
