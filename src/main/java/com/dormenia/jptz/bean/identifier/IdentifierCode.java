/*
 * Holds one string code, given to the constructor and replaceable through the setter, with no
 * check on null or empty values.
 */
package com.dormenia.jptz.bean.identifier;

public class IdentifierCode {

    private String identifierCode;

    public IdentifierCode(String identifierCode) {
        this.identifierCode = identifierCode;
    }

    public String getIdentifierCode() { return identifierCode; }

    public void setIdentifierCode(String identifierCode) {
        this.identifierCode = identifierCode;
    }
}
