/*
 * Gathers a query's arguments through setters; neither field is read back in this class.
 */
package rendalia.bean;

/**
 * 查询参数：按 chainKey 查一条记录，或按 dataType 查可见的全部记录（都为空时查全部）
 */
public class RequestDescribe {
    String chainKey;
    String dataType;

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
