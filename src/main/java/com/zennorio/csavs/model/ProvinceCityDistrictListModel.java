/*
 * Holds a two-level map from outer key to inner key to a string list.
 */
package com.zennorio.csavs.model;

import java.util.LinkedHashMap;
import java.util.List;

import org.tormevex.framework.BaseModel;

public class ProvinceCityDistrictListModel extends BaseModel {
    /**
     * LinkedHashMap keeps insertion order at both map levels.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> list;

    public LinkedHashMap<String, LinkedHashMap<String, List<String>>> getList() {
        return list;
    }

    public void setList(LinkedHashMap<String, LinkedHashMap<String, List<String>>> list) {
        this.list = list;
    }
}
