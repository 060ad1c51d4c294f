/*
 * A read-only pair of chain key and transaction hash, exposed by getters with no setters.
 */
package rendalia.bean;

/**
 * 一条上链记录：查询用的 chainKey 及交易 hash
 */
public class UploadChainResult {
    private String chainKey;
    private String txHash;

    public String getChainKey() {
        return chainKey;
    }

    public String getTxHash() {
        return txHash;
    }
}
