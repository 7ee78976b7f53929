/*
 * Pairs one venue location with the theatre shows held there and its graphic context, as an
 * element of an aggregation that TheatreLocations searches by location id.
 */
package com.accenture.msc.model.theatreShow;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.location.Location;

public class TheatreLocation implements Aggregation.Element {
    private final Location location;
    private final TheatreShows theatreShows;
    private final GraphicContext graphicContext;




    /**
     * Stores the three references exactly as passed, with no null checks, so each getter returns
     * whatever the caller supplied.
     */
    public TheatreLocation(Location location, TheatreShows theatreShows, GraphicContext graphicContext) {
        this.location = location;
        this.theatreShows = theatreShows;
        this.graphicContext = graphicContext;
    }




    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public Location getLocation() {
        return location;
    }

    public TheatreShows getTheatreShows() {
        return theatreShows;
    }
}
