/*
 * Fetches two bank lists from the server and keeps the latest of each in static fields, so later
 * name lookups need no network call. getAllBanks loads the general bank dictionary and
 * getPublicSupportBanks loads the banks supported for public accounts; each hands the plain
 * display names to the listener. getCodeByName and isPublicSupportBank then search those cached
 * results, so they return null or false until the matching fetch has succeeded at least once.
 */
package com.dormenia.jptz.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.bank_card.PublicBankCard;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.common.DataDictionaryResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BankDictionaryHelp {

    /**
     * Last bank dictionary received by getAllBanks; searched first by getCodeByName and replaced
     * on each successful fetch that has a listener.
     */
    private static DataDictionaryResource ALL_BANK;
    /**
     * Last public bank list received by getPublicSupportBanks; the only source for
     * isPublicSupportBank and the fallback for getCodeByName.
     */
    private static PublicBankCard PUBLIC_BANK;

    public interface OnBankListener {

        /**
         * 成功后回调
         * @param lists
         */
        void getBankLists(List<String> lists);

        /**
         * 失败后的回调
         * @param msg
         */
        void onFailed(String msg);

    }

    /**
     * Asks for the dictionary of type "bank" with the HAL response type; whether a loading
     * indicator shows follows isShowLoading.
     */
    public static void getAllBanks(final BaseActivity activity, boolean isShowLoading, final OnBankListener listener) {
        Observable<DataDictionaryResource> observable = Api.getDefault().getDataDictionaryResource("bank");
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<DataDictionaryResource>(activity) {
            @Override
            protected void _onNext(DataDictionaryResource dataDictionaryResource) {
                Logger.d("getDataDictionaryResource = " + new Gson().toJson(dataDictionaryResource));
                // The cache is only updated inside this check, so a call with a null listener
                // leaves ALL_BANK as it was.
                if (listener != null) {
                    ALL_BANK = dataDictionaryResource;
                    List<String> list = new ArrayList<>();
                    // Names keep the server's order, so index i in the listener's list matches
                    // entry i of ALL_BANK.
                    for (DataDictionary dataDictionary : dataDictionaryResource.getDataDictionaries()) {
                        list.add(dataDictionary.getName());
                    }
                    listener.getBankLists(list);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.d("getDataDictionaryResource Failed...");
                if (listener != null) {
                    listener.onFailed(message);
                }
            }
        }, isShowLoading, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * Same flow as getAllBanks, but the endpoint answers with an HttpResult wrapper and the
     * TRANDITIONAL response type, and the subscriber receives the inner PublicBankCard.
     */
    public static void getPublicSupportBanks(final BaseActivity activity, boolean isShowLoading, final OnBankListener listener) {
        Observable<HttpResult<PublicBankCard>> observable = Api.getDefault().getPublicBankList();
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<PublicBankCard>(activity) {
            @Override
            protected void _onNext(PublicBankCard publicBankCard) {
                if (listener != null) {
                    PUBLIC_BANK = publicBankCard;
                    List<String> list = new ArrayList<>();
                    // Channel names are shown; the matching channel codes stay in PUBLIC_BANK for
                    // getCodeByName.
                    for (PublicBankCard.BankListBean bean : publicBankCard.getBankList()) {
                        list.add(bean.getChannelName());
                    }
                    listener.getBankLists(list);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                if (listener != null) {
                    listener.onFailed(message);
                }
            }
        }, isShowLoading, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Returns the code for a display name, preferring the general dictionary: a name present in
     * both lists yields the dictionary code, not the channel code. Empty or null names, and names
     * found in neither cache, give null.
     */
    public static String getCodeByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (ALL_BANK != null) {
                for (DataDictionary dataDictionary : ALL_BANK.getDataDictionaries()) {
                    if (name.equals(dataDictionary.getName())) {
                        return dataDictionary.getCode();
                    }
                }
            }
            if (PUBLIC_BANK != null) {
                for (PublicBankCard.BankListBean bean : PUBLIC_BANK.getBankList()) {
                    if (name.equals(bean.getChannelName())) {
                        return bean.getChannelCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the public list has been fetched and contains this exact channel name; the
     * general dictionary is not consulted.
     */
    public static boolean isPublicSupportBank(String name) {
        if (!TextUtils.isEmpty(name) && PUBLIC_BANK != null) {
            for (PublicBankCard.BankListBean bean : PUBLIC_BANK.getBankList()) {
                if (name.equals(bean.getChannelName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
