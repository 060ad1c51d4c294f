/*
 * Gathers an update call's arguments: the record key, a map from field name to new value, and the
 * names of fields to remove, each set through its own setter.
 */
package rendalia.bean;

import java.util.List;
import java.util.Map;

/**
 * 更新参数：记录的 chainKey，要修改的字段及要删除的字段
 */
public class UpdateDescribe {
    String chainKey;
    Map<String, String> dataMap;
    List<String> deleteFields;

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public void setDeleteFields(List<String> deleteFields) {
        this.deleteFields = deleteFields;
    }
}
