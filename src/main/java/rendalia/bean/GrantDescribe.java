/*
 * Gathers a grant call's arguments: the record key and the list of Empower entries to add, each
 * set through its setter.
 */
package rendalia.bean;

import java.util.List;

/**
 * 授权参数：记录的 chainKey 及新增的授权
 */
public class GrantDescribe {
    String chainKey;
    List<Empower> empowers;

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }

    public void setEmpowers(List<Empower> empowers) {
        this.empowers = empowers;
    }
}
