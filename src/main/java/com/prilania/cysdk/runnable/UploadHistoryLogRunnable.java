package com.prilania.cysdk.runnable;

import android.util.Pair;

import com.prilania.cysdk.beans.HistoryLog;
import com.prilania.cysdk.collection.CYConfig;
import com.prilania.cysdk.collection.DBAdapter;
import com.prilania.cysdk.network.HttpUtilManager;
import com.prilania.cysdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored records (only the instant ones when asked), oldest first, a batch (DBAdapter.checkEvent)
 * per request in UploadLog's shape ({category: [data…]}); each batch the server takes is deleted. Stops at
 * the first failure; afterwards hisLogCount counts the records still stored.
 */
public class UploadHistoryLogRunnable implements Runnable {
    private final boolean instantOnly;

    public UploadHistoryLogRunnable(boolean instantOnly) {
        this.instantOnly = instantOnly;
    }

    @Override
    public void run() {
        DBAdapter db = DBAdapter.getInstance();
        if (db == null) return;
        try {
            for (Pair<String, LinkedList<HistoryLog>> batch; (batch = instantOnly ? db.checkEventInstant() : db.checkEvent()) != null; ) {
                JSONObject body = new JSONObject();
                for (HistoryLog log : batch.second) {
                    JSONArray list = body.optJSONArray(log.getEventType());
                    if (list == null) body.put(log.getEventType(), list = new JSONArray());
                    list.put(log.getData());
                }
                Pair<Integer, byte[]> result = new HttpUtilManager().setData(body.toString().getBytes("UTF-8")).prepareHttp().uploadIng();
                LogUtil.log2file("", batch.second.size() + " stored records sent: " + result.first, result.first == 200);
                if (result.first != 200
                        || (instantOnly ? db.deleteDataByIdAndIsInstant(batch.first) : db.deleteDataById(batch.first)) == 0) {
                    break;
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.e("", String.valueOf(e));
        }
        CYConfig.hisLogCount = db.getCount().intValue();
    }
}
