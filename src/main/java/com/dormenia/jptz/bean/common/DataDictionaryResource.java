/*
 * HAL resource wrapping a list of dictionary entries; the list is null when never assigned.
 */
package com.dormenia.jptz.bean.common;

import ch.halarious.core.HalResource;

import java.util.List;

public class DataDictionaryResource implements HalResource {
    private List<DataDictionary> dataDictionaries;

    public List<DataDictionary> getDataDictionaries() {
        return dataDictionaries;
    }
}
