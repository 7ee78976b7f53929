/*
 * Wraps the list of watching passengers, handed back by getWatcher exactly as it was given.
 */
package com.accenture.msc.model.securityOnboard;

import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.List;

public class DrillStatus {

    private final List<PassengerWrapper> watcher;

    public DrillStatus(List<PassengerWrapper> watcher) {
        this.watcher = watcher;
    }

    public List<PassengerWrapper> getWatcher() {
        return watcher;
    }
    
}
