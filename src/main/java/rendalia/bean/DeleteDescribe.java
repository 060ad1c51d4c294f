/*
 * Carries the single record key for a delete call, set through its setter.
 */
package rendalia.bean;

/**
 * 删除参数：记录的 chainKey
 */
public class DeleteDescribe {
    String chainKey;

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }
}
