/*
 * Joins one NavigationPoint to a neighbouring NavigationPoint, named by child id, type and scope
 * id. The parent is given to Link's setParent and also kept in a transient typed field, which is
 * null again after deserialization.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.Link;

/**
 * Link from a navigation point to a neighbouring point.
 */
public class NavigationPointNeighbourLink extends Link<NavigationPoint, NavigationPoint> {
    private transient NavigationPoint parent;

    public NavigationPointNeighbourLink() {
    }

    public NavigationPointNeighbourLink(String childId, String childType, int scopeId) {
        super(childId, childType, scopeId);
    }

    @Override
    public NavigationPoint getParent() {
        return parent;
    }

    @Override
    public void setParent(NavigationPoint parent) {
        super.setParent(parent);
        this.parent = parent;
    }
}
