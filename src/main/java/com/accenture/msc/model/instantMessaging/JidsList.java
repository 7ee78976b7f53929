package com.accenture.msc.model.instantMessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a wrapper model for jid's list.
 */
public class JidsList {

    private final List<String> jids;

    /**
     * Starts empty and only grows; getJids returns this live list, not a copy.
     */
    public JidsList() {
        jids = new ArrayList<>();
    }

    public void addJid(String jid) {
        jids.add(jid);
    }

    public List<String> getJids() {
        return jids;
    }
}
