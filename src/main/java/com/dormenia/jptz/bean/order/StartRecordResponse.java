/*
 * Reply to starting a recording: a connectId string and a list of member strings.
 */
package com.dormenia.jptz.bean.order;

import java.util.List;

public class StartRecordResponse {
    private String connectId;
    private List<String> members;

    public String getConnectId() {
        return connectId;
    }

    public List<String> getMembers() {
        return members;
    }
}
