/*
 * Lists the callbacks that the SDK's presenters reach through the static Base.callBackListener.
 * The presenters shown send onError with code 1 when a signing request fails and with code 2 when
 * a response carries no usable data.
 */
package com.mitator.signstandardsdk.ui.listener;

import android.support.annotation.Nullable;

import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;

import java.util.List;

public interface CallBackListener{

     void onBack();

     void previewEnd();

     void signSuccess(int orderStatus, int orderContentType, List<ResultInfo> resultInfoList);

     void orderStatusNoMatch(int orderStatus, List<ResultInfo> resultInfoList);

     void onError(int errorCode, String errorMsg);

     void signFileSuccess(FileInfo fileInfo);

     void onSignBatchSuccess(String userOrderId, @Nullable String id, @Nullable String... orderIdlist);
}
