/*
 * Carries the digital safety drill notification schedule time, fixed at construction; the fallback
 * BootstrapConfig uses 600.
 */
package com.accenture.msc.model.config.bootstrap;

public class DigitalSafetyDrillConfig {

    private final int notificationScheduleTime;

    public DigitalSafetyDrillConfig(int notificationScheduleTime) {
        this.notificationScheduleTime = notificationScheduleTime;
    }

    public int getNotificationScheduleTime() {
        return notificationScheduleTime;
    }
}
