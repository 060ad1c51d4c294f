/*
 * Bridges JavaScript running in a WebView to the hosting BaseActivity. Each @JavascriptInterface
 * method can be called from page script, and most forward an event to the single
 * OnJsCallBackListener as a type code plus a payload. WebView runs these methods on its own bridge
 * thread. The ones wrapped in runOnUiThread deliver to the listener on the UI thread, while
 * openOrderDetail, agreePolicy and showImagePreview call it on the calling thread. A few act
 * directly: getBasics returns session data as JSON, unauthorized shows the expired-token error and
 * logs out, and showPdfFile, exitRiskAssess and showNote open a screen or dialog themselves.
 */
package com.dormenia.jptz.h5;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.img_product_detail.ImagePreview;
import com.dormenia.jptz.bean.img_product_detail.ProductThumbViewInfo;
import com.dormenia.jptz.bean.product.ImagePreviewResponse;
import com.dormenia.jptz.bean.product.Pdf;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.helper.LogoutHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.product.PdfActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AndroidInterface {

    /**
     * Type codes passed as the first argument of onJsCallBack, and the payload depends on the
     * code. Codes 1, 3, 6, 7 and 9 carry a String from the page, 2 carries the order id boxed as a
     * Long, 5 carries an ImagePreview, and 4, 8 and 10 carry null. The listener switches on these
     * values, so changing one means changing its handler too.
     */
    public static final int SHOW_PURCHASE_BUTTON = 1;
    public static final int OPEN_ORDER_DETAIL = 2;
    public static final int ON_ORDER_DETAIL_COMPLETED = 3;
    public static final int INVEST_CONFIRMED = 4;
    public static final int SHOW_IMAGE_PREVIEW = 5;
    public static final int ON_RISK_ACCESS_COMPLETED = 6;
    public static final int SHOW_PDF_LIST = 7;
    public static final int OPEN_CUSTOMER_SERVICE = 8;
    public static final int SHARE_CONTENT = 9;
    public static final int ENROLL_EVENT = 10;

    private BaseActivity mActivity;
    /**
     * May be null, and every method that uses it checks first; with no listener the event is
     * dropped.
     */
    private OnJsCallBackListener mListener;

    public interface OnJsCallBackListener {
        void onJsCallBack(int type, Object object);
    }

    public AndroidInterface(BaseActivity activity, OnJsCallBackListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }


    /**
     * Returns a JSON string with the backend domain, the stored auth token and user id, and the
     * user's masked and plain phone numbers. Android's JSONObject removes a key when its value is
     * null, so a token or user id missing from Hawk is simply absent from the result. A
     * JSONException is only printed, and the partly filled object is still returned.
     */
    @JavascriptInterface
    public String getBasics() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("domain", "https://backend.example/");
            jb.put("token", (Object) Hawk.get("x-auth-token"));
            jb.put("userId", (Object) Hawk.get("userId"));
            jb.put("phoneMask", UserHelper.getUser().getPhoneMask());
            jb.put("phonePlain", UserHelper.getUser().getPhonePlain());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    /**
     * Posted to the UI thread because it changes views: it shows the token-expired error view
     * first, then logs out through LogoutHelper.
     */
    @JavascriptInterface
    public void unauthorized() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showErrorView(mActivity, ErrorType.UNAUTHORIZE, mActivity.getString(R.string.error_token_expired), false, null);
                LogoutHelper.logout(mActivity);
            }
        });
    }


    @JavascriptInterface
    public void log(String response) {
        Logger.d("H5 Response = " + response);
    }


    /**
     * Parses the page's JSON into Pdf.PdfBean with Gson and opens PdfActivity with four extras:
     * the bean's name as "title", plus url, projectId and type. This runs on the bridge thread,
     * not through runOnUiThread.
     */
    @JavascriptInterface
    public void showPdfFile(String strJson) {
        Gson gson = new Gson();
        Pdf.PdfBean bean = gson.fromJson(strJson, Pdf.PdfBean.class);

        Intent intent = new Intent(mActivity,
                PdfActivity.class);
        intent.putExtra("title", bean.getName());
        intent.putExtra("url", bean.getUrl());
        intent.putExtra("projectId", bean.getProjectId());
        intent.putExtra("type", bean.getType());
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void showPurchaseButton(final String productDetail) {
        Logger.d("showPurchaseButton productDetail = " + productDetail);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onJsCallBack(SHOW_PURCHASE_BUTTON, productDetail);
                }
            }
        });
    }


    /**
     * The primitive order id is autoboxed to Long for the Object payload, and the listener is
     * called directly on the bridge thread.
     */
    @JavascriptInterface
    public void openOrderDetail(final long orderId) {
        if (mListener != null) {
            mListener.onJsCallBack(OPEN_ORDER_DETAIL, orderId);
        }
    }

    @JavascriptInterface
    public void onOrderDetailCompleted(final String response) {

        Logger.d("onOrderDetailCompleted: response = " + response);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mListener != null) {
                    mListener.onJsCallBack(ON_ORDER_DETAIL_COMPLETED, response);
                }
            }
        });
    }

    /**
     * Only the cancel callback acts, and it finishes the hosting activity; the confirm callback is
     * empty.
     */
    @JavascriptInterface
    public void exitRiskAssess() {
        AlertDialogUtils.showCustomConfirmCancelDialog(mActivity, true,
                mActivity.getString(R.string.exit_questionnaire),
                mActivity.getString(R.string.exit_content),
                mActivity.getString(R.string.continue_questionnaire),
                mActivity.getString(R.string.exit),
                new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object obj) {

                    }

                    @Override
                    public void onCancel(Object obj) {
                        mActivity.finish();
                    }
                });
    }

    @JavascriptInterface
    public void onRiskAssessCompleted(final String response) {

        // The try covers only logging and posting the Runnable, so the listener call, which runs
        // later on the UI thread, is outside this catch.
        try {
            Logger.d("onRiskAssessCompleted, response = " + response);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mListener != null) {
                        mListener.onJsCallBack(ON_RISK_ACCESS_COMPLETED, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("onRiskAssessCompleted: ERROR = " + e.toString());
        }
    }


    /**
     * optString gives an empty string for a missing title or content key; malformed JSON is logged
     * and no popup is shown.
     */
    @JavascriptInterface
    public void showNote(final String response) {
        try {
            Logger.d("showNote, response = " + response);
            JSONObject jb = new JSONObject(response);
            String title = jb.optString("title");
            String content = jb.optString("content");
            AlertDialogUtils.popupIntroLayer(mActivity, title, content);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d("showNote: ERROR = " + e.toString());
        }
    }


    @JavascriptInterface
    public void agreePolicy() {

        if (mListener != null) {
            mListener.onJsCallBack(INVEST_CONFIRMED, null);
        }
    }


    @JavascriptInterface
    public void showImagePreview(String response) {
        Logger.d("showImagePreview response = " + response);
        // Nothing is parsed when there is no listener. The JSON becomes two parallel lists, where
        // position i holds a ProductThumbViewInfo for image i's url and image i's summary, and the
        // index is passed through unchanged. For example, three images with index 2 give two lists
        // of size 3 and index 2. Any exception, such as malformed JSON, is logged before the
        // callback, so no event is sent.
        if (mListener != null) {
            try {
                Gson gson = new Gson();
                ImagePreviewResponse obj = gson.fromJson(response, ImagePreviewResponse.class);

                ArrayList<IThumbViewInfo> imgUrlList = new ArrayList<>();
                ArrayList<String> summaryList = new ArrayList<>();
                int index = obj.getIndex();
                for (int i = 0; i < obj.getImagesList().size(); i++) {
                    ProductThumbViewInfo productThumbViewInfo = new ProductThumbViewInfo(obj.getImagesList().get(i).getUrl());
                    imgUrlList.add(productThumbViewInfo);
                    summaryList.add(obj.getImagesList().get(i).getSummary());
                }

                ImagePreview imagePreview = new ImagePreview(imgUrlList, summaryList, index);
                mListener.onJsCallBack(SHOW_IMAGE_PREVIEW, imagePreview);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("showImagePreview Exception = " + e.toString());
            }
        }
    }

    /**
     * 显示pdf列表
     */
    @JavascriptInterface
    public void showPdfList(final String json) {
        // Forwards the raw JSON string unparsed as SHOW_PDF_LIST.
        try {
            Logger.d("showPdfList, json = " + json);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onJsCallBack(SHOW_PDF_LIST, json);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("onRiskAssessCompleted: ERROR = " + e.toString());
        }
    }

    /**
     * 呼叫服务客服
     */
    @JavascriptInterface
    public void openCustomerService() {
        Logger.d("openCustomerService!!!");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mListener != null) {
                    mListener.onJsCallBack(OPEN_CUSTOMER_SERVICE, null);
                }
            }
        });
    }

    /**
     * Parsing runs on the bridge thread and only the callback is posted. It takes the content
     * attribute of the first meta tag named description, so <meta name="description"
     * content="Spring offer"> sends "Spring offer" as SHARE_CONTENT. If there is no such tag
     * nothing is sent, and a tag without content sends an empty string, because Jsoup's attr
     * returns "" for a missing attribute.
     */
    @JavascriptInterface
    public void getHtmlMeta(String html) {

        Document doc = Jsoup.parse(html);
        Elements metaElements = doc.select("meta[name=description]");
        if (metaElements.isEmpty()) {
            return;
        }
        Element element = metaElements.get(0);

        final String pageDescription = element.attr("content");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mListener != null) {
                    mListener.onJsCallBack(SHARE_CONTENT, pageDescription);
                }
            }
        });
    }

    /**
     * 新用戶註冊活動
     */
    @JavascriptInterface
    public void registerActivity(String html) {
        Logger.d("enrollEvent!!!");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mListener != null) {
                    mListener.onJsCallBack(ENROLL_EVENT, null);
                }
            }
        });
    }
}
