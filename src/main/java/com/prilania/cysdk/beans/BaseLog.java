package com.prilania.cysdk.beans;

import com.prilania.cysdk.collection.CYIO;
import com.prilania.cysdk.collection.DeviceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log record: a JSON object with what every record carries (the app key, the user id set by
 * CYIO.setUid when it was made, the device and the time) and its own fields. UploadLog sends it under
 * its subclass's category.
 */
public class BaseLog {
    private final JSONObject data = new JSONObject();

    protected BaseLog() {
        put("appKey", CYIO.getInstance().getAppKey()).put("uid", CYIO.getUid())
                .put("device", DeviceHelper.getInstance().getDeviceId()).put("time", System.currentTimeMillis());
    }

    protected BaseLog put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public String getData() {
        return data.toString();
    }
}
