/*
 * Describes one upload call: method, data type, user id, encryption flag, excluded and encrypted
 * fields, a description, a string map, authorization entries, version and platform number. The
 * object crosses Android component boundaries as a Parcelable. Parcel data carries no field names,
 * so the Parcel constructor must read each value in the same order and encoding that writeToParcel
 * uses.
 */
package rendalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDescribe extends InvokeDescribe implements Parcelable {
    String method;
    String dataType;
    String ebaasUserId;
    /**
     * True only for objects made with the no-argument constructor; unparcelled objects take
     * whatever value was written.
     */
    boolean encryptPolicy = true;
    List<String> excludeFields;
    String[] encryptFileFields;
    String invokeDataDesc;
    // 关联字段
    Map<String, String> dataMap;
    // 授权
    List<Empower> empowers;
    // 版本号
    String version;
    // 产品级别
    String platformNo;

    protected UploadDescribe(Parcel in) {
        method = in.readString();
        dataType = in.readString();
        ebaasUserId = in.readString();
        // The encryption flag arrives as one byte, nonzero meaning true.
        encryptPolicy = in.readByte() != 0;
        excludeFields = in.createStringArrayList();
        encryptFileFields = in.createStringArray();
        invokeDataDesc = in.readString();

        // The map arrives as a count followed by that many key and value pairs, mirroring
        // writeToParcel. A null map is written with count 0, so the rebuilt object always has a
        // non-null, possibly empty, map.
        int dataMapSize = in.readInt();
        dataMap = new HashMap<>(dataMapSize);
        for (int i = 0; i < dataMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            dataMap.put(key, value);
        }
        // readList appends into an existing list, so one is created first. Empower's class loader
        // lets the Parcel find Empower.CREATOR for each element.
        empowers = new ArrayList<>();
        in.readList(empowers, Empower.class.getClassLoader());
        version = in.readString();
        platformNo = in.readString();
    }

    public static final Creator<UploadDescribe> CREATOR = new Creator<UploadDescribe>() {
        @Override
        public UploadDescribe createFromParcel(Parcel in) {
            return new UploadDescribe(in);
        }

        @Override
        public UploadDescribe[] newArray(int size) {
            return new UploadDescribe[size];
        }
    };

    public UploadDescribe() {
        super();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getEbaasUserId() {
        return ebaasUserId;
    }

    public void setEbaasUserId(String ebaasUserId) {
        this.ebaasUserId = ebaasUserId;
    }

    public boolean isEncryptPolicy() {
        return encryptPolicy;
    }

    public void setEncryptPolicy(boolean encryptPolicy) {
        this.encryptPolicy = encryptPolicy;
    }

    public List<String> getExcludeFields() {
        return excludeFields;
    }

    public void setExcludeFields(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    public String[] getEncryptFileFields() {
        return encryptFileFields;
    }

    public void setEncryptFileFields(String[] encryptFileFields) {
        this.encryptFileFields = encryptFileFields;
    }

    public String getInvokeDataDesc() {
        return invokeDataDesc;
    }

    public void setInvokeDataDesc(String invokeDataDesc) {
        this.invokeDataDesc = invokeDataDesc;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public List<Empower> getEmpowers() {
        return empowers;
    }

    public void setEmpowers(List<Empower> empowers) {
        this.empowers = empowers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
        dest.writeString(dataType);
        dest.writeString(ebaasUserId);
        dest.writeByte((byte) (encryptPolicy ? 1 : 0));
        dest.writeStringList(excludeFields);
        dest.writeStringArray(encryptFileFields);
        dest.writeString(invokeDataDesc);

        // A null dataMap is written as an empty map.
        Map<String, String> map = dataMap == null ? new HashMap<String, String>() : dataMap;
        // Writing the size first tells the reader how many pairs to consume; for example, a
        // two-entry map writes 2 and then four strings.
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // writeList stores each Empower through its own writeToParcel, tagged so that readList can
        // rebuild it.
        dest.writeList(empowers);
        // version and platformNo come last and must also stay last in the Parcel constructor.
        dest.writeString(version);
        dest.writeString(platformNo);
    }
}
