/*
 * Holds a record's id, platform number and data type with a composite chain key; the key is either
 * supplied directly or derived by joining platformNo, dataType and id with underscores.
 */
package rendalia.bean;

public class ChainKey {
    String id;
    String platformNo;
    String dataType;
    String chainKey;

    public ChainKey(String id, String dataType, String platformNo, String chainKey) {
        this.id = id;
        this.dataType = dataType;
        this.platformNo = platformNo;
        this.chainKey = chainKey;
    }

    public ChainKey(String enrollmentSecret, String chainKey1) {
        this.chainKey = chainKey1;
    }

    /**
     * Unlike the four-argument constructor, this one puts its second argument in platformNo and
     * its third in dataType. The key is computed once here, so later setters leave it unchanged.
     */
    public ChainKey(String s, String productName, String bizMemberTag) {
        this.id = s;
        this.platformNo = productName;
        this.dataType = bizMemberTag;
        chainKey = spliceChainKey();
    }

    public ChainKey() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getChainKey() {
        return chainKey;
    }

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }


    /**
     * Example: platformNo "P1", dataType "T" and id "9" give "P1_T_9"; a null part appears as
     * "null".
     */
    public String spliceChainKey() {
        return platformNo + "_" + dataType + "_" + id;
    }
}
