/*
 * Request body naming a contract id and a list of file ids, filled through setters.
 */
package com.dormenia.jptz.bean.contract;

import java.util.List;

public class ContractDownloadBody {
    private String contractId;
    private List<String> fileIds;

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }
}
