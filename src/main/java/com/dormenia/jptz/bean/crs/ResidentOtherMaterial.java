/*
 * Write-only bundle of one uploaded file and two boolean statements, all fixed by the constructor;
 * no getters expose them.
 */
package com.dormenia.jptz.bean.crs;

import com.dormenia.jptz.bean.upload.UploadFile;

public class ResidentOtherMaterial {
    private UploadFile chinaTaxResident;
    private boolean statement1;
    private boolean statement2;

    public ResidentOtherMaterial(UploadFile chinaTaxResident, boolean statement1, boolean statement2) {
        this.chinaTaxResident = chinaTaxResident;
        this.statement1 = statement1;
        this.statement2 = statement2;
    }
}
