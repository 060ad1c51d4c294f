/*
 * Keeps one dictionary resource, fetched from the server, in a static field and answers lookups
 * against it. getDataDictionaryResource replaces the field on success. Every lookup goes through
 * getDataDictionary, which finds a dictionary by the enum's code, and then scans that dictionary's
 * child entries to turn names into values, values into names, or names into indices or attributes.
 * Apart from getDataDictionary itself and the early returns on empty input, the lookups use the
 * found dictionary without a null check, so they need the resource loaded and holding the
 * requested code. The two getDataDictionaryType methods pick which dictionary enum applies to a
 * user or to a type string.
 */
package com.dormenia.jptz.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.common.DataDictionaryResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.DataDictionaryEnum;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.InvestorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class DataDictionaryHelper {

    // 数据资源字典
    public static DataDictionaryResource dataDictionaryResource;


    /**
     * 获取字典数据资源
     */
    public static void getDataDictionaryResource(final BaseActivity activity, String code, boolean isShowLoading, final OnCompleteListener listener) {
        // The previous resource stays until the new one arrives, so lookups made while the
        // request runs, or after it fails, still see it.
        Observable<DataDictionaryResource> observable = Api.getDefault().getDataDictionaryResource(code);
        HttpUtil.getInstance().toSubscribe(observable
                , new ProgressSubscriber<DataDictionaryResource>(activity) {
                    @Override
                    protected void _onNext(DataDictionaryResource t) {
                        Logger.d("getDataDictionaryResource = " + new Gson().toJson(t));
                        // The field is assigned before onSuccess runs, so a listener can read the
                        // new dictionaries straight away; with a null listener the fetch only
                        // updates the field.
                        dataDictionaryResource = t;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Logger.d("getDataDictionaryResource Failed...");
                        // A failed request keeps the previous resource. The listener receives only
                        // the message.
                        if (listener != null) {
                            listener.onFailed(message);
                        }
                    }
                }, isShowLoading, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.HAL);
    }


    /**
     * 根据枚举类型获取DataDictionary Bean
     */
    public static DataDictionary getDataDictionary(DataDictionaryEnum dataDictionaryEnum) {
        // Linear scan by code: the first dictionary whose code equals the enum's code is returned,
        // so a later dictionary with the same code is never reached. Returns null both before the
        // resource is loaded and when no dictionary carries the code.
        DataDictionary dataDictionary = null;
        if (dataDictionaryResource != null) {
            List<DataDictionary> dataDictionaries = dataDictionaryResource.getDataDictionaries();
            for (DataDictionary data : dataDictionaries) {
                if (data.getCode().equals(dataDictionaryEnum.getCode())) {
                    dataDictionary = data;
                    break;
                }

            }
        }

        return dataDictionary;
    }


    /**
     * 根据枚举类型获取名称列表
     */
    public static ArrayList<String> getNameList(DataDictionaryEnum dataDictionaryEnum) {
        // Names come back in child-list order, so index i here pairs with index i of getValueList
        // for the same enum; getMultiValues, getMultiNames and getChosenIndexList rely on that
        // pairing. The dictionary must exist, since getChild is called on the lookup result
        // directly.
        ArrayList<String> valueList = new ArrayList<>();
        DataDictionary dataDictionary = getDataDictionary(dataDictionaryEnum);
        List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
        for (DataDictionary.ChildBean i : childList) {
            valueList.add(i.getName());
        }

        return valueList;
    }

    /**
     * 根据枚举类型获取Value列表
     */
    public static ArrayList<String> getValueList(DataDictionaryEnum dataDictionaryEnum) {
        // Same walk as getNameList but collecting values, so both lists line up index by index.
        ArrayList<String> valueList = new ArrayList<>();
        DataDictionary dataDictionary = getDataDictionary(dataDictionaryEnum);
        List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
        for (DataDictionary.ChildBean i : childList) {
            valueList.add(i.getValue());
        }

        return valueList;
    }

    /**
     * 根据枚举类型获取名称数组
     */
    public static String[] getNameArray(DataDictionaryEnum dataDictionaryEnum) {
        ArrayList<String> valueList = getNameList(dataDictionaryEnum);
        // An empty dictionary gives a zero-length array.
        String[] names = valueList.toArray(new String[valueList.size()]);
        return names;
    }

    /**
     * 根据枚举类型获取排好序的名称数组
     */
    public static String[] getNameArraySort(DataDictionaryEnum dataDictionaryEnum) {
        ArrayList<String> nameList = new ArrayList<>();
        DataDictionary dataDictionary = getDataDictionary(dataDictionaryEnum);
        List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
        // Sorts, in place, the list that getChild returns, using ChildBean's own ordering, before
        // reading the names; so unlike getNameArray the result follows that ordering rather than
        // the server's order.
        Collections.sort(childList);

        for (DataDictionary.ChildBean i : childList) {
            nameList.add(i.getName());
        }

        String[] names = nameList.toArray(new String[nameList.size()]);
        return names;
    }


    /**
     * 获取多选预选项索引列表
     */
    public static ArrayList<String> getChosenIndexList(DataDictionaryEnum dataDictionaryEnum, String multiChosenStr) {
        // Returns positions as strings, in the order of the input parts. Example: names [A, B, C]
        // with multiChosenStr "C,A" give ["2", "0"]. Matching is exact with no trimming, so " A"
        // does not match "A". A part with no match adds nothing, and a name listed twice in the
        // dictionary adds both indices.
        ArrayList<String> indexList = new ArrayList<>();
        ArrayList<String> nameList = getNameList(dataDictionaryEnum);

        for (String name : multiChosenStr.split(",")) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i).equals(name)) {
                    indexList.add(String.valueOf(i));
                }

            }
        }

        new ArrayList<>(Arrays.asList(multiChosenStr.split(",")));

        return indexList;
    }


    /**
     * 获取Value
     */
    public static String getValue(DataDictionaryEnum dataDictionaryEnum, String name) {
        // An empty or null name gives the empty string, while a non-empty name missing from the
        // dictionary gives null, so callers see two different results for no value.
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            String value = null;
            DataDictionary dataDictionary = getDataDictionary(dataDictionaryEnum);
            List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
            for (DataDictionary.ChildBean child : childList) {
                // The first child with that name wins.
                if (child.getName().equals(name)) {
                    value = child.getValue();
                    break;
                }
            }

            return value;
        }
    }


    /**
     * 获取Name
     */
    public static String getName(DataDictionaryEnum dataDictionaryEnum, String value) {
        // Reverse of getValue: an empty value returns "", an unknown value returns null, and the
        // first child with a matching value wins.
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            String name = null;
            DataDictionary dataDictionary = getDataDictionary(dataDictionaryEnum);
            List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
            for (DataDictionary.ChildBean child : childList) {
                if (child.getValue().equals(value)) {
                    name = child.getName();
                    break;
                }
            }

            return name;
        }
    }

    /**
     * 获取Name
     * 根据所有Value遍历
     */
    public static String getName(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            String name = null;
            // Searches five dictionaries in a fixed order: individual ordinary, individual
            // professional, institution ordinary, INSTITUTION_1, then INSTITUTION_2. It returns
            // the name from the first one holding the value, so a value shared by several
            // dictionaries resolves to the earliest. Each dictionary reached must be loaded,
            // because getChild is called on it directly.
            DataDictionary dataDictionary = getDataDictionary(DataDictionaryEnum.INDIVIDUAL_ORDINARY);
            List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
            for (DataDictionary.ChildBean child : childList) {
                if (child.getValue().equals(value)) {
                    name = child.getName();
                    return name;
                }
            }

            DataDictionary dataDictionary2 = getDataDictionary(DataDictionaryEnum.INDIVIDUAL_PROFESSIONAL);
            List<DataDictionary.ChildBean> childList2 = dataDictionary2.getChild();
            for (DataDictionary.ChildBean child : childList2) {
                if (child.getValue().equals(value)) {
                    name = child.getName();
                    return name;
                }
            }

            DataDictionary dataDictionary3 = getDataDictionary(DataDictionaryEnum.INSTITUTION_ORDINARY);
            List<DataDictionary.ChildBean> childList3 = dataDictionary3.getChild();
            for (DataDictionary.ChildBean child : childList3) {
                if (child.getValue().equals(value)) {
                    name = child.getName();
                    return name;
                }
            }

            DataDictionary dataDictionary4 = getDataDictionary(DataDictionaryEnum.INSTITUTION_1);
            List<DataDictionary.ChildBean> childList4 = dataDictionary4.getChild();
            for (DataDictionary.ChildBean child : childList4) {
                if (child.getValue().equals(value)) {
                    name = child.getName();
                    return name;
                }
            }

            DataDictionary dataDictionary5 = getDataDictionary(DataDictionaryEnum.INSTITUTION_2);
            List<DataDictionary.ChildBean> childList5 = dataDictionary5.getChild();
            for (DataDictionary.ChildBean child : childList5) {
                if (child.getValue().equals(value)) {
                    name = child.getName();
                    return name;
                }
            }

            // Reached only when no dictionary matched, so name is still null here.
            return name;
        }
    }


    /**
     * 根据Name获取Attribute1
     */
    public static String getAttribute1(DataDictionaryEnum dataDictionaryEnum, String name) {
        // Looks up by name like getValue but returns attribute1 of the first matching child; ""
        // for an empty name and null for a name not in the dictionary.
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            String attribute = null;
            DataDictionary dataDictionary = getDataDictionary(dataDictionaryEnum);
            List<DataDictionary.ChildBean> childList = dataDictionary.getChild();
            for (DataDictionary.ChildBean child : childList) {
                if (child.getName().equals(name)) {
                    attribute = child.getAttribute1();
                    break;
                }
            }

            return attribute;
        }
    }


    /**
     * 根据多个名称获取多个Value
     */
    public static String getMultiValues(DataDictionaryEnum dataDictionaryEnum, String multiNames, String splitChar) {
        if (TextUtils.isEmpty(multiNames)) {
            return "";
        } else {
            String multiValue = "";
            // Each name maps to the value at the same index. Example with splitChar ",": names
            // [Stock, Bond], values [S, B] and multiNames "Bond,Stock" build "B,S," and the trim
            // below gives "B,S". Names not found are skipped.
            ArrayList<String> nameList = getNameList(dataDictionaryEnum);
            ArrayList<String> valueList = getValueList(dataDictionaryEnum);

            for (String name : multiNames.split(splitChar)) {
                for (int i = 0; i < nameList.size(); i++) {
                    if (nameList.get(i).equals(name)) {
                        multiValue += valueList.get(i) + splitChar;
                    }

                }
            }

            if (!multiValue.isEmpty()) {
                // Removes the separator appended after the last match; the cut is one character,
                // so splitChar is expected to be a single character. If nothing matched, the
                // string stays empty and is returned as "".
                multiValue = multiValue.substring(0, multiValue.length() - 1);
            }

            return multiValue;
        }
    }

    /**
     * 根据多个值获取多个名称
     */
    public static String getMultiNames(DataDictionaryEnum dataDictionaryEnum, String multiValues, String splitChar) {
        if (TextUtils.isEmpty(multiValues)) {
            return "";
        } else {
            String multiName = "";
            // Inverse of getMultiValues: each value maps to the name at the same index. Example:
            // values [S, B], names [Stock, Bond] and "S,B" with "," give "Stock,Bond"; unknown
            // values are dropped, and input where none match returns "".
            ArrayList<String> nameList = getNameList(dataDictionaryEnum);
            ArrayList<String> valueList = getValueList(dataDictionaryEnum);

            for (String value : multiValues.split(splitChar)) {
                for (int i = 0; i < valueList.size(); i++) {
                    if (valueList.get(i).equals(value)) {
                        multiName += nameList.get(i) + splitChar;
                    }

                }
            }

            if (!multiName.isEmpty()) {
                multiName = multiName.substring(0, multiName.length() - 1);
            }

            return multiName;
        }
    }


    /**
     * 根据当前用户投资者类型获取对应的字典信息枚举类型
     */
    public static DataDictionaryEnum getDataDictionaryType() {
        DataDictionaryEnum dataType;
        // Calls methods on UserHelper.getUser() without a null check, so a user must be set.
        // Personal customers map to INDIVIDUAL_ORDINARY or INDIVIDUAL_PROFESSIONAL; institutions
        // map ordinary, professional-one and professional to INSTITUTION_ORDINARY, INSTITUTION_1
        // and INSTITUTION_2. Any other pair, for example a personal customer with
        // PROFESSIONAL_INVESTOR_ONE, falls back to INDIVIDUAL_ORDINARY.
        int investorType = UserHelper.getUser().getInvestorType();

        if (UserHelper.getUser().isPersonalCusotmer()
                && investorType == InvestorType.ORDINARY_INVESTOR.getCode()) {
            dataType = DataDictionaryEnum.INDIVIDUAL_ORDINARY;
        } else if (UserHelper.getUser().isPersonalCusotmer()
                && investorType == InvestorType.PROFESSIONAL_INVESTOR.getCode()) {
            dataType = DataDictionaryEnum.INDIVIDUAL_PROFESSIONAL;
        } else if (!UserHelper.getUser().isPersonalCusotmer()
                && investorType == InvestorType.ORDINARY_INVESTOR.getCode()) {
            dataType = DataDictionaryEnum.INSTITUTION_ORDINARY;
        } else if (!UserHelper.getUser().isPersonalCusotmer()
                && investorType == InvestorType.PROFESSIONAL_INVESTOR_ONE.getCode()) {
            dataType = DataDictionaryEnum.INSTITUTION_1;
        } else if (!UserHelper.getUser().isPersonalCusotmer()
                && investorType == InvestorType.PROFESSIONAL_INVESTOR.getCode()) {
            dataType = DataDictionaryEnum.INSTITUTION_2;
        } else {
            dataType = DataDictionaryEnum.INDIVIDUAL_ORDINARY;
        }

        return dataType;
    }


    /**
     * 获取指定编码的枚举
     */
    public static DataDictionaryEnum getDataDictionaryType(String type) {
        DataDictionaryEnum dataType;

        // Only the exact string "ordinary_type" selects the ordinary dictionary; every other
        // string selects INDIVIDUAL_PROFESSIONAL. type must not be null, since equals is called on
        // it.
        if (type.equals("ordinary_type")) // 普通投资者
        {
            dataType = DataDictionaryEnum.INDIVIDUAL_ORDINARY;
        } else // 专业投资者
        {
            dataType = DataDictionaryEnum.INDIVIDUAL_PROFESSIONAL;
        }

        return dataType;
    }


    /**
     * Callback for getDataDictionaryResource: onSuccess runs after the static field has been
     * replaced, and onFailed receives only the error message.
     */
    public interface OnCompleteListener {

        void onSuccess();

        void onFailed(String errorMsg);

    }
}
