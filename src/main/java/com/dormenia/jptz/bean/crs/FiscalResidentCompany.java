/*
 * HAL resource describing a company's category, resident type, identity statement files and a
 * controller of the same type.
 */
package com.dormenia.jptz.bean.crs;

import ch.halarious.core.HalResource;

import com.dormenia.jptz.bean.upload.UploadFile;

import java.util.List;

public class FiscalResidentCompany implements HalResource {
    private String categoryDesc;
    private String residentTypeDesc;
    private List<UploadFile> identityStatement;
    /**
     * The field is self-typed, so controllers can nest to any depth; the chain ends where
     * controller is null.
     */
    private FiscalResidentCompany controller;

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getResidentTypeDesc() {
        return residentTypeDesc;
    }

    public List<UploadFile> getIdentityStatement() {
        return identityStatement;
    }

    public FiscalResidentCompany getController() {
        return controller;
    }
}
