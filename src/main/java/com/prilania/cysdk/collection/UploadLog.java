/*
 * Sends one log record to the server or stores it in the local database, depending on the record's
 * type and the configured upload strategy. uploadLog wraps the record as {category: [data]}. With
 * strategy 1, or for a start-app or Aidalog record, it uploads at once and falls back to the
 * database when there is no network or the reply is not 200. With strategy 2 it stores the record
 * and queues a history upload once the stored count reaches the threshold. Database adapters are
 * created lazily.
 */
package com.prilania.cysdk.collection;

import android.util.Pair;

import com.prilania.cysdk.appInfo.CheckPermission;
import com.prilania.cysdk.beans.Aidalog;
import com.prilania.cysdk.beans.BaseLog;
import com.prilania.cysdk.beans.Eventlog;
import com.prilania.cysdk.beans.ExceptionLog;
import com.prilania.cysdk.beans.PagePathLog;
import com.prilania.cysdk.beans.StartAppMsg;
import com.prilania.cysdk.beans.UserEventLog;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.network.ExecutorManager;
import com.prilania.cysdk.network.HttpUtilManager;
import com.prilania.cysdk.runnable.UploadHistoryLogRunnable;
import com.prilania.cysdk.test.db.DBAdapterTest;
import com.prilania.cysdk.utils.LogUtil;
import com.prilania.cysdk.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据到服务器
 */
public class UploadLog {

    /**
     * Shared across calls, so it is reset and read only while locker is held.
     */
    private static boolean isSpecialLog = false;// 是否为需实时上传的特殊日志

    /**
     * The whole method, including the network request, runs under locker, so concurrent callers
     * wait for one another.
     */
    public static void uploadLog(BaseLog obj) {
        synchronized (locker) {
            isSpecialLog = false;
            HttpUtilManager httpUtilManager = new HttpUtilManager();
            try {
                // 上传JsonObject内容
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(obj.getData());

                // Record types outside the list keep the empty category and are still sent or
                // stored under it.
                String category = ""; // 日志分类标识

                if (obj instanceof StartAppMsg) {
                    category = "client_start";
                    isSpecialLog = true;
                } else if (obj instanceof PagePathLog) {
                    category = "pagepath";
                } else if (obj instanceof Eventlog) {
                    category = "client_event";
                } else if (obj instanceof UserEventLog) {
                    category = "client_eventu";
                } else if (obj instanceof ExceptionLog) {
                    category = "abnormal";
                } else if (obj instanceof Aidalog) {
                    category = "aidalog";
                    isSpecialLog = true;
                }

                jsonObject.put(category, jsonArray);

                LogUtil.i("", "===============上传策略 : UploadType = " + CYConfig.getInstance().getUploadType() + "======uploadValue = " + CYConfig.getInstance().getUploadVal() + "-------historyLogCount = " + CYConfig.hisLogCount);

                // For a non-special record, an upload type other than 1 or 2 means the record is
                // neither sent nor stored.
                if (CYConfig.getInstance().getUploadType() == 1 || isSpecialLog) {//实时上传
                    if (CheckPermission.HasNetWorkPermission() && NetWorkUtil.isNetworkConnected(DeviceHelper.getInstance().getApplicationContext())) {
                        byte[] uploadByte;
                        try {
                            // The default-charset fallback only covers the checked exception that
                            // getBytes(String) declares.
                            uploadByte = jsonObject.toString().getBytes("UTF-8");
                        } catch (UnsupportedEncodingException ignore) {
                            uploadByte = jsonObject.toString().getBytes();
                        }
                        httpUtilManager.setData(uploadByte);
                        // The pair carries the HTTP status in first and the response body in
                        // second. Any status other than 200 saves the record to the database.
                        Pair<Integer, byte[]> pair = httpUtilManager.prepareHttp().uploadIng();
                        String result = new String(pair.second);
                        LogUtil.i("*******", "===========pair.first = " + pair.first + "----- pair.second = " + result);
                        if (pair.first != 200) {//上传未成功，保存本次上传数据
                            getDBAdapter().saveData2Db(category, true, obj.getData());
                        }
                        LogUtil.log2file("", obj.getData() + "-------上传实时日志-----" + (pair.first == 200 ? "成功" : "失败"), pair.first == 200 ? true : false);
                    } else {
                        // 网络问题,或没有开启网络权限,保存到数据库
                        getDBAdapter().saveData2Db(category, true, obj.getData());
                    }

                    // 清除标识,完成上传应用启动
                    if (isSpecialLog)
                        ConstFile.isUploadLogInStart = false;

                } else if (CYConfig.getInstance().getUploadType() == 2) {//按照条数上传

                    // Every record is stored first. An upload is queued only when hisLogCount is
                    // nonzero and has reached uploadVal: with uploadVal 20, a count of 20 queues
                    // it and 19 does not.
                    getDBAdapter().saveData2Db(category, true, obj.getData());
                    if (CYConfig.hisLogCount != 0) {
                        if (CYConfig.hisLogCount >= CYConfig.getInstance().getUploadVal())
                            if (CheckPermission.HasNetWorkPermission() && NetWorkUtil.isNetworkConnected(DeviceHelper.getInstance().getApplicationContext())) {
                                LogUtil.i("", "========================按照条数上报历史日志");
                                ExecutorManager.add(new UploadHistoryLogRunnable(false));
                            }
                    }
                }

            } catch (JSONException e) {
                // A JSON failure is only printed; the record is then neither sent nor stored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Initializes the singleton with CYIO's application context when getInstance returns null,
     * then reads it again. getTestDBAdapter follows the same pattern.
     */
    static DBAdapter getDBAdapter() {
        DBAdapter currentInstance = DBAdapter.getInstance();
        if (currentInstance == null) {
            DBAdapter.init(CYIO.getInstance().getApplicationContext());
            currentInstance = DBAdapter.getInstance();
        }
        return currentInstance;
    }

    static DBAdapterTest getTestDBAdapter() {
        DBAdapterTest currentInstance = DBAdapterTest.getInstance();
        if (currentInstance == null) {
            DBAdapterTest.init(CYIO.getInstance().getApplicationContext());
            currentInstance = DBAdapterTest.getInstance();
        }
        return currentInstance;
    }

    /**
     * Declared after its use, yet it is ready before any call, because static fields are
     * initialized when the class loads.
     */
    private static Object locker = new Object();
}
