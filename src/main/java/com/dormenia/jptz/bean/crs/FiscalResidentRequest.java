/*
 * Serializable wrapper around one FiscalResidentIndividual, read and replaced through a getter and
 * setter; it is null until set.
 */
package com.dormenia.jptz.bean.crs;

import java.io.Serializable;

public class FiscalResidentRequest implements Serializable {
    private FiscalResidentIndividual fiscalResident;

    public FiscalResidentIndividual getFiscalResident() {
        return fiscalResident;
    }

    public void setFiscalResident(FiscalResidentIndividual fiscalResident) {
        this.fiscalResident = fiscalResident;
    }
}
