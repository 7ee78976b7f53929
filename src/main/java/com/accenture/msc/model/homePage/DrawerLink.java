/*
 * Holds what the drawer shows: a list of activity tips and a list of widgets, each set through its
 * setter, with isValid reporting whether either list has anything in it.
 */
package com.accenture.msc.model.homePage;

import com.accenture.msc.model.embarkationTips.EmbarkationTip;

import java.util.List;

public class DrawerLink {
    private List<EmbarkationTip> activities;

    private List<DrawerWidget> drawerWidgetList;

    public List<EmbarkationTip> getActivities() {
        return activities;
    }

    public List<DrawerWidget> getDrawerWidgetList(){
        return drawerWidgetList;
    }

    /**
     * True when at least one list is non-null and non-empty. For example, null activities with one
     * widget gives true, while two empty lists give false.
     */
    public boolean isValid(){
        return (activities != null && !activities.isEmpty()) ||
                (drawerWidgetList != null && !drawerWidgetList.isEmpty());
    }

    public void setActivities(List<EmbarkationTip> activities) {
        this.activities = activities;
    }

    public void setDrawerWidgetList(List<DrawerWidget> drawerWidgetList) {
        this.drawerWidgetList = drawerWidgetList;
    }
}
