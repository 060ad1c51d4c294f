/*
 * Loads the country dictionary from the server, saves its entries to Hawk storage under the key
 * countryDictionary and passes them to the listener. getCountryNameByCode and getCountryCodeByName
 * read that stored copy, so they only find entries after a successful fetch, while getNameArray
 * and getCountryData work on whatever list the caller supplies.
 */
package com.dormenia.jptz.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.common.DataDictionaryResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CountryDictionaryHelper {

	public interface OnCompleteListener {
		/**
		 * 成功后回调
		 * @param lists
		 */
		void onSuccess(List<DataDictionary> lists);

		/**
		 * 失败后的回调
		 * @param msg
		 */
		void onFailed(String msg);

	}

	public static void getDataDictionaryResource(final BaseActivity activity, boolean isShowLoading, final OnCompleteListener listener) {
		Observable<DataDictionaryResource> observable = Api.getDefault().getDataDictionaryResource("country");
		HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<DataDictionaryResource>(activity) {
			@Override
			protected void _onNext(DataDictionaryResource dataDictionaryResource) {
				Logger.d("getDataDictionaryResource = " + new Gson().toJson(dataDictionaryResource));
				// Stored before the listener check, so the cache is refreshed even when no
				// listener is given.
				Hawk.put("countryDictionary", dataDictionaryResource.getDataDictionaries());
				if (listener != null) {
					listener.onSuccess(dataDictionaryResource.getDataDictionaries());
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
	 * Returns names in list order, so an index into the array maps back to the same entry of the
	 * list passed in.
	 */
	public static String[] getNameArray(List<DataDictionary> dataDictionaries) {
		ArrayList<String> nameList = new ArrayList<>();
		for (DataDictionary data : dataDictionaries) {
			nameList.add(data.getName());
		}
		return nameList.toArray(new String[nameList.size()]);
	}

	/**
	 * Copies the fields of the first entry whose code equals the given code into a new object. It
	 * never returns null: an empty or null code, or no match, gives a freshly constructed
	 * DataDictionary with none of the copied fields set.
	 */
	public static DataDictionary getCountryData(List<DataDictionary> dataDictionaries, String code) {
		DataDictionary dataDictionary = new DataDictionary();
		int i = 0;
		while (!TextUtils.isEmpty(code) && i < dataDictionaries.size()) {
			if (code.equals(dataDictionaries.get(i).getCode())) {
				dataDictionary.setDataDictionaryId(dataDictionaries.get(i).getDataDictionaryId());
				dataDictionary.setCode(dataDictionaries.get(i).getCode());
				dataDictionary.setValue(dataDictionaries.get(i).getValue());
				dataDictionary.setName(dataDictionaries.get(i).getName());
				dataDictionary.setAttribute1(dataDictionaries.get(i).getAttribute1());
				dataDictionary.setAttribute2(dataDictionaries.get(i).getAttribute2());
				dataDictionary.setAttribute3(dataDictionaries.get(i).getAttribute3());
				dataDictionary.setSortNo(dataDictionaries.get(i).getSortNo());
				break;
			}
			i ++;
		}
		return dataDictionary;
	}

	public static String getCountryNameByCode(String code) {
		// Returns an empty string, not null, when nothing is stored or no code matches.
		List<DataDictionary> dictionaries = Hawk.get("countryDictionary", null);
		if (dictionaries != null) {
			for (DataDictionary dataDictionary : dictionaries) {
				if (dataDictionary.getCode().equals(code)) {
					return dataDictionary.getName();
				}
			}
		}
		return "";
	}

	public static String getCountryCodeByName(String name) {
		// Mirror of getCountryNameByCode: the first entry with an equal name gives its code,
		// otherwise an empty string.
		List<DataDictionary> dictionaries = Hawk.get("countryDictionary", null);
		if (dictionaries != null) {
			for (DataDictionary dataDictionary : dictionaries) {
				if (dataDictionary.getName().equals(name)) {
					return dataDictionary.getCode();
				}
			}
		}
		return "";
	}
}
