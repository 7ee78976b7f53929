/*
 * Holds one drill's data for a group of travel mates: status flags, a notification title and
 * message, a media gallery and the passengers involved. Every field is fixed at construction
 * except watchedStatus, which setWatchedStatus changes and isCompleted reads, so completion always
 * follows the latest watched state. getMediaVideo and getPassengersComplete work out their result
 * from the gallery and the passenger list on each call instead of caching it.
 */
package com.accenture.msc.model.securityOnboard;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;

public class DrillInfo {

    public enum WatchedStatus {WATCHED, NOT_WATCHED}

    public enum DigitalDrillStatus {OPEN, CLOSED, NOT_EXPECTED}

    /**
     * The assembly assigned
     */
    private final String assemblyAssigned;

    /**
     * The only mutable field, and the only input to isCompleted.
     */
    private WatchedStatus watchedStatus;

    private final DigitalDrillStatus drillStatus;

    private final boolean notificationScheduleEnabled;


    private final GraphicContext video;

    private final String localNotificationTitle;

    private final String localNotificationMessage;

    private final TravelMates passengers;



    /**
     * The parameter order differs from the field order: assemblyAssigned comes last, after
     * passengers.
     */
    public DrillInfo(WatchedStatus watchedStatus, DigitalDrillStatus drillStatus, boolean notificationScheduleEnabled, GraphicContext video, String localNotificationTitle, String localNotificationMessage, TravelMates passengers, String assemblyAssigned) {
        this.watchedStatus = watchedStatus;
        this.notificationScheduleEnabled = notificationScheduleEnabled;
        this.video = video;
        this.localNotificationTitle = localNotificationTitle;
        this.localNotificationMessage = localNotificationMessage;
        this.passengers = passengers;
        this.drillStatus = drillStatus;
        this.assemblyAssigned = assemblyAssigned;
    }

    public String getAssemblyAssigned() {
        return assemblyAssigned;
    }

    public DigitalDrillStatus getDrillStatus() {
        return drillStatus;
    }

    public String getLocalNotificationMessage() {
        return localNotificationMessage;
    }

    public String getLocalNotificationTitle() {
        return localNotificationTitle;
    }

    /**
     * Returns the first gallery item only when it is a Media.VideoHtml; a null or empty gallery,
     * or a first item of any other type, gives null, and later items are never looked at.
     */
    public Media.VideoHtml getMediaVideo() {
        if (video == null) {
            return null;
        }
        if (video.isEmpty()) {
            return null;
        }
        Media firstVideo = video.get(0);
        if (firstVideo instanceof Media.VideoHtml) {
            return (Media.VideoHtml) firstVideo;
        } else {
            return null;
        }
    }

    public TravelMates getPassengers() {
        return passengers;
    }

    /**
     * Builds a new TravelMates with only the children whose isDrillComplete is true, leaving the
     * stored list unchanged; passengers must not be null, since its children are read with no
     * check.
     */
    public TravelMates getPassengersComplete() {
        TravelMates passengersDrillComplete = new TravelMates();
        for (PassengerWrapper passengerWrapper : passengers.getChildren()) {
            if (passengerWrapper.isDrillComplete()) {
                passengersDrillComplete.add(passengerWrapper);
            }
        }
        return passengersDrillComplete;
    }

    public GraphicContext getVideo() {
        return video;
    }

    public WatchedStatus getWatchedStatus() {
        return watchedStatus;
    }

    /**
     * the drill is completed
     * @return boolean
     */
    public boolean isCompleted() {
        // NOT_WATCHED and a null status both give false.
        return watchedStatus == WatchedStatus.WATCHED;
    }

    public boolean isNotificationScheduleEnabled() {
        return notificationScheduleEnabled;
    }

    public void setWatchedStatus(WatchedStatus watchedStatus) {
        this.watchedStatus = watchedStatus;
    }
}
