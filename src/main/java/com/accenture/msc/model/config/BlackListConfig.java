package com.accenture.msc.model.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The cruise ids the backend lists in "cruiseIDBlackList".
 */
public class BlackListConfig {

    private List<String> blackIdList = new ArrayList<>();

    public List<String> getBlackIdList() {
        return blackIdList;
    }

    public void setBlackIdList(List<String> blackIdList) {
        this.blackIdList = blackIdList;
    }
}
