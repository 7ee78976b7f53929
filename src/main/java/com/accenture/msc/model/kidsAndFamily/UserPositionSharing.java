/*
 * Carries one request to switch position sharing on or off for an id, tagged with whether it
 * concerns the current user or a contact; all three values are fixed at construction.
 */
package com.accenture.msc.model.kidsAndFamily;

public class UserPositionSharing {

    private final String id;
    private final boolean sharingEnable;
    private final UserSharingOperations operation;

    /**
     * Tells which kind of party the id refers to.
     */
    public enum UserSharingOperations {
        CHANGECURRENTUSER,
        CHANGECONTACT
    }

    public UserPositionSharing(String id, boolean sharingEnable, UserSharingOperations operation) {
        this.id = id;
        this.sharingEnable = sharingEnable;
        this.operation = operation;
    }

    public String getId() {
        return id;
    }

    public UserSharingOperations getOperation() {
        return operation;
    }

    public boolean isSharingEnable() {
        return sharingEnable;
    }
}
