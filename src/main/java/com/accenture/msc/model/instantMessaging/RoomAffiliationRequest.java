/*
 * Holds a request to set a user's affiliation in the room behind a thread. The affiliation is
 * fixed to "none", and the room name and service come from the thread's entity ID.
 */
package com.accenture.msc.model.instantMessaging;

import co.weldania.core.dao.Thread;

import org.jxmpp.util.XmppStringUtils;

public class RoomAffiliationRequest {
    private final Method method;
    private final String affiliation;
    private final String roomName;
    private final String service;
    private final String userJid;

    public RoomAffiliationRequest(Method method, Thread thread, String userJid) {
        this.method = method;
        this.affiliation = "none";
        this.roomName = XmppStringUtils.parseLocalpart(thread.getEntityID());
        this.service = XmppStringUtils.parseDomain(thread.getEntityID());
        this.userJid = userJid;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public Method getMethod() {
        return method;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getService() {
        return service;
    }

    public String getUserJid() {
        return userJid;
    }

    /**
     * Each constant carries the method string exposed through getMethod. SET_ROOM_AFFILIATION is
     * the only constant.
     */
    public enum Method {
        SET_ROOM_AFFILIATION("set-room-affiliation");

        private final String method;

        Method(String methodString) {
            this.method = methodString;
        }

        public String getMethod() {
            return method;
        }
    }
}
