/*
 * A dictionary entry with an id, code, value, name, three free attributes, a sort number, a
 * disabled flag and child entries. The children get a natural order from their own sort number
 * through Comparable.
 */
package com.dormenia.jptz.bean.common;

import java.util.List;

public class DataDictionary {
    private long dataDictionaryId;
    private String code;
    private String value;
    private String name;
    private String attribute1;
    private String attribute2;
    private String attribute3;
    private int sortNo;
    /**
     * Has a getter but no setter, so code using this class can read the flag but not change it.
     */
    private boolean disabled;
    /**
     * Like disabled, the child list has no setter, and it is null when never assigned.
     */
    private List<ChildBean> child;

    public long getDataDictionaryId() {
        return dataDictionaryId;
    }

    public void setDataDictionaryId(long dataDictionaryId) {
        this.dataDictionaryId = dataDictionaryId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Child entry with a value, a name, one attribute and a sort number. Its natural order is
     * ascending sortNo.
     */
    public static class ChildBean implements Comparable<ChildBean> {
        private String value;
        private String name;
        private String attribute1;
        private int sortNo;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getAttribute1() {
            return attribute1;
        }

        /**
         * Integer.compare avoids the overflow that subtracting two sortNo values could hit. For
         * sortNo 3 against 7 it returns -1, and against 3 it returns 0, so children with equal
         * sortNo keep their input order under a stable sort such as Collections.sort. Value and
         * name are ignored here, so two different children can compare as equal.
         */
        @Override
        public int compareTo(ChildBean other) {
            return Integer.compare(sortNo, other.sortNo);
        }
    }
}
