/*
 * HAL wrapper that exposes companies from its embedded section.
 */
package com.dormenia.jptz.bean.crs;

import ch.halarious.core.HalEmbedded;
import ch.halarious.core.HalResource;

import java.util.ArrayList;
import java.util.List;

public class FiscalResidentCompanyResource implements HalResource {
    /**
     * Initialized to an empty ArrayList, so a fresh instance returns an empty list rather than
     * null.
     */
    @HalEmbedded
    private List<FiscalResidentCompany> fiscalResidents = new ArrayList<>();

    public List<FiscalResidentCompany> getFiscalResidents() {
        return fiscalResidents;
    }
}
