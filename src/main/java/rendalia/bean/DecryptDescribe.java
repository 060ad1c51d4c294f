/*
 * Collects a decrypt call's arguments through setters only; nothing in the class reads them back.
 */
package rendalia.bean;

/**
 * 解密参数：记录的 chainKey 及其某个字段的密文
 */
public class DecryptDescribe {
    String chainKey;
    String cipherText;

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }
}
