/*
 * Immutable holder for onboard safety content: title and subtitle, a styled description, a help
 * number, drill info text, a media gallery, a location and a list of SecurityVideo entries. Each
 * SecurityVideo pairs a GraphicContext with a styled description and a separate URL string. Values
 * are stored as passed in, with no parsing or checks, so any field may be null if the caller
 * passes null.
 */
package com.accenture.msc.model.securityOnboard;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.location.Location;

import java.util.List;

public class SecurityOnBoard {

    public static class SecurityVideo {
        private final GraphicContext video;
        private final Spanned description;
        private final String videoUrl;

        public SecurityVideo(GraphicContext video, Spanned description, String videoUrl) {
            this.video = video;
            this.description = description;
            this.videoUrl = videoUrl;
        }

        public Spanned getDescription() {
            return description;
        }

        public GraphicContext getVideo() {
            return video;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    private final String title;
    private final String subtitle;
    private final Spanned description;
    private final String requestHelpNumber;
    /**
     * Kept as the caller's list, so getSecurityVideo shows any later change the caller makes
     * through it.
     */
    private final List<SecurityVideo> securityVideo;
    private final String safetyDrillInfo;
    private final GraphicContext mediaGallery;
    private final Location location;


    /**
     * Takes mediaGallery before safetyDrillInfo, the reverse of the field order, so callers
     * passing arguments by position must follow this order.
     */
    public SecurityOnBoard(String title, String subtitle, Spanned description, String requestHelpNumber, List<SecurityVideo> securityVideo, GraphicContext mediaGallery, String safetyDrillInfo, Location location) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.requestHelpNumber = requestHelpNumber;
        this.securityVideo = securityVideo;
        this.safetyDrillInfo = safetyDrillInfo;
        this.mediaGallery = mediaGallery;
        this.location = location;

    }


    /**
     * The getter is spelled getDesciption and callers must use that name as written.
     */
    public Spanned getDesciption() {
        return description;
    }

    public Location getLocation() {
        return location;
    }

    public GraphicContext getMediaGallery() {
        return mediaGallery;
    }

    public String getRequestHelpNumber() {
        return requestHelpNumber;
    }

    public String getSafetyDrillInfo() {
        return safetyDrillInfo;
    }

    public List<SecurityVideo> getSecurityVideo() {
        return securityVideo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
