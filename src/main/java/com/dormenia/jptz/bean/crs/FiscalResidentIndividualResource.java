/*
 * HAL wrapper that exposes individual records from its embedded section.
 */
package com.dormenia.jptz.bean.crs;

import ch.halarious.core.HalEmbedded;
import ch.halarious.core.HalResource;

import java.util.ArrayList;
import java.util.List;

public class FiscalResidentIndividualResource implements HalResource {
    /**
     * Starts as an empty ArrayList, so a fresh instance returns an empty list rather than null.
     */
    @HalEmbedded
    private List<FiscalResidentIndividual> fiscalResidents = new ArrayList<>();

    public List<FiscalResidentIndividual> getFiscalResidents() {
        return fiscalResidents;
    }
}
