/*
 * Three states an activity can be in: open, locked or complete.
 */
package com.accenture.msc.model.homePage;

public enum ActivitiesState {
    OPEN,
    LOCK,
    COMPLETE
}
