package com.mitator.signstandardsdk.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一份已签文件的结果（交给 CallBackListener）
 */
public class ResultInfo implements Serializable {
    private String backetName;
    private String objectKey;
    private String url;
    private String version;

    public String getBacketName() { return backetName; }
    public void setBacketName(String backetName) { this.backetName = backetName; }
    public String getObjectKey() { return objectKey; }
    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    /**
     * From an OssRemoteFile JSON (materialValue); never null, empty for empty input.
     */
    public static ResultInfo strJsonToBan(String json) {
        ResultInfo info = new ResultInfo();
        if (!TextUtils.isEmpty(json)) {
            JSONObject o = JSON.parseObject(json);
            info.setBacketName(o.getString("bucketName"));
            info.setObjectKey(o.getString("objectKey"));
            info.setUrl(o.getString("url"));
        }
        return info;
    }

    public static List<ResultInfo> createResultInfoList(ResultInfo info) {
        List<ResultInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /**
     * The results of a supplement chain: the list when the chain signed at least one document,
     * else an empty list (only notices or skipped files).
     */
    public static List<ResultInfo> effectiveResultInfoList(List<ResultInfo> list, int effectiveTimes) {
        return effectiveTimes > 0 && list != null ? list : new ArrayList<ResultInfo>();
    }
}
